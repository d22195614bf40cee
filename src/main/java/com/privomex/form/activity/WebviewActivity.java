/*
 * Routes a web address either back into the app or into SystemWebviewActivity, then finishes. For
 * an ACTION_VIEW launch with a data URI, it strips the app-scheme webview prefix to get the target
 * and sets goToMain from whether it is the task root. Other launches read url, title and
 * isGoToMain from the extras. A target that starts with the app scheme name is re-dispatched as a
 * VIEW intent; anything else is forwarded with its extras to the system webview screen.
 */
package com.privomex.form.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.StringUtils;
import com.privomex.form.webviewlibrary.SystemWebviewActivity;

/**
 * 自己封装的利用系统webview打开的网络地址跳转的中转站
 */
public class WebviewActivity extends BaseActivity {
    /**
     * Sent on as isGoToMain. It is set from the extra, or, for a deep link, true only when this
     * activity is the root of its task.
     */
    private boolean goToMain = false;
    //是否来自免责声明页面的判断标志
    private boolean fromMianzeNotice = false;
    private String url = null;//网址
    private String title;//标题
    private String cameraUseMode;
    private String newFunctionName;
    private boolean findPassword = false;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri data = getIntent().getData();
                if (data != null) {
                    if (data.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = "" + data.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                    } else {
                        url = null;
                    }
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    url = "" + getIntent().getStringExtra("url");
                    title = getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                url = "";
                e.printStackTrace();
            }
        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }

        // A target in the app's own scheme is started when some activity resolves it, and this one
        // then finishes. The extra flags below are read only on the webview path.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            if (componentName != null) {
                startActivity(intent);
                finish();
            }
        } else {
            findPassword = getIntent().getBooleanExtra("type_find_password", false);
            fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
            cameraUseMode = getIntent().getStringExtra("CAMERA_USE_MODE");
            newFunctionName = getIntent().getStringExtra("newFunctionName");
            startSystemWebview();
        }
    }

    //利用系统webview加载网址
    private void startSystemWebview() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isGoToMain", goToMain);
        bundle.putBoolean("type_find_password", findPassword);
        bundle.putBoolean("webview_from_mianze_notice", fromMianzeNotice);
        bundle.putString("CAMERA_USE_MODE", cameraUseMode);
        bundle.putString("newFunctionName", newFunctionName);
        // Each value is passed under the same key it was read with, so the receiving screen sees
        // the original extras.
        Intent intent = new Intent(context, SystemWebviewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }
}
