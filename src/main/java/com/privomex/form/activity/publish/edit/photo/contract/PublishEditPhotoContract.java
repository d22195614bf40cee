/*
 * Defines the two sides of the photo edit screen: a view that shows a photo path and a presenter
 * that discards or confirms it.
 */
package com.privomex.form.activity.publish.edit.photo.contract;

import android.app.Activity;

import com.privomex.form.base.listener.Refreshable;

public class PublishEditPhotoContract {

    public interface View2 {
        void showPhoto(String photoPath);
    }

    public interface Presenter extends Refreshable {
        void discard();

        void confirmPhoto(Activity activity);
    }

}
