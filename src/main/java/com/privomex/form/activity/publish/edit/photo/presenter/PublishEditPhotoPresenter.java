/*
 * Holds the path of the photo being edited and acts on that file for the view. The constructor
 * shows the photo at once, so the view must be ready when the presenter is built. discard deletes
 * the file on an RxJava IO thread. confirmPhoto passes the path to AppUtils.scanFile and returns
 * it to the caller as the activity result.
 */
package com.privomex.form.activity.publish.edit.photo.presenter;

import android.app.Activity;
import android.content.Context;

import com.privomex.form.activity.publish.edit.photo.contract.PublishEditPhotoContract;
import com.privomex.form.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PublishEditPhotoPresenter implements PublishEditPhotoContract.Presenter {

    private Context context;
    private PublishEditPhotoContract.View2 view;
    private String photoPath;

    public PublishEditPhotoPresenter(Context context, PublishEditPhotoContract.View2 view, String photo_path) {
        this.context = context;
        this.view = view;
        this.photoPath = photo_path;
        this.view.showPhoto(photoPath);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void discard() {
        // Deletes the edited photo file off the main thread
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                File last = new File(photoPath);
                // A missing file is skipped. The result of delete and any thrown error are both
                // ignored, since the observer's callbacks are empty.
                if (last.exists()) {
                    last.delete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void confirmPhoto(Activity activity) {
        AppUtils.scanFile(context, photoPath);
        // Reuses the launching intent and adds the path under "photo_path", so the caller gets its
        // own extras back along with the result.
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("photo_path", photoPath));
        activity.finish();
    }

}
