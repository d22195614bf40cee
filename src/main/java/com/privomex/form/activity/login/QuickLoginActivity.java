/*
 * Runs a phone-number login by SMS code. The user enters an 11-digit number and, when the server's
 * settings turn it on, an image code, then requests an SMS code and submits the number with that
 * code to be checked. initData binds views, wires click listeners, attaches text watchers and asks
 * the server whether the image code is required; the answer lands in imageVerifyOpen, which the
 * watchers and sendSmsCode read. The SMS button moves through three states in updateSmsButton, and
 * a 90-second CountDownTimer locks it after a successful send. A successful login resets stored
 * session state, saves the user, posts a RefreshEvent and closes the screen; QQ, Weibo and WeChat
 * login, registration and a password-recovery page are also reachable from here.
 */
package com.privomex.form.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.http.url.UrlBuilder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.entity.login.VerifyCodeEntiry;
import com.privomex.form.js.system.SystemCookieUtil;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.ThirdPartyLogin;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;

    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    //登陆按钮
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;

    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;

    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;

    /**
     * Bound from R.id.con; setupInputs shows or hides it together with ll_third, depending on
     * whether any third-party login is supported.
     */
    @BindView(R.id.con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    //---图形验证码start---//
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.icon_check)
    ImageView icon_check;
    /**
     * Holds 1 once the server settings say the image code is required. It stays 0 until
     * getSettings succeeds, so until then the phone watcher enables the SMS button on the number
     * alone and sendSmsCode sends no token.
     */
    private int imageVerifyOpen = 0;
    private UserApi2<VerifyCodeEntiry> verifyCodeRequest;
    //---图形验证码end---//

    private UserApi2<SimpleReplyEntity> smsRequest;
    /**
     * Holds the most recently started third-party login so that onDestroy can release it.
     */
    private ThirdPartyLogin thirdLogin;
    //发送验证码计时
    private CountDownTimer countDownTimer;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Registers with the BusHelper bus; onDestroy unregisters.
        BusHelper.getInstance().register(this);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Zero insets let the toolbar's own content start at the edges instead of after the
        // default inset.
        toolbar.setContentInsetsAbsolute(0, 0);
        // In ENDLESS mode btn_login shows an ongoing animation while its progress is above 0.
        // setFormEnabled uses this while a login request runs.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);

        // Listeners must be set before setupInputs. setOnClickListener makes a view clickable, so
        // calling it after updateSmsButton(1) would undo the non-clickable start state of btn_sms.
        setClickListeners();
        setupInputs();
        // Starts the asynchronous settings request. Its answer arrives later and may reveal the
        // image code row after the screen is already usable.
        isAllowOpenImageVerify();
    }

    /**
     * Asks the server whether the image code is required and stores the answer in imageVerifyOpen.
     * A value of 1 shows the image code row and its companion view and loads the first image; any
     * other value hides them.
     */
    public void isAllowOpenImageVerify(){
        verifyCodeRequest = new UserApi2<>();
        verifyCodeRequest.getSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(VerifyCodeEntiry homePageEntiry) {
                super.onSuccess(homePageEntiry);
                try {
                    // Any exception in this block, such as a missing data object, is caught and
                    // printed. That leaves the rows as they were and skips loadingView.hide.
                    imageVerifyOpen = homePageEntiry.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        // Tapping the image fetches a new one from the same URL.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadImageCode();
                            }
                        });
                        loadImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                    }
                    loadingView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //加载图形验证码
    private void loadImageCode() {
        // Loads the image code from the imageVerify endpoint into imv_check; the answer typed in
        // et_check is later sent as the SMS token.
        ImageLoader.getInstance().display(imv_check, UrlBuilder.build(ApiUrls2.imageVerify));
    }

    /**
     * Configures the third-party login row from string-resource flags and creates smsRequest. It
     * then puts the SMS button in its disabled state and attaches watchers that update the SMS
     * button and the field icons as text changes.
     */
    private void setupInputs() {
        boolean isSupportQq = AppUtils.isSupported(R.string.has_qq);
        boolean isSupportWeixin = AppUtils.isSupported(R.string.has_weixin);
        boolean isSupportWeibo = AppUtils.isSupported(R.string.has_weibo);
        // If none of QQ, WeChat and Weibo is supported, the whole third-party area is hidden.
        // Otherwise each button is shown, with its paired view, only when it is supported.
        if ((isSupportQq || isSupportWeixin || isSupportWeibo)) {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (isSupportQq) {
                btnQq.setVisibility(View.VISIBLE);
            } else {
                btnQq.setVisibility(View.GONE);
            }
            if (isSupportWeixin) {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            } else {
                btnWeixin.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            }
            if (isSupportWeibo) {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            } else {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            }
            //qq 不支持
            if (btnQq.getVisibility() == View.GONE) {
                // With QQ hidden and exactly one other button left, that button's paired view is
                // hidden too. For example, when only Weibo is supported, btnWeibo stays visible
                // while view_left, set visible above, is hidden here; with both Weibo and WeChat
                // visible, both paired views stay.
                if (btnWeibo.getVisibility() == View.VISIBLE && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);
                }
            }
        } else {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }
        // Created here, so sendSmsCode relies on setupInputs having run before btn_sms can be
        // tapped.
        smsRequest = new UserApi2<>();
        // Type 1 starts the SMS button as not clickable until the inputs are valid.
        updateSmsButton(1);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Without the image code, a trimmed number of exactly 11 characters enables the
                // SMS button; with it, et_check must also hold exactly 4 characters. For example,
                // 11 digits and a 3-character image code leave the button disabled, and typing the
                // fourth character enables it through the et_check watcher.
                if (imageVerifyOpen == 0) {
                    if (editable.toString().trim().length() == 11) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                } else {
                    if(editable.toString().trim().length() == 11&&et_check.getText().toString().length() == 4) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                }
                // The phone icon switches between its normal and enabled image depending on
                // whether the field is empty. The code and image code fields below follow the same
                // pattern.
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }
            }
        });
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }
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
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }
                // Mirrors the phone watcher: a 4-character trimmed image code plus an 11-character
                // phone text enables the SMS button, and anything else disables it. While a
                // countdown runs, updateSmsButton ignores both.
                if (editable.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
            }
        });
    }

    private void setClickListeners() {
        tv_password_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.btn_qq:
                // When the qq_web resource is exactly "true", a web page opens instead of the SDK
                // login. Weibo and WeChat make the same choice below.
                if (getString(R.string.qq_web).equals("true")) {
                    String URL = context.getString(R.string.qq_web_url);
                    CameraLauncher.openUrl(context, URL, null);
                } else {
                    String string = getString(R.string.support_sso_qq);
                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // resource text passes true as the third argument. The new instance replaces
                    // thirdLogin.
                    thirdLogin = new ThirdPartyLogin(QQ.NAME, context, !Boolean.valueOf(string), this);
                    thirdLogin.start();
                }
                break;
            case R.id.btn_sms:
                sendSmsCode();
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String URL = context.getString(R.string.weibo_web_url);
                    CameraLauncher.openUrl(context, URL, null);
                } else {
                    String string = getString(R.string.support_sso_weibo);
                    thirdLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, !Boolean.valueOf(string), this);
                    thirdLogin.start();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String URL = context.getString(R.string.weixin_web_url);
                    CameraLauncher.openUrl(context, URL, null);
                } else {
                    //判断是否安装微信
                    if (!AppUtils.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                        // Without the WeChat app installed, the click only shows a toast and
                        // returns before any login object is made.
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String string = getString(R.string.support_sso_weixin);
                    thirdLogin = new ThirdPartyLogin(Wechat.NAME, context, !Boolean.valueOf(string), this);
                    thirdLogin.start();
                }
                break;
            case R.id.rl_finish:
            // The close area and the password-login link both just finish this screen, returning
            // to whatever started it.
            case R.id.tv_password_login:
                finish();
                break;
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                // This flag is passed together with the password-recovery URL to
                // CameraLauncher.openUrl.
                bundle.putBoolean("type_find_password", true);
                CameraLauncher.openUrl(this, getResources().getString(R.string.find_password_url), bundle);
                break;
            case R.id.tv_regist:
                // Opens RegistIdentifyPhoneActivity on top of this screen, which stays in place.
                Intent registerIntent = new Intent(this, RegistIdentifyPhoneActivity.class);
                startActivity(registerIntent);
                break;
        }
    }


    /**
     * Reads the trimmed phone number and SMS code. If either is empty it shows a toast saying that
     * field cannot be empty and stops; otherwise it disables the form and starts loginWithPhone.
     */
    private void submitLogin() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form stays disabled until loginWithPhone re-enables it on an error or a non-zero
        // ret, or until the screen closes on success.
        setFormEnabled(false);
        final String finalCode = code;
        loginWithPhone(phone, finalCode);
    }

    /**
     * Sends the phone number and code to checkPhoneCode. The reply is handled through btn_login's
     * handler, which runs it on the UI thread after 1000 ms. A ret of 0 means success, and
     * anything else re-enables the form.
     */
    private void loginWithPhone(String phone, String code) {
        UserApi2<UsersEntity> userApi2 = new UserApi2<>();
        userApi2.checkPhoneCode(phone, code, new ResponseCallback<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A failed request re-enables the inputs so the user can retry.
                setFormEnabled(true);
            }

            @Override
            public void onSuccess(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                // The 1000 ms delay keeps btn_login's progress animation running for a second
                // after the reply, before the screen closes or resets.
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (usersEntity != null) {
                            if (usersEntity.getRet() == 0) {
                                //清除设置数据
                                SettingManager.getInstance().clearSettings();
                                // 清楚系统Cookie
                                SystemCookieUtil.removeCookie(QuickLoginActivity.this.context);
                                // 清空数据
                                MyApplication.getInstance().getParentForumsList().clear();
                                // Settings, system cookies, the parent forum list and UserManager
                                // are all cleared before the new user is saved with DaoManager.
                                UserManager.getInstance().clear();

                                UserDataEntity userDataEntity = usersEntity.getData();
                                //保存数据库
                                DaoManager.getInstance().saveUser(userDataEntity);
                                // The event is posted on MyApplication.getBus() with has_received
                                // copied from the reply, and then the screen closes.
                                RefreshEvent refreshEvent = new RefreshEvent();
                                refreshEvent.setHasReceived(usersEntity.getData().getHas_received());
                                MyApplication.getBus().post(refreshEvent);
                                finish();
                            } else {
                                // A non-zero ret leaves the fields as typed and only re-enables
                                // the form.
                                setFormEnabled(true);
                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests an SMS code for the number in et_phone, adding the image code as a token when
     * imageVerifyOpen is 1. A reply with ret 0 moves the button into its countdown state.
     */
    private void sendSmsCode() {
        final String phone = et_phone.getText().toString();
        // Only a non-empty number whose length is not 11 is rejected here. For example, "12345"
        // shows mobile_num_no_full, while an empty field passes this check. The text is not
        // trimmed here, unlike in the watchers.
        if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }
        // The token stays null when the image code is off. When it is on, an empty et_check shows
        // check_verify_code and stops before any request is sent.
        String smsToken = null;
        if(imageVerifyOpen == 1){
            smsToken = et_check.getText().toString();
            if(StringUtils.isEmpty(smsToken)){
                Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }
        smsRequest.verifyPhoneCode(phone, smsToken, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    // Only ret 0 starts the countdown; any other reply leaves the button as it
                    // was.
                    if (simpleReplyEntity.getRet() == 0) {
                        updateSmsButton(3);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the SMS button's clickability, background and text by state: 1 is idle and disabled, 2
     * is idle and enabled, and 3 is sent with the countdown started. While countDownTimer is
     * non-null, every call returns at once, so the text watchers cannot change the button during a
     * countdown. Other type values change nothing.
     */
    private void updateSmsButton(int type) {
        //如果计时未完成则跳过下面的代码
        if (countDownTimer != null) {
            return;
        }
        switch (type) {
            case 1:
                btn_sms.setClickable(false);
                //设置背景色
                btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                btn_sms.setText(R.string.get_sms_code);
                break;
            case 2:
                btn_sms.setClickable(true);
                //设置背景色
                btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                btn_sms.setText(R.string.get_sms_code);
                break;
            case 3:
                btn_sms.setClickable(false);
                //设置背景色
                btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                // The text shows 90 right away, matching the timer length, until the first tick
                // replaces it.
                btn_sms.setText("(90)重新发送");
                startCountDown();
                break;
            default:
                break;
        }
    }
    //发送验证码成功启动计时
    private void startCountDown() {
        // Counts 90,000 ms in 1000 ms steps. countDownTimer stays non-null from here until
        // onFinish, and that is what locks updateSmsButton.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time; for example, 45,300 ms shows (45)
                // followed by the resend text.
                btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The timer must be cleared before updateSmsButton(2); otherwise the lock at the
                // top of that method would return early and the button would stay unclickable.
                // State 2 is applied whatever the inputs hold at that moment.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Turns the login form on or off in one place. Progress 0 returns btn_login to normal and 1
     * starts its ENDLESS animation. The toolbar, the three text fields, the registration and
     * forgot-password links and the three third-party buttons follow the flag.
     */
    private void setFormEnabled(boolean enabled) {
        try {
            if (enabled) {
                btn_login.setProgress(0);
                toolbar.setEnabled(true);
                et_phone.setEnabled(true);
                et_check.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                toolbar.setEnabled(false);
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                et_verify_code.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, like the close controls.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusHelper.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.getInstance().unregister(this);

        // Cancelling stops further ticks that would write to btn_sms after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Releases the most recent third-party login, if one was started.
        if (thirdLogin != null) {
            thirdLogin.release();
        }
    }
}
