package com.privomex.form.wedgit.dialog.RedPacketDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** W8: a red-packet dialog sits at the bottom, full width, as tall as the screen less the status bar and 50 dp. */
@RunWith(RobolectricTestRunner.class)
public class FullWidthBottomDialogTest {

    public static class PacketDialog extends FullWidthBottomDialog {
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_wallet_record;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void coversTheScreenBelowTheTopBar() {
        StubServer.ensureStarted();
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            PacketDialog dialog = new PacketDialog();
            dialog.show(a.getSupportFragmentManager(), "packet");
            Ui.until(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());

            WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
            assertEquals(Gravity.BOTTOM, params.gravity);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
            int expected = AppUtils.getScreenHeight(a) - AppUtils.dp2px(a, 50) - AppUtils.getStatusBarHeight(MyApplication.getInstance().getCurrentActivity());
            assertEquals(expected, params.height);
            assertEquals(0f, params.dimAmount, 0f);
            assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
            assertEquals(R.style.RedPacketDialogTheme, params.windowAnimations);
        }
    }
}
