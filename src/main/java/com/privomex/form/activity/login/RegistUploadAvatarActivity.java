package com.privomex.form.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.BusHelper;

/**
 * 注册最后一步：设置头像，完成后回到首页
 */
public class RegistUploadAvatarActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.regist_avatar_title));
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistUploadAvatarActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                BusHelper.getInstance().finishAll();
                finish();
            }
        });
    }
}
