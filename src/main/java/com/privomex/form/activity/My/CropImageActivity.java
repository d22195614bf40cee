package com.privomex.form.activity.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：显示 extra path 的图片，确定后取居中正方形缩到 500x500 存为 AppConstants.AVATAR_PATH，返回 RESULT_OK
 */
public class CropImageActivity extends BaseActivity {
    private static final int SIZE = 500;
    private Bitmap bitmap;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_crop_image));
        bitmap = ImageLoader.decodeBitmap(getIntent().getStringExtra("path"), SIZE * 2, SIZE * 2);
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_image_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.btn_crop_done).setOnClickListener(v -> save());
    }

    private void save() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap avatar = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        File file = new File(AppConstants.AVATAR_PATH);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.crop_image_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
