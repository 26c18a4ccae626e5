package com.renmebex.gstrestobillwise.helper;

import android.content.Context;

/**
 * The login and registration screens create one with their context; no caller reads or writes
 * through it yet.
 */
public class SessionManager
{
    public SessionManager(Context context)
    {
    }
}
