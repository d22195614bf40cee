/*
 * Links a third-party login identity, received as intent extras, to an existing account the user
 * signs in to with a username and password, then logs in with that identity. The login button
 * stays disabled until both fields have text. submitBind checks the input and sends the bind
 * request, and a reply with ret 0 triggers loginAfterBind, which queries the bound account. On
 * success, any current user is logged out, the third-party login is saved and applied, and
 * goMainAndFinish opens the main screen if needed and closes registered activities. Both requests
 * lock the form while they run.
 */
package com.privomex.form.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.AppLifecycleManager;
import com.privomex.form.util.BusHelper;
import com.privomex.form.util.FindPasswordUtil;
import com.privomex.form.util.Logger;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.Button.VariableStateButton;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.v_edit_username)View v_edit_username;
    @BindView(R.id.v_edit_password)View v_edit_password;
    @BindView(R.id.edit_username)EditText edit_username;
    @BindView(R.id.edit_password)EditText edit_password;
    @BindView(R.id.btn_login)VariableStateButton btn_login;
    @BindView(R.id.tv_forget)TextView tv_forget;
    @BindView(R.id.btn_finish)RelativeLayout btn_finish;
    @BindView(R.id.toolbar)Toolbar toolbar;
    private boolean needVerify = true;

    /**
     * setupViews fills these five values from intent extras, and getStringExtra returns null for a
     * missing extra, replacing these empty defaults.
     */
    private String mOpenId = "";
    private String mLoginType = "";
    private String mUnionId = "";
    private String thirdLoginUsername = "";
    private String thirdLoginNickname = "";
    private ProgressDialog progressDialog;
    private Toast toast;

    /**
     * Each request object is typed to the reply of its call: the bind request returns a
     * SimpleReplyEntity and the login query returns a UsersEntity.
     */
    private UserApi2<SimpleReplyEntity> bindRequest = new UserApi2<SimpleReplyEntity>();
    private UserApi2<UsersEntity> userRequest = new UserApi2<UsersEntity>();

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        // This registration pairs with the unregister call in onDestroy.
        BusHelper.getInstance().register(this);
        // Binding must come before setupViews and setupUsernameHint, which both use the bound
        // fields.
        ButterKnife.bind(this);
        //加载进度框
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // One success toast is kept so that loginAfterBind can show it when the login request
        // starts and cancel it when that request ends.
        toast = Toast.makeText(BindAccountActivity.this, "绑定成功", Toast.LENGTH_SHORT);

        setupViews();
        // This runs after setupViews, so its hint replaces the one setupViews may have set from
        // the base settings.
        setupUsernameHint();
    }

    /**
     * 初始化界面并读取第三方登录信息
     */
    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0,0);
        // The forgot-password link is shown and made clickable only when FindPasswordUtil allows
        // it; otherwise it is hidden and gets no listener.
        if (FindPasswordUtil.isFindPasswordEnabled(context)){
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        }else{
            tv_forget.setVisibility(View.GONE);
        }
        mOpenId = getIntent().getStringExtra("third_login_open_id");
        mLoginType = getIntent().getStringExtra("third_login_type");
        mUnionId = getIntent().getStringExtra("third_login_unionId");
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");

        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
        if (baseSettingDataEntity != null) {
            // An open_national value above zero changes the hint; zero or a null settings object
            // leaves the layout's hint in place.
            if (baseSettingDataEntity.getOpen_national() > 0) {
                edit_username.setHint("请输用户名");
            }
        }
        Logger.d("BindAccountActivity", "initView===>>>mUnionId: " + mUnionId + "\nthirdLoginNickname===>" + thirdLoginNickname);

        setupListeners();
    }

    /**
     * 设置点击、焦点和输入监听
     */
    private void setupListeners() {
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Called once before the watchers are added, so the button starts in the right state, for
        // example disabled when both fields are empty.
        updateLoginButton();
        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // The divider under each field uses the selected color while that field has
                    // focus and the unselected color otherwise.
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else{
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit in either field re-evaluates the login button.
                updateLoginButton();
            }
        });

        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else{
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
    }

    private void setupUsernameHint() {
        // Account type 0 asks for a username or phone; any other value asks for a username or
        // mail.
        if (AccountTypeUtil.getAccountType() == 0) {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_phone));
        } else {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_mail));
        }
    }

    private void updateLoginButton() {
        // Whitespace counts as text here, although submitBind trims it. For example, a password of
        // two spaces enables the button, but submitBind then rejects it as empty.
        if (TextUtils.isEmpty(edit_username.getText()) || TextUtils.isEmpty(edit_password.getText())) {
            btn_login.setEnabled(false);
            btn_login.setClickable(false);
        } else {
            btn_login.setEnabled(true);
            btn_login.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id not listed below falls through with no action.
        int id = v.getId();
        switch (id){
            case R.id.btn_finish:{
                finish();
            }break;
            case R.id.btn_login:{
                submitBind();
            }break;
            case R.id.tv_forget:{
                FindPasswordUtil.startFindPassword(context);
            }break;
        }
    }

    private void submitBind(){
        // Both values are trimmed before validation and sending, so surrounding spaces never
        // become part of the credentials.
        String username = edit_username.getText().toString().trim();
        String password = edit_password.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(BindAccountActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(password)) {
            Toast.makeText(BindAccountActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The format check runs after both emptiness checks; each failed check shows a toast and
        // returns without sending anything.
        if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(BindAccountActivity.this, "" + context.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty union id is sent as null rather than an empty string, and the field keeps that
        // null for the later login query and the saved login.
        if (StringUtils.isEmpty(mUnionId)){
            mUnionId = null;
        }
        // Sends the third-party identity together with the entered credentials, and onSuccess
        // passes the reply on to onBindReply.
        bindRequest.thirdPartyRegister(mOpenId, mUnionId, mLoginType, "" + username, "" + password,thirdLoginNickname, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                onBindReply((SimpleReplyEntity) object);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Input stays disabled and the spinner stays up until onAfter runs for this
                // request.
                setInputEnabled(false);
                progressDialog.setMessage("正在绑定账号");
                progressDialog.show();
            }
            @Override
            public void onAfter() {
                super.onAfter();
                setInputEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            public void onBindReply(final SimpleReplyEntity response) {
                super.onSuccess(response);
                // Only ret 0 moves on to logging in; any other value leaves the user on this
                // screen.
                if (0 == response.getRet()) {
                    loginAfterBind();
                }
            }
        }) ;
    }

    private void loginAfterBind() {
        // Queries the account now bound to this open id, login type and union id, and the reply is
        // then applied as a login result.
        userRequest.queryThirdPartyBind(mOpenId, mLoginType, mUnionId, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                onLoginReply((UsersEntity) object);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setInputEnabled(false);
                toast.show();
                // The message is only updated if the dialog is still showing; a dialog that was
                // already dismissed is not reopened.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("绑定账号成功，正在登录");
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                String msg = BindAccountActivity.this.context.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAfter() {
                super.onAfter();
                setInputEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cancelling here hides the success toast as soon as the login request finishes.
                if (toast != null) {
                    toast.cancel();
                }

            }
            public void onLoginReply(final UsersEntity response) {
                super.onSuccess(response);
                // On ret 0 there are three paths: logout succeeds, logout fails, or no user is
                // logged in. All three save the third-party login, apply the result, dismiss the
                // dialog and leave, so a logout error does not block the new login.
                if (0 == response.getRet()) {
                    if (UserManager.getInstance().isLogin()) {
                        // An existing session is logged out before the new login is stored.
                        AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {
                            @Override
                            public void onLogoutSuccess() {
                                AccountManager.saveThirdPartyLogin(response.getData(), mLoginType, mOpenId, mUnionId);
                                AccountManager.applyLoginResult(context, response);
                                progressDialog.dismiss();
                                goMainAndFinish();
                            }
                            @Override
                            public void onLogoutError(String message) {
                                AccountManager.saveThirdPartyLogin(response.getData(), mLoginType, mOpenId, mUnionId);
                                AccountManager.applyLoginResult(context, response);
                                progressDialog.dismiss();
                                goMainAndFinish();
                            }
                            @Override
                            public void onLogoutStart() {

                            }
                        });
                    } else {
                        AccountManager.saveThirdPartyLogin(response.getData(), mLoginType, mOpenId, mUnionId);
                        AccountManager.applyLoginResult(context, response);
                        progressDialog.dismiss();
                        goMainAndFinish();
                    }
                }
            }
        });
    }

    private void goMainAndFinish() {
        // MainTabActivity is started only when no instance of it is alive, so a running main
        // screen is not duplicated.
        if (!AppLifecycleManager.getInstance().isMainTabActivityAlive()) {
            Intent intent = new Intent(BindAccountActivity.this, MainTabActivity.class);
            startActivity(intent);
        }

        // finishAll on the bus runs before this activity finishes itself.
        BusHelper.getInstance().finishAll();

        finish();
    }

    /**
     * Each request's onBefore calls this with false and its onAfter with true.
     */
    private void setInputEnabled(boolean enabled) {
        edit_username.setEnabled(enabled);
        edit_password.setEnabled(enabled);
        btn_login.setEnabled(enabled);
        tv_forget.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity and takes no other action.
        finish();
    }
}
