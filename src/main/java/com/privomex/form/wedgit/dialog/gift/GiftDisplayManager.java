/*
 * Shows sent gifts as GiftDisplayDialogs for three seconds each, at most three at once. The
 * counter showing goes up when a dialog opens and down when its dismissal, posted to the main
 * looper, runs. A gift that comes while three are up, or with a null FragmentManager, is dropped,
 * not queued.
 */
package com.privomex.form.wedgit.dialog.gift;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.privomex.form.entity.gift.GiftDisplayEntity;

/**
 * 送出的礼物在页面左侧浮出几秒；同时最多叠 3 条
 */
public class GiftDisplayManager {
    private static final int MAX_SHOWING = 3;
    private static final long SHOW_MILLIS = 3000;
    private static GiftDisplayManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int showing;

    public static synchronized GiftDisplayManager getInstance() {
        if (instance == null) {
            instance = new GiftDisplayManager();
        }
        return instance;
    }

    public void showGift(GiftDisplayEntity display, FragmentManager fragmentManager) {
        if (fragmentManager == null || showing >= MAX_SHOWING) {
            return;
        }
        final GiftDisplayDialog dialog = new GiftDisplayDialog();
        // Gets the count before it is raised: 0 for the first gift, 1 for a second one shown
        // within three seconds.
        dialog.setDisplayData(display, showing);
        dialog.showDialog(fragmentManager);
        showing++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                showing--;
            }
        }, SHOW_MILLIS);
    }
}
