/*
 * Builds a group from a name, a description and an avatar image, then starts UpLoadService with
 * them. The avatar path travels through the shared AppConfig key "tempGroupAvatar". An album pick
 * (request 2020) or a camera shot (2040) is turned into a file path, rotated upright if needed and
 * sent to CropImageActivity (100). The crop result stores the path under that key and shows it.
 * The commit button reads the key and starts the service. A ChatStatus event on the app bus closes
 * the progress dialog and, when enabled, the screen. The key is cleared before each pick, after
 * commit, on back and on success.
 */
package com.privomex.form.activity.Chat;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.CropImageActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.chat.ChatStatus;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.Logger;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.UriUtils;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class NewGroupActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private SimpleDraweeView avatarView;

    private EditText groupNameEdit;

    private EditText groupDescEdit;

    private TextView createTipText;

    private TextView nameCountText;

    private TextView descCountText;

    private ImageView coverImage;

    private VariableStateButton commitButton;

    private LinearLayout backLayout;

    /**
     * This field and the two below are filled from the intent extras "max", "now" and "limit".
     * Each stays 0 when its extra is missing, and a limit of 0 hides the creation tip.
     */
    private int maxGroupCount;

    private int currentGroupCount;

    private int groupLimit;

    private ProgressDialog progressDialog;

    private AvatarSourceDialog choiceDialog;

    /**
     * Fetched lazily by hideKeyboard2 and kept for later calls.
     */
    private InputMethodManager inputMethodManager5;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group);
        setSlidrCanBack();
        // Registration comes before the login check so the unregister in onDestroy always has a
        // matching register, since finish still leads to onDestroy.
        MyApplication.getBus().register(this);
        if(!UserManager.getInstance().isLogin()){
            startActivity(new Intent(context,LoginActivity.class));
            finish();
            return;
        }
        findViews();

        if(getIntent()!=null){
            groupLimit = getIntent().getIntExtra("limit",0);
            maxGroupCount = getIntent().getIntExtra("max",0);
            currentGroupCount = getIntent().getIntExtra("now",0);
        }
        // setupViews must run after the extras are read, because the tip text is built from
        // maxGroupCount and currentGroupCount.
        setupViews();
    }

    // Binds the layout's views.
    private void findViews(){
        toolbar = findViewById(R.id.tool_bar);
        avatarView = findViewById(R.id.simpleDraweeView);
        groupNameEdit = findViewById(R.id.et_group_name);
        groupDescEdit = findViewById(R.id.et_group_description);
        createTipText = findViewById(R.id.tv_group_create);
        commitButton = findViewById(R.id.btn_commit);
        nameCountText = findViewById(R.id.tv_name_num);
        descCountText = findViewById(R.id.tv_description_num);
        coverImage = findViewById(R.id.iv_cover);
        backLayout = findViewById(R.id.ll_back);
    }

    // Sets up the toolbar, the creation tip, the click listeners and the length counters.
    private void setupViews() {
        setupToolbar(toolbar,"创建群组");
        // Only a limit flag of exactly 1 shows the tip. With max 5 and now 2, it reports 5 groups
        // allowed and 2 already created.
        if(groupLimit == 1){
            createTipText.setVisibility(View.VISIBLE);
            createTipText.setText("您一共可以创建"+maxGroupCount+"个群组。当前已创建"+currentGroupCount+"个");
        }else{
            createTipText.setVisibility(View.GONE);
        }
        commitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the label is updated with the current length, so 5 typed characters show
                // "5/16". The watcher never changes the text itself.
                nameCountText.setText(s.toString().length()+"/16");

            }
        });

        groupDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works the same way for the description, so 120 characters show "120/300".
                descCountText.setText(s.toString().length()+"/300");

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the click is dispatched by view id.
        hideKeyboard2();
        switch (v.getId()){
            case R.id.btn_commit:

                // Name and description are trimmed, so input of only spaces counts as empty. The
                // checks run in the order name, description, avatar, and only the first missing
                // value is reported.
                String name = groupNameEdit.getText().toString().trim();
                String desc = groupDescEdit.getText().toString().trim();
                String avatar = AppConfig.getInstance().getString("tempGroupAvatar", "");
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(context,"请输入群名称",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(desc)){
                    Toast.makeText(context,"请输入群描述",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(avatar)){
                    Toast.makeText(context,"请选择群头像",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is created once and then reused. In the shown code it is only
                    // dismissed in onEvent.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在加载中");
                    progressDialog.show();

                    // The service gets type 15 plus the trimmed name, the description and the
                    // local avatar path stored after cropping as "cover".
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type",15);
                    intent.putExtra("name",name);
                    intent.putExtra("cover",avatar);
                    intent.putExtra("desc",desc);
                    startService(intent);

                    // The key is cleared after the intent already holds the path. A second tap
                    // without a new pick therefore fails the avatar check.
                    AppConfig.getInstance().putString("tempGroupAvatar", "");
                }

                break;
            case R.id.simpleDraweeView:
                // The dialog is built once, but its two button listeners are set again on each tap
                // and replace the earlier ones.
                if(choiceDialog==null){
                    choiceDialog = new AvatarSourceDialog(context);
                }
                choiceDialog.show();
                choiceDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                        // The shared selected-image list is emptied so a later result handler
                        // cannot read an old selection at index 0.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();

                    }
                });
                choiceDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // The camera opens here only when checkCameraPermission returns true.
                        if (PermissionUtils.checkCameraPermission(NewGroupActivity.this)) {
                            openCamera();

                        }
                    }
                });
                break;
        }
    }

    // Opens the photo picker for a single image.
    private void openPhotoPicker(){
        // Clears the stored avatar and the shared list before picking, so a cancelled pick leaves
        // no old path. It asks for a single image with the picker's own camera option hidden, and
        // the answer returns as request 2020.
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 2020);
    }


    private void openCamera() {

        try {

            AppConfig.getInstance().putString("tempGroupAvatar", "");
            MyApplication.getmSeletedImg().clear();
            // The shot returns as request 2040. Any exception is only printed, and the screen
            // stays as it was.
            CameraLauncher.launch(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera permission request
            case 125:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as a cancelled crop, stops here for every request code, and the
        // avatar state is left as it was.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 100:
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    AppConfig.getInstance().putString("tempGroupAvatar",path);
                    coverImage.setImageResource(R.mipmap.icon_change_group_avatar);
                    ImageLoader.loadImage(avatarView,Uri.parse("file://"+path));

                }
                break;
            case 2040:
                String photoPath = data.getStringExtra("photo_path");
                if (!com.privomex.form.util.StringUtils.isEmpty(photoPath)) {
                    if (!photoPath.startsWith("file://")) {
                        photoPath = "file://" + photoPath;
                    }
                    Uri imageUri = Uri.parse(photoPath);
                    handleImageUri(imageUri);
                }
                break;
            case 2020:
                if (MyApplication.getmSeletedImg() != null && !MyApplication.getmSeletedImg().isEmpty()) {
                    String photoPath2 = MyApplication.getmSeletedImg().get(0);
                    // The path is taken from the list before removemSeletedImg is called, so the
                    // value is captured first.
                    MyApplication.removemSeletedImg();
                    Logger.d("onActivityResult","photoPath==>"+photoPath2);
                    if (!com.privomex.form.util.StringUtils.isEmpty(photoPath2)) {
                        if (!photoPath2.startsWith("file://")) {
                            photoPath2 = "file://" + photoPath2;
                        }
                        Uri imageUri = Uri.parse(photoPath2);
                        handleImageUri(imageUri);
                    }
                }

                break;
        }
    }

    // Rotates the picked image upright if needed, then opens the crop screen.
    private void rotateAndCrop(String path) {

        // A non-empty stored avatar takes priority over the given path. Both pick routes clear the
        // key first, so it is normally empty here and the passed path is used.
        String tempAvatar = AppConfig.getInstance().getString("tempGroupAvatar", "");
        if(!TextUtils.isEmpty(tempAvatar)){
            path = tempAvatar;
        }

        if(TextUtils.isEmpty(path)){
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // For a nonzero angle, the image is decoded with the screen width and height, rotated by
        // that angle and written back over the same file as a quality-100 JPEG. The crop screen
        // then gets an upright image at the unchanged path.
        int i = ImageLoader.getRotateDegree(path);
        if (i != 0) {

            File f = new File(path);

            int w = AppUtils.getScreenWidth(this);
            int h = AppUtils.getScreenHeight(this);

            Bitmap bitmap = ImageLoader.rotateBitmap(ImageLoader.decodeBitmap(path, w, h), i);
            try {
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        new FileOutputStream(f)
                );
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(path)) {
            // The crop screen's answer is handled as request 100 in onActivityResult.
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isPhoto", "photo");
            startActivityForResult(intent, 100);
        }
    }

    /**
     * A null URI shows a failure toast. Otherwise UriUtils.getPath turns the URI back into a file
     * path, and rotateAndCrop reports an empty path.
     */
    private void handleImageUri(Uri imageUri) {

        if (imageUri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        String path = com.privomex.form.util.UriUtils.getPath(this, imageUri);

        rotateAndCrop(path);
    }

    public void save(View v){
        createGroup2(new String[]{"39","43"});
    }

    /**
     * createGroup is a blocking SDK call, so it runs on a new thread and all UI work is posted
     * back with runOnUiThread. The name counts the ids, so two ids give "群聊(2)". The group is
     * private, members may invite, it holds at most 200 users and has an empty description. The
     * invite reason starts with the current user's id.
     */
    private void createGroup2(String[] _ids){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String group = "群聊("+_ids.length+")";
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    option.maxUsers = 200;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    String reason = EMClient.getInstance().getCurrentUser()+"邀请加入群："+group;
                    EMClient.getInstance().groupManager().createGroup(group, "",  _ids,reason, option);
                    //返回正确
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the result is set to RESULT_OK before the screen
                            // finishes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewGroupActivity.this,"创建群组失败:"+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }

    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard2();
        // Clears the stored avatar so the next visit starts with no picked image, then finishes
        // without calling the superclass method.
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Handles ChatStatus posts on the bus registered in initData. If the commit dialog is showing,
     * it is dismissed first. An enabled status clears the avatar key and closes the screen;
     * otherwise the label is shown and the form stays open for another try.
     */
    public void onEvent(ChatStatus status) {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (status.isEnabled()) {
            AppConfig.getInstance().putString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(context,status.getLabel(), Toast.LENGTH_SHORT).show();

        }

    }

    private void hideKeyboard2() {
        if (inputMethodManager5 == null) {
            inputMethodManager5 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (null != inputMethodManager5) {
            int suitInputModel2 = getWindow().getAttributes().softInputMode;
            // Hiding is skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN,
            // and nothing happens when no view has focus. HIDE_NOT_ALWAYS leaves a keyboard open
            // if the user opened it explicitly.
            if (suitInputModel2 != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null) {
                    inputMethodManager5.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        }
    }
}
