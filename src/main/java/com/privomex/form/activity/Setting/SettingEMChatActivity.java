/*
 * Shows the chat speaker-mode switch and a list of chat settings fetched from the server. initData
 * binds views, registers on the application bus, then runs setupViews, setupSpeakerAndList and
 * loadData in that order. setupViews fetches the shared EaseHXSDKModel, setupSpeakerAndList reads
 * its speaker flag and creates the request client and adapter, and loadData needs that client.
 * Only the first load drives the full-screen loading and error view; after one successful
 * response, reloads triggered by a RefreshEvent update the list quietly.
 */
package com.privomex.form.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.EaseManager;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Setting.adapter.SettingEMChatAdapter;
import com.privomex.form.api.ApiClient;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.easemob.EaseHXSDKModel;
import com.privomex.form.entity.my.SettingEMChatEntity;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.wedgit.ToggleButton;

public class SettingEMChatActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_easemob_msg_speaker_togglebutton)
    ToggleButton setting_easemob_msg_speaker_togglebutton;
    @BindView(R.id.recyclerView_emchat)
    RecyclerView recyclerView;

    /**
     * True until the first successful response; decides whether progress and errors appear on the
     * loading view.
     */
    private boolean firstLoad = true;
    /**
     * Cleared in onBefore and set again in onAfter, so it is true only while no request is
     * running.
     */
    private boolean loading = true;
    private String localClassName;
    /**
     * Shared model from EaseManager, captured in setupViews and read for the initial speaker
     * state.
     */
    private EaseHXSDKModel easeModel;
    private ApiClient<SettingEMChatEntity> dataRequest;
    private SettingEMChatAdapter chatAdapter;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        //绑定当前视图
        setContentView(R.layout.activity_setting_emchat);
        // Binding must come before setupViews, which uses the bound toolbar and switch.
        ButterKnife.bind(this);
        /**EventBus*/
        MyApplication.getBus().register(this);
        /*滑动器*/
        setSlidrCanBack();
        setupViews();
        setupSpeakerAndList();
        loadData();
    }

    private void setupViews()
    {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        localClassName = getLocalClassName();
        easeModel = EaseManager.getInstance().getModel();
        setupListeners();
    }

    private void setupListeners()
    {
        rl_finish.setOnClickListener(this);
        setting_easemob_msg_speaker_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener()
        {
            @Override
            public void onToggleChanged(boolean on)
            {
                // Updates the switch's look and writes the new state to the model fetched afresh
                // from EaseManager, so the change takes effect at once without a save step.
                if (on)
                {
                    setting_easemob_msg_speaker_togglebutton.setOn();
                    EaseManager.getInstance().getModel().setSpeakerOn(true);
                } else
                {
                    setting_easemob_msg_speaker_togglebutton.setOff();
                    EaseManager.getInstance().getModel().setSpeakerOn(false);
                }
            }
        });
    }

    private void setupSpeakerAndList()
    {
        // The switch starts from the model's current speaker flag.
        if (easeModel.isSpeakerOn())
            setting_easemob_msg_speaker_togglebutton.setOn();
        else
            setting_easemob_msg_speaker_togglebutton.setOff();
        dataRequest = new ApiClient<SettingEMChatEntity>();
        chatAdapter = new SettingEMChatAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chatAdapter);
    }

    private void loadData()
    {
        // A response goes to handleResult, which also checks the server's ret code; transport
        // failures arrive in onError.
        dataRequest.get(new ResponseCallback<SettingEMChatEntity>()
        {
            @Override
            public void onSuccess(SettingEMChatEntity data)
            {
                super.onSuccess(data);
                handleResult(data);
            }

            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
                loading = false;
                // Only the first load shows the spinner, so refreshes keep the current list on
                // screen.
                if (firstLoad)
                    loadingView.showLoading();
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode)
            {
                // Later failures are ignored and the shown list stays as is; on the first load the
                // error view offers a retry that calls loadData again.
                if (firstLoad)
                {
                    loadingView.showError(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    private void handleResult(SettingEMChatEntity responseInfo)
    {
        // A nonzero ret is treated like a network error, shown with the same error view and retry
        // and with ret as the code.
        if (responseInfo.getRet() != 0)
        {
            if (firstLoad)
            {
                loadingView.showError(responseInfo.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadData();
                    }
                });
            }
        } else
        {
            if (firstLoad)
            {
                loadingView.hideLoading();
                // After the first success the loading view is hidden and firstLoad stays false for
                // the rest of the screen's life.
                firstLoad = false;
            }
            // A null or empty list leaves the adapter's earlier rows in place rather than clearing
            // them.
            if (responseInfo.getData() != null && responseInfo.getData().size() != 0)
                chatAdapter.setData(responseInfo.getData());
        }
    }

    /*******************************************************************************
     * BUS
     ********************************************************************************/

    public void onEvent(RefreshEvent event)
    {
        // Called through the bus registered in initData; reloads the list, without the loading
        // view once the first load has succeeded.
        loadData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void initLayout()
    {
    }
}
