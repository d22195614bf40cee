/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, signature,
 * phone or email binding, username, completion percent and an auth list. initData binds views,
 * registers on the app bus and waits for SettingManager; onBaseSettingSucceed then fills the
 * screen from UserManager's user data, and each onResume fetches the profile for the percent and
 * auth rows. Gender, nickname and birthday edits go through updateProfileField, which on success
 * updates userData and UserManager's user data, saves it through DaoManager and may post bus
 * events. An avatar travels from album or camera through onActivityResult, rotation and cropping,
 * then UpLoadService, and returns as an AvatarUploadResultEvent that drives updateAvatar and cache
 * eviction. Going back posts the collected BasicInfoEntity on the bus.
 */
package com.privomex.form.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.wallet.MyShippingAddressActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.common.AppConstants;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.UserBirthdayChangedEvent;
import com.privomex.form.event.UserPhoneChangedEvent;
import com.privomex.form.event.SignatureChangedEvent;
import com.privomex.form.event.UserNameChangedEvent;
import com.privomex.form.profile.UserProfileInfo;
import com.privomex.form.event.NicknameChangedEvent;
import com.privomex.form.event.AvatarChangedEvent;
import com.privomex.form.event.publish.AvatarUploadResultEvent;
import com.privomex.form.event.publish.AvatarUploadFailedEvent;
import com.privomex.form.event.GenderChangedEvent;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.cmd.UpdateUserInfoEvent;
import com.privomex.form.entity.my.AuthListEntity;
import com.privomex.form.entity.my.BasicInfoEntity;
import com.privomex.form.entity.my.ProfileEntity;
import com.privomex.form.entity.my.ResultUploadAvatarEntity;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.Logger;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UriUtils;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.CrashUtils;
import com.privomex.form.wedgit.SexSelectDialog;
import com.privomex.form.wedgit.dialog.NicknameDialog;
import com.privomex.form.wedgit.dialog.AvatarSourceDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonDetailActivity extends BaseActivity implements SettingManager.OnSettingLoadedListener {

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.tv_gender)
    TextView tv_gender;

    @BindView(R.id.tvPhone)
    TextView tvPhone;

    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;

    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.imvUserNameForward)
    ImageView imvUserNameForward;
    @BindView(R.id.tvRename)
    TextView tvRename;

    /**
     * Local reference to UserManager's user data; reassigned in showUserInfo and by the gender and
     * birthday events, and read by the click handlers and updateProfileField.
     */
    UserDataEntity userData;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.phone_view)
    RelativeLayout phone_view;

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;

    @BindView(R.id.signature_view)
    RelativeLayout signature_view;

    @BindView(R.id.tv_signature)
    TextView tv_signature;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;

    @BindView(R.id.tv_percent)
    TextView tv_percent;

    @BindView(R.id.ll_auth_list)
    LinearLayout ll_auth_list;

    @BindView(R.id.v_short_line)
    View v_short_line;

    @BindView(R.id.v_long_line)
    View v_long_line;

    /**
     * True only when the activity was started by an ACTION_VIEW intent as the root of its task;
     * onBackPressed then calls finishToMain instead of finish.
     */
    private boolean openedFromView = false;
    /**
     * Client for profile reads and field updates; its callbacks land in loadProfile and
     * updateProfileField.
     */
    ApiClient<ProfileEntity> profileRequester;
    /**
     * Client used only for the final updateAvatar call after UpLoadService reports a finished
     * upload.
     */
    ApiClient<ResultUploadAvatarEntity> avatarUploader;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Layout and ButterKnife binding must come before any view field below is touched.
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registers the onEvent handlers below; onDestroy unregisters them.
        MyApplication.getBus().register(this);
        accountType = AccountTypeUtil.getAccountType();
        basicInfo = new BasicInfoEntity();
        profileRequester = new ApiClient<>();
        avatarUploader = new ApiClient<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Shown from the crop result until the avatar upload succeeds or fails.
        progressDialog.setMessage("正在上传头像...");

        avatarSourceDialog = new AvatarSourceDialog(context);

        // An int extra "detail" equal to 2 hides the edit button; any other value, or no extra,
        // shows it. onBaseSettingSucceed later resets this visibility from the profile edit mode.
        int type = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("detail", 0);
            String action = getIntent().getAction();
            // Only a VIEW intent that also made this activity the task root counts, so a view
            // launch on top of other screens still ends with a plain finish.
            if (Intent.ACTION_VIEW.equals(action)) {
                if (isTaskRoot()) {
                    openedFromView = true;
                } else {
                    openedFromView = false;
                }
            }
        }

        if (type == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }

        // The login check runs only when a loading view exists; a logged-out user is sent to
        // LoginActivity and this screen closes before the setting listener is registered.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }

        setupPhoneLabel();
        // The screen is filled only from the onBaseSettingSucceed callback, so nothing but the
        // phone label shows until settings arrive.
        SettingManager.getInstance().setOnSettingLoadedListener(this);
    }

    /**
     * accountType 0 labels the row as phone; any other value uses the mail string resource.
     */
    private void setupPhoneLabel() {
        if (accountType == 0) {
            this.tvPhone.setText("手机");
        } else {
            this.tvPhone.setText(R.string.verify_mail);
        }
    }

    /**
     * Callback from SettingManager. On success the listener is cleared so later setting loads do
     * not refill the screen; on failure it stays set, and the retry click calls requestSetting,
     * which comes back here.
     */
    @Override
    public void onBaseSettingSucceed(boolean b) {
        if (b) {
            SettingManager.getInstance().setOnSettingLoadedListener((SettingManager.OnSettingLoadedListener) null);
            if (loadingView != null) {
                loadingView.dismissLoading();
            }
            // Profile edit mode 0 shows the edit button; any other mode hides it, overriding the
            // "detail" extra read in initData.
            if (SettingManager.getInstance().getProfileEditMode() == 0) {
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }
            // Only an allow-rename value of 1 shows the forward arrow and rename text; onClick
            // applies the same check before opening the rename URL.
            if (SettingManager.getInstance().getAllowRename() == 1) {
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }
            showUserInfo();
        } else if (loadingView != null) {
            loadingView.showFailed(9998);
            loadingView.setOnFailedClickListener(view -> {
                SettingManager.getInstance().requestSetting();
            });
        }
    }

    /**
     * Copies UserManager's user data into the views; any exception is printed and the remaining
     * fields stay as they were, but showGender still runs afterwards.
     */
    private void showUserInfo() {
        try {
            userData = UserManager.getInstance().getUserData();
            if (userData != null) {
                ImageLoader.loadAvatar(context, img_head, userData.getFaceurl());
                tvPhoneNum.setText(userData.getPhone());
            }
            // && binds tighter than ||, so this reads userData != null && ((phone account with no
            // phone) || (mail account with no email)). For example accountType 1 with an empty
            // email shows the orange bind prompt.
            if (userData != null && (accountType == 0 && TextUtils.isEmpty(userData.getPhone())
                    || (accountType == 1 && TextUtils.isEmpty(userData.getEmail())))) {
                if (accountType == 0) {
                    tvPhoneNum.setText("安全等级低马上绑定手机");
                } else {
                    tvPhoneNum.setText(String.format("安全等级低马上绑定%s", getString(R.string.verify_mail)));
                }
                tvPhoneNum.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7a40));
            } else {
                // A bound account shows its masked phone or email in black, replacing the raw
                // phone set above.
                if (accountType == 0) {
                    tvPhoneNum.setText(AppUtils.hidePhone(userData.getPhone()));
                } else {
                    tvPhoneNum.setText(AppUtils.hideEmail(userData.getEmail()));
                }
                tvPhoneNum.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            // An empty signature shows the placeholder string on screen while basicInfo keeps an
            // empty string, so the placeholder is never posted as the user's signature.
            String sign = userData.getSign();
            if (StringUtils.isEmpty(sign)) {
                sign = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(sign);
            }
            tv_signature.setText(sign);
            tv_username.setText("" + userData.getUsername());
            tv_level.setText("" + userData.getLevel());
            tv_birthday.setText("" + userData.getBirthday());


            // The rename text is only overwritten when the server sent a rename card value;
            // otherwise the layout's text stays.
            if (!StringUtils.isEmpty(userData.getRename_card())) {
                tvRename.setText("" + userData.getRename_card());
            }

            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showGender();
    }

    /**
     * Gender 1 and 2 map to the two sex strings; any other value, including 0, shows the
     * undisclosed label. The try guards a null userData.
     */
    private void showGender() {
        try {
            if (userData.getGender() == 1) {
                tv_gender.setText(AppUtils.getString(R.string.sex_one));
            } else if (userData.getGender() == 2) {
                tv_gender.setText(AppUtils.getString(R.string.sex_two));
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler for all rows; several rows disable themselves before launching a screen so a
     * second tap cannot open it twice, and onResume re-enables them.
     */
    @OnClick({R.id.rl_username, R.id.rl_address, R.id.birthday_view, R.id.gender_view, R.id.nickname_view, R.id.signature_view, R.id.phone_view, R.id.btn_next, R.id.avatar_view, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_username:
                // Matches the visibility rule in onBaseSettingSucceed; with renaming off the row
                // does nothing.
                if (SettingManager.getInstance().getAllowRename() == 1) {
                    CameraLauncher.openUrl(this, SettingManager.getInstance().getRenameUrl(), null);
                }
                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_address:
                Intent intent = new Intent(context, MyShippingAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_next:
                // Drops taps that AppUtils counts as too fast, so one press opens a single edit
                // screen.
                if (AppUtils.isFastClick()) return;
                Intent intent2 = new Intent(context, EditPersonInfoActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;

            // The first option sends "1" and the second "2" as field 2, the same values showGender
            // maps back to the two sex strings.
            case R.id.gender_view:
                SexSelectDialog dialog = new SexSelectDialog(context, R.style.DialogTheme);
                dialog.setOptions(AppUtils.getString(R.string.sex_one), AppUtils.getString(R.string.sex_two));
                dialog.show();
                dialog.getFirstOption().setOnClickListener(view1 -> {
                    updateProfileField(2, "1");
                    dialog.dismiss();
                });
                dialog.getSecondOption().setOnClickListener(view1 -> {
                    updateProfileField(2, "2");
                    dialog.dismiss();
                });
                break;

            // The nickname is trimmed first, so whitespace-only input counts as empty; in that
            // case a toast appears and the dialog stays open.
            case R.id.nickname_view:
                NicknameDialog nicknameDialog = new NicknameDialog(context);
                nicknameDialog.show();
                nicknameDialog.getConfirmButton().setOnClickListener(view1 -> {
                    String nickname = nicknameDialog.getEditText().getText().toString().trim();
                    if (StringUtils.isEmpty(nickname)) {
                        Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        nicknameDialog.dismiss();
                        updateProfileField(5, nickname);
                    }
                });
                break;
            case R.id.signature_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // Re-enabled in onResume when this activity comes back to the front.
                signature_view.setClickable(false);

                Intent intentSignature = new Intent(context, SignatureActivity.class);
                intentSignature.putExtra("signature", userData.getSign());
                context.startActivity(intentSignature);
                break;

            case R.id.avatar_view:
                if (!UserManager.getInstance().isLogin()) {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                // Both buttons are rewired on every show; each dismisses the dialog before opening
                // the album picker or the camera.
                avatarSourceDialog.show();
                avatarSourceDialog.getAlbumButton().setOnClickListener(view1 -> {
                    avatarSourceDialog.dismiss();
                    openPhotoPicker();
                });
                avatarSourceDialog.getCameraButton().setOnClickListener(view1 -> {
                    avatarSourceDialog.dismiss();
                    openCamera();
                });
                break;

            case R.id.birthday_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // Re-enabled by the date dialog's dismiss listener, or by showBirthdayPicker's
                // catch when the current date cannot be parsed.
                birthday_view.setClickable(false);
                showBirthdayPicker((datePicker, year, month, day) -> {
                    // Ignores the set callback when the picker view is no longer shown.
                    if (!datePicker.isShown()) {
                        return;
                    }
                    try {
                        String birthday = "";
                        birthday += year + "/";
                        // DatePicker months are 0-based. Example: year 1995, month 2, day 7
                        // becomes "1995/03/07", which showBirthdayPicker can parse again at
                        // offsets 0, 5 and 8.
                        month += 1;
                        if (month < 10) {
                            birthday += "0" + month + "/";
                        } else {
                            birthday += month + "/";
                        }

                        if (day < 10) {
                            birthday += "0" + day;
                        } else {
                            birthday += day;
                        }
                        // Sent as field 4; updateProfileField writes it to tv_birthday only after
                        // the server returns ret 0.
                        updateProfileField(4, birthday);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                break;

            case R.id.phone_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                phone_view.setClickable(false);
                // Same precedence as in showUserInfo: an account whose phone or email is already
                // bound goes to the verify screen, otherwise to the bind screen.
                if (userData != null && (accountType == 0 && !TextUtils.isEmpty(userData.getPhone())
                        || accountType == 1 && !TextUtils.isEmpty(userData.getEmail()))) {
                    intent = new Intent(context, VerifyBindPhoneActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, BindPhoneActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Collected while the screen is open (signature, phone, avatar URL) and completed in
     * saveBasicInfo before it is posted.
     */
    private BasicInfoEntity basicInfo;

    /**
     * Sex and birthday are taken from the text views, so the posted values are the displayed label
     * strings, not the numeric gender or a parsed date.
     */
    private void saveBasicInfo() {
        UserProfileInfo userProfileInfo = new UserProfileInfo();
        userProfileInfo.setLevel(18);

        basicInfo.setSex(tv_gender.getText().toString());

        basicInfo.setBirthday(tv_birthday.getText().toString());
        userProfileInfo.setBasicInfo(basicInfo);
        MyApplication.getBus().post(userProfileInfo);
    }


    /**
     * Only the first grant result is checked; a grant opens the camera, a denial or empty result
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许了权限
                    openCamera();
                } else {
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Cancelled or failed results are ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2040:    //由拍照返回
            case 2020:  //由相册返回
                // Album and camera results share one path: a "photo_path" extra when an intent
                // came back, otherwise the first entry of the application's selected-image list,
                // which openPhotoPicker clears beforehand.
                String photoPath;
                if (data != null) {
                    photoPath = data.getStringExtra("photo_path");
                } else {
                    photoPath = (String) MyApplication.getmSeletedImg().get(0);
                }
                if (!StringUtils.isEmpty(photoPath)) {
                    handlePickedImage(Uri.parse(photoPath));
                }
                break;
            // The crop result, from either CropImageActivity or startPhotoZoom. The upload runs in
            // UpLoadService, and the "type_detail" tag is what onEvent(AvatarUploadResultEvent)
            // matches to accept the result.
            case 2030:
                if (resultCode == RESULT_OK) {
                    // The spinner stays up until an upload result, an upload failure event or an
                    // updateAvatar error dismisses it; a failure to start the service dismisses it
                    // here.
                    progressDialog.show();
                    try {
                        Intent upLoadIntent = new Intent(context, UpLoadService.class);
                        upLoadIntent.putExtra("type", 4);
                        upLoadIntent.putExtra("from_type", "type_detail");
                        startService(upLoadIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Resolves the URI to a file path and reads the image's rotation; a non-zero angle (for
     * example 90) decodes the image scaled to the screen size, rotates it and writes it back over
     * the same file as JPEG at quality 100 before cropping.
     */
    private void handlePickedImage(Uri uri) {
        if (uri != null) {
            String path = UriUtils.getPath(this, uri);
            int angle = ImageLoader.getRotateDegree(path);
            if (angle != 0) {
                File imageFile = new File(path);
                Bitmap bitmap = ImageLoader.decodeBitmap(path, AppUtils.getScreenWidth((Context) this), AppUtils.getScreenHeight(this));
                Bitmap rotateBitmap = ImageLoader.rotateBitmap(bitmap, angle);
                try {
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(imageFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The crop screen reports back under request code 2030, which onActivityResult turns
            // into an upload.
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", path);
            int code = 2030;
            startActivityForResult(intent, code);
        } else {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every resume while logged in, so the percent and auth rows refresh after returning
     * from edit screens.
     */
    private void loadProfile() {
        profileRequester.requestProfile(UserManager.getInstance().getUid(), new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleProfileResult((ProfileEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleProfileResult(ProfileEntity respondBean) {
                super.onSuccess(respondBean);
                try {
                    final ProfileEntity.DataEntity profile = respondBean.getData();
                    if (profile != null) {
                        // The percent and its link to profile_url show only while profile_done is
                        // 0. The auth list is drawn whatever the done flag, and a null data block
                        // hides the percent.
                        if (profile.getProfile_done() == 0) {
                            // The percent comes from concatenation, so it is a string form of the
                            // server value.
                            String percent = "" + respondBean.getData().getProfile_percent();
                            if (StringUtils.isEmpty(percent)) {
                                tv_percent.setVisibility(View.GONE);
                                percent = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CameraLauncher.openUrl(context, profile.getProfile_url(),null);
                                }
                            });
                        }
                        showAuthList(profile.getList());
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-null, non-empty list shows the container with the short divider; an empty or null list
     * hides it and shows the long divider instead.
     */
    private void showAuthList(List<AuthListEntity> respondBean) {
        if (respondBean != null && respondBean.size() > 0) {
            ll_auth_list.setVisibility(View.VISIBLE);
            v_short_line.setVisibility(View.VISIBLE);
            v_long_line.setVisibility(View.GONE);
            // Rows are rebuilt from scratch on each call, so repeated loads from onResume do not
            // duplicate them.
            ll_auth_list.removeAllViews();
            for (int i = 0; i < respondBean.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_auth_list, null);
                TextView tv_go_auth = (TextView) view.findViewById(R.id.tv_go_auth);
                TextView tv_auth_name = (TextView) view.findViewById(R.id.tv_auth_name);
                View long_line = view.findViewById(R.id.long_line);
                View short_line = view.findViewById(R.id.short_line);


                tv_auth_name.setText(respondBean.get(i).getName());
                final String direct = respondBean.get(i).getDirect();

                tv_go_auth.setText(respondBean.get(i).getText());
                // The server colour is used without its leading hash; a value Color.parseColor
                // rejects throws, and the catch in loadProfile then stops the loop with later rows
                // not added.
                tv_go_auth.setTextColor(Color.parseColor("#" + respondBean.get(i).getColor()));

                ll_auth_list.addView(view);

                // Only the last row shows its long bottom line; the others show the short one.
                if (i == respondBean.size() - 1) {
                    long_line.setVisibility(View.VISIBLE);
                    short_line.setVisibility(View.GONE);
                } else {
                    long_line.setVisibility(View.GONE);
                    short_line.setVisibility(View.VISIBLE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row passes its own direct value, captured per iteration, to
                        // AppUtils.handleDirect.
                        AppUtils.handleDirect(PersonDetailActivity.this.context, direct);
                    }
                });
            }

        } else {
            ll_auth_list.setVisibility(View.GONE);
            v_short_line.setVisibility(View.GONE);
            v_long_line.setVisibility(View.VISIBLE);
        }
    }

    private int accountType = 0;
    private AvatarSourceDialog avatarSourceDialog;
    private ProgressDialog progressDialog;
    private File photoFile;
    private Uri photoUri;

    /**
     * Sends one field to the server. On ret 0 the switch updates the matching view and both
     * userData and UserManager's user data, saves the user through DaoManager, and for gender and
     * nickname posts a change event; any other ret is silent.
     */
    private void updateProfileField(int field, String value) {
        profileRequester.updateProfile(field, value, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleUpdateResult((ProfileEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleUpdateResult(ProfileEntity respondBean) {
                super.onSuccess(respondBean);
                try {
                    if (respondBean.getRet() == 0) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        // Field codes by case: 1 phone, 2 gender, 3 signature, 4 birthday, 5
                        // nickname. Gender values are parsed with Integer.valueOf, so only numeric
                        // strings reach case 2.
                        switch (field) {
                            case 2:
                                userData.setGender(Integer.valueOf(value));
                                UserManager.getInstance().getUserData().setGender(Integer.valueOf(value));
                                showGender();
                                // This activity also receives GenderChangedEvent, which re-reads
                                // the user data and redraws the gender a second time.
                                MyApplication.getBus().post(new GenderChangedEvent());
                                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;

                            case 4:
                                userData.setBirthday(value);
                                tv_birthday.setText(userData.getBirthday());
                                UserManager.getInstance().getUserData().setBirthday(value);
                                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;

                            case 5:
                                userData.setNickname(value);
                                tv_nickname.setText(value);
                                UserManager.getInstance().getUserData().setNickname(value);
                                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                MyApplication.getBus().post(new NicknameChangedEvent());
                                break;
                            case 3:
                                userData.setSign(value);
                                tv_signature.setText(userData.getSign());
                                UserManager.getInstance().getUserData().setSign(value);
                                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;
                            case 1:
                                userData.setPhone(value);
                                UserManager.getInstance().getUserData().setPhone(value);
                                tvPhoneNum.setText(userData.getPhone());
                                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                break;
                        }
                        // After any successful update the settings user info is refreshed and the
                        // completion percent is redrawn from the same response.
                        SettingManager.getInstance().refreshUserInfo();

                        if (respondBean.getData().getProfile_done() == 0) {
                            tv_percent.setText("" + respondBean.getData().getProfile_percent());
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CameraLauncher.openUrl(context, respondBean.getData().getProfile_url(),null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the date picker at the currently shown birthday. The text must hold a year at 0-4,
     * month at 5-7 and day at 8-10; anything shorter than 10 characters falls back to today's
     * date.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        String birthday = tv_birthday.getText().toString();
        try {
            String result = datePart(birthday);
            if (TextUtils.isEmpty(result) || result.length() < 10) {
                result = formatDate(new Date());
            }
            String year = result.substring(0, 4);// 截取字符串的前四位
            Logger.info("yangchen", "year:" + year);
            // A stored 1970 year is replaced by the current year minus 23, so the picker opens at
            // that year instead.
            if (year.equals("1970")) {
                year = (CrashUtils.getCurrentYear() - 23) + "";
                Logger.info("yangchen", "new year:" + year);
            }
            String month = result.substring(5, 7);// 月
            String day = result.substring(8, 10);// 日
            // The two-digit month is shifted to the picker's 0-based month: "1995/03/07" opens at
            // year 1995, month 2, day 7.
            showDatePickerDialog(listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            // A non-numeric part throws here; the row is re-enabled because no dialog, and so no
            // dismiss listener, was created.
            e.printStackTrace();
            birthday_view.setClickable(true);
        }
    }

    /**
     * Formats a date as yyyy-MM-dd, the 10-character layout showBirthdayPicker slices; returns an
     * empty string if formatting throws.
     */
    private static String formatDate(Date date) {
        String dateStr = "";
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Keeps only the part before the first "T", so "1995-03-07T00:00:00" becomes "1995-03-07";
     * text without "T" is returned unchanged.
     */
    private static String datePart(String date) {
        try {
            if (date.contains("T")) {
                date = date.substring(0, date.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, year, month, day);
        // Dismissal follows both a chosen date and a cancel, so the birthday row is always
        // re-enabled once the dialog closes.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        datePickerDialog.show();
    }

    /**
     * A changed signature triggers a full redraw from UserManager's user data.
     */
    public void onEvent(SignatureChangedEvent e) {
        showUserInfo();
    }

    /**
     * Shows the new phone or email masked according to accountType, and keeps the unmasked phone
     * in basicInfo for the post on back.
     */
    public void onEvent(UserPhoneChangedEvent e) {
        if (accountType == 0) {
            tvPhoneNum.setText(AppUtils.hidePhone(UserManager.getInstance().getPhone()));
        } else {
            tvPhoneNum.setText(AppUtils.hideEmail(UserManager.getInstance().getUserData().getEmail()));
        }
        basicInfo.setPhone(UserManager.getInstance().getPhone());
    }

    /**
     * Both values come from the event itself, not from UserManager.
     */
    public void onEvent(UserNameChangedEvent e) {
        tv_username.setText("" + e.getUsername());
        tvRename.setText("" + e.getRenameCard());
    }


    /**
     * Unregisters from the bus and clears the shared selected-image list the album picker fills.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    /**
     * Only uploads tagged "type_detail" (set in onActivityResult) are handled, so uploads started
     * elsewhere are ignored. A successful upload is then registered with updateAvatar; an
     * unsuccessful one closes the spinner with a failure toast.
     */
    public void onEvent(AvatarUploadResultEvent params) {
        if ("type_detail".equals(params.getFromType())) {
            if (params.isSuccess()) {
                avatarUploader.updateAvatar(1, params.getImageUrl(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleAvatarResult((ResultUploadAvatarEntity) response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        progressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleAvatarResult(ResultUploadAvatarEntity entity) {
                        super.onSuccess(entity);
                        // ret 0 with data applies the new icon; any other ret shows the server
                        // text, calls refusalShown and closes the spinner.
                        if (entity.getRet() == 0) {
                            if (entity.getData() != null) {
                                SettingManager.getInstance().refreshUserInfo();

                                Uri uri = Uri.parse(entity.getData().getIcon());
                                // clear the cached copies of the old avatar
                                com.facebook.imagepipeline.core.ImagePipeline imageRequest = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                // Evicting memory, disk and the combined cache for the icon URI
                                // makes Fresco fetch the image again even when the server reuses
                                // the same URL.
                                imageRequest.evictFromMemoryCache(uri);
                                imageRequest.evictFromDiskCache(uri);
                                imageRequest.evictFromCache(uri);
                                img_head.setImageURI(uri);
                                ImageLoader.refreshImage(img_head, uri);
                                basicInfo.setHeader(entity.getData().getIcon());
                                UserManager.getInstance().getUserData().setFaceurl(entity.getData().getIcon());
                                DaoManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                progressDialog.dismiss();
                                Logger.debug("UploadUserAvatarEvent", "faceUrl===>" + entity.getData().getIcon());
                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                // This activity receives the event too, so
                                // onEvent(AvatarChangedEvent) evicts and reloads the face URL once
                                // more.
                                MyApplication.getBus().post(new AvatarChangedEvent());
                            } else {
                                Toast.makeText(PersonDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PersonDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                            refusalShown();
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Re-reads the user data before drawing, since the change may have been made outside this
     * screen.
     */
    public void onEvent(GenderChangedEvent e) {
        userData = UserManager.getInstance().getUserData();
        showGender();
    }


    /**
     * Re-reads the user data and shows its birthday text as stored, with no reformatting.
     */
    public void onEvent(UserBirthdayChangedEvent e) {
        userData = UserManager.getInstance().getUserData();
        tv_birthday.setText("" + userData.getBirthday());
    }

    /**
     * Closes the spinner if it is open and shows the service's message as the toast.
     */
    public void onEvent(AvatarUploadFailedEvent e) {
        String msg = e.getMessage();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Logger.debug("PersonDetailActivity", "uploadUserAvatarFailed===>" + msg);

        Toast.makeText(PersonDetailActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the shared list first makes the no-intent fallback in onActivityResult read this
     * pick; the picker allows one photo and hides its own camera entry.
     */
    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();

        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * Camera results come back under 2040 and share the album path in onActivityResult; a failure
     * to launch is only printed.
     */
    private void openCamera() {
        try {
            CameraLauncher.openCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Undoes the setClickable(false) done before launching the phone, birthday and signature
        // screens.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        // A screen left in the failed state re-registers the setting listener and shows loading
        // again, but only while logged in.
        if (loadingView != null && loadingView.isFailed()) {
            if (UserManager.getInstance().isLogin()) {
                loadingView.showLoading(false);
                SettingManager.getInstance().setOnSettingLoadedListener(this);
            }
        }

        if (UserManager.getInstance().isLogin()) {
            loadProfile();
        }
        super.onResume();
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 500 by 500 image written to the crop file
        // instead of returned inline; the result arrives under 2030, the same code as
        // CropImageActivity.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            // 将裁剪图片存放到该路径下
            File tempFile = new File(AppConstants.TEMP_DIR);

            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            // The temp directory is emptied before each crop. The following branch creates the
            // crop file when it is missing and deletes a copy that is still there.
            AppUtils.clearDirectory(AppConstants.TEMP_DIR);
            photoFile = new File(AppConstants.CROP_IMAGE_PATH);
            try {
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                } else {
                    photoFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            photoUri = Uri.fromFile(photoFile);
            intent.putExtra("output", photoUri);

            startActivityForResult(intent, 2030);

        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Evicts every cached copy of the current face URL and reloads the header view, so other
     * screens' avatar changes show here too.
     */
    public void onEvent(AvatarChangedEvent e) {
        if (UserManager.getInstance().isLogin()) {
            Uri uri = Uri.parse(UserManager.getInstance().getFaceUrl());
            com.facebook.imagepipeline.core.ImagePipeline imageRequest = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            imageRequest.evictFromMemoryCache(uri);
            imageRequest.evictFromDiskCache(uri);
            imageRequest.evictFromCache(uri);
            ImageLoader.refreshImage(img_head, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
        }
    }

    /**
     * A general user-info update redraws every field through showUserInfo.
     */
    public void onEvent(UpdateUserInfoEvent e) {
        showUserInfo();
    }


    /**
     * basicInfo is posted before the screen closes on both paths; a view launch that opened this
     * as the task root goes to finishToMain rather than a plain finish.
     */
    @Override
    public void onBackPressed() {
        saveBasicInfo();
        if (openedFromView) {
            finishToMain();
        } else {
            finish();
        }
    }
}
