/*
 * Screen for asking to join a group. It shows the tips passed as add_tips, and the apply button
 * sends the group id from add_gid together with the typed reason. Success shows a confirmation and
 * closes the screen. Any other ret shows the server text and keeps the form so the user can retry.
 */
package com.privomex.form.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.BaseResultEntity;

/**
 * 申请加入群（add_gid），附申请理由；群主在群通知里审核
 */
public class ApplyAddGroupActivity extends BaseActivity {
    private ServiceApi<BaseResultEntity> applyRequest;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_add_group);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.chat_apply_send));
        ((TextView) findViewById(R.id.tv_tips)).setText(getIntent().getStringExtra("add_tips"));
        // Defaults to 0 when add_gid is missing; the value is captured once here and used for
        // every tap.
        final int gid = getIntent().getIntExtra("add_gid", 0);
        final EditText reasonEdit = findViewById(R.id.et_reason);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request object is created on the first tap and reused on later taps.
                if (applyRequest == null) {
                    applyRequest = new ServiceApi<>();
                }
                applyRequest.reportGroup(gid, reasonEdit.getText().toString(), new ResponseCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        // ret 0 is success, and the server's own text explains any other code.
                        if (response.getRet() == 0) {
                            Toast.makeText(context, R.string.chat_apply_sent, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
