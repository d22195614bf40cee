/*
 * Runs the password-recovery screen: the user enters a phone number or mail address (by account
 * type), an image captcha when the server asks for one, and a code sent by SMS or mail, and a
 * correct code opens SetNewPasswordActivity. initData binds the views, registers on the app bus
 * for country picks, wires the listeners and the country row, then asks the server whether the
 * captcha is on. The imageVerifyOpen flag set by that reply is read by the text watchers,
 * updateNextButtonState and onClick to decide which fields are required. countDownTimer works as a
 * lock: while it is non-null, updateGetCodeButton ignores every request, so the label stays in
 * countdown.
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
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.PhoneUtil;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.WarningView;

/**
 * 通过手机找回密码
 */
public class FindPasswordByPhoneActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * These view fields are filled by the generated binding when ButterKnife.bind runs in initData
     * and are null before that call.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.divider_country)
    View dividerCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.linear_name)
    LinearLayout linearName;
    @BindView(R.id.icon_check)
    TextView iconCheck;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.imv_check)
    ImageView imvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_check_sms)
    EditText etCheckSms;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.btn_next_step)
    VariableStateButton btnNextStep;
    @BindView(R.id.divider_phone)
    View dividerPhone;
    @BindView(R.id.divider_pic_code)
    View dividerPicCode;
    @BindView(R.id.divider_sms_code)
    View dividerSmsCode;
    @BindView(R.id.warningview)
    WarningView warningView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Non-null only while the 90-second countdown runs; onFinish sets it back to null, and
     * updateGetCodeButton tests it before changing the label.
     */
    private CountDownTimer countDownTimer;  //获取验证码的倒计时
    //是否开启图片验证码，默认为0。1为开启
    private int imageVerifyOpen = 0;
    /**
     * Read once from AccountTypeUtil in initData; sendSmsCode sends by phone when it is 0 and by
     * mail otherwise, while the label and warning code asks AccountTypeUtil again.
     */
    private int accountType = 0;
    private ProgressDialog progressDialog;
    /**
     * Created on the first send or verify and reused by both sendSmsCode and verifySmsAndNext.
     */
    private UserApi2<SimpleReplyEntity> smsRequest;
    /**
     * Replaced by a new instance on every call to isAllowOpenImageVerify, retries from the loading
     * view included.
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and the bind must come before any step
        // below that touches a bound field.
        setContentView(R.layout.activity_find_password_by_phone);
        ButterKnife.bind(this);
        // Lets onEvent receive the CountryDetailEntity for a picked country; onDestroy undoes this
        // registration.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        accountType = AccountTypeUtil.getAccountType();

        //进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindListeners();
        setupViews();
        setupCountryRow();
        // Until this request answers, imageVerifyOpen stays 0, so the watchers treat the captcha
        // as not required.
        isAllowOpenImageVerify();
        setupAccountTypeLabels();
    }

    private void setupViews() {
        // Next starts unclickable; only updateNextButtonState, run by the text watchers, makes it
        // clickable.
        btnNextStep.setClickable(false);
        AppUtils.loadString(R.string.has_qq);
        AppUtils.loadString(R.string.has_weixin);
        AppUtils.loadString(R.string.has_weibo);
        //初始化progressDialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // countDownTimer is still null here, so state 1 takes effect and shows the clickable "get
        // code" label.
        updateGetCodeButton(1);
        // The dialog built here with the activity is the one left in progressDialog, and it is the
        // one that sendSmsCode and verifySmsAndNext show and dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Tapping the failed loading view sends the captcha-setting request again, and this is the
        // only retry after that request fails.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllowOpenImageVerify();
            }
        });
    }

    private void setupAccountTypeLabels() {
        // Account type 0 gets phone wording and a phone keypad; any other value gets mail wording
        // and an email keyboard.
        if (AccountTypeUtil.getAccountType() == 0) {
            tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_phone)));
            // tvPhone is left alone when getNationalOpen() returns 1, so a dial prefix written
            // there by setupCountryRow or onEvent is kept.
            if (SettingManager.getInstance().getNationalOpen() != 1) {
                tvPhone.setText(getString(R.string.verify_phone));
            }
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_phone)));
            tvSmsCode.setText(String.format("%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_mail)));
            if (SettingManager.getInstance().getNationalOpen() != 1) {
                tvPhone.setText(getString(R.string.verify_mail));
            }
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            tvSmsCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    //是否加载国际化界面
    private void setupCountryRow() {
        // Null settings are handled like national mode off.
        BaseSettingDataEntity settingData = SettingManager.getInstance().getBaseSettingData();
        // In national mode the country row is shown, the default dial prefix goes into tvPhone,
        // and a tap on the country name opens the picker; otherwise the row is hidden and tvPhone
        // gets a plain account label.
        if (settingData != null && settingData.getOpen_national() == 1) {
            //国际化开启
            rlCountry.setVisibility(View.VISIBLE);
            dividerCountry.setVisibility(View.VISIBLE);
            String country = settingData.getDefault_national_country();
            tvCountryName.setText(country);
            String phonePreix = settingData.getDefault_national_prefix();
            tvPhone.setText(phonePreix);
            // Only in national mode can a tap reach the tv_country_name case in onClick.
            tvCountryName.setOnClickListener(this);

            //按默认区号设置手机号码输入的位数
            InputFilter[] filter = {new InputFilter.LengthFilter(PhoneUtil
                    .getPhoneLength(settingData.getDefault_national_prefix()))};
            // setFilters replaces the whole filter array; onEvent swaps it again when another
            // country is chosen, so the number length always follows the current prefix.
            etPhone.setFilters(filter);
        } else {
            //国际化没有开启
            rlCountry.setVisibility(View.GONE);
            dividerCountry.setVisibility(View.GONE);
            tvPhone.setText(AppUtils.getString(R.string.login_sms_account));

            //设置手机号码输入的位数
            InputFilter[] filter = {
                    new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(PhoneUtil.DEFAULT_PREFIX))
            };
            etPhone.setFilters(filter);
        }
    }

    //接受地区选择的信息
    public void onEvent(CountryDetailEntity event) {
        // A null event is ignored. Otherwise the new prefix goes into tvPhone, which sendSmsCode
        // and verifySmsAndNext later read to build the account string, and the length cap changes
        // to that prefix.
        if (event != null) {
            String country = event.getCountry();
            tvCountryName.setText(country);
            String phone = event.getMobile_prefix();
            tvPhone.setText(phone);
            InputFilter[] filter = {new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(phone))};
            etPhone.setFilters(filter);
        }
    }

    //是否图片验证码开启
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new UserApi2<>();
        // The loading view stays up until the reply is handled: the success path dismisses it, and
        // onError switches it to the failed state.
        loadingView.showLoading();
        verifyCodeRequest.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // If reading the reply throws, for example when getData() returns null, the
                    // stack trace is printed, dismissLoadingView is not reached and
                    // imageVerifyOpen keeps its old value.
                    imageVerifyOpen = response.getData().getOpen();
                    // Only 1 turns the captcha on: the row is shown, a tap on the image loads a
                    // new one, and the first image is loaded at once.
                    if (imageVerifyOpen == 1) {
                        //1开启了，更新验证码图片
                        rlCheck.setVisibility(View.VISIBLE);
                        imvCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageVerifyCode();
                            }
                        });
                        refreshImageVerifyCode();
                    } else {
                        //0表示没有开启，那就隐藏等待着输入验证码的布局
                        rlCheck.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request call, Exception e, int i) {
                loadingView.showFailed(9999);
            }
        });
    }

    //刷新验证码
    private void refreshImageVerifyCode() {
        // The typed answer is cleared before a new image loads. That fires the etCheck watcher,
        // which sets the get-code button back to state 1 and re-checks Next.
        etCheck.setText("");
        ImageLoader.getInstance().displayImage(imvCheck, UrlBuilder.build(ApiUrls2.IMAGE_VERIFY_CODE));
    }

    private void bindListeners() {
        rlFinish.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        tvGetMessage.setOnClickListener(this);

        //配合更新“获取验证码”按钮的状态
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a captcha, any non-empty account gives state 2 and an empty one gives
                // state 1. With a captcha, etCheck must also hold exactly 4 characters: "ab3"
                // gives state 1 and "ab3d" gives state 2.
                if (imageVerifyOpen == 0) {
                    //不需要输入图片验证码
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    //需要输入验证码的时候
                    if (StringUtils.isEmpty(s.toString())
                            || etCheck.getText().toString().length() != 4) {
                        updateGetCodeButton(1);

                    } else {
                        updateGetCodeButton(2);
                    }
                }
                // Each account edit also re-checks Next, because the account is one of its
                // conditions.
                updateNextButtonState();
            }
        });

        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the captcha text is trimmed before its length is compared with 4, and the
                // account must also be non-empty.
                if (s.toString().trim().length() == 4 &&
                        !StringUtils.isEmpty(etPhone.getText().toString())) {
                    //验证码输入完整了
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                updateNextButtonState();
            }
        });

        etCheckSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS code only matters to Next; the get-code label does not depend on it.
                updateNextButtonState();
            }
        });
        // All three fields share onFocusChange, which tints the divider under the field that has
        // focus.
        etPhone.setOnFocusChangeListener(this);
        etCheck.setOnFocusChangeListener(this);
        etCheckSms.setOnFocusChangeListener(this);
    }


    /**
     * 更新获取验证码按钮的状态，倒计时进行中时不做改变
     *
     * @param state 1、2.可以点击并显示获取验证码，
     *              3.不可以点击并且倒计时
     */
    private void updateGetCodeButton(int state) {
        // While a countdown runs, every state is ignored, so edits made during those 90 seconds
        // cannot make the label clickable again.
        if (countDownTimer == null) {
            switch (state) {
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
                // State 3 makes the label unclickable and shows the full 90 seconds at once,
                // before the timer's first tick replaces the text.
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    break;
                default:
                    break;
            }
        }
    }

    private void startCountdown() {
        //倒计时
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field must be nulled first, or the null check in updateGetCodeButton would
                // drop the state 2 call below and the label would stay unclickable.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }


    private void updateNextButtonState() {
        // Prefixing with "" only turns the Editable contents into a String.
        String account = "" + etPhone.getText().toString();
        String imageVerify = "" + etCheck.getText().toString();
        String smsCode = "" + etCheckSms.getText().toString();

        // Without a captcha, Next needs a non-empty account and SMS code; with one, it also needs
        // exactly 4 captcha characters, counted without trimming.
        if (imageVerifyOpen == 0) {
            //如果不强制输入验证码
            if (StringUtils.isEmpty(account)
                    || StringUtils.isEmpty(smsCode)
                    ) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        } else {
            //强制输入验证码
            if (StringUtils.isEmpty(account)
                    || StringUtils.isEmpty(smsCode)
                    || imageVerify.length() != 4) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish: { //完成
                finish();
                break;
            }
            case R.id.btn_next_step: { //下一步按钮点击了
                //点击验证，下一步
                verifySmsAndNext();
                break;
            }
            // Reachable only when setupCountryRow made the country name clickable in national
            // mode; the picked country comes back through onEvent.
            case R.id.tv_country_name: { //默认的国家被点击了，选择国家
                Intent intent = new Intent(this, SelectCountryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_get_message: { //点击获取验证码
                //判断是否需要发送
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With the captcha on, an empty answer blocks the send; its length is not checked
                // on this path.
                if (imageVerifyOpen == 1 && StringUtils.isEmpty(etCheck.getText().toString())) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                //如果可以点击则向后台发送请求
                sendSmsCode();
                break;
            }
            default:
                break;
        }
    }

    //发送短信或邮件验证码
    private void sendSmsCode() {
        String account;
        String phoneTemp = tvPhone.getText().toString();
        // In national mode the account is the prefix, a space and the number, so "+1" and
        // "2025550123" give "+1 2025550123". Otherwise the account is the trimmed number alone,
        // checked against PhoneUtil.DEFAULT_PREFIX.
        if (SettingManager.getInstance().getNationalOpen() == 1) {
            account = tvPhone.getText().toString().trim() + " " +
                    etPhone.getText().toString().trim();
            // Both account types are checked with PhoneUtil.isPhoneValid; the account type only
            // decides which warning text is shown.
            if (!PhoneUtil.isPhoneValid(phoneTemp, etPhone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            account = etPhone.getText().toString().trim();
            if (!PhoneUtil.isPhoneValid(PhoneUtil.DEFAULT_PREFIX, account)) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        final String imageCheckCode;   //输入的图片验证码
        // When the captcha is off, null is passed as the captcha argument.
        if (imageVerifyOpen == 1) {
            imageCheckCode = etCheck.getText().toString();
            if (StringUtils.isEmpty(imageCheckCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        } else {
            imageCheckCode = null;
        }

        if (smsRequest == null) {
            smsRequest = new UserApi2<>();
        }
        // Clearing the old SMS code fires its watcher, so Next becomes unclickable until a new
        // code is typed.
        etCheckSms.setText("");
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        // Account type 0 uses sendPhoneCode and any other value uses sendEmailCode; both get the
        // same arguments and the same callback logic.
        if (accountType == 0) {
            smsRequest.sendPhoneCode(5,
                    account, imageCheckCode,
                    new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity replyMessage) {
                            super.onSuccess(replyMessage);
                            try {
                                // ret 0 starts the 90-second countdown; any other ret loads a new
                                // captcha image and empties the answer field, so the user must
                                // solve it again.
                                if (replyMessage.getRet() == 0) {
                                    updateGetCodeButton(3);
                                } else {
                                    refreshImageVerifyCode();
                                    etCheck.setText("");
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();

                            }
                        }

                        // The progress dialog is closed here in onAfter, not in onSuccess or
                        // onError.
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onError(Request call, Exception e, int id) {
                        }
                    }
            );
        } else {
            smsRequest.sendEmailCode(5,
                    account, imageCheckCode,
                    new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity replyMessage) {
                            super.onSuccess(replyMessage);
                            try {
                                if (replyMessage.getRet() == 0) {
                                    updateGetCodeButton(3);
                                } else {
                                    refreshImageVerifyCode();
                                    etCheck.setText("");
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onError(Request call, Exception e, int id) {
                        }
                    }
            );
        }
    }

    //验证并进入下一个页面
    private void verifySmsAndNext() {
        SettingManager.getInstance().getBaseSettingData();
        final String phone;   //用户名
        // The account string is built and checked as in sendSmsCode, so it matches the one the
        // code was sent to, prefix included in national mode.
        if (SettingManager.getInstance().getNationalOpen() == 1) {
            phone = tvPhone.getText().toString().trim() + " " +
                    etPhone.getText().toString().trim();
            if (!PhoneUtil.isPhoneValid(tvPhone.getText().toString().trim(),
                    etPhone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            phone = etPhone.getText().toString().trim();
            if (!PhoneUtil.isPhoneValid(PhoneUtil.DEFAULT_PREFIX, etPhone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        final String smsCode = etCheckSms.getText().toString().trim();   //短信验证码
        // An empty code returns without any message; updateNextButtonState normally keeps Next
        // unclickable in that case anyway.
        if (StringUtils.isEmpty(smsCode)) {
            return;
        }

        progressDialog.setMessage("验证中...");
        progressDialog.show();

        if (smsRequest == null) {
            smsRequest = new UserApi2<>();
        }

        // Sends the account, the SMS code and an empty string; only ret 0 moves on, and any other
        // ret leaves the screen as it is once the dialog closes.
        smsRequest.registerByPhone(phone, smsCode, "",
                new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity replyMessage) {
                        super.onSuccess(replyMessage);
                        final int code = replyMessage.getRet();
                        if (code == 0) {
                            Intent intent = new Intent(context, SetNewPasswordActivity.class);
                            // The "phone" extra carries the same account string that was sent to
                            // the server.
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            // Finishing here means going back from the new-password screen does
                            // not return to this form.
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        progressDialog.dismiss();
                    }


                    @Override
                    public void onError(Request call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so this closed activity gets no more country
        // events.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // The focused field's divider takes the selected color and goes back to the unselected
        // color when focus leaves; views not listed are ignored.
        switch (view.getId()) {
            case R.id.et_phone:
                if (isFocus) {
                    dividerPhone.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_selected));
                } else {
                    dividerPhone.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check:
                if (isFocus) {
                    dividerPicCode.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check_sms:
                if (isFocus) {
                    dividerSmsCode.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources()
                            .getColor(R.color.color_divider_unselected));
                }
                break;
            default:
                break;
        }
    }
}
