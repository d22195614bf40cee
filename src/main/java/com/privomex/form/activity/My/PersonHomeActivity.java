/*
 * Person page with two actions. The share entry opens a ShareDialog that is built once and reused.
 * The other entry opens MyLikeStrangerActiivty for the same uid, which is read from the launching
 * intent's string extra.
 */
package com.privomex.form.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.webview.LocalShareEntity;
import com.privomex.form.entity.webview.ShareEntity;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.dialog.ShareDialog;

/**
 * 个人主页：用户的分享面板（备注、举报）和喜欢该用户的人
 */
public class PersonHomeActivity extends BaseActivity implements View.OnClickListener {
    private String uid;
    private ShareDialog shareDialog;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_home);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_person_home));
        // Read once here and used by both click paths; the like path parses it as an int.
        uid = getIntent().getStringExtra("uid");
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_like_stranger).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            // Built lazily on the first tap and then kept, so the owner flag reflects the login
            // state at that moment. The flag is true only when the user is logged in and the
            // current user id, as a string, equals uid.
            if (shareDialog == null) {
                shareDialog = new ShareDialog.Builder(this, 2)
                        .setOwner(UserManager.getInstance().isLogin() && String.valueOf(UserManager.getInstance().getUserId()).equals(uid))
                        .setReportable(true).build();
            }
            shareDialog.show(new ShareEntity(uid, getString(R.string.title_person_home), "", "", "", 2, 0, 0, 0, null),
                    new LocalShareEntity(uid, null, 2, 0, 0, 0, null), null);
        } else {
            Intent intent = new Intent(this, MyLikeStrangerActiivty.class);
            intent.putExtra("uid", Integer.parseInt(uid));
            startActivity(intent);
        }
    }
}
