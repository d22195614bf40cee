/*
 * Screen for changing a group's name: it pre-fills the current name from the launching intent,
 * tracks edits with a text watcher, and hands the new name back as the activity result. A shared
 * edited flag links the watcher to the back handler, so leaving after any change asks for
 * confirmation first. The confirm button is enabled only while the input is non-empty, and a
 * character counter is shown beside the input.
 */
package com.privomex.form.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.wedgit.ConfirmDialog;

/**
 * 设置群名称
 */

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText nameInput;
    private TextView countText;
    private Button confirmButton;
    private ConfirmDialog exitDialog;
    /**
     * Set true by the first text change after setup and cleared only when the user confirms
     * leaving.
     */
    private boolean edited;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_group_name);
        setSlidrCanBack();
        initViews();
        // The intent may lack a groupName extra; an empty or missing name leaves the input and
        // counter as the layout defines them.
        if (getIntent() != null) {
            String groupName = getIntent().getStringExtra("groupName");
            if (!TextUtils.isEmpty(groupName)) {
                nameInput.setText(groupName);
                countText.setText(groupName.length() + "/16");
            }
        }
        // The watcher is attached only after the pre-fill, so setting the initial text neither
        // marks the screen as edited nor enables the button.
        setupViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        nameInput = (EditText) findViewById(R.id.et_group_name);
        countText = (TextView) findViewById(R.id.tv_name_num);
        confirmButton = (Button) findViewById(R.id.btn_sure);
    }

    private void setupViews() {
        setupToolbar(toolbar, "修改群名称");
        confirmButton.setOnClickListener(this);
        // The button starts disabled even when a name was pre-filled, so it needs a real edit
        // before it can be used.
        updateConfirmState(false);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change counts, even one that restores the original text.
                edited=true;
                if(s.length()==0){
                    updateConfirmState(false);
                }else{
                    updateConfirmState(true);
                }
                // The counter shows the character count over 16, e.g. typing "abc" gives "3/16".
                countText.setText(s.toString().length() + "/16");
            }
        });
        nameInput.requestFocus();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                String groupName = nameInput.getText().toString();
                if (!TextUtils.isEmpty(groupName)) {
                    // The launching intent is reused as the result, carrying the new name under
                    // the same "groupName" key it arrived with.
                    setResult(RESULT_OK, getIntent().putExtra("groupName", groupName));
                    finish();
                }else{
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context,"请输入群名称",0).show();
                }
                break;
        }
    }

    private void updateConfirmState(boolean ok) {
        if (ok) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1F);
        } else {
            confirmButton.setEnabled(false);
            // The lower alpha makes the disabled state visible.
            confirmButton.setAlpha(0.6F);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The dialog is created once and reused, and its two button listeners are set again on
        // each back press.
        if (edited) {
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(context);
            }
            exitDialog.showInfo("退出此次编辑？", "继续编辑", "退出");
            exitDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                }
            });
            exitDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is cleared before finishing so this exit is not treated as unsaved.
                    edited = false;
                    exitDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
