/*
 * Last registration step: pick one photo, crop it, then upload it through UpLoadService. The
 * upload result returns on the app bus as an AvatarUploadResultEvent. The image URL is then sent
 * to the API, and the returned icon is shown, stored on the cached user, persisted and announced
 * with an AvatarChangedEvent. The done button goes to the main tab screen whatever state the
 * upload is in.
 */
package com.privomex.form.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.CropImageActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.api.ApiClient;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.my.ResultUploadAvatarEntity;
import com.privomex.form.event.AvatarChangedEvent;
import com.privomex.form.event.publish.AvatarUploadResultEvent;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.UserManager;

/**
 * 注册最后一步：从相册选头像、裁剪后上传，完成后回到首页
 */
public class RegistUploadAvatarActivity extends BaseActivity {
    /**
     * PICK tags the photo picker result and CROP tags the crop result, and onActivityResult uses
     * them to tell the two steps apart.
     */
    private static final int PICK = 2020, CROP = 2030;
    private SimpleDraweeView avatarView;
    private TextView statusText;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.regist_avatar_title));
        MyApplication.getBus().register(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        statusText = (TextView) findViewById(R.id.tv_avatar_status);
        findViewById(R.id.btn_pick_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared selection is emptied first so that no earlier pick carries over. The
                // picker is started with show_take_photo false and PHOTO_NUM 1.
                MyApplication.getmSeletedImg().clear();
                startActivityForResult(new Intent(RegistUploadAvatarActivity.this, PhotoActivity.class)
                        .putExtra("show_take_photo", false).putExtra("PHOTO_NUM", 1), PICK);
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistUploadAvatarActivity.this, MainTabActivity.class);
                // CLEAR_TOP removes any activities above an existing main tab instance before it
                // comes to the front. This screen then finishes itself after BusHelper's
                // finishAll.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                BusHelper.getInstance().finishAll();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored at both the pick and the crop step.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A pick result that has no photo_path does nothing, because the CROP branch below only
        // matches the crop request code.
        if (requestCode == PICK && data != null && data.getStringExtra("photo_path") != null) {
            startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("path", data.getStringExtra("photo_path")), CROP);
        } else if (requestCode == CROP) {
            statusText.setText(R.string.regist_avatar_uploading);
            startService(new Intent(this, UpLoadService.class).putExtra("type", 4).putExtra("from_type", "type_regist"));
        }
    }

    public void onEvent(AvatarUploadResultEvent event) {
        // Other upload sources post the same event type, so anything not tagged type_regist is
        // ignored here.
        if (!"type_regist".equals(event.getFromType())) {
            return;
        }
        if (!event.isSuccess()) {
            statusText.setText(R.string.regist_avatar_failed);
            return;
        }
        // Only the event's image URL is sent. What is shown and saved afterwards is the icon URL
        // the server returns.
        new ApiClient<ResultUploadAvatarEntity>().updateAvatar(1, event.getImageUrl(), new ResponseCallback<ResultUploadAvatarEntity>() {
            @Override
            public void onSuccess(ResultUploadAvatarEntity entity) {
                // A non-zero ret or missing data shows the server's text and leaves the cached
                // user untouched.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    statusText.setText(entity.getText());
                    return;
                }
                avatarView.setImageURI(Uri.parse(entity.getData().getIcon()));
                // The cached user is updated, then saved, then the change event is posted, so any
                // listener that reads the cached user already sees the new face URL.
                UserManager.getInstance().getUserData().setFaceurl(entity.getData().getIcon());
                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                MyApplication.getBus().post(new AvatarChangedEvent());
                statusText.setText(R.string.regist_avatar_done_upload);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // A network failure shows the same message as a failed upload.
                statusText.setText(R.string.regist_avatar_failed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initData; after this, upload results are no longer delivered to
        // this screen.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
