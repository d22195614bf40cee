/*
 * Edits the remark name for one user. The user is identified by the "user_id" extra, and the field
 * starts with the "user_name" extra. The finish button follows one of two rules: when
 * "first_enter" is true it needs non-empty text, and otherwise it needs text that differs from the
 * starting name. Finish sends the trimmed text with the id; ret 0 posts the new name as a
 * TextHolder on the app bus and closes the screen, and any other ret shows the server's text in a
 * toast.
 */
package com.privomex.form.activity.My;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.text.TextHolder;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.util.StringUtils;

public class SetBakNameActivity extends BaseActivity {

    @BindView(R.id.et_bak_name)
    EditText et_bak_name;
    @BindView(R.id.tv_finish)
    TextView tv_finish;
    @BindView(R.id.rl_cancel)
    TextView rl_cancel;
    @BindView(R.id.bak_name_toolbar)
    Toolbar bak_name_toolbar;

    /**
     * Chooses which enabling rule the text watcher applies.
     */
    private boolean firstEnter;
    private String userName;
    /**
     * Stays 0 when the extra is missing.
     */
    private int userId;
    private ApiClient<SimpleReplyEntity> bakNameRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_bak_name);
        setSlidrCanBack();
        ButterKnife.bind(this);

        setSupportActionBar(bak_name_toolbar);
        bak_name_toolbar.setContentInsetsAbsolute(0, 0);

        bakNameRequest = new ApiClient<>();

        try {
            if (getIntent() != null) {
                userName = getIntent().getStringExtra("user_name");
                userId = getIntent().getIntExtra("user_id", 0);
                firstEnter = getIntent().getBooleanExtra("first_enter",false);
            }
        } catch (Exception e) {
            // If reading the extras throws, the screen falls back to an empty name, id 0 and the
            // non-first-entry rule.
            userName = "";
            userId = 0;
            firstEnter = false;
        }

        et_bak_name.requestFocus();
        et_bak_name.setText(userName);
        // Puts the cursor after the prefilled name.
        et_bak_name.setSelection(et_bak_name.getText().length());
        // Before any edit the button is enabled only on first entry, even if the prefilled name is
        // empty.
        setFinishEnabled(firstEnter);

        et_bak_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if(firstEnter){
                    if (StringUtils.isEmpty(string)) {
                        setFinishEnabled(false);
                    }else{
                        setFinishEnabled(true);
                    }
                }else{
                    // The comparison uses the untrimmed text; for example, "Amy" edited to "Amy "
                    // enables the button.
                    if (string.equals(userName)) {
                        setFinishEnabled(false);
                    }else{
                        setFinishEnabled(true);
                    }
                }

            }
        });
    }

    @OnClick({R.id.rl_cancel, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_finish:
                submitBakName();
                break;
        }
    }
    private void submitBakName() {
        // Surrounding whitespace is trimmed only here, at submit time.
        final String bakName = et_bak_name.getText().toString().trim();
        bakNameRequest.updateBakName(userId, bakName, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {
                // Errors go only to the base callback, and the screen stays open.
                super.onError(request, e, requestCode);
            }

            public void handleResponse(SimpleReplyEntity response){
                super.onSuccess(response);
                // ret 0 counts as success; any other value keeps the screen open.
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new TextHolder(bakName));
                    SetBakNameActivity.this.finish();
                } else {
                    Toast.makeText(SetBakNameActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                    refusalShown();
                }
            }
        });

    }

    @Override
    protected void initLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            com.samluys.statusbar.a.b(this);
        }
    }
    /**
     * Both states use the same color; the disabled state uses alpha 153 of 255, about 60% opacity,
     * so the text looks dimmed.
     */
    private void setFinishEnabled(boolean success) {
        if (success) {
            tv_finish.setEnabled(true);
            tv_finish.setTextColor(getResources().getColor(R.color.color_vice));
        } else {
            tv_finish.setEnabled(false);
            int color = getResources().getColor(R.color.color_vice);
            tv_finish.setTextColor(Color.argb(153, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
