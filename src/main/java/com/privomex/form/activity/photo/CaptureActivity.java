/*
 * Reads a QR code from one album picture. A tap opens the album limited to one photo and without
 * the camera cell, and the path it returns through the shared selected-image list is decoded. The
 * decoded text goes back to a caller that started this page for a result, or to RouteUtils
 * otherwise.
 */
package com.privomex.form.activity.photo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.scanner.decode.QrCodeDecoder;
import com.privomex.form.util.RouteUtils;

/**
 * 扫一扫：识别相册图片中的二维码。结果（"result"）交给调用页；没有调用页等结果时自己打开它
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ALBUM = 1;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_capture));
        findViewById(R.id.tv_capture_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The album appends its picks to this shared list, so it is emptied first; get(0) later is
        // then this pick rather than an older one.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and an empty shared list.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || MyApplication.getmSeletedImg().isEmpty()) {
            return;
        }
        String path = MyApplication.getmSeletedImg().get(0);
        MyApplication.removemSeletedImg();
        String text = QrCodeDecoder.decode(BitmapFactory.decodeFile(path));
        if (text == null) {
            Toast.makeText(this, R.string.capture_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent().putExtra("result", text);
        // getCallingActivity is non-null only when this page was started for a result; in either
        // case the page then closes.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, result);
        } else {
            RouteUtils.handleActivityResult(this, result);
        }
        finish();
    }
}
