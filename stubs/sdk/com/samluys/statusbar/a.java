/**
 * Stand-in for samluys' status-bar helper (obfuscated `a`): a(Activity) = immersive bar,
 * b(Activity) = dark icons, c(Activity) = light icons, a() = the ROM style used. All no-ops here.
 */
package com.samluys.statusbar;

import android.app.Activity;

public class a {
    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }

    /** 0: no style applied. */
    public static int a() {
        return 0;
    }
}
