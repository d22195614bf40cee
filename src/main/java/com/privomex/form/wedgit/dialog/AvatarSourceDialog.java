/*
 * Bottom-anchored, full-width dialog offering camera and album choices. It wires only the cancel
 * row, which dismisses. The two other rows are handed out through getters so the caller can attach
 * their click actions.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privomex.form.R;

/**
 * 底部弹出的头像来源选择：拍照 / 从相册选择 / 取消（取消关闭自己）。
 */
public class AvatarSourceDialog extends Dialog {
    private final View cameraButton, albumButton;

    public AvatarSourceDialog(Context context) {
        super(context);
        // The title feature must be dropped before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_avatar_source);
        // Bottom gravity plus MATCH_PARENT width makes the window sit as a sheet along the bottom
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraButton = findViewById(R.id.tv_avatar_camera);
        albumButton = findViewById(R.id.tv_avatar_album);
        findViewById(R.id.tv_avatar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View getCameraButton() {
        return cameraButton;
    }

    public View getAlbumButton() {
        return albumButton;
    }
}
