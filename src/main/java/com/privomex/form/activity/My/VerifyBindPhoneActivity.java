/*
 * Screen where the user proves control of the phone number or email already on the account before
 * going on to BindPhoneActivity. On start it masks and shows that account, may show a country row
 * from the global settings, and asks the server whether a picture code is needed; the answer goes
 * into picCodeOpen, which decides whether the picture row stays and what the next button requires.
 * sendSmsCode requests a code and, when ret is 0, starts a 90-second countdown on the send button.
 * submitVerifyCode checks the code and, when ret is 0, opens the bind screen and closes this one.
 * accountType, read once, picks phone or email requests and labels in both flows.
 */
package com.privomex.form.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.activity.Chat.ChatActivity;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.wedgit.Button.VariableStateButton;

/**
 * 验证已绑定的手机号或邮箱，验证成功后进入绑定手机页面
 */
public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {
    private Toolbar toolbar;
    // 下一步按钮
    private VariableStateButton nextButton;
    // 获取验证码按钮
    private Button sendSmsButton;
    // 手机号码
    private TextView phoneText;
    // 手机地区
    private TextView nationalText;
    // 手机说明
    private TextView phoneTitleText;
    // 验证码显示
    private ImageView picCodeImage;
    // 验证码输入框
    private EditText picCodeEdit;
    // 短信验证码输入框
    private EditText smsCodeEdit;
    // 点击刷新验证码
    private LinearLayout changePicLayout;
    // 手机无法获取验证码，联系客服
    private LinearLayout managerLayout;
    // 验证码输入框布局
    private LinearLayout picCodeLayout;
    // 手机所在国家的国家常见区域
    private LinearLayout nationalLayout;
    /**
     * Shown together with the country row only when the settings turn that row on.
     */
    private View lineView;
    // 手机所在国家分隔线
    private View nationalDivider;
    // 手机号容器下面的分隔线
    private View dividerPhone;
    // 验证码输入框下的分隔线
    private View dividerPicCode;
    // 短信验证码输入框下的分隔线
    private View dividerSmsCode;
    // 标题说明
    private TextView titleText;
    // 短信验证码标题
    private TextView smsCodeLabel;

    // 手机无法获取验证码 联系客服的说明
    private TextView managerText;

    /**
     * Non-null exactly while a countdown runs; updateSendButton uses this to ignore every state
     * change until the countdown ends.
     */
    private CountDownTimer countDownTimer;
    // 是否显示验证码 1:显示
    private int picCodeOpen = 0;
    // 短信验证的类型(0:手机 其他:邮箱)
    private int accountType = 0;

    /**
     * Created on first use in requestVerifyCode and kept, so a retry from the loading view reuses
     * the same loader.
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeLoader;
    /**
     * One instance shared by sendSmsCode and submitVerifyCode, created by whichever runs first.
     */
    private ShopRequests<BaseResultEntity> smsCodeRequest;
    private InputMethodManager inputMethodManager;
    /**
     * Shared by both request paths; each call sets its own message before show, so the text always
     * matches the current request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before findViews, and findViews must run before any view below is
        // touched.
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        // 账户类型
        accountType = AccountTypeUtil.getAccountType();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupListeners();
        // Started before the labels are set; until its response arrives picCodeOpen stays 0, so
        // the next button needs only a code.
        requestVerifyCode();
        UserDataEntity user = UserManager.getInstance().getUserInfo();
        // For a phone account the number is masked only when one exists; for any other type the
        // email is masked without an empty check.
        if (accountType == 0) {
            if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                phoneText.setText(AppUtils.hidePhone(user.getPhone()));
            }
        } else if (user != null) {
            phoneText.setText(AppUtils.hideEmail(user.getEmail()));
        }
        // 所在国家的常用区域
        if (SettingManager.getInstance().getSettings() != null) {
            // Settings are read again after the null check; the second read is checked again
            // before any field is used.
            BaseSettingDataEntity settings = SettingManager.getInstance()
                    .getSettings();
            // A positive open_national shows the country row; the user's own country and prefix
            // win over the defaults from settings.
            if (settings != null && settings.getOpen_national() > 0) {
                nationalLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                nationalDivider.setVisibility(View.VISIBLE);
                if (user != null && !TextUtils.isEmpty(user.getCountry())) {
                    // Appending "" hands setText a String whatever the getter returns, so the
                    // value is shown as text.
                    nationalText.setText(user.getCountry() + "");
                    phoneTitleText.setText(user.getIntelCode() + "");
                } else {
                    nationalText.setText(settings.getDefault_national_country()
                            + "");
                    phoneTitleText.setText(settings
                            .getDefault_national_prefix() + "");
                }
            } else {
                // 系统设置后台设置是否显示地区
                nationalDivider.setVisibility(View.GONE);
            }
        }
        // Runs last, so the text it puts in phoneTitleText replaces the prefix written by the
        // country branch above.
        setupAccountTypeLabels();
    }

    /**
     * 查找控件并进行初始化
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        managerLayout = (LinearLayout) findViewById(R.id.ll_manager);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        nationalLayout = (LinearLayout) findViewById(R.id.ll_national);
        nationalText = (TextView) findViewById(R.id.tv_national);
        phoneTitleText = (TextView) findViewById(R.id.tv_phone_title);
        lineView = findViewById(R.id.line);
        nationalDivider = findViewById(R.id.divider_national);
        dividerPhone = findViewById(R.id.divider_phone);
        dividerPicCode = findViewById(R.id.divider_pic_code);
        dividerSmsCode = findViewById(R.id.divider_sms_code);
        titleText = (TextView) findViewById(R.id.tv_title);
        smsCodeLabel = (TextView) findViewById(R.id.tv_sms_code);
        managerText = (TextView) findViewById(R.id.tv_manager);

    }

    /**
     * 添加监听事件
     */
    private void setupListeners() {
        // Both buttons and the two layouts go through the single onClick switch; the two code
        // inputs share onFocusChange.
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);
        // Touching the toolbar hides the keyboard through hideKeyboardOnTouch.
        toolbar.setOnTouchListener(hideKeyboardOnTouch);
        smsCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the code input re-checks whether the next button may be enabled.
                updateNextButton();
            }
        });
    }

    /**
     * 根据账号类型展现页面
     */
    private void setupAccountTypeLabels() {
        // Zero means a phone account; for email the shared phone strings are reused with the mail
        // label put in, for example by replacing "手机" in the can't-receive text.
        if (accountType == 0) {
            titleText.setText("验证绑定手机");
            phoneTitleText.setText(R.string.verify_phone);
            managerText.setText(R.string.phone_can_not_receive_code);
            smsCodeLabel.setText("短信验证码");
        } else {
            titleText.setText(String.format("验证绑定%s",
                    getString(R.string.verify_mail)));
            phoneTitleText.setText(R.string.verify_mail);
            managerText.setText(getString(R.string.phone_can_not_receive_code).replace("手机",
                    getString(R.string.verify_mail)));

            smsCodeLabel.setText(String.format("%s验证码",
                    getString(R.string.verify_mail)));
        }

    }

    /**
     * 查询验证码信息
     */
    private void requestVerifyCode() {
        // loadingView comes from the base class and may be absent, so every use is guarded.
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (verifyCodeLoader == null) {
            verifyCodeLoader = new UserApi2<>();
        }

        verifyCodeLoader.getSettings(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // The retry listener calls this same method again, which reuses the existing
                // loader and shows loading once more.
                try {
                    if (loadingView != null) {
                        loadingView.showError(httpCode);
                        loadingView
                                .setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestVerifyCode();
                                    }
                                });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to VerifyCodeEntiry with no type check.
                onVerifyCodeSuccess((VerifyCodeEntiry) result);
            }

            public void onVerifyCodeSuccess(VerifyCodeEntiry resultEntity) {
                super.onSuccess(resultEntity);
                // A non-zero ret shows the server's result code with a retry link and stops here,
                // leaving picCodeOpen and the picture row unchanged.
                if (resultEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showResult(false, resultEntity.getRet());
                        loadingView
                                .setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestVerifyCode();
                                    }
                                });
                    }
                    return;
                } else {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                }

                if (resultEntity.getData() != null) {
                    // Saved before updateNextButton so the button check already sees whether a
                    // picture code is needed.
                    picCodeOpen = resultEntity.getData().getOpen();
                    updateNextButton();
                    if (picCodeOpen == 1) {
                        // show picCode input
                        refreshPicCode();
                        // Starts grey; the watcher below turns it blue once the picture code looks
                        // complete.
                        updateSendButton(1);
                        // This watcher is added each time a successful response arrives, so a
                        // later successful retry leaves one more watcher on the same field.
                        picCodeEdit.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s,
                                                      int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                updateNextButton();
                                // Four trimmed characters turn the send button blue (status 2);
                                // any other length turns it grey (status 1). For example "ab12"
                                // gives 2 and "ab1" gives 1. During a countdown both calls are
                                // ignored.
                                if (s.toString().trim().length() == 4) {
                                    updateSendButton(2);
                                } else {
                                    updateSendButton(1);
                                }
                            }
                        });
                    } else {
                        // With no picture code the row is hidden, and sending passes along the
                        // field's text, which then stays empty.
                        picCodeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 刷新验证码
     */
    private void refreshPicCode() {
        // Loading the picture URL again fetches a fresh image; callers clear the input so an old
        // answer is not sent with the new picture.
        ImageLoader
                .getInstance()
                .display(picCodeImage, UrlBuilder.build(ApiUrls2.PIC_CODE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String smsCode = smsCodeEdit.getText().toString();
                // Checked again here even though updateNextButton already disables the button
                // while the field is empty.
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                submitVerifyCode(smsCode);
                break;
            case R.id.btn_send_sms:
                String picCode = picCodeEdit.getText().toString();
                // The picture code is required only when the server turned it on; otherwise an
                // empty value is still passed on.
                if (picCodeOpen == 1
                        && StringUtils.isEmpty(picCode)) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                sendSmsCode(picCode);
                break;
            case R.id.ll_change_pic:
                refreshPicCode();
                // Cleared because the typed answer belonged to the previous picture; its watcher
                // then sets the send button back to grey.
                picCodeEdit.setText("");
                break;
            case R.id.ll_manager: // 联系客服
                // Repeated quick taps are dropped so only one chat screen opens.
                if (AppUtils.isFastClick()) {
                    return;
                }
                BaseSettingDataEntity settings = SettingManager.getInstance()
                        .getSettings();
                // Without settings there is no support account to open, so the tap does nothing.
                if (settings != null) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // The support uid is passed as a String, while the name and icon are passed as
                    // the settings return them.
                    intent.putExtra("uid", String.valueOf(settings.getAdmin_uid()));
                    intent.putExtra("nickname", settings.getAdmin_username());
                    intent.putExtra("headimagename", settings.getAdmin_icon());
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 验证短信或邮箱验证码
     */

    private void submitVerifyCode(String mCode) {
        if (smsCodeRequest == null) {
            smsCodeRequest = new ShopRequests<BaseResultEntity>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        // Phone accounts use validateSmsCode with the literal 4; other accounts use verifyCode
        // with the code alone.
        if (accountType == 0) {
            smsCodeRequest.validateSmsCode(4,
                    mCode, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResult((BaseResultEntity) result);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Dismissed in onAfter, so the dialog closes on both success and error
                            // of the check.
                            progressDialog.dismiss();
                        }

                        public void handleResult(BaseResultEntity resultEntity) {
                            super.onSuccess(resultEntity);
                            // Only ret 0 moves on; this screen finishes so back from the bind
                            // screen does not return here. Any other ret leaves the user here with
                            // the dialog closed.
                            if (resultEntity.getRet() == 0) {
                                startActivity(new Intent(context,
                                        BindPhoneActivity.class));
                                VerifyBindPhoneActivity.this.finish();
                            }
                        }
                    });
        } else {
            smsCodeRequest.verifyCode(mCode, new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((BaseResultEntity) result);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity resultEntity) {
                    super.onSuccess(resultEntity);
                    if (resultEntity.getRet() == 0) {
                        startActivity(new Intent(context,
                                BindPhoneActivity.class));
                        VerifyBindPhoneActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * 获取手机或邮箱验证码
     */
    private void sendSmsCode(String picCode) {
        if (smsCodeRequest == null) {
            smsCodeRequest = new ShopRequests<BaseResultEntity>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // The message is a literal here, while submitVerifyCode uses a string resource.
        progressDialog.setMessage("发送中...");
        progressDialog.show();
        // Phone accounts call sendVerifyCode and other accounts call checkVerifyCode; both pass 4
        // and the picture code and handle the reply the same way.
        if (accountType == 0) {
            smsCodeRequest.sendVerifyCode(
                    4, picCode,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResult((BaseResultEntity) result);
                        }

                        @Override
                        public void onError(Request request, Exception e, int httpCode) {
                            // This path closes the dialog in onError and in handleResult rather
                            // than in onAfter, and shows a generic failure message.
                            progressDialog.dismiss();
                            Toast.makeText(context, getString(R.string.http_request_failed),
                                    Toast.LENGTH_SHORT).show();
                        }

                        public void handleResult(BaseResultEntity resultEntity) {
                            super.onSuccess(resultEntity);
                            progressDialog.dismiss();
                            // On failure the picture is replaced and its input cleared so the user
                            // tries again; on success the old SMS input is cleared, the countdown
                            // starts and the picture is replaced too.
                            if (resultEntity.getRet() != 0) {
                                refreshPicCode();
                                picCodeEdit.setText("");
                            } else {
                                smsCodeEdit.setText("");
                                updateSendButton(3);
                                refreshPicCode();
                            }
                        }
                    });
        } else {
            smsCodeRequest.checkVerifyCode(4,
                    picCode, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResult((BaseResultEntity) result);
                        }

                        @Override
                        public void onError(Request request, Exception e, int httpCode) {
                            progressDialog.dismiss();
                            Toast.makeText(context, getString(R.string.http_request_failed),
                                    Toast.LENGTH_SHORT).show();
                        }

                        public void handleResult(BaseResultEntity resultEntity) {
                            super.onSuccess(resultEntity);
                            progressDialog.dismiss();
                            // Same handling as the phone branch: failure resets the picture code,
                            // success clears the code input, starts the countdown and shows a new
                            // picture.
                            if (resultEntity.getRet() != 0) {
                                refreshPicCode();
                                picCodeEdit.setText("");
                            } else {
                                smsCodeEdit.setText("");
                                updateSendButton(3);
                                refreshPicCode();
                            }
                        }
                    });
        }

    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Ninety seconds with a tick each second; the first tick shows about 90 and later ticks
        // count down by one.
        countDownTimer = new CountDownTimer(1000 * 90, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String second = "秒后重获";
                // millisUntilFinished / 1000 drops the fraction, so 45,600 ms remaining shows 45.
                sendSmsButton.setText(String.format("%d" + second,
                        millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // Must be cleared before updateSendButton, because that method ignores every call
                // while the timer field is non-null.
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新获取验证码的按钮状态
     * 1:可获取(灰色) 2:可获取(高亮) 3:开始倒计时
     */
    private void updateSendButton(int status) {
        // Any request during a countdown, including the picture watcher's 1 or 2, is dropped so
        // the countdown text is never overwritten.
        if (countDownTimer != null) {
            return;
        }
        switch (status) {
            case 1:
                // Status 1 and 2 differ only in text color; both keep the button clickable.
                sendSmsButton.setClickable(true);
                sendSmsButton.setTextColor(getResources().getColor(
                        R.color.color_666666));
                sendSmsButton.setText("获取验证码");
                break;
            case 2:
                sendSmsButton.setClickable(true);
                sendSmsButton.setTextColor(getResources().getColor(
                        R.color.color_507daf));
                sendSmsButton.setText("获取验证码");
                break;
            case 3:
                // Shows 90 at once, before the timer's first tick, and makes the button
                // unclickable until onFinish sets status 2.
                int time = 90;
                sendSmsButton.setClickable(false);
                sendSmsButton.setTextColor(getResources().getColor(
                        R.color.color_666666));
                sendSmsButton.setText(String.format("%d" + "秒后重获", time));
                startCountdown();
                break;
        }

    }

    /**
     * 更新下一步的按钮状态
     */
    private void updateNextButton() {
        // An empty code always disables the button, whatever the picture setting.
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
            return;
        }
        if (picCodeOpen == 1) {
            // When a picture code is needed it must also be non-blank after trimming; for example
            // code "1234" with picture "  " leaves the button disabled.
            if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
                nextButton.setClickable(false);
            }
        } else {
            nextButton.setEnabled(true);
            nextButton.setClickable(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from writing to the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }

    /**
     * Public with a View argument so a layout onClick attribute can call it.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on the first touch down, and only when a focused view with a window token
            // exists.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the toolbar still handles it.
            return false;
        }
    };

    /**
     * 输入框的焦点变换监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each code input colors only its own divider: the selected color while focused and the
        // unselected color otherwise.
        switch (v.getId()) {
            case R.id.et_pic_code:
                if (hasFocus) {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_sms_code:
                if (hasFocus) {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }

}
