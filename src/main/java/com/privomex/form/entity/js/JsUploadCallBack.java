package com.privomex.form.entity.js;

/**
 * JS 上传完成后回传给接口的文件信息（UploadApi.submitUploadKeys 的列表元素）
 */
public class JsUploadCallBack {
}
