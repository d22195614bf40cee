/*
 * Signs a user in with name and password, and links to quick login, SMS login, registration,
 * password recovery and QQ, WeChat or Weibo login. If someone is already logged in, the screen
 * closes at once unless the caller passes check_login as false. A password login first asks
 * AccountManager whether the name is limited, then calls UserApi2; on ret 0 it logs out any
 * current account, saves the password login, applies the result and finishes. Errors show in an
 * inline text view, and the login button stays disabled while a request runs. Third-party logins
 * go through one ThirdPartyLogin at a time, released when replaced and in onDestroy.
 */
package com.privomex.form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.privomex.form.R;
import com.privomex.form.activity.login.LoginSmsActivity;
import com.privomex.form.activity.login.QuickLoginActivity;
import com.privomex.form.activity.login.RegistIdentifyPhoneActivity;
import com.privomex.form.api.UserApi2;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.FindPasswordUtil;
import com.privomex.form.util.ThirdPartyLogin;
import com.privomex.form.util.UserManager;

/**
 * 账号密码登录，可转到快捷登录、短信登录、QQ/微信/微博登录、注册和找回密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEdit, passwordEdit;
    private TextView errorText;
    private View loginButton;
    /**
     * Created on the first login tap and reused for later taps.
     */
    private UserApi2<UsersEntity> loginRequest;
    /**
     * The one active third-party login, or null before any has started.
     */
    private ThirdPartyLogin thirdLogin;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // check_login defaults to true; this returns before setContentView, so no view field is
        // set.
        if (getIntent().getBooleanExtra("check_login", true) && UserManager.getInstance().isLogin()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.login_title));
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        errorText = (TextView) findViewById(R.id.tv_login_error);
        loginButton = findViewById(R.id.btn_login);
        String username = getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
        }
        // Shows the freeze reason on entry; a missing reason gives empty text in a visible error
        // view.
        if (getIntent().getBooleanExtra("account_freeze", false)) {
            showError(getIntent().getStringExtra("account_freeze_reason"));
        }
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_sms_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
        setupThirdButton(R.id.btn_qq, R.string.has_qq);
        setupThirdButton(R.id.btn_weixin, R.string.has_weixin);
        setupThirdButton(R.id.btn_weibo, R.string.has_weibo);
    }

    /**
     * Hides the button when AppUtils.isSupported reports the feature off for supportRes; the click
     * listener is set either way.
     */
    private void setupThirdButton(int id, int supportRes) {
        View button = findViewById(id);
        button.setVisibility(AppUtils.isSupported(supportRes) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_sms_login:
                startActivity(new Intent(this, LoginSmsActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_forget_password:
                FindPasswordUtil.startFindPassword(this);
                break;
            case R.id.tv_quick_login:
                startActivity(new Intent(this, QuickLoginActivity.class));
                break;
            case R.id.btn_qq:
                startThirdLogin(QQ.NAME, R.string.support_sso_qq);
                break;
            case R.id.btn_weibo:
                startThirdLogin(SinaWeibo.NAME, R.string.support_sso_weibo);
                break;
            case R.id.btn_weixin:
                // WeChat login needs the WeChat app installed; its package name comes from
                // resources, and without it only a toast is shown.
                if (!AppUtils.isAppInstalled(this, getString(R.string.wechat_package_name))) {
                    Toast.makeText(this, R.string.remind_install_wechat, Toast.LENGTH_SHORT).show();
                    break;
                }
                startThirdLogin(Wechat.NAME, R.string.support_sso_weixin);
                break;
            default:
                break;
        }
    }

    /**
     * Releases any earlier login so only one stays alive. The third argument is the negated
     * Boolean.valueOf of the support_sso string, so "true" in any letter case gives false and any
     * other text gives true.
     */
    private void startThirdLogin(String platform, int ssoRes) {
        if (thirdLogin != null) {
            thirdLogin.release();
        }
        thirdLogin = new ThirdPartyLogin(platform, this, !Boolean.valueOf(getString(ssoRes)), this);
        thirdLogin.start();
    }

    private void login() {
        // The name is trimmed but the password is not, so spaces in a password are kept.
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showError(getString(R.string.login_username_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.login_password_empty));
            return;
        }
        // When AccountManager reports a limit for this name, no request is sent.
        if (AccountManager.shouldShowLimitForName(this, username)) {
            return;
        }
        if (loginRequest == null) {
            loginRequest = new UserApi2<>();
        }
        // Disabled until onAfter enables it again, which blocks duplicate requests.
        loginButton.setEnabled(false);
        loginRequest.login(username, password, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity result) {
                // A non-zero ret shows the server's text and keeps the current session.
                if (result.getRet() != 0) {
                    showError(result.getText());
                    return;
                }
                // An existing session is logged out first; both logout success and logout error
                // continue to finishLogin, so a failed logout does not block the new login.
                if (UserManager.getInstance().isLogin()) {
                    AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {
                        @Override
                        public void onLogoutStart() {
                        }

                        @Override
                        public void onLogoutError(String message) {
                            finishLogin(result, password);
                        }

                        @Override
                        public void onLogoutSuccess() {
                            finishLogin(result, password);
                        }
                    });
                } else {
                    finishLogin(result, password);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // Any request failure shows one fixed message; the request, exception and code are
                // not shown.
                showError(getString(R.string.login_failed));
            }

            @Override
            public void onAfter() {
                loginButton.setEnabled(true);
            }
        });
    }

    /**
     * Saves the password login, then applies the login result, then closes, in that order.
     */
    private void finishLogin(UsersEntity result, String password) {
        AccountManager.savePasswordLogin(result.getData(), password);
        AccountManager.applyLoginResult(context, result);
        finish();
    }

    /**
     * A null message still makes the error view visible, with empty text.
     */
    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a third-party login that is still held when the screen goes away.
        if (thirdLogin != null) {
            thirdLogin.release();
        }
    }
}
