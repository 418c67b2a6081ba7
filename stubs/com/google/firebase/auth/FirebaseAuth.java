// Stand-in for Firebase Authentication (a sign-in service that can't be had here): signing out is
// only written to the log.
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signOut() {
        Log.d("FirebaseAuth", "signed out");
    }
}
