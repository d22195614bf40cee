/*
 * Lets the user choose a new password, checks it on the device, and sends it to the server by
 * phone or by email depending on AccountTypeUtil's account type. The two text watchers keep the
 * submit button clickable only while the password field holds at least six characters after
 * trimming. On submit, the checks run in a fixed order and stop at the first failure, showing a
 * message in the WarningView; a passing pair shows a progress dialog and starts the request. A
 * reply with ret 0 also rewrites the password stored in the matching UserLoginEntity row, then
 * opens the success screen and closes this one.
 */
package com.privomex.form.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.WarningView;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * 设置密码的api
     */
    UserApi2<BaseResultEntity> passwordRequest;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password)
    View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;
    @BindView(R.id.warningview)
    WarningView warningview;
    /**
     * Account identifier read from the "phone" extra. It is sent unchanged to both the phone and
     * the email reset calls, and it is used to find the local login row when no user is logged in.
     */
    private String phone;
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Keeps the soft keyboard from opening automatically when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        passwordRequest = new UserApi2<BaseResultEntity>();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        progressDialog = new ProgressDialog(this);
        //设置进度条的形式为圆形转动的进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置提示的内容
        progressDialog.setMessage("设置中...");

        setupListeners();

        // Starts unclickable because both fields are empty; from then on the text watchers set it.
        btnSetPassword.setClickable(false);
    }

    private void setupListeners() {
        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSetPasswordButton();

            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the confirmation also rechecks the button, although only the first
                // field's length decides the result.
                updateSetPasswordButton();
            }
        });
        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);


    }

    /**
     * Clickable only at six or more characters after trimming: "abc12" (5) leaves it off, while "
     * abc123 " trims to 6 and turns it on. Matching the confirmation is left to submitNewPassword.
     */
    private void updateSetPasswordButton() {
        if (etPassword.getText().toString().trim().length() >= 6) {
            btnSetPassword.setClickable(true);
        } else {
            btnSetPassword.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();//结束
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_set_password:
                submitNewPassword();
                break;
        }
    }

    private void submitNewPassword() {
        // Both values are trimmed, so leading or trailing spaces are neither checked nor sent.
        String password = etPassword.getText().toString().trim();
        String confirm_password = etConfirmPassword.getText().toString().trim();

        // Order matters. The digits-only pattern runs first and also matches an empty string, so
        // "123456" and "" both get the style message. "abcdef" fails the letters-only check. Only
        // mixed input such as "abc123" reaches the length check and then the equality check.
        if (password.matches("[0-9]*")) {
            warningview.a(getResources().getString(R.string.password_style_msg));
        } else if (password.matches("[a-zA-Z]+")) {
            warningview.a(getResources().getString(R.string.password_style_msg));

        } else if (!StringUtils.isValidPassword(password)) {
            warningview.a("密码输入在6位到16位之间");
        } else if (!password.equals(confirm_password)) {
            warningview.a("两次输入密码不同");

        } else {
            // The dialog stays up until the request's onAfter dismisses it.
            progressDialog.show();
            // Account type 0 uses the phone reset call; any other value uses the email call with
            // the same identifier.
            if (AccountTypeUtil.getAccountType() == 0) {
                passwordRequest.resetPasswordByPhone(phone, password, new ResponseCallback<BaseResultEntity>() {
                                                 @Override
                                                 public void onSuccess(BaseResultEntity baseResultEntity) {
                                                     handleResult(baseResultEntity);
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

                                                 @Override
                                                 public void onError(Request request, Exception e, int errorCode) {
                                                     super.onError(request, e, errorCode);
                                                 }

                                                 // Runs from onSuccess, after the parent's onSuccess.
                                                 // Only ret 0 counts as success; any other value
                                                 // leaves the user on this screen with the form
                                                 // unchanged.
                                                 public void handleResult(BaseResultEntity baseResultEntity) {
                                                     super.onSuccess(baseResultEntity);


                                                     if (baseResultEntity.getRet() == 0) {//请求接口返回数据，
                                                         // The local row is found by user id when someone is
                                                         // logged in, and by the phone column otherwise.
                                                         // greenDAO's unique() returns null when no row
                                                         // matches and throws when more than one does. A null
                                                         // row means nothing is stored locally, but the
                                                         // success screen still opens.
                                                         if (UserManager.getInstance().isLoggedIn()) {
                                                             UserLoginEntity entity = DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.userId.eq(UserManager.getInstance().getUserId())).unique();
                                                             if (entity != null) {
                                                                 entity.setUserPassword(password);
                                                                 DaoManager.getInstance().update(entity);
                                                             }
                                                         } else {
                                                             UserLoginEntity entity = DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.phone.eq(phone)).unique();
                                                             if (entity != null) {
                                                                 entity.setUserPassword(password);
                                                                 DaoManager.getInstance().update(entity);
                                                             }
                                                         }
                                                         // Finishing after starting the success screen
                                                         // removes this form from the back stack, so pressing
                                                         // back there does not return to it.
                                                         Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                                                         startActivity(intent);
                                                         finish();
                                                     }
                                                 }
                                             }

                );
            } else {
                // Email accounts go through the same flow. This callback body repeats the phone
                // branch line for line, so any change to the success handling has to be made in
                // both places.
                passwordRequest.resetPasswordByEmail(phone, password, new ResponseCallback<BaseResultEntity>() {
                                                 @Override
                                                 public void onSuccess(BaseResultEntity baseResultEntity) {
                                                     handleResult(baseResultEntity);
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

                                                 @Override
                                                 public void onError(Request request, Exception e, int errorCode) {
                                                     super.onError(request, e, errorCode);
                                                 }

                                                 public void handleResult(BaseResultEntity baseResultEntity) {
                                                     super.onSuccess(baseResultEntity);


                                                     if (baseResultEntity.getRet() == 0) {//请求接口返回数据，
                                                         if (UserManager.getInstance().isLoggedIn()) {
                                                             UserLoginEntity entity = DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.userId.eq(UserManager.getInstance().getUserId())).unique();
                                                             if (entity != null) {
                                                                 entity.setUserPassword(password);
                                                                 DaoManager.getInstance().update(entity);
                                                             }
                                                         } else {
                                                             UserLoginEntity entity = DaoManager.getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.phone.eq(phone)).unique();
                                                             if (entity != null) {
                                                                 entity.setUserPassword(password);
                                                                 DaoManager.getInstance().update(entity);
                                                             }
                                                         }
                                                         Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                                                         startActivity(intent);
                                                         finish();
                                                     }
                                                 }
                                             }

                );

            }
        }
    }

    /**
     * Colors the divider under a field with the selected color when that field gains focus, and
     * with the unselected color when it loses focus; each field has its own divider.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_password:
                if (hasFocus) {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_confirm_password:
                if (hasFocus) {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
