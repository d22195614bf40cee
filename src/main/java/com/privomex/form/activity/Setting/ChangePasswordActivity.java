/*
 * Runs a change-password screen with old, new and confirm fields, a submit button and an optional
 * find-password row. A single text watcher enables the button only while all three fields have
 * text, and clicking it runs local checks in a fixed order before sending the request. On a server
 * result of 0, the stored login row gets the new password, the account is logged out, and a dialog
 * that cannot be cancelled sends the user back to the main tab to log in again.
 */
package com.privomex.form.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.FindPasswordUtil;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.ConfirmDialog2;
import com.privomex.form.wedgit.WarningView;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ChangePasswordActivity" ;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private WarningView warningView;
    View divider;
    View confirmDivider;
    View confirmAgainDivider;
    private VariableStateButton submitButton;
    private LinearLayout findPasswordLayout;

    @Override
    protected void initLayout() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here, not in the empty initLayout, and it must come before setupViews
        // so the findViewById lookups find their views, which in turn must exist before
        // setupListeners attaches to them.
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        divider = findViewById(R.id.v_password_divider);
        confirmDivider = findViewById(R.id.v_confirm);
        confirmAgainDivider = findViewById(R.id.v_confirm_again);

        oldPasswordInput = findViewById(R.id.et_password_old);
        newPasswordInput = findViewById(R.id.et_password_new);
        confirmPasswordInput = findViewById(R.id.et_password_again);
        warningView = findViewById(R.id.warningview);
        submitButton = findViewById(R.id.btn_next);
        findPasswordLayout = findViewById(R.id.ll_find_password);

        // Starts disabled; only updateSubmitButtonState turns it on, once all three fields are
        // non-empty.
        submitButton.setEnabled(false);
        // The find-password row is shown only when the utility reports it is possible, so its
        // click case in onClick is reachable only then.
        if (FindPasswordUtil.canFindPassword(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        submitButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        // All three fields share one watcher, so an edit in any of them re-checks the state of the
        // button.
        oldPasswordInput.addTextChangedListener(passwordTextWatcher);
        newPasswordInput.addTextChangedListener(passwordTextWatcher);
        confirmPasswordInput.addTextChangedListener(passwordTextWatcher);

        // Each field highlights one divider while it has focus: the old field drives divider, the
        // new field drives confirmAgainDivider, and the confirm field drives confirmDivider.
        oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    divider.setBackgroundResource(R.color.color_divider_selected);
                } else{
                    divider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_selected);
                } else{
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    confirmDivider.setBackgroundResource(R.color.color_divider_selected);
                } else{
                    confirmDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Disabled up front; each failed check returns with it still off, and it stays off
                // until the next edit fires the watcher.
                submitButton.setEnabled(false);
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String confirmPssword = confirmPasswordInput.getText().toString();
                if (TextUtils.isEmpty(oldPassword)) {
                    submitButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }

                if (TextUtils.isEmpty(confirmPssword)) {
                    submitButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }

                // The checks run in order and the first failure wins, so only one warning shows.
                // "123456" matches the digits-only pattern and "abcdef" the letters-only one, both
                // giving the style message, while "abc123" passes both. Because "*" also matches
                // nothing, an empty new password stops here.
                if (newPassword.matches("[0-9]*")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }

                if (newPassword.matches("[a-zA-Z]+")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                // Comparing new and confirm before old and new means a mismatch is reported even
                // when the new password equals the old one.
                if(!newPassword.equals(confirmPssword)){
                    submitButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }

                if(oldPassword.equals(newPassword)){
                    submitButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }

                // The warning text names a 6 to 16 character range; the actual rule is whatever
                // StringUtils applies.
                if(!StringUtils.isPasswordLengthValid(newPassword)){
                    submitButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }

                // The request is only dispatched here, and the button is turned back on right away
                // rather than when a response arrives.
                submitPasswordChange(oldPassword, newPassword);
                submitButton.setEnabled(true);
                break;
            case R.id.ll_find_password:
                submitButton.setEnabled(false);
                FindPasswordUtil.startFindPassword(this);
                break;
        }
    }


    private ShopRequests<BaseResultEntity> requestHelper;
    private ProgressDialog progressDialog;
    /**
     * The request helper and progress dialog are created on first use and then reused by later
     * submits; the dialog shows before the request and is dismissed in both the success and error
     * paths.
     */
    private void submitPasswordChange(final String oldPassword, final String newPassword) {
        if(requestHelper==null){
            requestHelper=new ShopRequests<BaseResultEntity>();
        }

        if(progressDialog==null){
            progressDialog=new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        requestHelper.changePassword(oldPassword, newPassword, new ResponseCallback(){

            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception ex, int id) {
                // On error the only effect is closing the progress dialog; no warning is shown and
                // the fields are left as typed.
                progressDialog.dismiss();
            }

            public void handleSuccess(BaseResultEntity response) {
                // Inside the anonymous class, super calls ResponseCallback's own onSuccess, not
                // the override above that called this method.
                super.onSuccess(response);
                progressDialog.dismiss();
                // Only ret 0 counts as success; any other value closes the dialog and does nothing
                // else.
                if(response.getRet()==0){
                    // Finds the stored login row by the current user id; if no row matches, unique
                    // returns null and the password update is skipped.
                    UserLoginEntity entity = DaoManager
                            .getInstance().getUserLoginQueryBuilder().where(UserLoginEntityDao.Properties.UserId.eq(UserManager.getInstance().getUserId())).unique();
                    if(entity!=null){
                        entity.setUserPassword(newPassword);
                        DaoManager.getInstance().updateUserLoginEntity(entity);
                    }

                    // All logout callbacks are empty, so the dialog below is shown right after the
                    // logout call whatever its outcome.
                    AccountManager.logoutCurrentAccount(context, new AccountManager.LogoutListener() {
                        @Override
                        public void onLogoutStart() {

                        }

                        @Override
                        public void onLogoutSuccess() {

                        }

                        @Override
                        public void onLogoutError(String msg) {

                        }
                    });
                    final ConfirmDialog2 confirmDialog= new ConfirmDialog2(context);
                    // Because it cannot be cancelled, the confirm button is the way out; it opens
                    // MainTabActivity with should_login set to true.
                    confirmDialog.setCancelable(false);
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    confirmDialog.showMessage("修改登录密码成功之后,需要重新登录哟~","确定");

                }

            }
        });
    }


    /**
     * Only afterTextChanged acts, so the button state is rechecked once per edit, after the field
     * text has changed.
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitButtonState();
        }
    };

    private void updateSubmitButtonState(){
            // TextUtils.isEmpty checks length only, so a field holding just spaces counts as
            // filled.
            if (!TextUtils.isEmpty(oldPasswordInput.getText())
                    && !TextUtils.isEmpty(newPasswordInput.getText())
                    && !TextUtils.isEmpty(confirmPasswordInput.getText())) {
                submitButton.setBackgroundResource(R.drawable.corner_orange);
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.corner_gray);
                // 153 of 255 is 60% opacity, giving the gray background its faded look while
                // disabled.
                submitButton.getBackground().setAlpha(153);
                submitButton.setEnabled(false);
            }
    }

    @Override
    public void onBackPressed(){
        // Calls finish directly instead of the default back handling.
        finish(); // 直接finish
    }

    /**
     * Takes a View so it matches the click-handler form; it just forwards to onBackPressed.
     */
    public void backClick(View view){
        onBackPressed();
    }


    private InputMethodManager inputMethodManager8;
    /**
     * On a finger press it hides the keyboard of the focused view. It needs both a focused view
     * and a window token, and fetches the input method service only once. Returning false lets the
     * touch go on to normal handling.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //按下时隐藏当前焦点的输入法
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if(inputMethodManager8==null){
                        inputMethodManager8 = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager8.hideSoftInputFromWindow(ChangePasswordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

}
