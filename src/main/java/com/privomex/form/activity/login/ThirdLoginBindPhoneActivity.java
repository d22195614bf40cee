/*
 * Binds a phone number or email address to a third-party login before registration continues.
 * Startup asks the server whether an image captcha is on and stores the answer in needVerify. That
 * flag, together with accountType, decides which fields must be filled, which send-code request
 * runs, and when the Next button becomes clickable. A sent code starts a 90-second countdown, and
 * while it runs setSmsButtonState ignores every other call. A successful submit forwards the phone
 * and the third-party identity extras to ThirdLoginFillUserInfoActivity, and a chosen country
 * arrives later as a bus event that resets the prefix and length limit.
 */
package com.privomex.form.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.event.ClearInputEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.Logger;
import com.privomex.form.util.PhoneUtil;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.ConfirmDialog3;
import com.privomex.form.wedgit.WarningView;

/**
 * 第三方登录绑定手机号码界面
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the submitted account string, including any country prefix,
     * goes to the next screen.
     */
    public static final String KEY_PHONE = "phone";
    /**
     * Starts non-clickable in setupViews, and only updateNextButton turns its clickability on or
     * off after that.
     */
    @BindView(R.id.btn_next)
    VariableStateButton btnNext;
    @BindView(R.id.et_check_sms)
    EditText etChecksms;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Shows either a label or, when national mode is on, the country dialling prefix. In national
     * mode sendCode, sendCaptchaCode and submitVerify read its text as the prefix.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.country_divider)
    View countryDivider;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText etCheck;

    @BindView(R.id.v_phone_divider)
    View v_phone_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.v_sms_divider)
    View v_sms_divider;

    @BindView(R.id.warningview)
    WarningView warningView;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;

    /**
     * Set when a countdown starts and cleared in onFinish. While it is non-null, setSmsButtonState
     * changes nothing, so text edits cannot re-enable the send button mid-countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sends phone or email codes and submits the final registration. The config request uses
     * settingsApi instead.
     */
    private UserApi2<SimpleReplyEntity> codeApi;
    private ProgressDialog progressDialog;
    private ConfirmDialog3 confirmDialog;
    /**
     * This and the next five fields are the third-party identity read from intent extras in
     * initData. They are passed on unchanged to the next screen or to BindAccountActivity.
     */
    private String unionId;
    private String username;
    private String thirdType;
    private String openId;
    private String nickname;
    private String gender;
    private String userIcon;

    /**
     * Used only by loadVerifyConfig to fetch the setting that fills needVerify.
     */
    private UserApi2<VerifyCodeEntiry> settingsApi;
    private int needVerify = 0; // 0 不需要验证， 1 需要验证
    private int accountType = 0; // 0-短信号码 1-邮件号码

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, otherwise the @BindView fields find no
        // views.
        setContentView(R.layout.activity_regist_identify_phone);
        BusHelper.getInstance().attach(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The guard stops a second registration on the application bus, which delivers the
        // CountryDetailEntity and ClearInputEvent events handled below.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }


        // Read before updateHints runs, since that method picks phone or email wording and the
        // input type from this value.
        accountType = AccountTypeUtil.getAccountType();

        // Runs before updateHints on purpose. initCountrySelector may write the country prefix
        // into tvPhone, and updateHints only overwrites tvPhone when national mode is off.
        setupViews();

        // The identity extras are only stored here. They are used later, on submit or on the
        // bind-account link.
        unionId = getIntent().getStringExtra("third_login_unionId");
        Logger.debug("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + unionId);
        username = getIntent().getStringExtra("third_login_username");
        thirdType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");

        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");
        userIcon = getIntent().getStringExtra("third_login_usericon");

        Logger.debug("ThirdLoginBindPhoneActivity", "init===>mNickname==>" + nickname + "\nthird_login_gender===>" + gender);
        // The request is asynchronous, so needVerify stays 0 and the captcha row stays hidden
        // until the server answers.
        loadVerifyConfig();
        updateHints();
    }

    /**
     * Creates the dialogs, sets the initial button states, configures the country row and attaches
     * every input listener. It must run after ButterKnife.bind because it uses the bound views.
     */
    private void setupViews() {
        confirmDialog = new ConfirmDialog3(context);
        // Next stays disabled until updateNextButton sees the required fields filled.
        btnNext.setClickable(false);
        // 默认隐藏验证码图片
        rl_check.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.sending));
        // Initial send-code state: clickable, showing the get-code text.
        setSmsButtonState(1);
        initCountrySelector();

        // listener
        rlFinish.setOnClickListener(this);

        // First of two watchers on the phone field. An input of exactly 11 characters after
        // trimming gives state 2, and anything else gives state 1; for example "1380013800" (10
        // characters) gives state 1.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // States 1 and 2 both leave the send link clickable with the same text. Their
                // colour literals differ only in letter case and parse to the same colour.
                if (s.toString().trim().length() == 11) {
                    setSmsButtonState(2);
                } else {
                    setSmsButtonState(1);
                }
            }
        });
        settingsApi = new UserApi2<>();
        codeApi = new UserApi2<>();
        // Second watcher on the phone field. Both watchers run on each edit, and only this one
        // also refreshes the Next button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without captcha, any non-empty account enables sending. With captcha on, this
                // check also needs the SMS-code field to hold exactly 4 characters.
                if (needVerify == 0) {

                    if (!StringUtils.isEmpty(s.toString())) {
                        setSmsButtonState(2);
                    } else {
                        setSmsButtonState(1);
                    }
                } else {
                    // Reads etChecksms, the SMS-code field, and not etCheck, the image-captcha
                    // field.
                    if (!StringUtils.isEmpty(s.toString()) && etChecksms.getText().toString().length() == 4) {
                        setSmsButtonState(2);
                    } else {
                        setSmsButtonState(1);
                    }
                }
                updateNextButton();
            }
        });

        // Captcha input watcher. Besides updating the send link, it re-evaluates Next because a
        // 4-character captcha is one of its conditions when needVerify is 1.
        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A 4-character captcha with a non-empty account gives state 2. When no captcha is
                // required, state 2 is used whatever was typed, and otherwise state 1.
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString())) {
                    setSmsButtonState(2);
                } else if (needVerify == 0) {
                    setSmsButtonState(2);
                } else {
                    setSmsButtonState(1);
                }
                updateNextButton();
            }
        });

        // Typing the SMS code only affects Next, because the code is required for submission but
        // plays no part in sending.
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });

        // This and the two listeners below colour the divider under the focused field as selected
        // and restore the unselected colour when focus leaves.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Recomputes whether Next can be tapped from the three text fields and the current needVerify.
     * Every watcher that changes a relevant field calls it.
     */
    private void updateNextButton() {
        String account = "" + etPhone.getText().toString();
        String vCode = "" + etCheck.getText().toString();
        String msgCode = "" + etChecksms.getText().toString();


        // No captcha: account and SMS code must both be non-empty.
        if (needVerify == 0) {
            if (StringUtils.isEmpty(account) || StringUtils.isEmpty(msgCode)) {
                btnNext.setClickable(false);
            } else {
                btnNext.setClickable(true);
            }
        } else {
            // Captcha on: the captcha must also be exactly 4 characters. For example, "ab3" keeps
            // Next disabled even with account and code filled.
            if (StringUtils.isEmpty(account) || StringUtils.isEmpty(msgCode) ||
                    vCode.length() != 4) {
                btnNext.setClickable(false);
            } else {
                btnNext.setClickable(true);
            }
        }

    }

    /**
     * Adjusts labels, hint and keyboard type for phone (accountType 0) or email (any other value).
     */
    private void updateHints() {
        if (accountType == 0) {
            // When national mode is on, tvPhone already holds the country prefix, so it is left
            // alone.
            if (SettingManager.getInstance().getOpenNational() != 1) {
                tvPhone.setText(getString(R.string.verify_phone));
            }
            // The hint is the configured phone string prefixed with the literal input word.
            etPhone.setHint("输入" + getString(R.string.verify_phone));
            tvSmsCode.setText("短信验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            if (SettingManager.getInstance().getOpenNational() != 1) {
                tvPhone.setText(getString(R.string.verify_mail));
            }
            etPhone.setHint("输入" + getString(R.string.verify_mail));
            tvSmsCode.setText(getString(R.string.verify_mail) + "验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Shows or hides the country row from the cached base setting and sets the maximum account
     * length to match the prefix in use.
     */
    private void initCountrySelector() {
        BaseSettingDataEntity baseSetting = SettingManager.getInstance().getBaseSetting();
        // A missing base setting counts as national mode off.
        if (baseSetting != null && baseSetting.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            tvCountryName.setText(baseSetting.getDefault_national_country());
            // The default prefix goes into tvPhone, from which the request methods later build
            // "prefix number".
            tvPhone.setText(baseSetting.getDefault_national_prefix());
            tvCountryName.setOnClickListener(this);

            InputFilter[] filters = new InputFilter[1];
            // The length limit comes from PhoneUtil for this prefix. setFilters replaces any
            // earlier filter, so only one length limit applies at a time.
            filters[0] = new InputFilter.LengthFilter(PhoneUtil.getMaxLength(baseSetting.getDefault_national_prefix()));
            etPhone.setFilters(filters);

        } else {
            // National mode off: the country row is hidden, tvPhone becomes a plain label, and the
            // length limit uses PhoneUtil.DEFAULT_PREFIX.
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            tvPhone.setText(AppUtils.getString(R.string.login_sms_account));

            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtil.getMaxLength(PhoneUtil.DEFAULT_PREFIX));
            etPhone.setFilters(filters);
        }
    }

    /**
     * Fetches whether an image captcha is required and shows a loading view until the answer
     * arrives. A failure shows a retry view whose tap calls this method again.
     */
    private void loadVerifyConfig() {
        loadingView.showLoading();
        // The anonymous callback routes onSuccess through handleVerifyCode, which itself calls
        // super.onSuccess, so the base callback behaviour still runs.
        settingsApi.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyCode(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // The null check guards the case where the loading view is no longer available when
            // the error arrives.
            @Override
            public void onError(Request call, Exception e, int errorCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorCode);
                        // Tapping the failed view repeats the whole request, with no retry limit.
                        loadingView.setOnFailedClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            // A plain method of the anonymous callback, not an override. Inside it, super refers
            // to ResponseCallback.
            public void handleVerifyCode(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // Any value other than 1 hides the captcha row. The onClick path, however,
                    // only sends when the value is exactly 0 or 1.
                    needVerify = response.getData().getOpen();
                    // With captcha on, the row is shown, tapping the image fetches a new one, and
                    // the first image is loaded at once.
                    if (needVerify == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // 设置图片验证码刷新
                        imv_check.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshCaptcha();
                            }
                        });
                        refreshCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    // Reached only if nothing above threw. An exception is printed and skips this
                    // call.
                    loadingView.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        // Clears the typed captcha so an answer for the old image cannot be submitted with the new
        // one.
        etCheck.setText("");
        // The image is loaded from a fixed captcha endpoint URL, and each call requests a fresh
        // image.
        ImageLoader.getInstance().displayImage(imv_check, UrlBuilder.build(ApiUrls2.CAPTCHA_IMAGE));
    }

    /**
     * 发送验证码请求
     */
    private void sendCode() {
        // Sends a code without a captcha. The account is built the same way as in submitVerify,
        // and both results share the 0 and 705 handling.
        final String phone;
        if (SettingManager.getInstance().getOpenNational() == 1) {
            // National mode joins prefix and number with one space. For example, prefix "+44" and
            // number "7700900123" give "+44 7700900123".
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        // The third request argument here is the current text of the SMS-code field.
        final String vCode = etChecksms.getText().toString();
        // accountType 0 requests an SMS code, and other values request an email code.
        if (accountType == 0) {
            progressDialog.show();
            codeApi.sendPhoneCode(0, phone, vCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSendResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    // ret 0 starts the 90-second countdown. Only 705 gets a dialog, and other
                    // non-zero results change nothing visible here.
                    int ret = response.getRet();
                    if (ret == 0) {
                        setSmsButtonState(3);
                    } else {
                        String errorMessage = response.getText();
                        // 705 means the account is already taken. The server text is shown, with a
                        // fixed fallback message when it is empty.
                        if (ret == 705) {
                            if (StringUtils.isEmpty(errorMessage)) {
                                errorMessage = "该手机已被注册";
                            }
                            confirmDialog.showInfo(errorMessage, "确定");
                            refusalShown();
                            // Confirming the dialog clears the account field so a different one
                            // can be entered.
                            confirmDialog.getConfirmButton().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    confirmDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Email branch. onAfter dismisses the progress dialog here too.
            codeApi.sendEmailCode(0, phone, vCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSendResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    int ret = response.getRet();
                    if (ret == 0) {
                        setSmsButtonState(3);
                    } else {
                        String errorMessage = response.getText();
                        if (ret == 705) {
                            if (StringUtils.isEmpty(errorMessage)) {
                                errorMessage = "该手机已被注册";
                            }
                            confirmDialog.showInfo(errorMessage, "确定");
                            refusalShown();
                            confirmDialog.getConfirmButton().setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    confirmDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送验证码请求, 需先填写图片验证码
     */
    private void sendCaptchaCode() {
        // Sends a code when a captcha is required, passing the typed captcha as the third
        // argument. Unlike sendCode, every failure loads a new captcha image.
        String phone;
        if (SettingManager.getInstance().getOpenNational() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }

        String captchaCode = etCheck.getText().toString();
        // Repeats the onClick check so this method stops on an empty captcha if called directly.
        if (StringUtils.isEmpty(captchaCode)) {
            warningView.showWarning("请先填写图片验证码");
            return;
        }
        // Clears any earlier SMS code before requesting a new one.
        etChecksms.setText("");
        progressDialog.show();

        if (accountType == 0) {
            codeApi.sendPhoneCode(0, phone, captchaCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    // super.onSuccess runs before the handler here, whereas sendCode calls it
                    // inside its handler.
                    super.onSuccess(response);
                    handleSendResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(SimpleReplyEntity response) {
                    try {
                        int ret = response.getRet();
                        if (ret == 0) {
                            setSmsButtonState(3);

                        } else {
                            String errorMessage = "" + response.getText();
                            // For 705, a new captcha is fetched at once and again when the dialog
                            // is confirmed, which also clears the SMS-code and account fields.
                            if (ret == 705) {
                                if (StringUtils.isEmpty(errorMessage)) {
                                    errorMessage = "该手机已被注册";
                                }
                                confirmDialog.showInfo(errorMessage, "确定");
                                refusalShown();
                                confirmDialog.getConfirmButton().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshCaptcha();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        confirmDialog.dismiss();
                                    }
                                });
                                refreshCaptcha();
                            } else {
                                // Any other failure fetches a new captcha and clears the SMS code,
                                // so the next try starts from a fresh image.
                                refreshCaptcha();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {

            // Email branch, identical to the phone branch except for the request.
            codeApi.sendEmailCode(0, phone, captchaCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    handleSendResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(SimpleReplyEntity response) {
                    try {
                        int ret = response.getRet();
                        if (ret == 0) {
                            setSmsButtonState(3);

                        } else {
                            String errorMessage = "" + response.getText();
                            if (ret == 705) {
                                if (StringUtils.isEmpty(errorMessage)) {
                                    errorMessage = "该手机已被注册";
                                }
                                confirmDialog.showInfo(errorMessage, "确定");
                                refusalShown();
                                confirmDialog.getConfirmButton().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshCaptcha();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        confirmDialog.dismiss();
                                    }
                                });
                                refreshCaptcha();
                            } else {
                                refreshCaptcha();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Applies send-link state 1 or 2 (clickable, get-code text) or 3 (not clickable, countdown
     * text, timer started). Calls made while a countdown exists are ignored, and step values other
     * than 1–3 do nothing.
     */
    private void setSmsButtonState(int step) {
        if (countDownTimer == null) {
            switch (step) {
                case 1:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                // State 3 sets the starting countdown text before the first tick replaces it.
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        // Runs for 90,000 ms and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(90000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down the time left. For example, 89,950 ms shows as "89"
                // seconds.
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            public void onFinish() {
                // The timer is cleared before calling setSmsButtonState, otherwise the non-null
                // guard would drop the state-2 call and the link would stay disabled.
                countDownTimer = null;
                setSmsButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks the account and SMS code, then submits the registration. On success it hands the
     * account and third-party identity to ThirdLoginFillUserInfoActivity.
     */
    private void submitVerify() {
        String phone;
        if (SettingManager.getInstance().getOpenNational() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        final String vCode = etChecksms.getText().toString();

        SettingManager.getInstance().getBaseSetting();

        // PhoneUtil.isValid checks the number against the shown prefix, or against the default
        // prefix when national mode is off. The same check runs in email mode, which only changes
        // the warning text.
        if (SettingManager.getInstance().getOpenNational() == 1) {
            if (!PhoneUtil.isValid(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {
                if (accountType == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            if (!PhoneUtil.isValid(PhoneUtil.DEFAULT_PREFIX, etPhone.getText().toString())) {
                if (accountType == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        // This and the next check stop with a warning before any request, for an empty account or
        // an empty SMS code.
        if (StringUtils.isEmpty(phone)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }

        if (StringUtils.isEmpty(vCode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }
        // A final copy so the callback can forward the account string exactly as it was submitted.
        final String phoneNumber = phone;

        codeApi.registerByPhone(phone, vCode, nickname, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleVerifyResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Errors are only logged. No warning reaches the user and the fields are left as they
            // are.
            @Override
            public void onError(Request call, Exception e, int errorCode) {
                if (e != null) {
                    Logger.error("verify_code", "" + e.getMessage());
                }
            }

            public void handleVerifyResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                int ret = response.getRet();
                // ret 0 opens the next screen with the account under KEY_PHONE and all seven
                // third-party extras. This screen is not finished here.
                if (0 == ret) {
                    Intent intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    intent.putExtra(KEY_PHONE, phoneNumber);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_type", thirdType);
                    intent.putExtra("third_login_username", username);


                    intent.putExtra("third_login_nickname", nickname);
                    intent.putExtra("third_login_gender", gender);
                    intent.putExtra("third_login_usericon", userIcon);
                    startActivity(intent);
                } else {
                    // Any non-zero result fetches a new captcha image and clears the captcha
                    // input.
                    refreshCaptcha();
                    etCheck.setText("");
                }
            }
        });
    }

    /**
     * Handles taps from both the ButterKnife bindings and the listeners set directly in setupViews
     * and initCountrySelector, so every tap ends in this one method.
     */
    @OnClick({R.id.rl_finish, R.id.tv_get_message, R.id.btn_next, R.id.tv_bind_account, R.id.tv_country_name,
            R.id.tv_service, R.id.tv_privacy})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // Sending needs an account first. With captcha on, the captcha must also be filled,
            // and the captcha path is used.
            case R.id.tv_get_message:
                // 手机号为空的时候
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 需要输入验证码
                if (needVerify == 1) {
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendCaptchaCode();
                } else if (needVerify == 0) {
                    // Reached only when needVerify is exactly 0. Any other value besides 1 sends
                    // nothing.
                    sendCode();
                }
                break;
            case R.id.btn_next:
                submitVerify();
                break;
            // Opens the bind-existing-account screen with username, ids, type, nickname and
            // gender.
            case R.id.tv_bind_account:
                Intent intent = new Intent(context, BindAccountActivity.class);
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", unionId);
                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", thirdType);
                intent.putExtra("third_login_nickname", nickname);
                intent.putExtra("third_login_gender", gender);
                context.startActivity(intent);
                break;
            // The selected country comes back through onEvent(CountryDetailEntity), not through an
            // activity result.
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_service:
                CameraLauncher.openServiceTerms(context);
                break;
            case R.id.tv_privacy:
                CameraLauncher.openPrivacyPolicy(context);
                break;
        }
    }

    /**
     * Called through the application bus with a chosen country. It updates the country name,
     * writes the new prefix into tvPhone and resets the account length limit for that prefix. A
     * null event is ignored.
     */
    public void onEvent(CountryDetailEntity countryDetailDataEntity) {
        if (countryDetailDataEntity != null) {
            tvCountryName.setText(countryDetailDataEntity.getCountry());
            String prefix = countryDetailDataEntity.getMobile_prefix();
            tvPhone.setText(prefix);
            // The existing account text is kept, and the new limit applies to further edits.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(PhoneUtil.getMaxLength(prefix));
            etPhone.setFilters(filters);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from both buses that initData and onResume attached to.
        MyApplication.getBus().unregister(this);
        BusHelper.getInstance().detach(this);

        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Back closes the screen directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches to BusHelper on every resume, in addition to the attach in initData.
        BusHelper.getInstance().attach(this);
    }

    /**
     * Handles a bus request to reset the code inputs. It loads a new captcha, which already clears
     * the captcha field, and clears the SMS code.
     */
    public void onEvent(ClearInputEvent event) {
        refreshCaptcha();
        etCheck.setText("");
        etChecksms.setText("");
    }
}
