/*
 * Non-cancelable dialog fragment that downloads a video from the address given as its tag and
 * shows percent progress. When the download finishes, it copies the file into the app's image save
 * folder, asks the media scanner to index it, shows a result toast and closes itself. Every
 * callback hands its UI work to a main-looper handler, so the UI runs on the main thread whichever
 * thread reports. Each UI update checks isAdded, because the fragment may already be gone. The
 * application context is captured up front so the toast and broadcast still work after the
 * fragment detaches.
 */
package com.privomex.form.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.base.net.DownloadCallback;
import com.privomex.form.base.net.HttpClient;
import com.privomex.form.common.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * 下载视频并保存到相册；show(fragmentManager, 视频地址)
 */
public class DownVideoDialog extends DialogFragment {
    /**
     * Carries every callback's UI work onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches can't close the dialog; only finish closes it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_down_video, container, false);
        progressText = (TextView) view.findViewById(R.id.tv_down_progress);
        progressText.setText(getString(R.string.video_downloading, 0));
        // The application context outlives the fragment, so onSuccess and onError can still toast
        // and broadcast after the dialog is detached.
        final Context appContext = inflater.getContext().getApplicationContext();
        // The tag given to show() doubles as the download address.
        HttpClient.getInstance().download(getTag(), new DownloadCallback() {
            @Override
            protected void reportProgress(final long readBytes, final long contentLength, boolean done) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A zero or unknown content length is skipped, which avoids dividing by
                        // zero. Multiplying by 100 before dividing keeps integer precision: 3 MB
                        // read of 12 MB gives 300/12 = 25 percent.
                        if (isAdded() && contentLength > 0) {
                            progressText.setText(getString(R.string.video_downloading, (int) (readBytes * 100 / contentLength)));
                        }
                    }
                });
            }

            @Override
            protected void onSuccess(String filePath) {
                // The copy keeps the downloaded file's name under SAVE_IMAGE_PATH, so an earlier
                // file with the same name there is overwritten.
                File saved = new File(AppConstants.SAVE_IMAGE_PATH, new File(filePath).getName());
                final boolean ok = copy(new File(filePath), saved);
                if (ok) {
                    // Only a successful copy is announced to the media scanner, so only then does
                    // it show up among the device's media.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                }
                finish(appContext, ok ? appContext.getString(R.string.video_saved, saved.getPath()) : appContext.getString(R.string.video_download_failed));
            }

            @Override
            protected void onStart(Call call) {
            }

            @Override
            protected void onError(String errMsg) {
                finish(appContext, appContext.getString(R.string.video_download_failed));
            }
        });
        return view;
    }

    private void finish(final Context context, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // The toast always shows, but dismissing is skipped once the fragment is detached.
                // The state-loss variant avoids an exception if the host's state was already
                // saved.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    private static boolean copy(File from, File to) {
        // Creates the target folder first and ignores the result; a folder that can't be made
        // surfaces as an IOException from the output stream, which returns false.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // on success and on failure.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
