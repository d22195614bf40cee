/*
 * Lets the user type a place name and returns it to the caller as the name extra with RESULT_OK.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;

/**
 * 选择建群地点：返回地点名称（name）
 */
public class PickAddressActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_address);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.chat_menu_group_address));
        final EditText addressEdit = findViewById(R.id.et_address);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so blank or whitespace-only input keeps the screen open
                // with no result; for example, "  Park  " returns "Park".
                String name = addressEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    setResult(RESULT_OK, new Intent().putExtra("name", name));
                    // finish runs only after setResult, so the caller receives the name.
                    finish();
                }
            }
        });
    }
}
