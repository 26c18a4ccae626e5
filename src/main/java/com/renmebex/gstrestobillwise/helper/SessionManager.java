package com.renmebex.gstrestobillwise.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the context and the session's own private preferences file. No caller reads or writes
 * through it yet.
 */
public class SessionManager
{
    private static final String PREF_NAME = "GSTRestoBillWiseSession";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context)
    {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
