package com.draritra.n2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.draritra.n2.application.N2Application;

/**
 * Tells whether an account is signed in: the server has handed out a session key.
 */
public class LoginChecker {

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(N2Application.getInstance().getSessionKey());
    }
}
