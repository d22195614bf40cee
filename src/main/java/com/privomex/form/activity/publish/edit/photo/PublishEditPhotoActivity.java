/*
 * Shows one photo full screen and lets the user keep or drop it; the photo's file path arrives as
 * the "edit_photo_path" intent extra. initData binds the views, then builds
 * PublishEditPhotoPresenter, whose constructor at once calls showPhoto back on this activity. Back
 * press and both back controls ask the presenter to delete the file, then finish. The next-step
 * button hands the activity to the presenter, which sets the result and finishes it.
 */
package com.privomex.form.activity.publish.edit.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.activity.publish.edit.photo.contract.PublishEditPhotoContract;
import com.privomex.form.activity.publish.edit.photo.presenter.PublishEditPhotoPresenter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.WindowUtils;

public class PublishEditPhotoActivity extends BaseActivity implements View.OnClickListener, PublishEditPhotoContract.View2 {

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;

    private PublishEditPhotoContract.Presenter presenter;

    public void setPresenter(PublishEditPhotoContract.Presenter presenter) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_photo);
        // Binding must come before the presenter is built, because its constructor calls
        // showPhoto, which uses simpleDraweeView.
        ButterKnife.bind(this);
        String photo_path = getIntent().getStringExtra("edit_photo_path");
        presenter = new PublishEditPhotoPresenter(this, this, photo_path);
        setClickListeners();
    }

    private void setClickListeners() {
        rlBack.setOnClickListener(this);
        imvBack.setOnClickListener(this);
        imvNextStep.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
    }

    @Override
    public void onBackPressed() {
        presenter.discard();
        finish();
    }

    @Override
    protected void onResume() {
        WindowUtils.setFullScreen(this);
        super.onResume();
    }

    @Override
    public void showPhoto(String photoPath) {
        // Turns the path into a file URI and passes the screen width and height constants as the
        // target size.
        ImageLoader2.loadImage(simpleDraweeView, "file:///" + photoPath, AppConstants.SCREEN_WIDTH, AppConstants.SCREEN_HEIGHT);
    }

    public void onDestroyView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back:
            case R.id.rl_back:
                // The deletion runs on a background thread, so the activity finishes without
                // waiting for it.
                presenter.discard();
                finish();
                break;
            case R.id.imv_next_step:
                presenter.confirmPhoto(this);
                break;
        }
    }
}
