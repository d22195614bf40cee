/*
 * Network callback base whose onSuccess toasts a stored refusal text on the main thread. A caller
 * stores the text with setRefusal and later calls super.onSuccess. The toast is posted to the main
 * looper, so onSuccess may run on any thread. Calling refusalShown before super.onSuccess
 * suppresses the toast.
 */
package com.privomex.form.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.privomex.form.MyApplication;
import com.squareup.okhttp.Request;

/**
 * 网络请求回调，T 为返回实体类型。
 * 服务器拒绝（ret != 0）时的 text 由调用方经 super.onSuccess 交给这里，以 toast 显示一次；
 * 调用方自己显示了这段文字时调用 refusalShown()
 */
public abstract class ResponseCallback<T> {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private String refusal;

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e, int code) {
    }

    public void onSuccess(T response) {
        // A null or empty refusal means the reply was accepted, so nothing is posted.
        if (TextUtils.isEmpty(refusal)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because refusalShown may clear the text between posting and
                // running.
                if (!TextUtils.isEmpty(refusal)) {
                    Toast.makeText(MyApplication.getInstance(), refusal, Toast.LENGTH_SHORT).show();
                }
                // Cleared so a later onSuccess on the same callback does not show the toast again.
                refusal = null;
            }
        });
    }

    /** BaseApi 交来的服务器拒绝文字（ret 为 0 时为 null） */
    public void setRefusal(String refusal) {
        this.refusal = refusal;
    }

    /** 调用方已自己显示了拒绝的文字 */
    protected void refusalShown() {
        refusal = null;
    }
}
