/*
 * Streams an OkHttp response body into a file in CacheDirUtil.getDir(), named from a hash of the
 * request URL plus .mp4, and hands the path to subclass hooks. OkHttp calls onFailure or
 * onResponse once per request, and onProgress comes from HttpClient's progress-wrapping body while
 * the body is read. Within onResponse, onStart runs first, then onError or onSuccess follows. On
 * an IOException the target file is deleted and the message goes to onError. A file that already
 * exists for the URL is reused without copying.
 */
package com.privomex.form.base.net;

import com.privomex.form.util.CacheDirUtil;
import com.privomex.form.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 这是一个实现Callback的类
 */

public abstract class DownloadCallback implements
        HttpClient.ProgressListener
        , Callback
{
    /**
     * 当请求失败的时候
     */
    @Override
    public void onFailure(Call call, IOException e) {
        //报告错误信息
        onError(e.getMessage());
    }


    /**
     * 当服务器给我们响应的时候
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            //当响应开始的时候，可以执行开始的方法
            onStart(call);
            // A non-2xx status closes the body unread and reports "HTTP " plus the code, e.g.
            // "HTTP 404". No file is opened, so the finally block has nothing to close.
            if (!response.isSuccessful()) {
                response.body().close();
                onError("HTTP " + response.code());
                return;
            }
            is = response.body().byteStream();

            //通过url获得一个下载文件名
            String fileName = HashUtil.hash(call.request().url().url().toString());
            // The same URL always hashes to the same name, which lets the exists check below act
            // as a download cache.
            String filePath = CacheDirUtil.getDir() + fileName + ".mp4";
            //这里既然创建了对象，我们可以把它当作地址使用
            File file = new File(filePath);
            // An existing file is not overwritten. The body is left unread and the existing path
            // is reported as success.
            if(!file.exists()) {
                fos = new FileOutputStream(file);
                // Copies in 2048-byte chunks until read returns -1. When the body comes from
                // HttpClient, each read also fires onProgress.
                while((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }

            //成功，把地址交给子类
            onSuccess(file.getPath());

        }catch (IOException e) {
            // The path is rebuilt from the URL because the try block's file variable is out of
            // scope here. The delete drops a partially written file.
            File file = new File(CacheDirUtil.getDir() + HashUtil.hash(call.request().url().url().toString()) + ".mp4");
            file.delete();
            onError(e.getMessage());
        }finally {
            if(is != null) {
                try {
                    is.close();
                }catch (IOException e) {
                    File file = new File(CacheDirUtil.getDir() + HashUtil.hash(call.request().url().url().toString()) + ".mp4");
                    file.delete();
                    onError(e.getMessage());
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                }catch (IOException e) {
                    File file = new File(CacheDirUtil.getDir() + HashUtil.hash(call.request().url().url().toString()) + ".mp4");
                    file.delete();
                    onError(e.getMessage());
                }
            }
        }
    }


    /**
     * Passes progress to the subclass unchanged. From HttpClient, the second value is the body's
     * content length, not a remaining count.
     */
    @Override
    public void onProgress(long totalBytes, long remainingBytes, boolean done) {
        reportProgress(totalBytes, remainingBytes, done);
    }

    protected abstract void reportProgress(long totalBytes, long remainingBytes, boolean done);
    protected abstract void onSuccess(String filePath);
    protected abstract void onStart(Call call);
    protected abstract void onError(String errMsg);
}
