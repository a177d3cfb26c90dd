// Stand-in for the cloud account service behind liketime's LoginActivity and RegisterActivity (a
// closed sign-in service, not rebuilt): it keeps each account (name, password, user id) in this
// app's preferences, signs a name up once, and logs it in only with its password. An account may
// keep an e-mail; a password reset by e-mail is answered (sent when an account has that e-mail,
// refused when none has) but no mail is sent.
package com.jalvazo.standin.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SignInService {
    private SignInService() {
    }

    /** Creates the account and returns its user id, or null when the name is taken. */
    public static String signUp(Context context, String name, String password) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains("psw:" + name)) return null;
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("psw:" + name, password).putString("id:" + name, id).commit();
        return id;
    }

    /** The account's user id, or null when the name is unknown or the password is wrong. */
    public static String logIn(Context context, String name, String password) {
        SharedPreferences prefs = prefs(context);
        return password.equals(prefs.getString("psw:" + name, null)) ? prefs.getString("id:" + name, null) : null;
    }

    /** Keeps the e-mail of the named account, for a password reset. */
    public static void setEmail(Context context, String name, String email) {
        prefs(context).edit().putString("mail:" + email, name).commit();
    }

    /** Whether a reset mail goes out: true when an account has this e-mail. */
    public static boolean requestPasswordReset(Context context, String email) {
        return prefs(context).contains("mail:" + email);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("signin_standin", Context.MODE_PRIVATE);
    }
}
