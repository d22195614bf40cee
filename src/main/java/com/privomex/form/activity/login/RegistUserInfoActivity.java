/*
 * Collects a username, password, gender and optional image check code during sign-up, validates
 * them locally, and submits them with the phone number passed in by the previous screen. initData
 * binds the views, picks the default gender and, depending on the base settings, either hides the
 * check-code and terms rows or fetches the server config that decides whether a captcha image is
 * shown. Pressing next runs validateInput, which calls submitRegistration only when every rule
 * passes; a successful reply stores the login and moves on to the avatar upload screen carrying
 * the gender. Fields such as gender, username and password are shared between these steps and read
 * again inside the network callbacks.
 */
package com.privomex.form.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hulab.debugkit.a;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.event.ClearInputEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.TipDialog;
import com.privomex.form.wedgit.WarningView;

/**
 * Implements OnFocusChangeListener so the activity itself can serve as the blur handler that runs
 * the per-field checks in onFocusChange.
 */
public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Kept as a mutually exclusive pair by choseGender; validateInput submits only when one of
     * them is true.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;
    private boolean defaultFlag = true;

    @BindView(R.id.username)
    EditText mUsernameEditText;//用户名
    @BindView(R.id.password)
    EditText mPasswordEditText;//密码
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.v_username_divider)
    View v_username_divider;
    @BindView(R.id.v_password_divider)
    View v_password_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan;

    /**
     * Gender code sent to the server and passed to the avatar screen: 1 for male, 2 for female,
     * matching choseGender. It starts at 2 and initData selects 2 again so the flags and icons
     * agree with it.
     */
    private int gender = 2;
    /**
     * Filled by validateInput from the trimmed field text and read later by submitRegistration and
     * its callbacks, so they hold the values of the last accepted submit.
     */
    private String username;
    private String password;
    /**
     * Phone number handed over by the previous step; empty when the intent carries no extras.
     */
    private String phoneNumber;
    private ProgressDialog progressDialog;
    /**
     * The three request objects are created in setupViews, which initData runs before any of them
     * is used.
     */
    private UserApi2<UsersEntity> registerRequest;
    private UserApi2<SimpleReplyEntity> nameCheckRequest;
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;


    /**
     * Set from the verify config reply; 1 means the captcha image row is shown.
     */
    private int openCheck = 0;
    /**
     * Copied from the base settings; 1 means phone registration is on, which hides the check-code
     * and terms rows and skips loading the verify config.
     */
    private int openPhoneReg;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, which looks up every bound view
        // and throws if one is missing; choseGender and the listener setup below depend on those
        // bound views.
        setContentView(R.layout.activity_regist_fill_info);
        ButterKnife.bind(this);
        // Registers on the event bus; onDestroy unregisters it.
        BusHelper.getInstance().register(this);
        setSlidrCanBack();
        choseGender(2);
        setupViews();
        setupListeners();
        BaseSettingDataEntity baseSettingData = SettingManager.getInstance().getBaseSettingData();
        // debug entry that shows the terms row
        addDebugFunction(new a("显示条款") {
            // call simply forwards to a, so either entry point makes the terms row visible and
            // yields null.
            @Override
            public Object call() throws Exception {
                return a();
            }

            @Override
            public String a() throws Exception {
                ll_tiaokuan.setVisibility(View.VISIBLE);
                return null;
            }
        });
        // When the settings are null neither branch runs, so the check-code and terms rows keep
        // their layout visibility and no verify config is fetched.
        if (baseSettingData != null) {
            openPhoneReg = baseSettingData.getOpen_phone_reg();
            if (openPhoneReg == 1) {
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            } else {
                rl_check.setVisibility(View.VISIBLE);
                ll_tiaokuan.setVisibility(View.VISIBLE);
                // Only the non-phone path asks the server whether a captcha is needed; rl_check is
                // shown here first and may be hidden again when that reply says it is off.
                loadVerifyConfig();
            }
        }
    }

    /**
     * Creates the request objects and the progress dialog used while registering.
     */
    private void setupViews() {
        nameCheckRequest = new UserApi2<>();
        registerRequest = new UserApi2<>();
        verifyCodeRequest = new UserApi2<>();
        // getExtras returns null when the intent has no extras, and the resulting exception falls
        // back to an empty phone number, just as a missing key does through the default value.
        try {
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number", "");
        } catch (Exception e) {
            phoneNumber = "";
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        // Touching outside does not dismiss the dialog, so it stays up until a registration
        // callback dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void setupListeners() {
        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);

        // These listeners replace the ones ButterKnife.bind set on the same views, so gender taps
        // call choseGender directly; both paths pick the same gender: icon or label for female
        // gives 2, for male gives 1.
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mUsernameEditText.getText().toString();
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPasswordEditText.getText().toString();
            }
        });
        // Each field's focus listener tints the divider under it: selected colour while focused,
        // unselected colour otherwise.
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Click handler bound by ButterKnife for the listed ids; the view id decides the action.
     */
    @OnClick({R.id.rl_finish,
            R.id.btn_next,
            R.id.icon_regist_male,
            R.id.icon_regist_female,
            R.id.tv_female_label,
            R.id.tv_male_label,
            R.id.tv_service,
            R.id.tv_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.icon_regist_male:
            case R.id.tv_male_label:
                choseGender(1);
                break;
            case R.id.icon_regist_female:
            case R.id.tv_female_label:
                choseGender(2);
                break;
            case R.id.btn_next:
                // Next never submits directly; validateInput decides whether submitRegistration
                // runs.
                validateInput();
                break;
            case R.id.tv_service:
                CameraLauncher.openServiceAgreement(context);
                break;
            case R.id.tv_privacy:
                CameraLauncher.openPrivacyPolicy(context);
                break;
        }
    }


    /**
     * Shows the loading view while the verify settings are fetched; on failure the loading view
     * shows the error code and a tap on it retries by calling this method again.
     */
    private void loadVerifyConfig() {
        loadingView.showLoading();
        verifyCodeRequest.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry data) {
                super.onSuccess(data);
                try {
                    // the image check code is only shown when the server enables it
                    openCheck = data.getData().getOpen();
                    // Any value other than 1, including 0, hides the check row.
                    if (openCheck == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image fetches a new captcha; one is also loaded right away
                        // so the row opens with an image.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshCaptcha();
                            }
                        });
                        refreshCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    // The loading view is dismissed only after the row visibility has been
                    // decided.
                    loadingView.dismissLoading();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, final int errorCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the captcha image from the check-code endpoint into imv_check; called when the row
     * is first shown, on image taps and after a rejected registration.
     */
    private void refreshCaptcha() {
        ImageLoader.getInstance().displayImage(imv_check, UrlBuilder.buildUrl(ApiUrls2.CHECK_CODE_IMAGE));
    }

    /**
     * Checks the inputs in a fixed order and shows only the first failing rule in the warning
     * view: empty name, invalid name, empty password, then gender, and within the gender branch
     * the password length and style. Only when all of them pass does it submit.
     */
    private void validateInput() {
        try {
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();
            if (StringUtils.isEmpty(username)) {
                String validateUsername = getResources().getString(R.string.input_username_empty);
                mWarningView.showWarning(validateUsername);
            } else if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
            } else if (StringUtils.isEmpty(password)) {
                String validatePassword = getResources().getString(R.string.input_password);
                mWarningView.showWarning(validatePassword);
            } else if (femaleSelected || maleSelected) {
                // Length is checked after trimming and must be 6 to 16 characters: a 5-character
                // password gets the minimum message, a 17-character one the maximum message.
                if (password.length() < 6) {
                    mWarningView.showWarning(getResources().getString(R.string.password_min));
                    return;
                }
                if (password.length() > 16) {
                    mWarningView.showWarning(getResources().getString(R.string.password_max));
                    return;
                }
                // Passwords made only of digits or only of ASCII letters are rejected: "123456"
                // and "abcdef" fail here, "abc123" passes. An empty string also matches the digit
                // pattern but never reaches this line.
                if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                    mWarningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                submitRegistration();
            } else {
                mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs the per-field check when the username or password field loses focus; gaining focus
        // does nothing.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
            }
        }
    }

    /**
     * Sends the registration with the stored username, password, phone number and gender, plus the
     * code typed in et_check, which is read whatever the visibility of its row.
     */
    private void submitRegistration() {
        final String authCode = et_check.getText().toString();
        registerRequest.bindThirdParty(
                0,
                "",
                "",
                username,
                password,
                phoneNumber,
                gender,
                "",
                authCode,
                new ResponseCallback<UsersEntity>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Before the request goes out, the progress dialog appears and the form is
                        // locked so the inputs cannot change mid-request.
                        progressDialog.show();
                        setFormEnabled(false);
                    }

                    @Override
                    public void onSuccess(final UsersEntity data) {
                        super.onSuccess(data);
                        // The dialog is dismissed first on every reply, whatever ret holds.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        int ret = data.getRet();
                        // ret 0 means success, but a reply without data still counts as a failure
                        // and only shows a toast.
                        if (ret == 0) {
                            if (data.getData() == null) {
                                Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // When another account is signed in it is logged out first; both the
                            // logout success and error callbacks then store the new login and open
                            // the avatar screen, so registration proceeds whichever way the logout
                            // ends.
                            if (UserManager.getInstance().isLogin()) { // 注销当前账号
                                AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {

                                    @Override
                                    public void onLogoutSuccess() {
                                        // Saves the credentials for password login, applies the
                                        // login result, then starts the avatar upload screen with
                                        // the chosen gender.
                                        AccountManager.savePasswordLogin(data.getData(), password);
                                        AccountManager.applyLoginResult(context, data);
                                        Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                        intent.putExtra("regist_key_gender", gender);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onLogoutError(String errorMsg) {
                                        AccountManager.savePasswordLogin(data.getData(), password);
                                        AccountManager.applyLoginResult(context, data);
                                        Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                        intent.putExtra("regist_key_gender", gender);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onLogoutStart() {

                                    }
                                });
                            } else {
                                // With nobody signed in, the same three steps run at once.
                                AccountManager.savePasswordLogin(data.getData(), password);
                                AccountManager.applyLoginResult(context, data);
                                Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }
                        } else if (ret == 10004) {
                            // the SMS code has expired: go back to request a new one
                            final TipDialog dialog = new TipDialog(context);
                            dialog.setContent("", "验证码已失效，请返回重新获取", "返回去获取");
                            // Confirming closes the dialog, posts ClearInputEvent on the
                            // application bus and finishes this screen.
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    MyApplication.getBus().post(new ClearInputEvent());
                                    finish();
                                }
                            });
                        } else {
                            // Any other ret keeps the user here: a fresh captcha is loaded, the
                            // typed code is cleared since it belongs to the old image, and the
                            // form is unlocked for another try.
                            refreshCaptcha();
                            et_check.setText("");
                            setFormEnabled(true);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // A failed request only undoes onBefore: it closes the dialog and unlocks
                        // the form, with no warning shown.
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            setFormEnabled(true);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Blur-time username check: an empty name is skipped, an invalid one shows the warning, and a
     * valid one is sent to the server name check.
     */
    private void checkUsername() {
        String username = mUsernameEditText.getText().toString().trim();

        if (!StringUtils.isEmpty(username)) {
            if (StringUtils.isValidUsername(username)) {
                nameCheckRequest.checkUsername(username, new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity data) {
                        super.onSuccess(data);
                    }
                });
            } else {
                mWarningView.showWarning(getString(R.string.warn_name));
            }
        }

    }

    /**
     * Blur-time password check using StringUtils.isValidPassword; empty input is skipped.
     */
    private void checkPassword() {
        String password = mPasswordEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(password)) {
            if (!StringUtils.isValidPassword(password)) {
                mWarningView.showWarning(getString(R.string.warn_password));
            }
        }
    }


    /**
     * Stores the gender code and updates the flags, icons and label colours; only 1 and 2 are
     * handled, and any other value changes gender but leaves the flags and visuals as they were.
     */
    public void choseGender(int gender) {
        this.gender = gender;
        switch (gender) {
            case 1:
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
            case 2:
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
        }
    }

    /**
     * Locks or unlocks the name and password fields, gender icons, service link and next button
     * together.
     */
    private void setFormEnabled(boolean enabled) {
        mUsernameEditText.setEnabled(enabled);
        mPasswordEditText.setEnabled(enabled);
        icon_regist_female.setEnabled(enabled);
        icon_regist_male.setEnabled(enabled);
        tv_service.setEnabled(enabled);
        btn_next.setEnabled(enabled);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through finish.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that initData and onResume register on.
        BusHelper.getInstance().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on the bus again each time the screen resumes.
        BusHelper.getInstance().register(this);
    }
}
