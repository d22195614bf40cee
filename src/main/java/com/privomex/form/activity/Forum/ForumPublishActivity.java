/*
 * Lets a logged-in user write a thread with a title, body and up to nine local images, then hands
 * it off for sending in the background. Guests are sent to the login screen and this screen
 * closes. Picked images come back through the shared MyApplication selection list, are kept as
 * plain file paths, and are redrawn as thumbnails followed by an add tile while fewer than nine.
 * Publishing stores the thread and its image paths in the local database, starts UpLoadService
 * with type 2 and the new row id, and closes without waiting for the upload.
 */
package com.privomex.form.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.forum.ForumImagePathEntity;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.WarningView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：版块（extra fid、fname，默认站点的默认版块）、标题、内容和图片。存入发帖表后交给 UpLoadService（type 2）：
 * 图片作为论坛附件上传，再发布帖子。
 */
public class ForumPublishActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PHOTO = 1;
    /**
     * Caps both the add tile in showImages and the count the picker may return.
     */
    private static final int MAX_IMAGES = 9;

    private final List<String> images = new ArrayList<>();
    private EditText titleEdit, contentEdit;
    private WarningView warningView;
    private LinearLayout imageList;
    /**
     * Target forum id; stays 0 when neither the extra nor the settings supply one.
     */
    private int fid;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Checked before setContentView, so for guests no view field is set and nothing else runs.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_forum_publish);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_forum_publish));
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        warningView = (WarningView) findViewById(R.id.warningview);
        imageList = (LinearLayout) findViewById(R.id.ll_images);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        String extraFid = getIntent().getStringExtra("fid");
        if (!TextUtils.isEmpty(extraFid)) {
            // parseInt throws NumberFormatException when the extra is not a number.
            fid = Integer.parseInt(extraFid);
        } else if (SettingManager.getInstance().getSettings() != null) {
            // Falls back to the default forum from settings only when the extra is empty and
            // settings exist.
            fid = SettingManager.getInstance().getSettings().getDefault_fid();
        }
        String fname = getIntent().getStringExtra("fname");
        ((TextView) findViewById(R.id.tv_forum_name)).setText(TextUtils.isEmpty(fname) ? "" : getString(R.string.forum_publish_to, fname));
        showImages();
    }

    /**
     * Rebuilds the strip from scratch on each call. Thumbnails are 80 dp converted to pixels, so
     * density 2.0 gives 160 by 160.
     */
    private void showImages() {
        imageList.removeAllViews();
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (String path : images) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            imageList.addView(image, new LinearLayout.LayoutParams(size, size));
            // The stored path lacks the scheme, so it is added here once for the loader.
            ImageLoader2.loadImage(image, "file://" + path, size, size);
        }
        // At nine images no add tile is shown, so nothing more can be picked.
        if (images.size() < MAX_IMAGES) {
            View add = getLayoutInflater().inflate(R.layout.item_publish_add, imageList, false);
            add.setOnClickListener(this);
            imageList.addView(add);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            publish();
        } else if (v.getId() == R.id.ll_publish_add) {
            // Clears the shared selection first so the result holds only the new picks.
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("show_take_photo", false);
            intent.putExtra("FROM_FORUM", "from_forum");
            // Remaining slots; with 3 images already chosen the picker may return 6.
            intent.putExtra("PHOTO_NUM", MAX_IMAGES - images.size());
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            for (String path : MyApplication.getmSeletedImg()) {
                images.add(path.startsWith("file://") ? path.substring("file://".length()) : path);
            }
            // Cleared after copying so a later result cannot add the same paths again.
            MyApplication.getmSeletedImg().clear();
            showImages();
        }
    }

    /**
     * Checks the trimmed title, then the trimmed body, showing only the first failing message.
     */
    private void publish() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (title.isEmpty()) {
            warningView.showWarning(getString(R.string.forum_publish_title_empty));
            return;
        }
        if (content.isEmpty()) {
            warningView.showWarning(getString(R.string.publish_content_empty));
            return;
        }
        Forum_PublishEntity forum = new Forum_PublishEntity();
        forum.setFid(fid);
        forum.setForumTitle(title);
        forum.setForumContent(content);
        // The returned row id links the image rows to this thread and tells the service which
        // thread to send.
        long id = DaoManager.getForumPublishDao().insert(forum);
        List<ForumImagePathEntity> paths = new ArrayList<>();
        for (String path : images) {
            ForumImagePathEntity image = new ForumImagePathEntity();
            image.setForumPublishId(id);
            image.setLocalImagePath(path);
            paths.add(image);
        }
        // Writes all image rows in one transaction; with no images the list is empty.
        DaoManager.getForumImagePathDao().insertInTx(paths);
        Intent intent = new Intent(this, UpLoadService.class);
        intent.putExtra("type", 2);
        intent.putExtra("upload_entity_id", id);
        intent.putExtra("publish_item_sending_index", 0);
        startService(intent);
        Toast.makeText(this, R.string.publish_sending, Toast.LENGTH_SHORT).show();
        // Closes right away; the toast only reports that sending has started.
        finish();
    }
}
