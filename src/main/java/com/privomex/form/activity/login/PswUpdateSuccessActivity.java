/*
 * Shows a layout whose only actions close it: initData sets the content view, binds the views with
 * ButterKnife, enables swipe-back, and sends taps on both the close area and the confirm button to
 * onClick, which finishes the activity.
 */
package com.privomex.form.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.wedgit.Button.VariableStateButton;

public class PswUpdateSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.btn_confirm)
    VariableStateButton btnConfirm;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_psw_update_success);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set; until then rlFinish and btnConfirm are null.
        ButterKnife.bind(this);
        setSlidrCanBack();
        rlFinish.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same finish call, so the two controls behave the same.
            case R.id.rl_finish:
            case R.id.btn_confirm:
                finish();
                break;
        }
    }
}
