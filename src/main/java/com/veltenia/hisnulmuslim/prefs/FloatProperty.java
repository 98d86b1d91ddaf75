/*
 * Exposes an AnimatedToggle's progress to Android's Property API as a Float so an animator can
 * read and write it; the untyped get and set cast their arguments and delegate to the typed
 * helpers.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.util.Property;

final class FloatProperty extends Property {

    FloatProperty(Class classs, String name) {
        super(classs, name);
    }

    public Float getValue(AnimatedToggle animatedToggle) {
        return animatedToggle.getProgress();
    }

    public void setValue(AnimatedToggle animatedToggle, Float f) {
        animatedToggle.setProgress(f);
    }

    @Override
    public Object get(Object obj) {
        // Any target that is not an AnimatedToggle throws ClassCastException here.
        return getValue((AnimatedToggle) obj);
    }

    @Override
    public void set(Object obj, Object value) {
        setValue((AnimatedToggle) obj, (Float) value);
    }
}
