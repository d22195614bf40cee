/*
 * Lets a logged-in user bind a new phone number or, when AccountTypeUtil reports a non-zero
 * account type, a new email address to the account. initData checks the login and registers for
 * the base settings. onBaseSettingSucceed then sets the labels, the optional country row and the
 * input listeners, and calls loadVerifyCode to ask the server whether a picture captcha is
 * required. Tapping send goes to sendCode or sendCodeWithPic, depending on picCodeStatus, and a
 * successful send locks the send button for a 90-second countdown. bindPhone submits the received
 * code and, on success, updates the stored user, posts bus events and finishes with a result. The
 * shared fields picCodeStatus, hasNationalCode, countDownTimer and bindResult steer button states
 * and the final report across these asynchronous callbacks.
 */
package com.privomex.form.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.activity.Chat.ChatActivity;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.login.SelectCountryActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.ShareEvents;
import com.privomex.form.event.UserPhoneChangedEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.login.CountryDetailEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.Logger;
import com.privomex.form.util.PhoneUtil;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;

/**
 * Listens to clicks (send, bind, country, support, back), to focus changes that recolour the
 * divider under each field, and to the settings-loaded callback that starts the real setup.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, SettingManager.OnSettingLoadedListener {

    @BindView(R.id.btn_bind)
    Button btn_bind;

    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;

    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;

    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;

    @BindView(R.id.ll_national)
    LinearLayout ll_national;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.edit_check)
    EditText edit_check;

    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;

    @BindView(R.id.img_check)
    ImageView img_check;

    @BindView(R.id.tv_national)
    TextView tv_national;

    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;

    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.divider_phone)
    View divider_phone;

    @BindView(R.id.divider_national)
    View divider_national;

    @BindView(R.id.divider_sms_code)
    View divider_sms_code;

    @BindView(R.id.divider_pic_code)
    View divider_pic_code;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvManager)
    TextView tvManager;

    @BindView(R.id.tvVerifyCode)
    TextView tvVerifyCode;

    /**
     * Created lazily in loadVerifyCode and reused when the user retries after a failed load.
     */
    private UserApi2<VerifyCodeEntiry> verifyApi;


    /**
     * Shared by both send-code methods and by bindPhone, and created by whichever of them runs
     * first.
     */
    private UserApi2<SimpleReplyEntity> codeApi;

    /**
     * Created once in initData. Each send or bind callback shows it in onBefore and dismisses it
     * in onAfter.
     */
    private ProgressDialog progressDialog;

    /**
     * Non-null only while the resend countdown runs. setSendButtonState ignores every state change
     * while it is set, and onFinish sets it back to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stays 0 until handleVerifyCode copies the server's getOpen() value. A value of 1 shows the
     * captcha row and routes sends through sendCodeWithPic, 0 routes them through sendCode, and
     * any other value makes the send button do nothing.
     */
    private int picCodeStatus = 0;

    /**
     * Read from the "webview_bind_phone" extra. When true, finish posts a ShareResult built from
     * tag and functionName.
     */
    private boolean fromWebView = false;

    private String functionName;

    private String tag;


    /**
     * Set only when the base settings report getOpen_national() > 0. It decides which prefix
     * bindPhone validates against and whether it prepends the prefix to the number it sends.
     */
    private boolean hasNationalCode = false;
    /**
     * The user's current phone, captured when the settings load. If it is empty, bindPhone sends
     * request type 1, otherwise type 3, and it is also sent as the old number when changing
     * phones.
     */
    private String userKey;

    /**
     * bindResult 0--failed
     * 1-- success
     */
    private int bindResult = 0;

    /**
     * True only when the activity was started by an ACTION_VIEW intent as the root of its task. In
     * that case back goes to finishToMain instead of a plain finish.
     */
    private boolean isTaskRootLaunch = false;
    /**
    * 0--绑定手机
    * 1--绑定邮箱
    * */
    private int bindType=0;

    /**
     * Order matters here: views must be bound before any of them is touched, and the settings
     * listener is registered last so that setup continues in onBaseSettingSucceed. A logged-out
     * user gets a failed view and an early return, so no listener is registered until onResume
     * sees a login.
     */
    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy. While registered, the bus can reach onEvent, which
        // takes a CountryDetailEntity.
        MyApplication.getBus().register(this);
        // Read once. Every later branch treats 0 as phone binding and any other value as email
        // binding.
        bindType = AccountTypeUtil.getAccountType();
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        fromWebView = getIntent().getBooleanExtra("webview_bind_phone",
                false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        // The dialog is built only once, so later sends reuse the same instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // loadingView comes from BaseActivity. It shows loading first, then switches to a failed
        // state with a tap-to-login action when no user is logged in.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });

                // Returning here skips the ACTION_VIEW check and the settings listener, so the
                // page stays in its failed state until onResume finds a login.
                return;
            }
        }
        // Only deep-link style launches can set isTaskRootLaunch. Any other launch leaves it
        // false.
        if (getIntent() != null
                && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                isTaskRootLaunch = true;
            } else {
                isTaskRootLaunch = false;
            }
        }

        // The rest of the setup waits for onBaseSettingSucceed.
        SettingManager.getInstance().setOnSettingLoadedListener(this);
    }

    /**
     * Recovers from the logged-out early return in initData. If the failed view is still showing
     * and the user has since logged in, it restarts the loading view and registers for the
     * settings again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingView != null) {
            if (loadingView.isFailed() && UserManager.getInstance().isLogin()) {
                loadingView.showLoading(false);
                SettingManager.getInstance().setOnSettingLoadedListener(this);
            }
        }
    }

    /**
     * On success it first unregisters itself by passing null, so a later settings load cannot run
     * this setup again and attach duplicate listeners. updateHints runs before the country row is
     * filled because both write tv_phone_title, so when national codes are open the default prefix
     * replaces the hint text. sendCode and bindPhone later read that label as the prefix.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            SettingManager.getInstance().setOnSettingLoadedListener((SettingManager.OnSettingLoadedListener) null);
            BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
            // userKey is taken here, not in initData, because this callback is the point where the
            // logged-in user's data is known to be loaded.
            userKey = UserManager.getInstance().getPhone();
            updateHints();
            // Showing the country row also makes tv_national tappable, which opens
            // SelectCountryActivity.
            if (baseSettingDataEntity != null
                    && baseSettingDataEntity.getOpen_national() > 0) {

                hasNationalCode = true;

                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                // Concatenating with "" turns the settings values into label text, and a null
                // value becomes the text "null".
                tv_national.setText("" + baseSettingDataEntity.getDefault_national_country());
                tv_phone_title.setText("" + baseSettingDataEntity.getDefault_national_prefix());
                tv_national.setOnClickListener(this);
                divider_national.setVisibility(View.VISIBLE);
            } else {
                divider_national.setVisibility(View.GONE);
            }

            // Limits phone input to the maximum length PhoneUtil gives for the default prefix.
            // onEvent replaces this filter when another country is chosen.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil
                    .getMaxLength(baseSettingDataEntity.getDefault_national_prefix()))};
            edit_phone.setFilters(filters);

            // The listeners are attached only after the settings load, so text watchers never run
            // before picCodeStatus and the labels are set up.
            setupListeners();
            loadVerifyCode();
        } else {
            // On failure it shows error 9998. Tapping the failed view calls getBaseSettingData
            // again.
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingManager.getInstance().getBaseSettingData();
                    }
                });
            }
        }
    }

    /**
     * Both watchers recompute the bind button through updateButtonState. The phone watcher also
     * recolours the send button. Without a captcha, any non-empty phone makes it state 2. With a
     * captcha, it also needs exactly 4 characters in the captcha field: a filled phone with
     * captcha "ab1" stays in state 1, and "ab12" gives state 2.
     */
    private void setupListeners() {

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
                if (picCodeStatus == 0) {
                    if (!StringUtils.isEmpty(editable.toString())) {
                        setSendButtonState(2);

                    } else {
                        setSendButtonState(1);
                    }
                } else {

                    if (!StringUtils.isEmpty(editable.toString())
                            && edit_check.getText().toString().length() == 4) {
                        setSendButtonState(2);
                    } else {
                        setSendButtonState(1);
                    }
                }

            }

        });
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        ll_manager.setOnClickListener(this);
        edit_phone.setOnFocusChangeListener(this);
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);

        // Starts in state 1, grey but still clickable, because the phone field is empty. onClick
        // does its own emptiness check, so the colour is only a hint.
        setSendButtonState(1);
    }

    /**
     * Phone mode sets the phone labels, an "enter phone number" hint and the phone keyboard. Email
     * mode uses the email labels and email keyboard, and swaps the word "手机" in the support text
     * for the email word. tv_phone_title ends with the second text set in each branch.
     */
    private void updateHints() {
        if (bindType == 0) {
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_phone)));
            tv_phone_title.setText(R.string.verify_phone);
            tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_phone)));
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.sms)));
            tvManager.setText(com.privomex.form.R.string.phone_can_not_receive_code);
            edit_phone.setHint("请输入手机号码");
            edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            tv_phone_title.setText(R.string.verify_mail);
            tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_mail)));
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
            tvManager.setText(getString(R.string.phone_can_not_receive_code).replace("手机",
                    getString(R.string.verify_mail)));
            edit_phone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            edit_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }


    /**
     * Asks the server through getSettings whether a picture captcha is required. A success goes to
     * handleVerifyCode. A transport error shows the failed view, and tapping it calls this method
     * again.
     */
    private void loadVerifyCode() {

        if (verifyApi == null) {
            verifyApi = new UserApi2<>();
        }
        verifyApi.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                handleVerifyCode(verifyCodeEntiry);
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
            public void onError(Request request, Exception e, int errorCode) {
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadVerifyCode();
                    }
                });
            }

            // A ret of 0 stores picCodeStatus and refreshes the bind button. If a captcha is
            // needed, it shows the captcha row, makes the change link clear the field and reload
            // the image, watches the field, and loads the first image. A non-zero ret shows the
            // failed view with ret as the error code and a retry. The loading view is dismissed in
            // both cases.
            public void handleVerifyCode(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                if (verifyCodeEntiry.getRet() == 0) {
                    picCodeStatus = verifyCodeEntiry.getData().getOpen();
                    updateButtonState();
                    if (picCodeStatus == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        // Clearing the field before loading a new image fires the captcha watcher,
                        // which drops the send button back to state 1 until 4 new characters are
                        // typed.
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                edit_check.setText("");
                                refreshCaptcha();
                            }
                        });

                        edit_check.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                                          int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                                      int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Counts the captcha after trimming. Exactly 4 characters plus a
                                // non-empty phone make the send button state 2, and anything else
                                // gives state 1.
                                if (editable.toString().trim().length() == 4
                                        && !StringUtils
                                        .isEmpty(edit_phone.getText().toString())) {
                                    setSendButtonState(2);
                                } else {
                                    setSendButtonState(1);
                                }
                                updateButtonState();
                            }

                        });

                        // Loads the first image so the captcha row is never shown empty.
                        refreshCaptcha();


                    } else {
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.showFailed(verifyCodeEntiry.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadVerifyCode();
                        }
                    });
                }

                loadingView.dismissLoading();
            }
        });
    }


    /**
     * Sends the code when no captcha is required. When getOpenNational() is 1 in phone mode, the
     * target is the prefix label, a space and the trimmed input: prefix "+44" with input
     * "7700900000" gives "+44 7700900000". Email mode and the no-national case use the trimmed
     * input alone. The raw input is validated against the label prefix or
     * PhoneUtil.DEFAULT_PREFIX, and an invalid value only shows a toast, with no request sent.
     */
    private void sendCode() {
        String national = tv_phone_title.getText().toString();
        String phone = "";
        String pic_code = "" + edit_check.getText().toString();
        // The label text works as the prefix here because onBaseSettingSucceed or onEvent wrote
        // the prefix into tv_phone_title.
        if (SettingManager.getInstance().getOpenNational() == 1) {
            phone += bindType == 0 ? tv_phone_title.getText().toString().trim() + " " : "";
            phone += "" + edit_phone.getText().toString().trim();
            if (!PhoneUtil.isValid(national, edit_phone.getText().toString())) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            phone += "" + edit_phone.getText().toString().trim();
            if (!PhoneUtil.isValid(PhoneUtil.DEFAULT_PREFIX, phone)) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

        if (codeApi == null) {
            codeApi = new UserApi2<>();
        }
        // Phone mode calls sendPhoneCode and email mode calls sendEmailCode, with the same
        // arguments.
        if (bindType == 0) {
            codeApi.sendPhoneCode(4, phone, pic_code,
                    new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                            handleReply(simpleReplyEntity);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        // A ret of 0 switches to state 3, which locks the button and starts the
                        // countdown. Any other ret except 1009 switches to state 2 so the user can
                        // try again. A ret of 1009 leaves the button as it is.
                        public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                            super.onSuccess(simpleReplyEntity);
                            int ret = simpleReplyEntity.getRet();
                            if (ret == 0) {
                                setSendButtonState(3);
                            } else {
                                String text = "" + simpleReplyEntity.getText();
                                if (ret != 1009) {
                                    setSendButtonState(2);
                                }
                            }
                        }
                    });
        } else {
            codeApi.sendEmailCode(4, phone, pic_code,
                    new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                            handleReply(simpleReplyEntity);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        // Same reply handling as the phone branch, for the email request.
                        public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                            super.onSuccess(simpleReplyEntity);
                            int ret = simpleReplyEntity.getRet();
                            if (ret == 0) {
                                setSendButtonState(3);
                            } else {
                                String text = "" + simpleReplyEntity.getText();
                                if (ret != 1009) {
                                    setSendButtonState(2);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Sends the code together with the typed captcha. realPhone is built and validated exactly as
     * in sendCode, and an invalid value shows a toast and returns before any request.
     */
    private void sendCodeWithPic() {

        String phone = edit_phone.getText().toString().trim();
        String national = tv_phone_title.getText().toString();
        String pic_code = "" + edit_check.getText().toString();
        if (hasNationalCode) {
            phone = national + " " + phone;
        }
        // realPhone is the value that is sent, and each branch below assigns it before use.
        String realPhone;

        // In phone mode with national codes open, realPhone gets the prefix label and a space in
        // front of the trimmed input. Email mode gets the input alone.
        if (SettingManager.getInstance().getOpenNational() == 1) {
            realPhone = bindType == 0 ? tv_phone_title.getText().toString().trim() + " " : "";
            realPhone += edit_phone.getText().toString().trim();

            if (!PhoneUtil.isValid(national, edit_phone.getText().toString())) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            realPhone = edit_phone.getText().toString().trim();
            if (!PhoneUtil.isValid(PhoneUtil.DEFAULT_PREFIX, realPhone)) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources()
                            .getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

        if (codeApi == null) {
            codeApi = new UserApi2<>();
        }
        if (bindType == 0) {
            codeApi.sendPhoneCode(4, realPhone, pic_code,
                    new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                            handleReply(simpleReplyEntity);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        // A transport error is only logged, so the send button keeps the state it
                        // had before the tap.
                        @Override
                        public void onError(Request request, Exception e, int errorCode) {
                            Logger.d("Error.Response", "请求失败");
                        }

                        // Unlike sendCode, a rejected reply (ret neither 0 nor 1009) also reloads
                        // the captcha before re-enabling the button, so the user has a new image
                        // to type for the next try.
                        public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                            super.onSuccess(simpleReplyEntity);
                            int ret = simpleReplyEntity.getRet();
                            if (ret == 0) {
                                setSendButtonState(3);
                            } else {
                                String text = "" + simpleReplyEntity.getText();
                                if (ret != 1009) {
                                    refreshCaptcha();
                                    setSendButtonState(2);
                                }

                            }
                        }
                    });
        } else {
            // Email variant with the same captcha reload on rejection and the same log-only error
            // handling.
            codeApi.sendEmailCode(4, realPhone, pic_code,
                    new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                            handleReply(simpleReplyEntity);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onError(Request request, Exception e, int errorCode) {
                            Logger.d("Error.Response", "请求失败");
                        }

                        public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                            super.onSuccess(simpleReplyEntity);
                            int ret = simpleReplyEntity.getRet();
                            if (ret == 0) {
                                setSendButtonState(3);
                            } else {
                                String text = "" + simpleReplyEntity.getText();
                                if (ret != 1009) {
                                    refreshCaptcha();
                                    setSendButtonState(2);
                                }

                            }
                        }
                    });
        }

    }


    /**
     * Loads the image from the URL built from ApiUrls2.VERIFY_CODE_IMAGE. Called on first display,
     * on the change link and after a rejected send with a captcha.
     */
    private void refreshCaptcha() {
        ImageLoader.getInstance().displayImage(img_check, UrlBuilder.build(ApiUrls2.VERIFY_CODE_IMAGE));
    }

    /**
     * State 1 is grey and clickable, state 2 is blue and clickable, and state 3 is unclickable,
     * shows "90秒后重获" and starts the countdown. Other values do nothing. The whole switch is
     * skipped while countDownTimer is set, so text watchers firing during the countdown cannot
     * unlock the button early.
     */
    private void setSendButtonState(int state) {
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 2:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_507daf));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 3:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText(String.format("%d秒后重获", 90));
                    startCountDown();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs for 90 000 ms with a tick every 1 000 ms, and each tick shows the whole seconds left. A
     * tick at 45 300 ms shows "45秒后重获". onFinish must clear countDownTimer before calling
     * setSendButtonState(2), or the guard in that method would discard the state change and leave
     * the button locked.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                btn_send_sms.setText(String.format("%d秒后重获", l / 1000));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setSendButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * For send, an empty phone only shows a toast. In captcha mode, any non-empty captcha is
     * accepted here, even though the blue send colour needs exactly 4 characters. A picCodeStatus
     * other than 0 or 1 sends nothing.
     */
    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.ll_manager:
                goToSupport();
                break;
            case R.id.btn_send_sms:
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (picCodeStatus == 1) {
                    if (TextUtils.isEmpty(edit_check.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        sendCodeWithPic();
                    }
                } else if (picCodeStatus == 0) {
                    sendCode();
                }
                break;
            // Opens the country picker. The chosen country is applied in onEvent, which updates
            // the labels and the length filter.
            case R.id.tv_national:
                startActivity(new Intent(BindPhoneActivity.this, SelectCountryActivity.class));
                break;
            // bindResult is reset before each attempt, so finish reports failure unless this
            // attempt's success callback sets it to 1.
            case R.id.btn_bind:
                bindResult = 0;
                bindPhone();
                break;
        }
    }

    /**
     * AppUtils.isFastClick swallows repeated taps. A logged-out user is sent to login. Otherwise
     * it opens ChatActivity with the admin uid, name and icon from the base settings, or shows a
     * toast when the settings are null.
     */
    private void goToSupport() {

        if (AppUtils.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
        if (baseSettingDataEntity != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("uid", String.valueOf(baseSettingDataEntity.getAdmin_uid()));
            intent.putExtra("nickname", baseSettingDataEntity.getAdmin_username());
            intent.putExtra("headimagename", baseSettingDataEntity.getAdmin_icon());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "数据初始化失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in this order, and the first failure shows a toast and sends nothing: empty
     * phone, number invalid for the label prefix when hasNationalCode is set, number invalid for
     * DEFAULT_PREFIX otherwise, then an empty code.
     */
    private void bindPhone() {
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // These are final so the reply callback can store exactly what was typed. phone stays
        // without a prefix, and the prefix and country are saved separately.
        final String phone = edit_phone.getText().toString();
        final String nation = tv_national.getText().toString();
        final String prefix = tv_phone_title.getText().toString();
        final String code = edit_sms_code.getText().toString();
        int type;

        // The request type depends only on whether the user already had a phone when the settings
        // loaded.
        if (TextUtils.isEmpty(userKey)) {
            type = 1;
        } else {
            type = 3;
        }

        if (StringUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
        } else if (hasNationalCode && !PhoneUtil.isValid(prefix, phone)) {
            if (bindType == 0) {
                Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
            }
        } else if (!hasNationalCode && !PhoneUtil.isValid(PhoneUtil.DEFAULT_PREFIX, phone)) {
            if (bindType == 0) {
                Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
            }
        } else if (StringUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
        } else {
            if (codeApi == null) {
                codeApi = new UserApi2<>();
            }
            // The prefixed value is built in realPhone so that phone itself stays unprefixed for
            // storage.
            String realPhone = phone;
            // prefix a local copy so a retry does not prepend the code again
            String oldPhone = userKey;
            // Only phone binding with national codes open adds prefixes. The old number gets the
            // stored intel code only when one exists: stored intel code "+44" and userKey
            // "7700900111" give the old number "+44 7700900111", while an empty code leaves the
            // bare userKey.
            if (hasNationalCode && bindType == 0) {
                realPhone = prefix + " " + realPhone;
                if (!TextUtils.isEmpty(UserManager.getInstance().getIntelCode())) {
                    oldPhone = UserManager.getInstance().getIntelCode() + " " + userKey;
                }
            }
            // Phone changes send the request type, the old and new numbers and the code. Email
            // changes send no old value.
            if (bindType == 0) {
                codeApi.changePhone(type, oldPhone, realPhone, code,
                        new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                                handleReply(simpleReplyEntity);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                progressDialog.dismiss();
                            }

                            // Only a ret of 0 changes anything: the stored user gets the raw phone
                            // and either the chosen country and prefix or empty values, is saved
                            // through DaoManager, the settings are refreshed, and
                            // UserPhoneChangedEvent is posted. Any other ret leaves the page open
                            // for another try.
                            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                                super.onSuccess(simpleReplyEntity);
                                if (simpleReplyEntity.getRet() == 0) {
                                    UserDataEntity userDataEntity = UserManager.getInstance().getUserDataEntity();
                                    userDataEntity.setPhone("" + phone);

                                    if (hasNationalCode) {
                                        userDataEntity.setCountry("" + nation);
                                        userDataEntity.setIntelCode("" + prefix);
                                    } else {
                                        userDataEntity.setCountry("");
                                        userDataEntity.setIntelCode("");
                                    }
                                    DaoManager.getInstance().updateUser(userDataEntity);
                                    SettingManager.getInstance().refresh();
                                    MyApplication.getBus().post(new UserPhoneChangedEvent());
                                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                    // Set before finish, so the ShareResult posted there reports
                                    // success.
                                    bindResult = 1;
                                    // setResult must come before finish for the caller to receive
                                    // code 109.
                                    setResult(109);
                                    finish();
                                }
                            }
                        });
            } else {

                codeApi.changeEmail(type, realPhone, code,
                        new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                                handleReply(simpleReplyEntity);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                progressDialog.dismiss();
                            }

                            // Email success stores the typed value into the user's email field
                            // only, then runs the same save, refresh, event and finish steps as
                            // the phone branch.
                            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                                super.onSuccess(simpleReplyEntity);
                                if (simpleReplyEntity.getRet() == 0) {
                                    UserDataEntity userDataEntity = UserManager.getInstance().getUserDataEntity();
                                    userDataEntity.setEmail("" + phone);

                                    DaoManager.getInstance().updateUser(userDataEntity);
                                    SettingManager.getInstance().refresh();
                                    MyApplication.getBus().post(new UserPhoneChangedEvent());
                                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                    bindResult = 1;
                                    setResult(109);
                                    finish();
                                }
                            }
                        });
            }

        }
    }

    /**
     * Applies a picked country by writing its name to tv_national and its mobile prefix to
     * tv_phone_title, which later sends and binds read as the prefix. It also replaces the input
     * length limit to match that prefix. A null entity is ignored.
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        if (countryDetailEntity != null) {
            tv_national.setText(countryDetailEntity.getCountry());
            String nation = countryDetailEntity.getMobile_prefix();
            tv_phone_title.setText(nation);

            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil
                    .getMaxLength(countryDetailEntity.getMobile_prefix()))};
            edit_phone.setFilters(filters);
        }
    }

    /**
     * Enables the bind button only when both the phone and SMS code fields are non-empty and, in
     * captcha mode, the trimmed captcha is non-empty too. For example, a phone and a code with a
     * blank captcha "  " keep it disabled. Clickable and enabled are always set together.
     */
    private void updateButtonState() {
        if (!TextUtils.isEmpty(edit_phone.getText())
                && !TextUtils.isEmpty(edit_sms_code.getText())) {
            if (picCodeStatus == 1) {
                if (!TextUtils.isEmpty(edit_check.getText().toString().trim())) {
                    btn_bind.setClickable(true);
                    btn_bind.setEnabled(true);
                } else {
                    btn_bind.setEnabled(false);
                    btn_bind.setClickable(false);
                }
            } else {
                btn_bind.setEnabled(true);
                btn_bind.setClickable(true);
            }
        } else {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        }
    }

    /**
     * Every exit path runs through here, including onBackPressed when it is not a task-root
     * launch. In that case bindResult is still 0, so a web view caller learns the bind failed. An
     * absent functionName extra is sent as the text "null" because of the "" concatenation.
     */
    @Override
    public void finish() {
        super.finish();
        Logger.d("BindPhoneActivity", "finish");
        if (fromWebView) {
            ShareEvents.ShareResult shareResult = new ShareEvents.ShareResult(tag);
            if (bindResult == 1) {
                shareResult.setSuccess(true);
            } else if (bindResult == 0) {
                shareResult.setSuccess(false);
            }

            shareResult.setFunctionName("" + functionName);
            MyApplication.getBus().post(shareResult);
        }
    }

    /**
     * Unregisters from the bus to match initData. It also cancels a running countdown so its ticks
     * stop updating the button after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A task-root deep-link launch goes through finishToMain. Every other launch just finishes.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRootLaunch) {
            finishToMain();
        } else {
            finish();
        }
    }

    /**
     * Handles the three fields registered in setupListeners, and shows the selected divider colour
     * under the focused one and the unselected colour otherwise.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        switch (view.getId()) {
            case R.id.edit_check:
                if (focus) {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_phone:
                if (focus) {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_sms_code:
                if (focus) {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty. All layout and binding work happens in initData.
     */
    @Override
    protected void initLayout() {
    }

}
