/*
 * Edits a group's name, description and avatar and submits them through UpLoadService. The current
 * values come from the launching intent, and the avatar path is kept in AppConfig under
 * "tempGroupAvatar", which is the shared state between picking, cropping and submitting. Tapping
 * the avatar offers album or camera; their results pass through setAvatarFromUri and rotateAndCrop
 * into CropImageActivity, whose output is read from MyApplication's selected-image list and stored
 * back as the temp avatar. Commit validates the fields, starts the service, and waits for a
 * ChatOptions event on the application bus before closing.
 */
package com.privomex.form.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.CropImageActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.chat.ChatOptions;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UriUtils;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GroupEditInfoActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private EditText nameEdit, descriptionEdit;
    private TextView nameCountText, descriptionCountText;
    private VariableStateButton commitButton;
    private ProgressDialog progressDialog;
    private LinearLayout backLayout;
    private int groupId;
    /**
     * Cached lazily by hideSoftKeyboard.
     */
    private InputMethodManager inputMethodManager2;
    private AvatarSourceDialog imageChooseDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_edit_info);
        setSlidrCanBack();
        // Registered so onEvent receives the ChatOptions reply to the upload started on commit.
        MyApplication.getBus().register(this);
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            String groupAvatar = getIntent().getStringExtra("groupImage");
            String groupName = getIntent().getStringExtra("groupName");
            String groupDescription = getIntent().getStringExtra("groupDescription");
            // Seeding the temp avatar with the existing image lets a commit pass validation
            // without picking a new avatar.
            AppConfig.getInstance().putString("tempGroupAvatar", groupAvatar);
            ImageLoader.displayImage(avatarView, Uri.parse(groupAvatar));
            if (!TextUtils.isEmpty(groupName)) {
                nameEdit.setText(groupName);
                // Example: a 5-character name shows "5/16".
                nameCountText.setText(groupName.length() + "/16");
            }
            if (!TextUtils.isEmpty(groupDescription)) {
                descriptionEdit.setText(groupDescription);
                descriptionCountText.setText(groupDescription.length() + "/300");
            }
        }
        setupViews();
    }

    private void findViews() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar = findViewById(R.id.tool_bar);
        avatarView = findViewById(R.id.simpleDraweeView);
        nameEdit = findViewById(R.id.et_group_name);
        descriptionEdit = findViewById(R.id.et_group_description);
        commitButton = findViewById(R.id.btn_commit);
        nameCountText = findViewById(R.id.tv_name_num);
        descriptionCountText = findViewById(R.id.tv_description_num);
        backLayout = findViewById(R.id.ll_back);
    }

    private void setupViews() {
        setupToolbar(toolbar, "编辑资料");
        commitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Focus starts in the name field; hideSoftKeyboard needs a focused view to find a window
        // token.
        nameEdit.requestFocus();
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only updates the counter; the commit button's state is not tied to either field.
                nameCountText.setText(s.toString().length() + "/16");
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descriptionCountText.setText(s.toString().length() + "/300");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                /*收起键盘*/
                hideSoftKeyboard();
                // A tap that isFastClick flags is dropped after hiding the keyboard, before any
                // validation or service start.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Name and description are trimmed, so whitespace-only input counts as empty.
                String name = nameEdit.getText().toString().trim();
                String description = descriptionEdit.getText().toString().trim();
                String icon = AppConfig.getInstance().getString("tempGroupAvatar", "");

                // Checks run in the order name, description, avatar, and only the first missing
                // one is reported.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(icon)) {
                    Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled and the progress dialog stays up until onEvent
                    // handles the service's reply.
                    commitButton.setEnabled(false);
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在加载中");
                    progressDialog.show();
                    Intent intent = new Intent(context, UpLoadService.class);
                    // Type 16 goes to UpLoadService together with the group id, the trimmed fields
                    // and the temp avatar path as "cover".
                    intent.putExtra("type", 16);
                    intent.putExtra("gid", groupId);
                    intent.putExtra("name", name);
                    intent.putExtra("cover", icon);
                    intent.putExtra("desc", description);
                    startService(intent);
                }
                break;
            case R.id.simpleDraweeView:
                hideSoftKeyboard();
                if (imageChooseDialog == null) {
                    imageChooseDialog = new AvatarSourceDialog(context);
                }
                imageChooseDialog.show();
                // Listeners are re-bound on every avatar tap, replacing the previous ones on the
                // reused dialog.
                imageChooseDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageChooseDialog.dismiss();
                        // Emptying the shared selection list means its first entry after cropping
                        // can only come from this pick.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });
                imageChooseDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageChooseDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // If the check fails, the camera opens only through
                        // onRequestPermissionsResult with request code 125.
                        if (PermissionUtils.checkCameraPermission(GroupEditInfoActivity.this)) {
                            openCamera();
                        }
                    }
                });
                // falls through: the keyboard is hidden once more
            case R.id.ll_back:
                hideSoftKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 125 is handled; the first grant result decides between opening the camera and
        // a toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void hideSoftKeyboard() {
        if (inputMethodManager2 == null)
            inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when no view has focus or the window's soft input state is set to hidden;
        // HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open.
        if (inputMethodManager2 != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            inputMethodManager2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // Code 100 is the crop result: the cropped path is taken from the shared selection
                // list rather than from data, and it becomes the avatar that commit will send.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String imagePath = MyApplication.getmSeletedImg().get(0);
                    AppConfig.getInstance().putString("tempGroupAvatar", imagePath);
                    ImageLoader.displayImage(avatarView, Uri.parse("file://" + imagePath));
                }
                break;
            case 2040:
            case 2020:
                String photoPath = data.getStringExtra("photo_path");
                if (!StringUtils.isEmpty(photoPath)) {
                    if (!photoPath.startsWith("file://")) {
                        photoPath = "file://" + photoPath;
                    }
                    setAvatarFromUri(Uri.parse(photoPath));
                }
                break;
        }
    }

    private void rotateAndCrop(String path) {
        // A stored temp avatar overrides the passed path; openPhotoPicker and openCamera both
        // clear it before launching, so after a new pick the passed path is used.
        String avatarPath = AppConfig.getInstance().getString("tempGroupAvatar", "");
        if (!TextUtils.isEmpty(avatarPath)) {
            path = avatarPath;
        }
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the image carries a nonzero rotation, the bitmap decoded at screen size is rotated
        // and written back over the same file as JPEG at quality 100, so the cropper receives it
        // upright; for example a degree of 90 rotates it by 90 before saving.
        int degree = ImageLoader.readPictureDegree(path);
        if (degree != 0) {
            File mCroppedFile = new File(path);
            Bitmap bitmap = ImageLoader.rotateBitmap(ImageLoader.decodeSampledBitmap(path, AppUtils.getScreenWidth((Context) this), AppUtils.getScreenHeight(this)), degree);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(mCroppedFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            Intent intent1 = new Intent(this, CropImageActivity.class);
            intent1.putExtra("path", path);
            intent1.putExtra("isPhoto", "photo");
            // Request code 100 routes the crop result to the first case in onActivityResult.
            startActivityForResult(intent1, 100);
        }
    }

    private void setAvatarFromUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the file Uri back into a file-system path for rotation and cropping.
        String imagePath = UriUtils.getPath(this, uri);
        rotateAndCrop(imagePath);
    }

    /**
     * Invoked through the bus; any reply hides the progress dialog and re-enables commit, but only
     * an enabled result clears the temp avatar and closes the screen, so a failed upload leaves
     * the form open for another try.
     */
    public void onEvent(ChatOptions data) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        commitButton.setEnabled(true);
        if (data.isEnabled()) {
            AppConfig.getInstance().putString("tempGroupAvatar", "");
            finish();
        }
    }

    private void openPhotoPicker() {
        // Clearing the temp avatar first makes rotateAndCrop use the newly picked image's path.
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        // Limits the picker to one image and hides its take-photo entry.
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 2020);
    }

    private void openCamera() {
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        try {
            MyApplication.getmSeletedImg().clear();
            // Camera results come back under request code 2040; any exception while launching is
            // only logged.
            CameraLauncher.startCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the temp avatar so an unsubmitted pick does not remain in AppConfig; back never
        // prompts on this screen.
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        hideSoftKeyboard();
        finish();
    }

    /**
     * Routes through onBackPressed so the same clearing and keyboard hiding apply.
     */
    public void back(View view) {
        onBackPressed();
    }
}
