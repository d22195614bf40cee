/*
 * Lets the user write a group description and hands it back to the calling screen as an activity
 * result instead of saving it itself. An existing description from the intent prefills the editor.
 * A counter shows the text length against 300. A text watcher marks the content as edited and
 * enables commit only for non-empty text. Commit returns the launching intent with a
 * "groupDescription" extra. Back presses after any edit ask before discarding.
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

public class GroupDescriptionActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Button commitButton;
    private ConfirmDialog confirmDialog;
    private String groupId;
    private EditText descriptionEdit;
    private TextView countText;
    /**
     * Set by the watcher on every edit after setup and cleared only when the user confirms
     * exiting. It gates the discard confirmation in onBackPressed.
     */
    private boolean contentChanged;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_description);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            String description = getIntent().getStringExtra("description");
            if (!TextUtils.isEmpty(description)) {
                descriptionEdit.setText(description);
                // The counter is shown as length over 300, so a 12-character description reads
                // "12/300". The watcher is added afterwards, so this prefill does not count as an
                // edit.
                countText.setText(description.length() + "/300");
            }
        }
        setupViews();
    }

    private void findViews() {
        toolbar = findViewById(R.id.tool_bar);
        commitButton = findViewById(R.id.btn_sure);
        descriptionEdit = findViewById(R.id.et_group_description);
        countText = findViewById(R.id.tv_description_num);
    }

    private void setupViews() {
        setupToolbar(toolbar, "群介绍");
        commitButton.setOnClickListener(this);
        // Commit starts disabled even when a description was prefilled. The user must change the
        // text before returning it.
        updateCommitState(false);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentChanged=true;
                // An empty editor disables commit. Any other length enables it, and the counter is
                // refreshed on every edit.
                if (s.length() == 0) {
                    updateCommitState(false);
                } else {
                    updateCommitState(true);
                }
                countText.setText(s.toString().length() + "/300");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                final String content = descriptionEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // The original intent, with the text added under "groupDescription", becomes
                    // the result data for the caller with RESULT_OK.
                    setResult(RESULT_OK, getIntent().putExtra("groupDescription", content));
                    finish();
                } else {
                    // Reached only if the click arrives with empty text. The button is normally
                    // disabled then.
                    Toast.makeText(context, "请输入群介绍", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void updateCommitState(boolean isEnable) {
        if (isEnable) {
            commitButton.setEnabled(true);
            commitButton.setAlpha(1);
        } else {
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Same flow as the announcement editor: "keep editing" only dismisses the dialog, while
        // "exit" resets the flag and finishes. The dialog is created once and its listeners are
        // set on each show.
        if (contentChanged) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(context);
            }
            confirmDialog.showMessage("退出此次编辑？", "继续编辑", "退出");
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentChanged = false;
                    confirmDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
