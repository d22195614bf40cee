package com.privomex.form.activity.My;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.util.CacheDirUtil;

/**
 * 裁剪图片（path）：取中间的正方形存成新图，路径放进已选图片（MyApplication.getmSeletedImg）后返回
 */
public class CropImageActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), "");
        final Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (source == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(source);
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int side = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
                CacheDirUtil.createDir(AppConstants.TEMP_IMAGE_DIR);
                String path = AppConstants.TEMP_IMAGE_DIR + "crop_" + System.currentTimeMillis() + ".jpg";
                if (!CacheDirUtil.saveBitmap(square, path, false)) {
                    Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(path);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
