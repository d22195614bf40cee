/*
 * Second registration step. It shows which account the code was sent to, checks the typed code
 * with the server and, on success, opens the user info step with the same account. The activity is
 * registered on the app bus from initData until onDestroy, and it closes itself when a
 * ClearInputEvent arrives.
 */
package com.privomex.form.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.UserApi2;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.event.ClearInputEvent;

/**
 * 注册第二步：填写发到手机（或邮箱）的验证码，校验通过后填写用户信息
 */
public class RegistFillCodeActivity extends BaseActivity {
    private EditText codeEdit;
    private TextView errorText;
    private String account;
    private UserApi2<SimpleReplyEntity> checkRequest;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_code);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.regist_fill_code_title));
        MyApplication.getBus().register(this);
        // The account comes in under the key regist_phone but is forwarded under
        // regist_key_phone_number.
        account = getIntent().getStringExtra("regist_phone");
        ((TextView) findViewById(R.id.tv_code_sent)).setText(getString(R.string.regist_code_sent, account));
        codeEdit = (EditText) findViewById(R.id.et_code);
        errorText = (TextView) findViewById(R.id.tv_code_error);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
    }

    private void checkCode() {
        String code = codeEdit.getText().toString().trim();
        // trim runs first, so a code made only of spaces is rejected here without sending any
        // request.
        if (TextUtils.isEmpty(code)) {
            errorText.setText(R.string.regist_code_empty);
            return;
        }
        // The request object is created on the first tap and reused for every later check.
        if (checkRequest == null) {
            checkRequest = new UserApi2<>();
        }
        checkRequest.registerByPhone(account, code, "", new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // A ret of 0 clears the error and starts the next screen, while this one stays on
                // the back stack. Any other ret shows the server's text in place.
                if (response.getRet() == 0) {
                    errorText.setText("");
                    startActivity(new Intent(RegistFillCodeActivity.this, RegistUserInfoActivity.class)
                            .putExtra("regist_key_phone_number", account));
                } else {
                    errorText.setText(response.getText());
                }
            }
        });
    }

    /**
     * 验证码已失效：回到上一步重新获取
     */
    public void onEvent(ClearInputEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the register in initData, so the bus stops delivering events to an activity that
        // has been destroyed.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
