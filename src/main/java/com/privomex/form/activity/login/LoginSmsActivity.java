/*
 * Runs a login screen that signs a user in with a phone number and an SMS code, optionally guarded
 * by a four-character image captcha. Startup goes in a fixed order: bind the views, register on
 * the bus, show the loading view, request base settings, then set up the country row and fetch the
 * captcha setting. `verifyOpen` and `countDownTimer` are shared state read by the text watchers,
 * `onClick` and the two network calls. They decide when the get-code text is clickable, when the
 * login button is clickable and which fields must be filled. A successful SMS request starts a
 * 90-second countdown. A successful login waits one second, logs out any current account, saves
 * the new one and opens the main tabs.
 */
package com.privomex.form.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.AppLifecycleManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.FindPasswordUtil;
import com.privomex.form.util.PhoneUtil;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.ThirdPartyLogin;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.WarningView;

/**
 * Registered as the base-settings listener in `initData`, so `onBaseSettingSucceed` drives the
 * rest of the setup.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, SettingManager.OnSettingLoadedListener {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.et_check_sms)
    EditText et_check_sms;
    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_name)
    TextView tv_country_name;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.country_divider)
    View country_divider;
    private Activity activity;
    private Context mContext;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.phone_divider)
    View phoneDivider;
    @BindView(R.id.pic_code_divider)
    View picCodeDivider;
    @BindView(R.id.sms_code_divider)
    View smsCodeDivider;
    @BindView(R.id.warningview)
    WarningView warningView;
    /**
     * Non-null only while the resend countdown runs; `updateGetCodeButton` does nothing while it
     * is set.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays 0 until the captcha setting returns 1; while 1, a four-character captcha is needed
     * before the get-code text and the login button become clickable.
     */
    private int verifyOpen = 0;
    private UserApi2<VerifyCodeEntiry> verifyCodeApi;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        // The bus registration is what lets `onEvent(CountryDetailEntity)` receive country
        // selections; `onDestroy` undoes it.
        MyApplication.getBus().register(this);
        // Removal here pairs with `add` in `onResume` and `remove` in `onDestroy`.
        BusHelper.getInstance().remove(this);
        setSlidrCanBack();
        activity = this;
        mContext = this;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A phone number passed in the "phone" extra prefills the field; a null or empty extra
        // leaves it blank.
        String userName = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(userName)) {
            et_phone.setText(userName);
        }
        // Listeners must exist before settings arrive, because `refreshCaptcha` and prefilled text
        // rely on the watchers to update button states.
        setListeners(); //绑定事件
        setupViews();
        // The loading view stays up until `isAllowOpenImageVerify` hides it or a failure replaces
        // it with a retry.
        loadingView.showLoading();
        SettingManager.getInstance().requestBaseSetting(this);
    }

    /**
     * Must run only after base settings have loaded, because every value it uses comes from
     * `SettingManager`. When the country list is on (flag 1), it shows the country row with the
     * default country and prefix, makes the country name open the country picker, adds 25dp above
     * the login button and limits the phone length to what `PhoneUtil` gives for that prefix.
     * Otherwise it hides the row, shows a plain account label and caps input at 11 characters.
     */
    private void setupCountryRow() {
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
        if (SettingManager.getInstance().getOpenCountryList() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(baseSettingDataEntity.getDefault_national_country());
            tv_phone.setText(baseSettingDataEntity.getDefault_national_prefix());
            tv_country_name.setOnClickListener(this);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            param.setMargins(0, AppUtils.dp2px(this, 25.0F), 0, 0);
            btn_login.setLayoutParams(param);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(baseSettingDataEntity.getDefault_national_prefix()))};
            et_phone.setFilters(filters);
        } else {
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            tv_phone.setText(AppUtils.getString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Receives a selected country over the bus and applies its name, prefix and prefix-based
     * length limit; a null entity changes nothing.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tv_country_name.setText(entity.getCountry());
            String mobile_prefix = entity.getMobile_prefix();
            tv_phone.setText(mobile_prefix);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(mobile_prefix))};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Asks the server whether the image captcha is on and stores the answer in `verifyOpen`. A new
     * `UserApi2` is created on each call, including each retry.
     */
    public void isAllowOpenImageVerify() {
        verifyCodeApi = new UserApi2<>();
        loadingView.showLoadingView(false);
        verifyCodeApi.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    // An exception from here on (for example, a null data object) is caught and
                    // printed, and `hideLoading` is then not reached.
                    verifyOpen = verifyCodeEntiry.getData().getOpen();
                    if (verifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshCaptcha();
                            }
                        });
                        // Loads the first image at once so the row is never shown empty.
                        refreshCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                loadingView.showFailed(true, "数据请求失败");
                // Retry re-runs the whole captcha-setting request.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isAllowOpenImageVerify();
                    }
                });
            }
        });
    }

    /**
     * Clearing the typed captcha fires the `et_check` watcher, which drops the get-code text back
     * to state 1 and rechecks the login button. It then reloads the image from the captcha
     * endpoint.
     */
    private void refreshCaptcha() {
        et_check.setText("");
        ImageLoader.getInstance().displayImage(imv_check, UrlBuilder.build(ApiUrls2.IMAGE_VERIFY_CODE));
    }

    /*
        初始化对话框和获取验证码按钮
     */
    private void setupViews() {
        // Login clickability is controlled only through `setClickable`, starting off until
        // `updateLoginButton` finds the fields filled.
        btn_login.setClickable(false);
        AppUtils.getBoolean(R.string.has_qq);
        AppUtils.getBoolean(R.string.has_weixin);
        AppUtils.getBoolean(R.string.has_weibo);
        sendingDialog = new ProgressDialog(this);
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendingDialog.setMessage(getString(R.string.sending));
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("正在登录");
        // `requestSmsCode` uses this field, so `setupViews` must run before the get-code text can
        // be tapped.
        loginApi = new UserApi2<>();
        updateGetCodeButton(1);
    }

    private ThirdPartyLogin lifecycleHelper;
    private ProgressDialog sendingDialog;
    private ProgressDialog loginDialog;
    private UserApi2<SimpleReplyEntity> loginApi;

    /**
     * set event
     */
    private void setListeners() {

        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With the captcha off, any non-empty phone enables the get-code state. With it
                // on, the captcha must also be exactly 4 characters long (untrimmed here), e.g.
                // phone filled and captcha "ab1" keeps state 1.
                if (verifyOpen == 0) {
                    if (!StringUtils.isEmpty(editable.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(editable.toString()) && et_check.getText().toString().length() == 4) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }
                updateLoginButton();
            }
        });
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The captcha is trimmed before its length is checked, so "ab12 " counts as 4
                // characters.
                if (editable.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText()
                        .toString())) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                updateLoginButton();
            }
        });
        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });

        // The three focus listeners only swap each field's divider colour between the selected and
        // unselected colours.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

            }
        });
        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

            }
        });
    }

    /**
     * Enables the login button when the phone and SMS-code fields are non-empty, and, if the
     * captcha is on, when the captcha has exactly 4 characters. `newPhoneNo` holds the SMS code,
     * not a phone number.
     */
    private void updateLoginButton() {
        String phoneNo = "" + et_phone.getText().toString();
        String verifyCode = "" + et_check.getText().toString();
        String newPhoneNo = "" + et_check_sms.getText().toString();
        if (verifyOpen == 0) {
            if (!StringUtils.isEmpty(phoneNo) && !StringUtils.isEmpty(newPhoneNo)) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(phoneNo) && !StringUtils.isEmpty(newPhoneNo) && verifyCode.length() ==
                    4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_get_message:
                // The empty-field checks here run before `requestSmsCode` and show toasts, while
                // `requestSmsCode`'s own checks go through `warningView`.
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (verifyOpen == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                } else {
                    requestSmsCode();
                }
                break;
            case R.id.tv_password_login:
                // Switches to password login with "check_login" set to false and closes this
                // screen instead of stacking it.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(mContext, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_country_name:
                //选择国籍
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_forget:
                FindPasswordUtil.startFindPassword(this);
                break;
            default:
                break;
        }
    }

    /**
     * When the country list is on, the account sent to the server is prefix, a space, then the
     * number: "+1" and "5550100" give "+1 5550100". Otherwise it is the trimmed number alone.
     */
    private void login() {
        String userName = "";
        //如果开启国家列表需要拼接
        if (SettingManager.getInstance().getOpenCountryList() == 1) {
            userName = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            userName = et_phone.getText().toString().trim();
        }
        SettingManager.getInstance().getBaseSettingData();
        //验证手机或邮箱
        if (SettingManager.getInstance().getOpenCountryList() == 1) {
            // The number is checked against the displayed prefix, or `PhoneUtil.DEFAULT_PREFIX`
            // when the country list is off. On failure, the account type picks the message: type 0
            // uses the mobile text, any other type uses the mail text.
            if (!PhoneUtil.isPhoneValid(tv_phone.getText().toString().trim(),
                    et_phone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a
                            (getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            if (!PhoneUtil.isPhoneValid(PhoneUtil.DEFAULT_PREFIX,
                    et_phone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a
                            (getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        String code = et_check_sms.getText().toString();
        String account = userName;
        if (StringUtils.isEmpty(account)) {
            warningView.a("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            warningView.a("验证码不能为空！");
            return;
        }
        // A true result from `AccountManager.shouldShowLimitForPhone` stops the login before any
        // request or UI change is made.
        if (AccountManager.shouldShowLimitForPhone(mContext,
                account)) {
            return;
        }

        // Inputs are disabled and the dialog shown before the request; each failure path in
        // `loginWithSms` re-enables them and dismisses the dialog.
        setInputsEnabled(false);
        loginDialog.show();
        loginWithSms(account, code);
    }

    private void loginWithSms(String phone, String code) {
        // This local `loginApi` is typed for `UsersEntity` and hides the `SimpleReplyEntity` field
        // of the same name.
        UserApi2<UsersEntity> loginApi = new UserApi2<>();
        loginApi.checkPhoneCode(phone, code, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 counts as success; a null entity or any other ret takes the failure
                // branch.
                if (entity != null && entity.getRet() == 0) {
                    // The session handling is delayed by 1000 ms on the login button's view, and
                    // the dialog stays visible meanwhile.
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 已有登录用户时先退出再保存新账号
                            if (UserManager.getInstance().isLogin()) {
                                // An existing session is logged out first. Both the success and
                                // the error callback then save the new phone login, apply the
                                // result and open the main tabs, so a failed logout does not block
                                // the login.
                                AccountManager.logoutCurrentAccount(mContext, new AccountManager.LogoutListener() {

                                    @Override
                                    public void onLogoutSuccess() {
                                        AccountManager.savePhoneLogin
                                                (entity.getData(), phone);
                                        AccountManager.applyLoginResult
                                                (mContext, entity);
                                        goToMain();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onLogoutError(String message) {
                                        AccountManager.savePhoneLogin
                                                (entity.getData(), phone);
                                        AccountManager.applyLoginResult
                                                (mContext, entity);
                                        goToMain();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onLogoutStart() {
                                    }
                                });
                            } else {
                                AccountManager.savePhoneLogin(entity.getData(), phone);
                                AccountManager.applyLoginResult(mContext, entity);
                                goToMain();
                                loginDialog.dismiss();
                            }
                        }
                    }, 1000);
                } else {
                    loginDialog.dismiss();
                    setInputsEnabled(true);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                setInputsEnabled(true);
                loginDialog.dismiss();
            }
        });
    }

    /**
     * Starts the main tab screen only when `AppLifecycleManager` reports it is not running; this
     * activity finishes either way.
     */
    private void goToMain() {

        if (!AppLifecycleManager.getInstance().isMainTabRunning()) {
            Intent mainIntent = new Intent(this, MainTabActivity.class);
            startActivity(mainIntent);
        }

        activity.finish();
    }

    /**
     * Builds and validates the account the same way `login` does, then requires the captcha only
     * when `verifyOpen` is 1; otherwise `null` is sent as the code.
     */
    private void requestSmsCode() {
        String account = "";
        SettingManager.getInstance().getBaseSettingData();
        if (SettingManager.getInstance().getOpenCountryList() == 1) {
            account = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString
                    ().trim();
            if (!PhoneUtil.isPhoneValid(tv_phone.getText().toString().trim(),
                    et_phone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a
                            (getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            account = et_phone.getText().toString().trim();
            if (!PhoneUtil.isPhoneValid(PhoneUtil.DEFAULT_PREFIX,
                    et_phone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a
                            (getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        String verifyCode = null;
        if (verifyOpen == 1) {
            verifyCode = et_check.getText().toString();
            if (StringUtils.isEmpty(verifyCode)) {
                warningView.a(getResources().getString(R.string.check_verify_code));
                return;
            }
        }

        sendingDialog.show();
        // Any earlier SMS code is cleared before a new one is requested, which also makes the
        // login button unclickable again.
        et_check_sms.setText("");
        loginApi.verifyPhoneCode(account, verifyCode, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    // ret 0 starts the countdown. Any other ret loads a fresh captcha, since the
                    // old one is not reused.
                    if (simpleReplyEntity.getRet() == 0) {
                        updateGetCodeButton(3);
                    } else {
                        refreshCaptcha();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The sending dialog is dismissed in `onAfter` rather than in the success branch.
                sendingDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
            }
        });
    }

    /**
     * States 1 and 2 both make the text clickable with the get-code label; state 3 makes it
     * unclickable and starts the countdown. The whole call is ignored while a countdown runs, so
     * typing cannot re-enable the text early.
     */
    private void updateGetCodeButton(int loginShow) {
        if (countDownTimer == null) {
            switch (loginShow) {
                case 1:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }


    /**
     * Counts down 90 s in 1 s ticks. Each tick shows whole seconds left by integer division, e.g.
     * 45500 ms shows 45.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long l) {
                tv_get_message.setText(l / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The timer must be cleared before calling `updateGetCodeButton(2)`, because that
                // method returns early while `countDownTimer` is non-null.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Toggles the phone, captcha, register and forgot-password controls together while a login
     * request is in flight.
     */
    private void setInputsEnabled(boolean bEnabled) {
        try {
            if (bEnabled) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (lifecycleHelper != null) {
            lifecycleHelper.reset();
        }
        BusHelper.getInstance().remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.reset();
        }
        // Pairs with the `remove` calls in `initData` and `onDestroy`, so the activity is in
        // `BusHelper` only while resumed.
        BusHelper.getInstance().add(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        return;
    }

    @Override
    public void onBaseSettingSucceed(boolean bSucceed) {
        // Passes a null listener to `requestBaseSetting` before handling the result.
        SettingManager.getInstance().requestBaseSetting((SettingManager.OnSettingLoadedListener) null);
        if (bSucceed) {
            // The country row is set up before the captcha request, and that request's success is
            // what hides the loading view.
            setupCountryRow();
            isAllowOpenImageVerify();
        } else {
            loadingView.showFailed(true, "数据请求失败");
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry registers this activity again, so the result comes back through this
                    // same method.
                    SettingManager.getInstance().requestBaseSetting(LoginSmsActivity.this);
                }
            });
        }
    }
}
