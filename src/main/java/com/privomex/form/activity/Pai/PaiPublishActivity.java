/*
 * Lets a logged-in user write a post with either up to nine images from the app-wide
 * selected-image list or one video passed in by intent, and @-mention contacts. Intent extras,
 * read at creation and again in onNewIntent, fill the text and video fields. showMedia rebuilds
 * the previews from those fields and the shared list whenever they change. Mentions arrive on the
 * event bus as ContactInfo events tagged with this class name. Publishing writes the video,
 * publish and image rows, starts UpLoadService with the new publish id, and then clears the shared
 * selection.
 */
package com.privomex.form.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.SelectContactsActivity;
import com.privomex.form.activity.photo.PhotoActivity;
import com.privomex.form.activity.video.ViewVideoActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.pai.ImagePathEntity;
import com.privomex.form.entity.pai.Pai_PublishEntity;
import com.privomex.form.entity.pai.PublishVideoEntity;
import com.privomex.form.profile.ContactInfo;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.WarningView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍拍：文字加图片（MyApplication.getmSeletedImg()）或一段视频（VIDEO_PATH）。存入发布表后交给 UpLoadService（type 3）在后台上传发布。
 */
public class PaiPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell the photo picker and the video viewer apart in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    /**
     * Image cap: the add tile disappears at this count, and the picker is only offered the
     * remaining slots.
     */
    private static final int MAX_IMAGES = 9;

    private EditText contentEdit;
    private WarningView warningView;
    private LinearLayout imageList;
    private SimpleDraweeView videoView;
    private String videoPath;
    private String coverPath;
    /**
     * Set from the "compress" extra; it chooses state 1 or 2 at publish time and is passed on to
     * the upload service.
     */
    private boolean compress;
    private int videoWidth, videoHeight;
    // 正文里 @ 的用户 id
    private List<String> atUids = new ArrayList<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When not logged in, this opens the login screen and finishes before setContentView, so
        // no view field is set up and readIntent never runs.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_pai_publish);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.pai_publish_title));
        contentEdit = (EditText) findViewById(R.id.et_content);
        warningView = (WarningView) findViewById(R.id.warningview);
        imageList = (LinearLayout) findViewById(R.id.ll_images);
        videoView = (SimpleDraweeView) findViewById(R.id.sdv_video);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.tv_at).setOnClickListener(this);
        MyApplication.getBus().register(this);
        videoView.setOnClickListener(this);
        readIntent(getIntent());
        // Opens the picker right away only when asked to and nothing is chosen yet, so not when a
        // video was passed in or images are already selected.
        if (getIntent().getBooleanExtra("need_start_photo_select_activity", false) && videoPath == null
                && MyApplication.getmSeletedImg().isEmpty()) {
            pickPhotos();
        }
    }

    /** 裁剪好的视频可能在页面已打开后再送来 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fields missing from the new intent keep their old values.
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
            contentEdit.setText(intent.getStringExtra("content"));
        }
        // The video fields are overwritten only when a video path is present, so an intent
        // carrying only content keeps an earlier video.
        if (!TextUtils.isEmpty(intent.getStringExtra("VIDEO_PATH"))) {
            videoPath = intent.getStringExtra("VIDEO_PATH");
            coverPath = intent.getStringExtra("COVER_PATH");
            compress = intent.getBooleanExtra("compress", false);
            videoWidth = intent.getIntExtra("width", 0);
            videoHeight = intent.getIntExtra("height", 0);
        }
        showMedia();
    }

    private void showMedia() {
        // Rebuilt from scratch on every call so repeated calls don't stack duplicate tiles.
        imageList.removeAllViews();
        // 80dp in pixels, for example 240 px at density 3.0.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        if (videoPath != null) {
            videoView.setVisibility(View.VISIBLE);
            // Uses the cover as the preview, or else the video file itself; the return skips the
            // image tiles, so images and a video never show together.
            ImageLoader2.loadImage(videoView, "file://" + (coverPath != null ? coverPath : videoPath), size, size);
            return;
        }
        for (String path : MyApplication.getmSeletedImg()) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            imageList.addView(image, new LinearLayout.LayoutParams(size, size));
            ImageLoader2.loadImage(image, path.startsWith("file://") ? path : "file://" + path, size, size);
        }
        // Seven selected images show seven thumbnails plus one add tile; at nine there is no add
        // tile.
        if (MyApplication.getmSeletedImg().size() < MAX_IMAGES) {
            View add = getLayoutInflater().inflate(R.layout.item_publish_add, imageList, false);
            add.setOnClickListener(this);
            imageList.addView(add);
        }
    }

    private void pickPhotos() {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("show_take_photo", true);
        // Limits the picker to the remaining slots: with 6 selected, 9 - 6 = 3 more are allowed.
        intent.putExtra("PHOTO_NUM", MAX_IMAGES - MyApplication.getmSeletedImg().size());
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO) {
            // The picker's result is read from the shared list whatever the resultCode, so the
            // previews always refresh.
            showMedia();
        } else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data.hasExtra("delete_position")) {
            videoPath = null;
            videoView.setVisibility(View.GONE);
            showMedia();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            publish();
        } else if (v.getId() == R.id.ll_publish_add) {
            pickPhotos();
        } else if (v.getId() == R.id.sdv_video) {
            ArrayList<String> videos = new ArrayList<>();
            videos.add(videoPath);
            startActivityForResult(new Intent(this, ViewVideoActivity.class).putStringArrayListExtra("video_paths", videos), REQUEST_VIDEO);
        } else if (v.getId() == R.id.tv_at) {
            Intent intent = new Intent(this, SelectContactsActivity.class);
            intent.putExtra("tag", getClass().getSimpleName());
            // The caret position goes out with the request and comes back inside ContactInfo,
            // where onEvent inserts the mention.
            intent.putExtra("cursor_index", contentEdit.getSelectionStart());
            startActivity(intent);
        }
    }

    /** 选好的联系人：在光标处插入 @昵称，记下 uid */
    public void onEvent(ContactInfo info) {
        // The tag check ignores contacts picked for other screens that share the bus.
        if (getClass().getSimpleName().equals(info.getTag())) {
            String at = "@" + info.getContact().getNickname() + " ";
            // With index 5 and nickname "Ann", this inserts "@Ann " and moves the caret to 10.
            contentEdit.getText().insert(info.getCursorIndex(), at);
            contentEdit.setSelection(info.getCursorIndex() + at.length());
            atUids.add(String.valueOf(info.getContact().getUid()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back discards the shared selection so the next screen starts empty.
        MyApplication.removemSeletedImg();
        super.onBackPressed();
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        // The text is trimmed, so whitespace-only text counts as empty, and media without text is
        // refused.
        if (content.isEmpty()) {
            warningView.showWarning(getString(R.string.publish_content_empty));
            return;
        }
        Pai_PublishEntity pai = new Pai_PublishEntity();
        pai.setUid(UserManager.getInstance().getUid());
        pai.setContent(content);
        pai.setAddress("");
        // Ids joined in the order they were mentioned, for example "12,34"; later edits to the
        // text do not change this list.
        pai.setAtUserIds(TextUtils.join(",", atUids));
        // State 3 for a post without video, 1 for a video marked compress and 2 for an
        // uncompressed video.
        pai.setState(videoPath == null ? 3 : compress ? 1 : 2);
        if (videoPath != null) {
            PublishVideoEntity video = new PublishVideoEntity();
            video.setUrl(videoPath);
            video.setCover(coverPath);
            video.setW(videoWidth);
            video.setH(videoHeight);
            // The video row is inserted first so its row id can be stored on the publish entity
            // before that row is written.
            pai.setVideo(DaoManager.getPublishVideoDao().insert(video));
        }
        // Row id of the publish; it becomes PAI_ID on every image row and is the id passed to the
        // upload service.
        long id = DaoManager.getPaiPublishDao().insert(pai);
        List<ImagePathEntity> images = new ArrayList<>();
        // With a video the loop runs over an empty list, so no image rows are written even when
        // the shared list has entries.
        for (String path : videoPath == null ? MyApplication.getmSeletedImg() : new ArrayList<String>()) {
            ImagePathEntity image = new ImagePathEntity();
            image.setPaiId(id);
            image.setPath(path.startsWith("file://") ? path.substring("file://".length()) : path);
            images.add(image);
        }
        // All image rows are written in one transaction; the list is empty for video posts.
        DaoManager.getImagePathDao().insertInTx(images);
        Intent intent = new Intent(this, UpLoadService.class);
        intent.putExtra("type", 3);
        intent.putExtra("upload_entity_id", id);
        intent.putExtra("publish_item_sending_index", 0);
        intent.putExtra("upload_video_path", videoPath);
        intent.putExtra("upload_after_comp", compress);
        startService(intent);
        // Cleared only after the image rows are built, because the loop above reads the shared
        // list.
        MyApplication.removemSeletedImg();
        Toast.makeText(this, R.string.publish_sending, Toast.LENGTH_SHORT).show();
        finish();
    }
}
