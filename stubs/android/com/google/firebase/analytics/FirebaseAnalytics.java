// Stand-in for the analytics service (not served by any registry here): it records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // A new object on every call, whereas the real getInstance returns one shared instance.
        return new FirebaseAnalytics();
    }
}
