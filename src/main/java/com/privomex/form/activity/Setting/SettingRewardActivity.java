/*
 * Edits the reward text and saves it to the server. setupViews loads the stored text into the
 * input, styles the save button by whether the input is empty, and prepares the request client and
 * a spinner dialog. saveReward sends the text and, when the server returns ret 0, stores it in
 * MyApplication and closes the screen. The local copy changes only after the server accepts it, so
 * a failed save leaves the stored text as it was.
 */
package com.privomex.form.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.util.StringUtils;

/**
 * Setting Reward Activity
 * 设置打赏内容
 */
public class SettingRewardActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.reward_content)
    EditText reward_content;
    private ProgressDialog progressDialog;
    private ApiClient<BaseResultEntity> rewardRequest;
    /**
     * Holds the loaded text at start and later the text being sent; written to MyApplication only
     * after a successful save.
     */
    private String rewardText;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        //绑定当前视图
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        /*滑动器*/
        setSlidrCanBack();
        setupViews();
        setupListeners();
    }

    private void setupViews()
    {
        // Any exception while reading the stored text leaves an empty string.
        try
        {
            rewardText = MyApplication.getInstance().getRewardTxt();
        } catch (Exception e)
        {
            rewardText = "";
        }
        // Whitespace-only stored text is shown as an empty field.
        if (StringUtils.isEmpty(rewardText.trim()))
            rewardText = "";
        // The watcher is added before setText so that loading the stored text already runs
        // afterTextChanged and styles the button.
        reward_content.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty input greys the button, but it stays clickable; saving then sends the
                // default text.
                if (StringUtils.isEmpty(s.toString()))
                {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else
                {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });
        reward_content.setText(rewardText);
        rewardRequest = new ApiClient<BaseResultEntity>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在修改...");
        tv_toolbar_title.setText("打赏设置");
        btn_save.setText("保存");
    }

    private void setupListeners()
    {
        rl_finish.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                saveReward();
                break;
        }
    }

    private void saveReward()
    {
        rewardText = reward_content.getText().toString();
        // Blank or whitespace-only input is replaced with the default_reward_setting_title string,
        // so an empty field saves that default.
        if (StringUtils.isEmpty(rewardText) || StringUtils.isEmpty(rewardText.trim()))
            rewardText = getString(R.string.default_reward_setting_title);
        rewardRequest.updateReward(rewardText, new ResponseCallback<BaseResultEntity>()
        {
            @Override
            public void onSuccess(BaseResultEntity data)
            {
                handleResult(data);
            }

            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
                // Restarts the spinner if one is already visible, so exactly one dialog is shown
                // per request.
                if (progressDialog != null)
                {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter()
            {
                // The dialog closes after every request, whether it succeeded or not.
                super.onAfter();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            // Helper called from onSuccess; a nonzero ret does nothing here, leaving the screen
            // open with the entered text for another try.
            public void handleResult(BaseResultEntity responseInfo)
            {
                super.onSuccess(responseInfo);
                if (responseInfo.getRet() == 0 && progressDialog != null)
                {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Stores the text actually sent, which may be the default substitute rather
                    // than what was typed.
                    MyApplication.getInstance().setRewardTxt(rewardText);
                    finish();
                }
            }

        });
    }

    @Override
    public void onBackPressed()
    {
        // Leaves without saving, so unsaved edits are dropped.
        finish();
    }

    @Override
    protected void initLayout()
    {
    }
}
