// Stand-in for Firebase Analytics: keeps the logged events in memory and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }
}
