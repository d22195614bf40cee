/*
 * Shows a report form for a target described by five integer intent extras and sends the typed
 * reason to the server. A tap on the commit row trims the reason and either warns that it is empty
 * or starts a reportComplaint request through MiscApi. While the request runs, the close row is
 * disabled. A reply with ret 0 shows a success toast and closes the screen. Every exit path goes
 * through the overridden finish, which hides the soft keyboard first.
 */
package com.privomex.form.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.MiscApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.util.StringUtils;

/**
 * 举报
 *
 */
public class ReportActivity extends BaseActivity {


    /**
     * Intent extra keys that callers use to describe the reported item; initData reads each one
     * with getIntExtra.
     */
    public static final String USER_ID = "user_id";
    public static final String BELONG_TYPE = "belong_type";
    public static final String TYPE = "type";
    public static final String BELONG_ID = "belong_id";
    public static final String EXTEND_ID = "extend_id";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;
    /**
     * Each id falls back to 0 when its extra is absent, and that 0 is sent to the server
     * unchanged.
     */
    private int userId;
    private int belongType;
    private int type;
    private int belongId;
    private int extendId;
    private MiscApi<SimpleReplyEntity> requester;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The layout must be set before ButterKnife.bind, because binding looks up the toolbar,
        // edit text and close row in that layout.
        setContentView(R.layout.activity_report);

        setSlidrCanBack();
        ButterKnife.bind(this);

        // The toolbar has to be installed as the action bar before setupViews calls
        // getSupportActionBar, or that call returns null.
        setSupportActionBar(toolbar);

        requester=new MiscApi<>();

        userId = getIntent().getIntExtra(USER_ID, 0);
        belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        type = getIntent().getIntExtra(TYPE, 0);
        belongId = getIntent().getIntExtra(BELONG_ID, 0);
        extendId = getIntent().getIntExtra(EXTEND_ID, 0);

        setupViews();

    }

    private void setupViews() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }


    /**
     * Handles both the close row and the commit row, which the generated binding wires with
     * debounced listeners.
     */
    @OnClick({R.id.rl_finish, R.id.rl_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_commit:
                submitReport();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }


    /**
     * The reason is trimmed first, so input made only of spaces counts as empty and no request is
     * sent.
     */
    private void submitReport() {
        String reason = edit_reportReason.getText().toString().trim();

        if (StringUtils.isEmpty(reason)) {
            Toast.makeText(context, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // The request carries the reporter id, the reason and the four target ids in this
            // order; the callback's onSuccess receives the reply as an Object and casts it to
            // SimpleReplyEntity.
            requester.reportComplaint(userId, reason, belongType, type, belongId, extendId, new ResponseCallback() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                    // The close row stays disabled from onBefore until onAfter, so the screen
                    // cannot be closed with that row while the report is in flight.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    rl_finish.setEnabled(true);

                }

                @Override
                public void onSuccess(Object response) {
                    handleResponse((SimpleReplyEntity) response);
                }

                // Only a ret of 0 shows the success toast and finishes the screen; any other ret
                // leaves the form open with no message.
                public void handleResponse(SimpleReplyEntity replyEntity) {
                    super.onSuccess(replyEntity);

                    if (replyEntity.getRet() == 0) {
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.report_success_tip), Toast.LENGTH_SHORT).show();

                        finish();
                    }

                }
            });

        }
    }


    /**
     * The keyboard is hidden using the reason field's window token before the activity finishes,
     * so the keyboard does not stay on screen.
     */
    @Override
    public void finish() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);

        super.finish();
    }

    /**
     * Back goes through the overridden finish, so the keyboard is hidden here too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
