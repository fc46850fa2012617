/*
 * Writes and reads one boolean in a private preferences file, so any instance on the same context
 * sees the same flag.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login flag in SharedPreferences, under Common.IS_LOGIN.
 */
public class SessionManager {
    private static final String PREF_NAME = "ScoreAppLogin";
    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        // commit writes synchronously, so a new instance that reads right after sees the value.
        pref.edit().putBoolean(Common.IS_LOGIN, isLoggedIn).commit();
    }

    public boolean isLoggedIn() {
        // Reads false until setLogin has been called.
        return pref.getBoolean(Common.IS_LOGIN, false);
    }
}
