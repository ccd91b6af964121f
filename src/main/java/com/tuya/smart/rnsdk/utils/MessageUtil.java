/*
 * Builds android.os.Message objects from the shared pool via Message.obtain and sets what and
 * arg1. The three-argument form also sets obj.
 */
package com.tuya.smart.rnsdk.utils;

import android.os.Message;

public class MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message msg = getMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }
}
