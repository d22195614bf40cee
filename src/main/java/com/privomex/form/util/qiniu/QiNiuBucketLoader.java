/*
 * Requests the upload credential for a bucket through ForumRequest and turns the response into
 * exactly one of the listener's two callbacks.
 */
package com.privomex.form.util.qiniu;

import com.privomex.form.api.ForumRequest;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.pai.QiNiuBucketEntity;

/**
 * 取七牛空间的上传凭证
 */
public class QiNiuBucketLoader {

    public static void load(String bucket, final QiNiuBucketListener listener) {
        new ForumRequest<QiNiuBucketEntity>().loadBucket(bucket, new ResponseCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                // Success needs ret 0 and a data payload. Any other reply goes to onFailure with
                // the server text, or with null when the response itself is null.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailure(response == null ? null : response.getText());
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // Network errors pass null, so listeners must handle a missing message.
                listener.onFailure(null);
            }
        });
    }
}
