/*
 * Shows and edits the user's voice introduction. On open it registers with the app event bus and
 * loads the profile to show the recording length or a none label; tapping the row opens
 * RecordAudioActivity with the current voice or an empty one. Bus events after recording either
 * save the uploaded url and length to the profile, clear it, or show an upload failure toast, and
 * each save redraws from the server's reply. The bus registration is undone in onDestroy.
 */
package com.privomex.form.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.my.AudioInfoEntity;
import com.privomex.form.entity.my.ProfileEntity;
import com.privomex.form.profile.UserProfileInfo;
import com.privomex.form.util.UserManager;

/**
 * 编辑更多资料：语音介绍（录音页上传后保存到资料，删除后清掉）
 */
public class EditPersonInfoActivity extends BaseActivity {
    private final ApiClient<ProfileEntity> profileRequest = new ApiClient<>();
    /**
     * Voice from the last server reply, or null when none is stored.
     */
    private AudioInfoEntity voice;
    private TextView voiceText;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.profile_more));
        MyApplication.getBus().register(this);
        voiceText = findViewById(R.id.tv_voice);
        // When a voice exists, the prompt text is set on that same object, so voice itself is
        // changed too.
        findViewById(R.id.rl_voice).setOnClickListener(v -> {
            AudioInfoEntity audio = voice != null ? voice : new AudioInfoEntity();
            audio.setTxt(getString(R.string.voice_tip));
            startActivity(new Intent(this, RecordAudioActivity.class).putExtra("audio", audio));
        });
        loadProfile();
    }

    private void loadProfile() {
        profileRequest.requestProfile(UserManager.getInstance().getUid(), new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                // A failed or empty reply leaves the label unchanged.
                if (response.getRet() == 0 && response.getData() != null) {
                    showVoice(response.getData().getVoice());
                }
            }
        });
    }

    private void showVoice(AudioInfoEntity audio) {
        voice = audio;
        // A length of 12 shows as 12''.
        voiceText.setText(audio == null ? getString(R.string.voice_none) : audio.getAttach_time() + "''");
    }

    /** type 15: the recording is uploaded; level 15: the recording was deleted */
    public void onEvent(UserProfileInfo info) {
        // Checks run in order: type 15 with audio info saves it, otherwise level 15 clears the
        // voice, otherwise type 19 reports failure; a type 15 event without audio info falls
        // through to the level check.
        if (info.getType() == 15 && info.getAudioInfo() != null) {
            // Builds the stored value as a JSON string holding the url and the length.
            JSONObject value = new JSONObject();
            value.put("url", info.getAudioInfo().getUrl());
            value.put("attach_time", info.getAudioInfo().getAttach_time());
            saveVoice(value.toJSONString());
        } else if (info.getLevel() == 15) {
            // An empty string clears the stored voice.
            saveVoice("");
        } else if (info.getType() == 19) {
            Toast.makeText(this, R.string.voice_upload_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveVoice(String value) {
        // Sends the value as profile field 6; a successful reply is redrawn, and any other reply
        // shows the server's text.
        profileRequest.updateProfile(6, value, new ResponseCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    showVoice(response.getData().getVoice());
                } else {
                    Toast.makeText(EditPersonInfoActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no bus event reaches a destroyed screen.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
