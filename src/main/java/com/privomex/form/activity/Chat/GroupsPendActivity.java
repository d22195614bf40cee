/*
 * Shows a group chat that is rejected or still under review, loaded by the group id in the
 * launching intent. It lets the user edit a rejected group's name, description and avatar, abandon
 * or delete the group, or resubmit it. loadGroupInfo picks the layout by status: 2 enables editing
 * with delete and recommit, 3 locks editing and shows only the abandon button, and any other
 * status opens ChatActivity and closes. The avatar goes from album or camera through rotation
 * correction to CropImageActivity, and the chosen path is kept in the AppConfig key
 * "tempGroupAvatar" for submitReview. A resubmit is handed to UpLoadService, and its result
 * arrives as a ChatStatus event on the application bus.
 */
package com.privomex.form.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.CropImageActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.chat.ChatStatus;
import com.privomex.form.chat.UnreadCount;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.chat.GroupPendEntity;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.UriUtils;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;
import com.privomex.form.wedgit.ConfirmDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 群审核中界面
 */

@SuppressWarnings("ResultOfMethodCallIgnored")
public class GroupsPendActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read from the "groupId" intent extra, defaulting to 0, and sent with the load, delete and
     * upload requests.
     */
    private int groupId;
    private Toolbar toolbar;
    private SimpleDraweeView groupAvatar;
    private TextView groupNameView;
    private ImageView nameArrow;
    private TextView groupDescView;
    private ImageView descArrow;
    private Button recreateButton;
    private TextView deleteButton;
    private TextView recommitButton;
    private LinearLayout groupNameLayout;
    private RelativeLayout groupDescLayout;
    private TextView reasonView;
    private ImageView coverImage;
    private LinearLayout backLayout;

    /**
     * One dialog is shared by the abandon, delete and recommit buttons; each click rebinds its
     * confirm and cancel listeners, so the prompt shown last decides what confirm does.
     */
    private ConfirmDialog confirmDialog;
    private ProgressDialog progressDialog;
    private AvatarSourceDialog avatarDialog;


    /**
     * Both clients are created lazily and then reused, so a retry from the failed view does not
     * build a new client.
     */
    private ServiceApi<GroupPendEntity> groupPendClient;
    private ServiceApi<BaseResultEntity> groupDeleteClient;


    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_room_pend);

        super.setSlidrCanBack();

        // Registration lets onEvent(ChatStatus) receive the upload result; onDestroy unregisters
        // it.
        MyApplication.getBus().register(this);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }

        // findViews must run first because setupViews and loadGroupInfo dereference the view
        // fields it assigns.
        findViews();
        setupViews();
        loadGroupInfo();
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        groupAvatar = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        groupNameView = (TextView) findViewById(R.id.tv_name);
        nameArrow = (ImageView) findViewById(R.id.iv_name);
        groupDescView = (TextView) findViewById(R.id.tv_description);
        descArrow = (ImageView) findViewById(R.id.iv_description);
        recreateButton = (Button) findViewById(R.id.btn_recreate);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        recommitButton = (TextView) findViewById(R.id.btn_recommit);
        groupNameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
        groupDescLayout = (RelativeLayout) findViewById(R.id.rl_group_description);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * 初始化控件以及监听器
     */
    private void setupViews() {
        // The loading view stays up until loadGroupInfo either dismisses it on success or switches
        // it to the failed state.
        if (loadingView != null) {
            loadingView.showLoading();
        }

        setupToolbar(toolbar, "群设置");

        groupNameLayout.setOnClickListener(this);
        groupDescLayout.setOnClickListener(this);

        recreateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        recommitButton.setOnClickListener(this);

        groupAvatar.setOnClickListener(this);

        backLayout.setOnClickListener(this);
    }

    /**
     * 加载群设置信息
     */
    private void loadGroupInfo() {

        if (groupPendClient == null) {
            groupPendClient = new ServiceApi<>();
        }

        // Asynchronous fetch; its callback fills in the views that setupViews has just wired.
        groupPendClient.getGroup(groupId, new ResponseCallback<GroupPendEntity>() {
            @Override
            public void onSuccess(GroupPendEntity obj) {
                super.onSuccess(obj);

                // Success needs both ret 0 and non-null data; anything else shows the failed view
                // with the ret code, and tapping it calls loadGroupInfo again.
                if (obj.getRet() == 0 && obj.getData() != null) {

                    GroupPendEntity.GroupPendData groupData = obj.getData();

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    // Rejected: the reason and edit arrows are shown, the name and description
                    // rows accept taps, and the delete and recommit buttons replace the abandon
                    // button.
                    if (groupData.getStatus() == 2) {//被驳回

                        reasonView.setText(groupData.getText());
                        nameArrow.setVisibility(View.VISIBLE);
                        descArrow.setVisibility(View.VISIBLE);
                        groupNameLayout.setEnabled(true);
                        groupDescLayout.setEnabled(true);

                        recreateButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        recommitButton.setVisibility(View.VISIBLE);

                    } else if (groupData.getStatus() == 3) {//审核中

                        // Under review: arrows hidden, rows and avatar disabled, so only the
                        // abandon button can be used.
                        reasonView.setText(groupData.getText());
                        nameArrow.setVisibility(View.GONE);
                        descArrow.setVisibility(View.GONE);
                        groupNameLayout.setEnabled(false);
                        groupDescLayout.setEnabled(false);
                        groupAvatar.setEnabled(false);

                        coverImage.setVisibility(View.GONE);

                        recreateButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                        recommitButton.setVisibility(View.GONE);

                    } else {//审核通过

                        // Any other status is treated as approved: the group chat opens with
                        // chatType 2, using eid as the uid and the name and cover, and finish()
                        // keeps this screen out of the back stack.
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("uid", groupData.getEid());
                        intent.putExtra("nickname", groupData.getName());
                        intent.putExtra("headimagename", groupData.getCover());
                        context.startActivity(intent);
                        finish();
                    }

                    // Runs after every branch, including the approved one after finish() has been
                    // called.
                    groupNameView.setText(groupData.getName());
                    groupDescView.setText(groupData.getDesc());
                    ImageLoader.display(groupAvatar, Uri.parse(groupData.getCover()));

                    // Seeding the key with the server cover lets a resubmit without a new avatar
                    // pass the avatar check in submitReview.
                    AppConfig.getInstance().putString("tempGroupAvatar", groupData.getCover());


                } else if (loadingView != null) {
                    loadingView.showFailed(obj.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupInfo();
                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e, int type) {
                // Network or parse errors reach this branch; the failure type is passed to the
                // failed view, which offers the same reload retry.
                super.onError(request, e, type);
                if (loadingView != null) {
                    loadingView.showFailed(type);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupInfo();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Clears the shared avatar key so its value does not outlive this screen.
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        hideSoftInput();
        finish();
    }

    @Override
    protected void initLayout() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //名称
        String name;
        // Request codes 100 to 104 match the startActivityForResult calls in onClick,
        // openPhotoPicker, openCamera and rotateAndCrop.
        switch (requestCode) {

            case 100://群名称

                if (resultCode == RESULT_OK && data != null) {
                    name = data.getStringExtra("groupName");
                    // A null or empty result keeps the old text; only the view changes, and the
                    // server sees the new value only on resubmit.
                    if (name != null && !TextUtils.isEmpty(name)) {
                        groupNameView.setText(name);
                    }
                }
                break;
            case 101://群描述

                if (resultCode == RESULT_OK && data != null) {
                    name = data.getStringExtra("groupDescription");
                    if (name != null && !TextUtils.isEmpty(name)) {
                        groupDescView.setText(name);
                    }
                }
                break;

            case 102://打开相册获取图片
            case 103://打开照相机获取图片
                if (resultCode == RESULT_OK && data != null) {
                    // Album and camera both return the image location in the "photo_path" extra,
                    // which then goes through rotation and cropping.
                    loadAvatarFromUri(Uri.parse(data.getStringExtra("photo_path")));
                }
                break;
            case 104://裁剪后加载图片
                // The result code is not checked here; the cropped image is read as the first
                // entry of the shared selected-image list, which the avatar dialog clears before
                // each pick.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String imgPath = MyApplication.getmSeletedImg().get(0);
                    AppConfig.getInstance().putString("tempGroupAvatar", imgPath);
                    ImageLoader.display(groupAvatar, Uri.parse("file://" + imgPath));
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {

        // The keyboard is hidden before any click is handled.
        hideSoftInput();
        switch (view.getId()) {

            case R.id.ll_group_name://群名称

                Intent groupNameIntent = new Intent(context, GroupNameActivity.class);
                // The current text is passed so the editor can prefill it; the edited value
                // returns under request 100.
                groupNameIntent.putExtra("groupName", groupNameView.getText().toString());
                startActivityForResult(groupNameIntent, 100);
                break;

            case R.id.rl_group_description://群描述

                Intent descriptionIntent = new Intent(context, GroupDescriptionActivity.class);
                descriptionIntent.putExtra("description", groupDescView.getText().toString());
                startActivityForResult(descriptionIntent, 101);

                break;
            case R.id.simpleDraweeView://群头像

                // The dialog is built once, but its album and camera listeners are rebound each
                // time it is shown.
                if (avatarDialog == null) {
                    avatarDialog = new AvatarSourceDialog(context);
                }

                avatarDialog.show();

                avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarDialog.dismiss();
                        // Clearing the shared list ensures the crop result read under request 104
                        // is the new image.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });

                avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();

                        // When hasPermission returns false, the camera opens only through
                        // onRequestPermissionsResult with request code 125.
                        if (PermissionUtils.hasPermission(GroupsPendActivity.this)) {
                            openCamera();
                        }
                    }
                });
                break;


            case R.id.btn_recreate://放弃创建


                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                // Abandoning during review and deleting a rejected group both call the same
                // deleteGroup request.
                confirmDialog.showInfo("该群正在审核中，确定要放弃创建？", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // deleteGroup is asynchronous, so the dialog is dismissed before the
                        // server replies.
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });

                break;
            case R.id.btn_delete:

                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo("确定要删除此群？", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;

            case R.id.btn_recommit:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo("确定要重新提交审核？", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validation failures in submitReview show a toast, and the dialog still
                        // closes.
                        submitReview();
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked for the camera request.
        if (requestCode == 125) {//打开相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 从相册获取群头像
     */
    private void openPhotoPicker() {
        //清空之前的
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        // The list is also cleared here so a picker opened from elsewhere starts empty.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        // Limits the picker to one image and hides its take-photo tile.
        intent.putExtra("PHOTO_NUM", 1);

        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 102);

    }

    /**
     * 调用相机照相
     */
    private void openCamera() {
        // The key must be cleared because rotateAndCrop prefers a non-empty tempGroupAvatar over
        // the returned path; otherwise the old cover would be cropped again.
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        try {
            // Launch failures are only printed, so the user sees nothing happen.
            CameraLauncher.launchCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 103);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载从相册或者相机返回的图片地址
     *
     * @param uri 图片地址
     */
    private void loadAvatarFromUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty path from UriUtils.getPath is caught in rotateAndCrop, which shows the same
        // failure toast.
        rotateAndCrop(UriUtils.getPath(this, uri));
    }


    /**
     * 校正图片旋转角度后跳转裁剪界面
     */
    private void rotateAndCrop(String path) {
        // With the key cleared by openPhotoPicker or openCamera, the picked path is used; if the
        // key still held a cover, that path would replace it.
        String groupAvatar = AppConfig.getInstance().getString("tempGroupAvatar", "");
        if (!TextUtils.isEmpty(groupAvatar)) {
            path = groupAvatar;
        }
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // For a non-zero angle, say 90, the image is decoded at about screen size, rotated and
            // written back over the same file as JPEG quality 100, so the cropper gets an upright
            // image at the original path.
            int degree = ImageLoader.readRotation(path);
            if (degree != 0) {
                File file = new File(path);
                Bitmap bitmap = ImageLoader.decodeSampledBitmap(path, AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this));
                Bitmap rotateB = ImageLoader.rotateBitmap(bitmap, degree);
                try {
                    rotateB.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


            if (!TextUtils.isEmpty(path)) {
                // The crop result comes back as request 104 and is read from the shared
                // selected-image list.
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("isPhoto", "photo");
                startActivityForResult(intent, 104);
            }
        }
    }


    /**
     * 删除群
     */
    private void deleteGroup() {

        if (groupDeleteClient == null) {
            groupDeleteClient = new ServiceApi<>();
        }

        // On ret 0, clears the avatar key, posts UnreadCount with this group id on the bus,
        // returns RESULT_OK and closes; other ret values and errors leave the screen open.
        groupDeleteClient.setGroupType(groupId, 1, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity obj) {
                super.onSuccess(obj);

                if (obj.getRet() == 0) {
                    AppConfig.getInstance().putString("tempGroupAvatar", "");
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UnreadCount(groupId));
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int type) {
                super.onError(request, e, type);

            }
        });
    }

    /**
     * 提交群审核
     */
    private void submitReview() {


        // Holds either the server cover seeded by loadGroupInfo or the local path from the last
        // crop.
        String groupAvatar = AppConfig.getInstance().getString("tempGroupAvatar", "");

        String name = groupNameView.getText().toString().trim();
        String description = groupDescView.getText().toString().trim();


        // Checks run in order, name, then description, then avatar, and only the first failure is
        // reported.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(description)) {
            Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(groupAvatar)) {
            Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
        } else {

            // The progress dialog stays open until onEvent receives the upload result.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage("正在加载中");
            progressDialog.show();


            Intent upLoadIntent = new Intent(context, UpLoadService.class);
            // Type 15 selects the upload kind in UpLoadService, which takes the group id, name,
            // cover and description as extras.
            upLoadIntent.putExtra("type", 15);
            upLoadIntent.putExtra("gid", groupId);

            upLoadIntent.putExtra("name", name);
            upLoadIntent.putExtra("cover", groupAvatar);
            upLoadIntent.putExtra("desc", description);

            startService(upLoadIntent);

            // Safe to clear now because the intent already carries the avatar value.
            AppConfig.getInstance().putString("tempGroupAvatar", "");

        }
    }


    public void back(View view) {
        // Delegates so the same key clearing and keyboard hiding apply.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery to a destroyed activity.
        MyApplication.getBus().unregister(this);
    }

    /**
     * 上传结果
     *
     * @param status 状态信息
     */
    @SuppressWarnings("unused")
    public void onEvent(ChatStatus status) {

        // Dismissed whatever the outcome, so a failed upload does not leave the dialog blocking
        // the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On success, the key is cleared and the screen closes; otherwise the status label is
        // shown and the user can retry.
        if (status.isEnabled()) {
            AppConfig.getInstance().putString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(context, status.getLabel(), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Cached after the first lookup in hideSoftInput.
     */
    private InputMethodManager inputMethodManager4;

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        if (inputMethodManager4 == null) {
            inputMethodManager4 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager4 != null) {
            // Skipped when the window's soft input mode is already STATE_HIDDEN, and it needs a
            // focused view for the window token.
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null)
                    inputMethodManager4.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
