/*
 * Shows a full-width dialog at the bottom of the screen with three publish choices and a cancel
 * item. Each tap dismisses it, then starts the matching screen from the stored activity: the forum
 * editor, the photo picker through CameraLauncher, or the camera in PAI mode.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privomex.form.activity.Forum.ForumPublishActivity;
import com.privomex.form.R;
import com.privomex.form.activity.publish.camera.CameraActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.util.CameraLauncher;

/**
 * 首页中间“发布”按钮弹出的发布方式列表：发帖 / 发图片 / 拍视频 / 取消，从底部弹出。
 */
public class PublishListDialog extends DialogFragment implements View.OnClickListener {
    private Activity activity;

    /**
     * The activity is kept for onClick; isAdded stops the same fragment being shown twice, with
     * the class's simple name as tag.
     */
    public void showDialog(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
        if (!isAdded()) {
            show(fragmentManager, getClass().getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the view is returned, while the dialog window has no content yet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_publish_list, container, false);
        view.findViewById(R.id.tv_publish_forum).setOnClickListener(this);
        view.findViewById(R.id.tv_publish_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_publish_video).setOnClickListener(this);
        view.findViewById(R.id.tv_publish_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Anchors the window to the bottom edge at full width and content height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Falls back to the host activity when showDialog did not set the field, such as after the
        // fragment is recreated.
        if (activity == null) {
            activity = getActivity();
        }
        // Dismissed for every item; the cancel item matches no branch below, so it only closes the
        // dialog.
        dismiss();
        if (v.getId() == R.id.tv_publish_forum) {
            activity.startActivity(new Intent(activity, ForumPublishActivity.class));
        } else if (v.getId() == R.id.tv_publish_photo) {
            CameraLauncher.startPhotoPicker(activity, new Bundle());
        } else if (v.getId() == R.id.tv_publish_video) {
            // Opens the camera in PAI mode with show_default_photo turned off.
            activity.startActivity(new Intent(activity, CameraActivity.class)
                    .putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI).putExtra("show_default_photo", false));
        }
    }
}
