/*
 * Shows a small toast-like dialog at the left edge of the screen with the sender's avatar and
 * name, the gift name, its cover and the count. Callers pass the data and a stacking index through
 * setDisplayData before showDialog, and the index moves each toast down so several can be shown at
 * once. The window is neither touch-modal nor focusable, so the screen underneath keeps receiving
 * input and focus while it is shown.
 */
package com.privomex.form.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.base.BaseDialogFragment;
import com.privomex.form.entity.gift.GiftDisplayEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader;

public class GiftDisplayDialog extends BaseDialogFragment {
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.sdv_gift_cover)
    SimpleDraweeView sdvGiftCover;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;

    private GiftDisplayEntity displayEntity;

    /**
     * Multiplier for the vertical offset in initDialog; 0 leaves the toast centred vertically.
     */
    private int index = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_toast;
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // With no data set, the layout's default content is shown unchanged.
        if (displayEntity != null) {
            ImageLoader.loadImage(sdvAvatar, Uri.parse(displayEntity.getAvatar()));
            tvUserName.setText(displayEntity.getUserName());
            // The send_gift string is prepended directly to the gift name.
            tvGiftName.setText(getString(R.string.send_gift) + displayEntity.getGiftName());
            sdvGiftCover.setImageURI(Uri.parse(displayEntity.getGiftCover()));
            // Example: a count of 3 shows "×3".
            tvGiftNum.setText("×" + displayEntity.getGiftCount());
        }

    }

    @Override
    protected void initDialog(Dialog dialog) {
        // Assigns the flags outright, replacing any flags already on the attributes rather than
        // adding to them.
        dialog.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        dialog.getWindow().getAttributes().x = AppUtils.dp2px(getContext(), 15);
        // y is an offset from the vertical centre; at density 3, 55dp is 165px, so index 2 puts
        // the toast 330px off centre.
        dialog.getWindow().getAttributes().y = AppUtils.dp2px(getContext(), 55) * index;
        // Clearing dim and blur leaves the screen behind untouched while the toast shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_left_toast);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    /**
     * Must be called before showDialog, since initData and initDialog read these fields when the
     * dialog is built.
     */
    public void setDisplayData(GiftDisplayEntity data, int count) {
        displayEntity = data;
        index = count;
    }



    public void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adds only when not already added, so repeated calls on a shown toast do nothing.
        if (isAdded() == false) {
            transaction.add(this, this.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Removes the fragment with commitAllowingStateLoss, and does nothing when it has no
        // fragment manager or is not added.
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isAdded()) {
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


}
