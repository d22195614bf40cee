/*
 * Shows a group's avatar, name, description and QR code from intent extras, and lets the user save
 * or share a snapshot of the QR area. QrImageListener sets qrLoaded when Fresco delivers the final
 * QR image; until then save and share only show a loading notice. Save writes into SAVE_IMAGE_PATH
 * and asks the media scanner to index the file. Share writes into SHARE_TEMP_PATH and opens a
 * chooser, and that folder is deleted when the activity finishes.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.util.CacheDirUtil;
import com.privomex.form.util.ImageLoader;

import java.io.File;

/**
 * 群二维码
 */

public class GroupQrCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_hello)
    TextView tvHello;
    @BindView(R.id.rl_button)
    RelativeLayout rlButton;
    /**
     * Becomes true only in onFinalImageSet; a failed load leaves it false, so save and share keep
     * showing the loading notice.
     */
    private boolean qrLoaded=false;
    private RelativeLayout qrCodeLayout;
    private SimpleDraweeView qrCodeImage;
    private String groupAvatar, groupName,groupDesc, qrCodeUrl;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_group_qrcode);
        // ButterKnife fills the @BindView fields from the layout set just above; initViews uses
        // them, so the binding must come first.
        ButterKnife.bind(this);
        setSlidrCanBack();
        Toolbar toolbar=(Toolbar)findViewById(R.id.tool_bar);
        // Removes the toolbar's default content insets so its custom content starts at the edges.
        toolbar.setContentInsetsAbsolute(0,0);
        groupAvatar = getIntent().getStringExtra("group_avatar");
        groupName = getIntent().getStringExtra("group_name");
        groupDesc = getIntent().getStringExtra("group_desc");
        qrCodeUrl = getIntent().getStringExtra("qrcode_url");
        initViews();
    }

    @Override
    protected void initLayout() {

    }

    private void initViews() {
        qrCodeImage = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_qr_code);
        // A null avatar or QR address skips that image. Only the QR image uses a controller with a
        // listener, because save and share depend on it being loaded.
        if (groupAvatar != null) {
            ImageLoader.loadImage(sdvGroup, Uri.parse(groupAvatar));
        }
        if (qrCodeUrl != null) {
            QrImageListener listener=new QrImageListener();
            com.facebook.drawee.controller.AbstractDraweeController ad= Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(qrCodeUrl)).build();
            qrCodeImage.setController(ad);
        }
        tvGroupName.setText(groupName);
        tvGroupDesc.setText(groupDesc);
        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void back(View view) {
        finish();
    }

    /**
     * onBackPressed and back both finish through here, so the temporary share folder is deleted on
     * these exits.
     */
    @Override
    public void finish() {
        CacheDirUtil.deleteFile(new File(AppConstants.SHARE_TEMP_PATH));
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                if(qrLoaded){
                    // The name is built from "QR_CODE", the current time in milliseconds and
                    // ".jpg", so saves made in different milliseconds do not overwrite each other.
                    String qrCodeName = AppConstants.SAVE_IMAGE_PATH
                            + "QR_CODE"
                            + System.currentTimeMillis() + ".jpg";
                    CacheDirUtil.createDir(AppConstants.SAVE_IMAGE_PATH);
                    saveQrCodeImage(qrCodeName);
                    // The media scanner broadcast adds the saved file to the device's media store
                    // so gallery apps can list it.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri uri = Uri.fromFile(new File(qrCodeName));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    final Snackbar snackbar = Snackbar.make(qrCodeLayout, "保存成功", Snackbar.LENGTH_LONG);
                    snackbar.setAction("查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "image/*");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    });
                    snackbar.show();
                }else{
                    Snackbar.make(qrCodeLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_share:
                if(qrLoaded){
                    CacheDirUtil.createDir(AppConstants.SHARE_TEMP_PATH);
                    String qrCodeName = AppConstants.SHARE_TEMP_PATH
                            + "QR_CODE"
                            + System.currentTimeMillis() + ".jpg";
                    saveQrCodeImage(qrCodeName);
                    final Uri uri = Uri.fromFile(new File(qrCodeName));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // The snapshot is attached as a file Uri in EXTRA_STREAM, and the chooser lets
                    // the user pick the receiving app.
                    intent.putExtra(Intent.EXTRA_STREAM,
                            uri);
                    startActivity(Intent.createChooser(intent,
                            "分享群二维码"));
                }else{
                    Snackbar.make(qrCodeLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }

    }

    // 临时显示问候语并隐藏按钮，把二维码区域截图保存到指定路径
    private String saveQrCodeImage(String qrCodeName) {
        // The greeting becomes visible and the buttons invisible, then the drawing cache captures
        // the layout and both are restored. INVISIBLE keeps a view's space, so these changes need
        // no layout pass before the capture.
        tvHello.setVisibility(View.VISIBLE);
        rlButton.setVisibility(View.INVISIBLE);
        qrCodeLayout.buildDrawingCache();
        CacheDirUtil.saveBitmap(qrCodeLayout.getDrawingCache(), qrCodeName, false);
        tvHello.setVisibility(View.INVISIBLE);
        rlButton.setVisibility(View.VISIBLE);
        return qrCodeName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the drawing-cache bitmap when one was built by a save or share.
        if(qrCodeLayout.getDrawingCache()!=null){
            qrCodeLayout.getDrawingCache().recycle();
        }
    }

    /**
     * Only a delivered final image sets qrLoaded; onFailure just calls the base class.
     */
    class QrImageListener extends BaseControllerListener<ImageInfo>{
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            qrLoaded=true;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }
}
