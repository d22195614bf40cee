/*
 * Completes a third-party sign-in once the phone is bound. The user picks a username and password,
 * and register() checks them locally before sending one bind request. That request carries the
 * phone and third-party identity taken from the launching intent. On success, any account already
 * signed in is logged out first; then finishLogin stores the third-party login, applies the result
 * and returns to the main tab page. An expired phone code closes this page so the user goes back;
 * any other server code is shown in the warning view.
 */
package com.privomex.form.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.event.ClearInputEvent;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.WarningView;

/**
 * 第三方登录绑定手机号之后：设置用户名和密码，注册新账号并绑定该第三方身份
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity {
    private EditText usernameEdit, passwordEdit;
    private WarningView warningView;
    private View registerButton;
    /**
     * Copied from the launching intent in initData and sent unchanged with the bind request;
     * finishLogin also stores thirdType, openId and unionId.
     */
    private String phone, openId, unionId, thirdType;
    /**
     * 1 when the intent's gender extra is exactly "m", otherwise 2, including when the extra is
     * missing.
     */
    private int gender;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_login_fill_user_info);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.third_fill_title));
        // Registered with BusHelper until onDestroy removes it; finishLogin calls BusHelper's
        // finishAll once the main tab page has been started.
        BusHelper.getInstance().add(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra(ThirdLoginBindPhoneActivity.KEY_PHONE);
        openId = intent.getStringExtra("third_login_open_id");
        unionId = intent.getStringExtra("third_login_unionId");
        thirdType = intent.getStringExtra("third_login_type");
        gender = "m".equals(intent.getStringExtra("third_login_gender")) ? 1 : 2;
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        warningView = (WarningView) findViewById(R.id.warningview);
        registerButton = findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (!StringUtils.isValidUsername(username)) {
            warningView.showWarning(getString(R.string.warn_name));
            return;
        }
        // The allowed length is 6 to 16 characters after trimming, inclusive, and the message
        // names whichever bound was missed.
        if (password.length() < 6 || password.length() > 16) {
            warningView.showWarning(getString(password.length() < 6 ? R.string.password_min : R.string.password_max));
            return;
        }
        // Rejects passwords made only of digits or only of ASCII letters: "123456" and "abcdef"
        // fail, "abc123" passes. The digit pattern would also match an empty string, but the
        // length check above already excludes that case.
        if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
            warningView.showWarning(getString(R.string.password_style_msg));
            return;
        }
        // Disabled until the callback's onAfter re-enables it, so repeated taps do not start
        // another bind request before then.
        registerButton.setEnabled(false);
        new UserApi2<UsersEntity>().bindThirdParty(1, thirdType, openId, username, password, phone, gender, unionId, "",
                new ResponseCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(final UsersEntity result) {
                        // Only ret 0 with non-null data counts as success; ret 0 without data
                        // falls through to the last branch and shows the server text.
                        if (result.getRet() == 0 && result.getData() != null) {
                            // finishLogin runs after the logout whether it succeeds or fails, so a
                            // failed logout never blocks the new login.
                            if (UserManager.getInstance().isLogin()) {
                                AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {
                                    @Override
                                    public void onLogoutStart() {
                                    }

                                    @Override
                                    public void onLogoutError(String message) {
                                        finishLogin(result);
                                    }

                                    @Override
                                    public void onLogoutSuccess() {
                                        finishLogin(result);
                                    }
                                });
                            } else {
                                finishLogin(result);
                            }
                        } else if (result.getRet() == 10004) {
                            // 手机验证码已失效：回到绑定手机页重新获取
                            MyApplication.getBus().post(new ClearInputEvent());
                            finish();
                        } else {
                            warningView.showWarning(result.getText());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        warningView.showWarning(getString(R.string.http_request_failed));
                    }

                    @Override
                    public void onAfter() {
                        registerButton.setEnabled(true);
                    }
                });
    }

    /**
     * Stores the third-party identity with the returned user data before applying the login
     * result. Then it opens the main tab page with FLAG_ACTIVITY_CLEAR_TOP, which closes
     * activities stacked above an existing main tab instance. Last, it asks BusHelper to finish
     * the rest.
     */
    private void finishLogin(UsersEntity result) {
        AccountManager.saveThirdPartyLogin(result.getData(), thirdType, openId, unionId);
        AccountManager.applyLoginResult(context, result);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        BusHelper.getInstance().finishAll();
    }

    @Override
    protected void onDestroy() {
        BusHelper.getInstance().remove(this);
        super.onDestroy();
    }
}
