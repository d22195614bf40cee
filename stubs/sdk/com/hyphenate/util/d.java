/** Stand-in for the Easemob (Hyphenate) IM SDK: its logger EMLog (obfuscated `d`, `b` = error). */
package com.hyphenate.util;

import android.util.Log;

public class d {
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
