/*
 * Carries the details of one upload request: a jsType int, a callback name, a web view tag,
 * JsUploadOptions and a file path. All five are set once in the constructor and only read
 * afterwards.
 */
package com.privomex.form.event.js;

import com.privomex.form.entity.js.JsUploadOptions;

public class JsUploadEvent {
    private int jsType;
    private String callbackName;
    private String webViewTag;
    private JsUploadOptions options;
    private String filePath;

    /**
     * callbackName and webViewTag are adjacent Strings, and so are options and filePath by
     * position, so callers must keep the argument order exact.
     */
    public JsUploadEvent(int jsType, String callbackName, String webViewTag, JsUploadOptions options, String filePath) {
        this.jsType = jsType;
        this.callbackName = callbackName;
        this.webViewTag = webViewTag;
        this.options = options;
        this.filePath = filePath;
    }

    public int getJsType() {
        return jsType;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getWebViewTag() {
        return webViewTag;
    }

    public JsUploadOptions getOptions() {
        return options;
    }

    public String getFilePath() {
        return filePath;
    }
}
