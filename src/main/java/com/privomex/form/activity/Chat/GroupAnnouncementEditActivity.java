/*
 * Lets the user edit a group's announcement and submit it to the server, including clearing it by
 * sending empty text. The group id and current announcement arrive as intent extras and prefill
 * the editor. A text watcher marks the content as edited and switches the commit button on or off.
 * Commit opens a confirmation dialog whose confirm button calls setGroupNotice. On a zero result
 * code it posts a ChatMessage on the application bus, shows a toast and closes. Back presses after
 * any edit ask before discarding.
 */
package com.privomex.form.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.chat.ChatMessage;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.wedgit.ConfirmDialog;

public class GroupAnnouncementEditActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText announcementEdit;
    private TextView commitButton;
    private ConfirmDialog confirmDialog;
    private ServiceApi<BaseResultEntity> announcementApi;

    /**
     * Set by the text watcher on every edit made after setup. It decides whether leaving the
     * screen needs a confirmation, and the discard choice resets it.
     */
    private boolean contentChanged;

    /**
     * Announcement passed in by the caller. When it is non-empty, an empty editor is still
     * submittable, which clears the announcement on the server.
     */
    private String originalAnnouncement;
    /**
     * Defaults to 0 when the intent carries no "groupId" extra.
     */
    private int groupId;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement_edit);
        setSlidrCanBack();
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            originalAnnouncement = getIntent().getStringExtra("announcement");
            // The watcher is attached later in setupViews, so this prefill does not set
            // contentChanged or change the button state.
            if (!TextUtils.isEmpty(originalAnnouncement)) {
                announcementEdit.setText(originalAnnouncement);
            } else {
                // With no existing announcement there is nothing to clear, so an empty editor
                // starts with commit disabled.
                updateCommitState(false);
            }
        }
        setupViews();
    }

    private void findViews() {
        toolbar = findViewById(R.id.tool_bar);
        announcementEdit = findViewById(R.id.et_notice);
        commitButton = findViewById(R.id.btn_commit);
    }

    private void setupViews() {
        setupToolbar(toolbar, "群公告");
        commitButton.setOnClickListener(this);

        announcementEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentChanged = true;
                // Empty text is allowed only if an announcement existed. For example, an original
                // of "abc" deleted to "" keeps commit enabled and clears it, while an original of
                // null or "" disables commit.
                if (TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(originalAnnouncement)) {
                        updateCommitState(false);
                    } else {
                        updateCommitState(true);
                    }
                } else {
                    updateCommitState(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                hideSoftKeyboard();
                // Captured as final at click time, so the confirm listener submits this text and
                // the success path picks the toast from it.
                final String content = announcementEdit.getText().toString();
                // One dialog is created lazily and shared with onBackPressed. Its button listeners
                // are reassigned every time it is shown, so only the handlers for the current
                // purpose are active.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                if (TextUtils.isEmpty(content)) {
                    confirmDialog.showMessage("确定要清空群公告？", "确定", "取消");
                } else {
                    confirmDialog.showMessage("该公告会通知全部群成员，是否发布？", "发布", "取消");
                }
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAnnouncement(content);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Creates the API object on first use and sends groupId with content. An empty content string
     * is sent as is to clear the announcement.
     */
    private void submitAnnouncement(final String content) {
        if (announcementApi == null) {
            announcementApi = new ServiceApi<>();
        }
        announcementApi.setGroupNotice(groupId, content, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((BaseResultEntity) response);
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                super.onError(call, e, id);
            }

            public void handleResult(BaseResultEntity baseResultEntity) {
                // Passes the result to the base callback's onSuccess before checking the result
                // code.
                super.onSuccess(baseResultEntity);
                // Only ret 0 is handled. It broadcasts the group id and new text as a ChatMessage,
                // picks a "cleared" or "published" toast by whether content is empty, and
                // finishes. Any other code leaves the screen open with no further action here.
                if (baseResultEntity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatMessage(groupId, content));
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(context, "清空群公告成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Disabled also means dimmed to 60% opacity, so the state is visible.
     */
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

    /**
     * After an edit, the dialog's confirm button ("keep editing") only dismisses it. Its cancel
     * button ("exit") clears the flag and finishes. Without an edit the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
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

    private void hideSoftKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            // Uses the editor's window token, so it works only while that view is attached. A null
            // manager is skipped.
            mInputMethodManager.hideSoftInputFromWindow(announcementEdit.getWindowToken(), 0);
        }
    }
}
