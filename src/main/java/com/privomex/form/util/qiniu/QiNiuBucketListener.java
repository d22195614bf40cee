/*
 * Callback pair through which QiNiuBucketLoader reports either a Qiniu upload credential or a
 * failure message.
 */
package com.privomex.form.util.qiniu;

import com.privomex.form.entity.pai.QiNiuBucketEntity;

/**
 * 七牛上传凭证的回调
 */
public interface QiNiuBucketListener {
    void onSuccess(QiNiuBucketEntity bucketEntity);

    /**
     * @param error 服务器返回的提示，网络失败时为空
     */
    void onFailure(String error);
}
