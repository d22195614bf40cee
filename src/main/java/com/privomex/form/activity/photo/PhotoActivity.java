/*
 * Shows the pictures and mp4 videos under the public DCIM and Pictures folders in a four-column
 * grid, newest first, with an optional camera cell in front. Tapping an image toggles it in an
 * ordered selection capped at maxCount; tapping a video opens the video editor instead. done()
 * copies the selection into MyApplication's shared list, posts PhotoSelectedEvent, and either
 * returns a result or opens the Pai publish page. The activity stays on the shared bus from
 * initData to onDestroy so that a ForumStats event can close it.
 */
package com.privomex.form.activity.photo;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Pai.PaiPublishActivity;
import com.privomex.form.activity.publish.camera.CameraConfig;
import com.privomex.form.activity.video.EditVideoActivity;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.photo.FileEntity;
import com.privomex.form.event.PhotoSelectedEvent;
import com.privomex.form.forum.ForumStats;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册：相机目录（DCIM、Pictures）里的图片和视频。选好图片后交给调用页（startActivityForResult 时）或打开发布拍拍；
 * 点视频进入视频裁剪。选中的路径放在 MyApplication.getmSeletedImg()。
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 711;
    private static final int DEFAULT_MAX = 9;

    private final List<FileEntity> files = new ArrayList<>();
    /**
     * Selected paths in tap order; a path's index plus one is the number shown on its cell.
     */
    private final List<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean showTakePhoto;
    private boolean showVideo;
    private boolean videoOnly;
    private TextView finishView;
    private RecyclerView.Adapter<Holder> adapter;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_photo));
        MyApplication.getBus().register(this);
        int num = getIntent().getIntExtra("PHOTO_NUM", -1);
        // A missing or non-positive PHOTO_NUM falls back to 9; CaptureActivity passes 1.
        maxCount = num > 0 ? num : DEFAULT_MAX;
        showTakePhoto = getIntent().getBooleanExtra("show_take_photo", true);
        videoOnly = getIntent().getBooleanExtra("SHOW_VIDEO_ONLY", false);
        // SHOW_VIDEO_ONLY forces videos on. Otherwise SHOW_VIDEO decides, and when it is absent,
        // videos show only if from_type is the PAI mode.
        showVideo = videoOnly || getIntent().getBooleanExtra("SHOW_VIDEO", getIntent().getSerializableExtra("from_type") == CameraConfig.CAMERA_USE_MODE.PAI);
        finishView = (TextView) findViewById(R.id.tv_finish);
        finishView.setOnClickListener(this);
        loadFiles();
        RecyclerView grid = (RecyclerView) findViewById(R.id.rv_photo);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                // The camera cell, when shown, takes position 0, so file positions are shifted by
                // one here and in onItemClick and bind.
                return files.size() + (showTakePhoto ? 1 : 0);
            }
        };
        grid.setAdapter(adapter);
        updateFinish();
    }

    /** 相机目录下的图片和视频，新的在前 */
    private void loadFiles() {
        List<File> found = new ArrayList<>();
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            // Depth 2 reaches files in the folder itself, its subfolders and their subfolders;
            // folders deeper than that are skipped.
            collect(Environment.getExternalStoragePublicDirectory(type), found, 2);
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : found) {
            boolean video = isVideo(f.getName());
            // Videos are kept only when showVideo is set; images are dropped only in video-only
            // mode.
            if (video ? !showVideo : videoOnly) {
                continue;
            }
            FileEntity entity = new FileEntity();
            entity.setPath(f.getAbsolutePath());
            if (video) {
                // Masking the path hash keeps the id non-negative: a hash of -5 becomes
                // 2147483643.
                entity.setVideoId(f.getAbsolutePath().hashCode() & 0x7fffffffL);
                entity.setDuration(duration(f.getAbsolutePath()));
            }
            files.add(entity);
        }
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] list = dir == null ? null : dir.listFiles();
        for (File f : list == null ? new File[0] : list) {
            // Directories recurse only while depth is above zero. A file is kept only if it ends
            // in .mp4 (video) or jpg, jpeg, png, gif or webp (image), compared in lower case.
            if (f.isDirectory() && depth > 0) {
                collect(f, out, depth - 1);
            } else if (f.isFile() && (isVideo(f.getName()) || f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp)"))) {
                out.add(f);
            }
        }
    }

    private static boolean isVideo(String name) {
        return name.toLowerCase().endsWith(".mp4");
    }

    /**
     * Returns the video length in milliseconds as reported by MediaMetadataRetriever, or 0 when
     * the value is missing or when reading or parsing it throws. The retriever is released in
     * every case, and errors from release are ignored.
     */
    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void updateFinish() {
        finishView.setText(getString(R.string.photo_finish, selected.size(), maxCount));
        // The finish button stays disabled until at least one item is chosen; its label shows the
        // chosen count against maxCount.
        finishView.setEnabled(!selected.isEmpty());
    }

    private void onItemClick(int position) {
        if (showTakePhoto && position == 0) {
            CameraLauncher.launch(this, CameraConfig.CAMERA_USE_MODE.PHOTO, REQUEST_CAMERA);
            return;
        }
        FileEntity file = files.get(position - (showTakePhoto ? 1 : 0));
        // Videos never enter the selection; the editor receives this activity's own extras plus
        // the tapped entry.
        if (isVideo(file.getPath())) {
            Intent intent = new Intent(this, EditVideoActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("video", file);
            startActivity(intent);
        } else if (selected.remove(file.getPath())) {
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.photo_max, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(file.getPath());
            adapter.notifyDataSetChanged();
        }
        updateFinish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish && !selected.isEmpty()) {
            done();
        }
    }

    /** 选好了：调用页等结果时返回，否则去发布拍拍 */
    private void done() {
        // Appends to the shared list without clearing it first.
        MyApplication.getmSeletedImg().addAll(selected);
        MyApplication.getBus().post(new PhotoSelectedEvent());
        if (getCallingActivity() != null) {
            // 调用页读 BACK_POSITION，选头像的页面读第一张的 photo_path
            setResult(RESULT_OK, new Intent().putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION", -1))
                    .putExtra("photo_path", selected.get(0)));
        } else {
            Intent pai = new Intent(this, PaiPublishActivity.class);
            pai.putExtra("need_start_photo_select_activity", false);
            startActivity(pai);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo taken from the camera cell is added to the selection and completes the pick at
        // once, without returning to the grid.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getStringExtra("photo_path") != null) {
            selected.add(data.getStringExtra("photo_path"));
            done();
        }
    }

    /** 视频裁剪完成 */
    public void onEvent(ForumStats stats) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView check;

        Holder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            check = (TextView) itemView.findViewById(R.id.tv_check);
        }

        /**
         * Sets the click listener on each bind so it carries this position. The camera cell gets
         * the camera icon and take-photo label instead of a file.
         */
        void bind(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            if (showTakePhoto && position == 0) {
                image.setImageResource(R.mipmap.icon_camera_focus);
                check.setText(R.string.photo_take);
                return;
            }
            String path = files.get(position - (showTakePhoto ? 1 : 0)).getPath();
            ImageLoader2.loadImage(image, "file://" + path, 200, 200);
            int index = selected.indexOf(path);
            // Video cells show the video label; image cells show their selection number, or
            // nothing when unselected.
            check.setText(isVideo(path) ? getString(R.string.photo_video) : index >= 0 ? String.valueOf(index + 1) : "");
        }
    }
}
