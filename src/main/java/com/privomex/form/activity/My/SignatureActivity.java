/*
 * Lets the user edit their signature text and save it. initData takes the starting text from the
 * intent extra under SIGNATURE_TAG, puts it in the edit box and sets the save button's look; a
 * text watcher then restyles the button whenever the text differs from that start. Saving sends
 * updateUserInfo with code 3 and the text; on ret 0 it writes the text into the cached user data,
 * stores it through DaoManager, posts SignatureChangedEvent on the application bus and closes. The
 * save button is made unclickable while the request runs and clickable again on an error or a
 * nonzero ret.
 */
package com.privomex.form.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.SignatureChangedEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;

/**
 * @Description <p>个性签名</p>
 */
public class SignatureActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the current signature.
     */
    public static final String SIGNATURE_TAG = "signature";
    @BindView(R.id.edit_signature)
    EditText edit_signature;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * Starting text used for comparison in the watcher; initData ensures it is never null.
     */
    private String originalSignature = "";
    private ApiClient<SimpleReplyEntity> signatureRequest;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        // A missing or empty extra becomes "", so the equals call in afterTextChanged cannot hit
        // null.
        originalSignature = getIntent().getStringExtra(SIGNATURE_TAG);
        if (StringUtils.isEmpty(originalSignature)) {
            originalSignature = "";
        }
        edit_signature.setText(originalSignature);
        signatureRequest = new ApiClient<>();
        // The watcher is added only after setText, so it does not fire for the starting text; the
        // starting button look is set here instead.
        if (!StringUtils.isEmpty(originalSignature)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        setupViews();
    }

    private void setupViews() {
        edit_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // Unchanged text gets the grey look and changed text the highlighted one. Only the
                // look changes; the button stays clickable either way.
                if (originalSignature.equals(txt)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
    }

    @OnClick({R.id.btn_save, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Prevents repeated saves until the response re-enables it or the activity closes.
                btn_save.setClickable(false);
                saveSignature();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    private void saveSignature() {
        // Reads the text once so the callback stores exactly what was sent.
        final String signature = "" + edit_signature.getText().toString();
        // Passes field code 3 with the text; the callback uses the final signature variable.
        signatureRequest.updateUserInfo(3, signature, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A transport error only makes the button clickable again; the text stays for another
            // try.
            @Override
            public void onError(Request call, Exception e, int id) {
                btn_save.setClickable(true);
            }

            public void handleResponse(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    try {
                        // If any of these steps throws, the exception is ignored and the activity
                        // stays open with the save button still unclickable.
                        UserDataEntity userData = UserManager.getInstance().getUserDataEntity();
                        userData.setSign(signature);
                        DaoManager.getInstance().updateUserData(userData);
                        // Posted before finish so that bus listeners learn the cached signature
                        // has changed.
                        MyApplication.getBus().post(new SignatureChangedEvent());
                        finish();
                    } catch (Exception e) {

                    }
                } else {
                    btn_save.setClickable(true);
                }
            }
        });
    }

    /**
     * Closes the screen without saving.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
