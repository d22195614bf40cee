/*
 * Screen where a group owner reviews a join request. The request id comes in as APPLY_ID, and the
 * chosen button plus the optional reason are sent to the server. On success the id and status go
 * back to the caller and the screen closes. A failed reply shows the server text and leaves the
 * screen open for another try.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.BaseResultEntity;

/**
 * 入群申请审核：同意（1）或拒绝（2），结果以 APPLY_ID、STATUS 返回
 */
public class AddGroupCheckActivity extends BaseActivity implements View.OnClickListener {
    private int applyId;
    private EditText reasonEdit;
    private ServiceApi<BaseResultEntity> handleRequest;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_group_check);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.chat_menu_inform));
        // A missing extra gives 0, which is still sent as the request id.
        applyId = getIntent().getIntExtra("APPLY_ID", 0);
        reasonEdit = findViewById(R.id.et_reason);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the agree and refuse buttons are registered, so any view other than agree means
        // refuse.
        final int status = v.getId() == R.id.btn_agree ? 1 : 2;
        if (handleRequest == null) {
            handleRequest = new ServiceApi<>();
        }
        handleRequest.handleApply(applyId, status, reasonEdit.getText().toString(), new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                // A non-zero ret means the server rejected the action, and its text is shown.
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("APPLY_ID", applyId).putExtra("STATUS", status));
                finish();
            }
        });
    }
}
