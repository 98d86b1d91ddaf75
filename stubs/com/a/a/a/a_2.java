// Stand-in for the obfuscated preference-fragment library class: hands on to android.preference.PreferenceFragment; the framework callbacks call the obfuscated hooks.
package com.a.a.a;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

public class a_2 extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    public void q() {
    }

    @Override
    public void onPause() {
        super.onPause();
        r();
    }

    public void r() {
    }

    public Activity i() {
        return getActivity();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void b(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    public PreferenceManager a() {
        return getPreferenceManager();
    }

    public Preference a(String key) {
        return findPreference(key);
    }

    public ListView N() {
        return getListView();
    }
}
