/*
 * Lets a signed-in user set a six-digit payment password after proving control of a bound phone or
 * email. On creation it reads the account type, wires the views, and asks the server whether a
 * picture code is required. When one is required, it must be filled in before a phone or email
 * code can be requested. A successful code request locks the send button behind a 90-second
 * countdown. The submit button is enabled only while its three text fields are non-empty, and
 * submitting validates the input, encodes the password and sends it by the route that matches the
 * account type. Each resume checks that the matching contact is bound and otherwise offers to bind
 * it.
 */
package com.privomex.form.activity.Setting;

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
import com.privomex.form.activity.My.BindPhoneActivity;
import com.privomex.form.activity.My.VerifyBindPhoneActivity;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.wedgit.ConfirmDialog;

/**
 * Screen state lives in fields: userType selects the phone (0) or email route for texts, requests
 * and tips, and picCodeRequired, set from the server settings, decides whether the send-code click
 * demands a picture code.
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;
    private EditText picCodeInput;
    private EditText verifyCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private ImageView picCodeImage;
    private Button nextButton;
    private Button getCodeButton;
    private TextView tipsText;
    private TextView changeMobileText;
    private ConfirmDialog confirmDialog;
    private CountDownTimer countDownTimer;

    /**
     * Both request objects are created on first use and then reused; payPasswordRequest serves
     * both sending codes and submitting the password.
     */
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    private ShopRequests<BaseResultEntity> payPasswordRequest;

    /**
     * Becomes 1 when the server settings report the picture code as open. It stays 0 if the
     * settings call fails or returns no data, and the send-code click then sends an empty picture
     * code.
     */
    private int picCodeRequired = 0;
    /**
     * Any value other than 0 is treated as email by the hint texts and by the submit and send-code
     * routes.
     */
    private int userType = 0;
    /**
     * Shared by the submit and send-code paths and created by whichever runs first, so each path
     * sets its own message before use.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        userType = AccountTypeUtil.getAccountType(); // 0: 手机号验证, 1: 邮箱验证
        findViews();
        // Removes the toolbar's default start and end insets so its content spans the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        setupListeners();
        // Runs after findViews because its callback may hide picCodeLayout; it also shows the
        // loading view, whose retry click reruns the same call.
        loadVerifyCode();
        setupVerifyTypeTexts();
    }

    @Override
    protected void initLayout() {

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        picCodeInput = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
        newPasswordInput = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        getCodeButton = (Button) findViewById(R.id.btn_code);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
    }

    /**
     * All four inputs share one watcher, so any edit re-evaluates the next button; the toolbar
     * touch listener lets a tap on it dismiss the keyboard.
     */
    private void setupListeners() {
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        changeMobileText.setOnClickListener(this);

        picCodeInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(touchListener);
    }

    /**
     * Only the visible labels differ by type. Phone uses fixed strings, while the email strings
     * are built from the verify_mail resource.
     */
    private void setupVerifyTypeTexts() {
        if (userType == 0) {
            changeMobileText.setText("更换手机号");
            verifyCodeInput.setHint("请输入短信中的验证码");
        } else {
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_mail)));
            verifyCodeInput.setHint(String.format("请输入%s中的验证码", getString(R.string.verify_mail)));
        }
    }

    /**
     * Fetches the verification settings. A transport error and a non-zero ret both show a failure
     * state whose click retries this method, while ret 0 dismisses the loading view and applies
     * the picture-code flag.
     */
    private void loadVerifyCode() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi2<VerifyCodeEntiry>();
        }

        verifyCodeRequest.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry entity) {
                handleResult(entity);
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
            public void onError(Request call, Exception e, int id) {
                try {
                    if (loadingView != null) {
                        loadingView.showError(id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A helper declared on the callback and reached only through onSuccess; it calls the
            // base onSuccess first so any shared handling in ResponseCallback still runs.
            public void handleResult(VerifyCodeEntiry result) {
                super.onSuccess(result);
                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    // With no data, picCodeRequired keeps its previous value and the picture-code
                    // row is left as laid out.
                    if (result.getData() == null) {
                        return;
                    }

                    // For example, open = 1 loads the image and keeps the row visible, and any
                    // other value hides the row.
                    picCodeRequired = result.getData().getOpen();
                    if (picCodeRequired == 1) {
                        loadPicCode();
                    } else {
                        picCodeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The image URL is fixed, so each call reloads the picture from the same endpoint. It is
     * called at start, on the change-picture tap and after every send-code response.
     */
    private void loadPicCode() {
        String url = UrlBuilder.build(ApiUrls2.PIC_CODE_IMAGE);
        ImageLoader.getInstance().displayImage(picCodeImage, url);
    }

    // 输入变化时刷新“下一步”按钮状态
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged is the only hook used, so the button is re-evaluated after every
            // change in any of the four fields, although the picture code does not affect the
            // result.
            updateNextButton();
        }
    };

    /**
     * Created on the first touch that needs it and cached for later touches.
     */
    private InputMethodManager inputMethodManager;

    // 点击其他地方隐藏软键盘
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN hides the keyboard, and only when some view has focus with an
            // attached window token; returning false lets the toolbar still handle the touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {

                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The typed picture code belongs to the old image, so it is cleared along with the
            // reload.
            case R.id.ll_change_pic: {
                loadPicCode();
                picCodeInput.setText("");
            }
            break;

            // With no picture code required, an empty string is sent; otherwise an empty field
            // stops the request with a toast.
            case R.id.btn_code: {
                if (picCodeRequired == 0) {
                    requestVerifyCode("");
                } else {
                    String picCode = picCodeInput.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestVerifyCode(picCode);
                }
            }
            break;
            case R.id.btn_next: {
                // Checks run in a fixed order and stop at the first failure: missing code, either
                // password empty, mismatch, then length. For example, "12345" typed twice passes
                // the match check and fails the length check, while "123456" and "123457" stop at
                // the mismatch.
                String code = verifyCodeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String password = newPasswordInput.getText().toString();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!password.equals(confirmPasswordInput.getText().toString())) {
                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the length is checked here, so any six characters pass, whether or not they
                // are digits.
                if (password.length() != 6) {
                    Toast.makeText(context, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                submitPayPassword(code, password);

            }
            break;
            // Opens verification of the currently bound contact, for both account types.
            case R.id.tv_change_mobile: {
                startActivity(new Intent(context, VerifyBindPhoneActivity.class));
            }
            break;
        }

    }

    /**
     * Shows the progress dialog, encodes the password with AppUtils.encodePassword and sends it
     * with the code. Type 0 goes through bindAccount and other types through verifyCodeForKey,
     * with identical result handling.
     */
    private void submitPayPassword(String code, String password) {
        if (payPasswordRequest == null) {
            payPasswordRequest = new ShopRequests<BaseResultEntity>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        if (userType == 0) {
            payPasswordRequest.bindAccount(code, AppUtils.encodePassword(password), new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entity) {
                    handleResult(entity);
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    // On transport failure only the dialog is dismissed, so the screen stays open
                    // with its inputs and the user can resubmit.
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    // Result code 108 tells the caller the password was set; a non-zero ret just
                    // dismisses the dialog with no message.
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }
            });
        } else {
            payPasswordRequest.verifyCodeForKey(code, AppUtils.encodePassword(password), new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entity) {
                    handleResult(entity);
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Requests a phone or email code together with the picture code. Both routes pass 1 as the
     * first argument and dismiss the dialog in onAfter rather than in each outcome.
     */
    private void requestVerifyCode(final String picCode) {
        if (payPasswordRequest == null) {
            payPasswordRequest = new ShopRequests<BaseResultEntity>();
        }

        if(progressDialog == null){
            // The second argument is a theme id of 0, which selects the default dialog theme.
            progressDialog = new ProgressDialog(context, 0);
        }

        progressDialog.setMessage(getString(R.string.sending));
        if (userType == 0) {
            payPasswordRequest.sendVerifyCode(1, picCode, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entity) {
                    handleResult(entity);
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    // Either way the picture is reloaded. On failure the typed picture code is
                    // also cleared, while on success the button enters its locked countdown state.
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeInput.setText("");
                    } else {
                        setSendButtonState(3);
                        loadPicCode();
                    }
                }
            });
        } else {
            payPasswordRequest.checkVerifyCode(1, picCode, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entity) {
                    handleResult(entity);
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeInput.setText("");
                    } else {
                        setSendButtonState(3);
                        loadPicCode();
                    }
                }
            });
        }
    }

    /**
     * Counts 90 seconds in one-second steps, and each tick shows the whole seconds left by integer
     * division; for example, 45,600 ms remaining displays 45.
     */
    private void startCountDown() {
        int secondCount = 90;
        countDownTimer = new CountDownTimer(secondCount * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Must come before setSendButtonState(2), which returns immediately while
                // countDownTimer is non-null.
                countDownTimer = null;
                setSendButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * State 1 shows a grey disabled button, 2 an orange clickable one and 3 a grey disabled one
     * that starts the countdown. The early return keeps a running countdown from being restarted
     * or having its text overwritten.
     */
    private void setSendButtonState(int state) {
        if (countDownTimer != null) {
            return;
        }

        switch (state) {
            case 1:
                getCodeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
                getCodeButton.setClickable(false);
                getCodeButton.setText(R.string.get_sms_code);
                break;
            case 2:
                getCodeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                getCodeButton.setClickable(true);
                getCodeButton.setText(R.string.get_sms_code);
                break;
            case 3:
                getCodeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
                getCodeButton.setClickable(false);
                // The initial text shows the full 90 seconds until the first tick replaces it.
                getCodeButton.setText(String.format("%dS后重新获取", 90));
                startCountDown();
                break;
        }
    }

    /**
     * Enabled only when the code, the new password and the confirmation are all non-empty. The
     * picture code is not checked here, and validity is left to the click handler.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(verifyCodeInput.getText())
                || TextUtils.isEmpty(newPasswordInput.getText())
                || TextUtils.isEmpty(confirmPasswordInput.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Runs on every resume, so returning from the binding screen re-checks the user data and
     * refreshes the tip.
     */
    @Override
    protected void onResume() {
        super.onResume();

        UserDataEntity userData = UserManager.getInstance().getUserData();
        // Without cached user data, neither the tip nor the binding prompt is shown.
        if (userData == null) return;

        // && binds tighter than ||, so this reads as (type 0 with a phone) or (type 1 with an
        // email). Any other combination, including an account type outside 0 and 1, falls through
        // to the binding prompt.
        if (userType == 0 && !TextUtils.isEmpty(userData.getPhone()) || (userType == 1 && !TextUtils.isEmpty(userData.getEmail()))) {

            if (userType == 0) {
                // Only a masked form of the contact, from AppUtils.maskPhone or maskEmail, is
                // shown.
                tipsText.setText("为保障您的支付安全，我们将会发送验证码至您绑定的手机 "
                        .concat(AppUtils.maskPhone(userData.getPhone())));
            } else {
                tipsText.setText(String.format("为保障您的支付安全，我们将会发送验证码至您绑定的%s ",
                        getString(R.string.verify_mail).concat(AppUtils.maskEmail(userData.getEmail()))));
            }
        } else {
            // 未绑定手机号或邮箱，提示去绑定
            if (confirmDialog == null) {
                // The dialog is kept across resumes, and its button listeners are reassigned each
                // time it is shown.
                confirmDialog = new ConfirmDialog(context);
            }

            if (userType == 0) {
                confirmDialog.show("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
            } else {
                confirmDialog.show(String.format("还没有绑定%s，是否立即去绑定？", getString(R.string.verify_mail)), "去绑定", "取消");
            }

            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Both account types are sent to BindPhoneActivity from here.
                    startActivity(new Intent(context, BindPhoneActivity.class));
                }
            });

            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Cancelling closes this screen rather than leaving it open without a bound
                    // contact.
                    finish();
                }
            });
        }
    }

    /**
     * Back finishes the activity directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A public method taking a View has the signature Android requires for an android:onClick
     * layout attribute.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
