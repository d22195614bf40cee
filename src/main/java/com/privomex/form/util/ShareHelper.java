/*
 * Builds share parameters from a post's title, link, content, image and object id and hands them
 * to the ShareSDK platform for Sina Weibo, QQ, QZone, WeChat friends or WeChat Moments. Each
 * shareTo method runs checkParams and shows a toast on the calling thread, then fills ShareParams
 * on a new worker thread, where trimFields shortens title and content first. The platform's result
 * comes back through platformListener, which turns it into a Message for the Handler: 0 failure, 1
 * success, 2 cancel, plus 3 from the worker when no image can be produced. On success the handler
 * posts a ShareSuccessEvent, reports the share to the server and may open a red-packet dialog from
 * the reply.
 */
package com.privomex.form.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.MiscApi;
import com.privomex.form.common.AppConstants;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.net.config.ApiUrls;
import com.privomex.form.event.share.ShareMessageEvent;
import com.privomex.form.event.share.ShareSuccessEvent;
import com.privomex.form.entity.SharePacketEntity;
import com.privomex.form.entity.WxParams;
import com.privomex.form.entity.chat.ChatRedPacketEntity;
import com.privomex.form.entity.packet.SendPacketEntity;
import com.privomex.form.wedgit.dialog.ChatRedPacketDialog;

import java.io.File;
import java.util.HashMap;

/**
 * 分享数据到第三方平台（新浪微博、QQ、QQ空间、微信好友、微信朋友圈）
 */
public class ShareHelper {

    /**
     * Fields are set by the constructor or the setters and read later by the worker thread and the
     * handler, so they must be set before a shareTo call.
     */
    private Context context;
    private String title;
    private String content;
    private String link;
    private String imageUri;
    private String shareWord;  // 不为空的时候取代默认的分享的内容，这个用于微信分享时，要去掉文字和链接的情况

    private FragmentManager fragmentManager;
    private int source = 0; //0默认从分享、1从帖子内容

    /**
     * 处理分享结果
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 分享结束后删除本地图片
            deleteLocalFile(imageUri);

            // 根据分享结果处理
            switch (msg.what) {
                case 0:
                    // 分享失败
                    Toast.makeText(context, context.getString(R.string.share_failure), Toast.LENGTH_SHORT)
                            .show();
                    // Besides the toast, a ShareMessageEvent goes out on the app bus so other
                    // screens can react to the failed share.
                    MyApplication.getBus().post(new ShareMessageEvent("\u5206\u4eab\u5931\u8d25"));
                    break;
                case 1:
                    Logger.d("SHARE_SUCCESS", "\u5206\u4eab\u6210\u529f\u4e86");
                    //获取分享的平台
                    int share_type = msg.arg1;
                    //从哪个地方发起的分享，比如帖子内容
                    int myfrom = source;
                    // A null or empty link is reported as an empty string, so the report always
                    // gets a non-null value.
                    String link0 = StringUtils.isEmpty(link) ? "" : link;

                    //分享成功
                    MyApplication.getBus().post(new ShareSuccessEvent(share_type));

                    // Reports the share with the object id, the platform code from msg.arg1 (for
                    // example 2 for WeChat friends, see onComplete), the source captured in myfrom
                    // and the link; the reply decides whether a red packet is shown.
                    requester.reportShare(tid, share_type, myfrom, link0, new ResponseCallback() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e, int size) {
                            Logger.d("share_request_error", "callback_faild");
                        }

                        @Override
                        public void onSuccess(Object response) {
                            // The response is cast to SharePacketEntity, the entity type this
                            // requester was created with.
                            handleResult((SharePacketEntity) response);
                        }

                        public void handleResult(SharePacketEntity response) {
                            // The parent's onSuccess runs first, then the result is inspected.
                            super.onSuccess(response);
                            // The success toast is shown only when getHasaffair() returns 0; the
                            // bus event above was already posted either way.
                            if (MyApplication.getInstance().getHasaffair() == 0) {
                                Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                            }
                            // A ret of 0 is the success code; any other value is only logged with
                            // the reply's text.
                            if (response.getRet() == 0) {
                                SharePacketEntity.DataEntity data = response.getData();
                                // A red packet opens only when the reply has data, its pid is
                                // positive and the feature check passes.
                                if (data != null && data.getPid() > 0 && AppUtils.isFeatureEnabled(5)) {
                                    // A share started with source 0 targets POST; any other source
                                    // value targets PAI.
                                    SendPacketEntity.RedPacketTargetType packetTargetType = myfrom == 0 ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI;
                                    // tid must hold a decimal integer here, since Integer.parseInt
                                    // throws on anything else; an empty tid becomes 0.
                                    int tid1 = !StringUtils.isEmpty(tid) ? Integer.parseInt(tid) : 0;
                                    ChatRedPacketEntity entity = new ChatRedPacketEntity(packetTargetType, tid1, data.getPid(), data.getStatus(), data.getText(), data.getMsg(), data.getUsername(), data.getAvatar(), data.getUid());
                                    ChatRedPacketDialog toOpenPacket = new ChatRedPacketDialog();
                                    // Uses the fragment manager captured at construction from the
                                    // activity that was current then.
                                    toOpenPacket.showRedPacket(fragmentManager, entity);
                                }
                            } else {
                                Logger.d("share_request_error", "callback_faild: " + response.getText());
                            }
                        }


                    });

                    break;
                case 2:
                    // 分享取消
                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT)
                            .show();
                    MyApplication.getBus().post(new ShareMessageEvent("\u53d6\u6d88\u5206\u4eab"));
                    break;
                case 3:
                    // 分享数据为空
                    String errMsg = context.getString(R.string.share_failure_data_null);
                    Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareMessageEvent(errMsg));
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });
    /**
     * Image used when imageUri is not an http URL: Weibo, QQ and QZone save it to a file, while
     * WeChat passes it as image data.
     */
    private Bitmap bitmap;
    /**
     * Object id sent with the share report; checkParams rejects a blank one unless shareWord is
     * set.
     */
    private String tid;
    /**
     * 2 means image only, 4 text only, 3 a WeChat mini program; any other value is shared as a web
     * page.
     */
    private int shareType;
    private WxParams wxParams;
    /**
     * Sends the share report after a successful share.
     */
    private MiscApi<SharePacketEntity> requester;

    /**
     * Starts with every text field null, source 0 and shareType 1 (web page); the setters must
     * fill title, link, tid and image before sharing, or checkParams fails.
     */
    public ShareHelper(Context cx) {
        this(cx, null, null, null, null, null, 0, 1, null, null);
    }

    /**
     * Captures the fragment manager of the current activity, if any, for the red-packet dialog
     * shown after a successful share.
     */
    public ShareHelper(Context cx, String tid, String title2, String link2, String content2,
                       String imageUrl2, int source2, int shareType2, WxParams wxParams, String shareWord) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            this.fragmentManager = MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager();
        }
        this.context = cx;
        this.tid = tid;
        this.title = title2;
        this.link = link2;
        // Content goes through AtParser; if the result is empty it is replaced below.
        this.content = AtParser.parse(content2);
        if (StringUtils.isEmpty(content)) {
            // With source 1 the empty content falls back to the title; otherwise it becomes a
            // fixed prefix followed by the app name.
            if (source2 == 1) {//从帖子内容区域分享
                content = title;
            } else {
                content = "\u6765\u81ea" + AppUtils.getString(R.string.app_name);
            }
        }
        Logger.log("share content===>" + content);
        this.imageUri = imageUrl2;
        this.source = source2;
        this.shareType = shareType2;
        this.wxParams = wxParams;
        this.shareWord = shareWord;
        // A non-empty shareWord forces text-only mode and overrides shareType2; setShareWord does
        // not repeat this switch, so with the setter text-only mode depends on setShareType(4).
        if (!TextUtils.isEmpty(shareWord)) {
            this.shareType = 4;//纯文字模式
        }
        requester = new MiscApi<>();

    }

    /**
     * 分享到新浪微博
     */
    public void shareToSinaWeibo() {
        // checkParams returns true when the parameters fail, so a true result stops the share
        // here.
        if (checkParams()) {
            Toast.makeText(context,
                    "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }

        // Of the five targets, only Weibo checks that its client app is installed before sharing.
        if (!AppUtils.isWeiboInstalled(context)) {
            Toast.makeText(context, "\u5206\u4eab\u5931\u8d25\uff0c\u672a\u5b89\u88c5\u5fae\u535a\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
            return;
        }
        showLaunchToast();

        // Runs on a new thread, since saving the bitmap writes a file and platform.share is
        // started from there.
        Runnable shareRun = new Runnable() {
            @Override
            public void run() {
                ShareParams shareParams = new ShareParams();
                trimFields();

                // Image mode sends no text; otherwise the text is the title followed by the link,
                // and content is not used.
                if (shareType == 2) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setText(title + link);
                }

                // startsWith("http") matches https URLs too, so both go by URL.
                if (imageUri.startsWith("http")) {
                    shareParams.setImageUrl(imageUri);
                    Logger.d("share2Weibo==>", "\u6ca1\u6709\u8bbe\u7f6e\u5206\u4eab\u56fe\u7247\u7684url");
                } else {
                    Logger.d("share2Weibo==>", "before addGroupMembers bitmap path: " + imageUri);
                    // Anything that is neither a URL nor a local path, such as an empty imageUri,
                    // is replaced by the bitmap saved under a name from the current time; storing
                    // the new path in imageUri lets the handler delete that file afterwards.
                    if (!isLocalPath(imageUri)) {
                        imageUri = AppUtils.saveBitmap("" + System.currentTimeMillis(), bitmap);
                        Logger.d("share2Weibo==>", "addGroupMembers bitmap path: " + imageUri);
                        if (StringUtils.isEmpty(imageUri)) {
                            // Code 3 tells the handler that no share image could be produced.
                            handler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    shareParams.setImagePath(imageUri);
                    Logger.d("share2Weibo==>", "\u8bbe\u7f6e\u4e86\u5206\u4eab\u56de\u8c03url\u56fe\u7247");
                }

                Logger.d("share2Weibo", "mContent: " + shareParams.getText() + "\n" + "mImageUrl: " + shareParams.getImageUrl());

                Platform platform = null;

                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                // The shared listener turns the platform's result into a handler message.
                platform.setPlatformActionListener(platformListener);

                platform.share(shareParams);

            }
        };
        new Thread(shareRun).start();
    }

    /**
     * 分享到QQ好友
     */
    public void shareToQQ() {

        // Same checks and launch toast as Weibo, but with no check for an installed client.
        if (checkParams()) {
            Toast.makeText(context, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        // The image handling in this worker matches Weibo's: URL by URL, other paths by file,
        // bitmap saved when needed.
        Runnable shareRun = new Runnable() {
            @Override
            public void run() {
                ShareParams shareParams = new ShareParams();

                trimFields();

                // 文本内容
                if (shareType != 2) {
                    // Image mode skips title, link and text; concatenating with an empty string
                    // passes the text null rather than a null reference when a field is null.
                    shareParams.setTitle("" + title);
                    shareParams.setTitleUrl("" + link); // 标题的超链接
                    shareParams.setText("" + content);
                }

                // 网络图片按url分享
                if (imageUri.startsWith("http")) {
                    shareParams.setImageUrl(imageUri);
                    Logger.d("share2QQ==>", "\u6ca1\u6709\u8bbe\u7f6e\u5206\u4eab\u56fe\u7247\u7684url===>mImageUrl: " + imageUri);
                } else {
                    Logger.d("share2QQ==>", "before addGroupMembers bitmap path: " + imageUri);

                    if (!isLocalPath(imageUri)) {
                        imageUri = AppUtils.saveBitmap("" + System.currentTimeMillis(), bitmap);
                        Logger.d("share2QQ==>", "addGroupMembers bitmap path: " + imageUri);
                        if (StringUtils.isEmpty(imageUri)) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                    }

                    shareParams.setImagePath(imageUri);
                    Logger.d("share2QQ==>", "\u8bbe\u7f6e\u4e86\u5206\u4eab\u56de\u8c03url\u56fe\u7247===>mImagePath; " + imageUri);
                }

                Platform platform = null;

                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(platformListener);

                Logger.d("share2QQ",
                        "mTitle: " + shareParams.getTitle() + "\n" + "mContent: " + shareParams.getText() + "\n" + "mLink: " + shareParams.getTitleUrl() + "\n" + "mImage_Url: " + shareParams.getImageUrl() + "\n" + "mImage_Path: " + shareParams.getImagePath()
                                + "\n" + "shareType: " + shareParams.getShareType());
                platform.share(shareParams);

            }
        };

        new Thread(shareRun).start();

    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZone() {

        // Same flow as QQ, with the link also appended to the text and the site name and URL
        // added.
        if (checkParams()) {
            Toast.makeText(context, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        Runnable shareRun = new Runnable() {
            @Override
            public void run() {
                ShareParams shareParams = new ShareParams();

                trimFields();

                // 文本内容
                if (shareType != 2) {
                    shareParams.setTitle(title);
                    shareParams.setTitleUrl(link); // 标题的超链接
                    // The text is the trimmed content followed by the link, e.g. 50 characters of
                    // content plus the full link.
                    shareParams.setText(content + link);
                }

                // 网络图片按url分享
                if (imageUri.startsWith("http")) {
                    shareParams.setImageUrl(imageUri);
                    Logger.d("share2QZone==>", "\u6ca1\u6709\u8bbe\u7f6e\u5206\u4eab\u56fe\u7247\u7684url===>mImageUrl: " + imageUri);
                } else {
                    Logger.d("share2QZone==>", "before addGroupMembers bitmap path: " + imageUri);
                    if (!isLocalPath(imageUri)) {
                        imageUri = AppUtils.saveBitmap("" + System.currentTimeMillis(), bitmap);
                        Logger.d("share2QZone==>", "addGroupMembers bitmap path: " + imageUri);
                        if (StringUtils.isEmpty(imageUri)) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    shareParams.setImagePath(imageUri);
                    Logger.d("share2QZone==>", "\u8bbe\u7f6e\u4e86\u5206\u4eab\u56de\u8c03url\u56fe\u7247");
                }

                // QZone also gets the app name as the site and the home page built from the API
                // base URL.
                shareParams.setSite(context.getResources().getString(R.string.app_name));
                shareParams.setSiteUrl(ApiUrls.BASE_URL + ApiUrls.HOME_PATH);// 设置站点主页url

                Logger.d("share2Qzone",
                        "mTitle: " + shareParams.getTitle() + "\n" + "mContent: " + shareParams.getText() + "\n" + "mLink: " + shareParams.getUrl() + "\n" + "mTitle: " + shareParams.getTitle() + "\n" + "mImageUrl: " + shareParams.getImageUrl());

                Platform platform = null;

                platform = ShareSDK.getPlatform(QZone.NAME);

                platform.setPlatformActionListener(platformListener);
                platform.share(shareParams);

            }
        };

        new Thread(shareRun).start();
    }

    /**
     * 分享给微信好友
     */
    public void shareToWechat() {
        // WeChat friends also supports text-only and mini-program modes, and sends a non-URL image
        // as bitmap data instead of a file.
        if (checkParams()) {
            Toast.makeText(context,
                    "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        Runnable shareRun = new Runnable() {
            @Override
            public void run() {
                ShareParams shareParams = new ShareParams();

                trimFields();

                // These defaults are set first; the branches below override them for the text-only
                // and mini-program modes.
                shareParams.setText(content);// 内容
                shareParams.setUrl(link);
                shareParams.setTitle(title);// 标题

                // Text-only mode replaces both title and text with shareWord, dropping the trimmed
                // title and content.
                if (shareType == 4) {// 纯文本的形式分享
                    shareParams.setShareType(Platform.SHARE_TEXT);
                    shareParams.setTitle(shareWord);
                    shareParams.setText(shareWord);
                } else if (shareType == 2) {// 图片显示的形式
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                } else if (shareType == 3 && wxParams != null) {// 小程序分享
                    shareParams.setWxUserName(wxParams.getWxUserName() + "");
                    shareParams.setWxPath(wxParams.getWxPath() + "");
                    shareParams.setShareType(11);
                    shareParams.setText(wxParams.getText() + "");
                    shareParams.setTitle(wxParams.getTitle() + "");
                    shareParams.setWxMiniProgramType(wxParams.getShare_model());
                } else {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);// 网页形式
                }

                // 网络图片按url分享，否则用bitmap
                if (imageUri.startsWith("http")) {
                    // In mini-program mode the image URL comes from wxParams, but only when
                    // imageUri itself starts with http.
                    if (shareType == 3 && wxParams != null) {// 小程序分享
                        shareParams.setImageUrl(wxParams.getImageUrl() + "");
                    } else {
                        shareParams.setImageUrl(imageUri + "");
                    }
                } else {
                    // With no bitmap set, the launcher icon is decoded and sent instead; code 3 is
                    // sent only if that decoding also yields null.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    if (bitmap == null) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    shareParams.setImageData(bitmap);
                }

                Logger.d("share2Wechat", "mContent: " + shareParams.getText() + "\n" + "mLink: " + shareParams.getUrl() + "\n" + "mTitle: " + shareParams.getTitle() + "\n" + "mImageUrl: " + shareParams.getImageUrl() + "\n" + "ShareType: " + shareParams.getShareType
                        ());

                Platform platform;

                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(platformListener); // 设置分享事件监听器
                platform.share(shareParams);

            }
        };

        new Thread(shareRun).start();

    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoments() {
        // Same flow as WeChat friends without the mini-program mode; with source 1 the content
        // serves as the title.
        if (checkParams()) {
            Toast.makeText(context,
                    "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        Runnable shareRun = new Runnable() {
            @Override
            public void run() {
                ShareParams shareParams = new ShareParams();

                trimFields();

                // Source 1 puts the content in the title, since the title alone may not describe a
                // post shared from its body.
                if (source == 1) {//从帖子内容区域分享
                    shareParams.setTitle(content);// 标题
                } else {
                    shareParams.setTitle(title);// 标题
                }
                shareParams.setText(content);
                shareParams.setUrl(link);

                if (shareType == 4) {// 纯文本的形式分享
                    shareParams.setShareType(Platform.SHARE_TEXT);
                    shareParams.setTitle(shareWord);
                    shareParams.setText(shareWord);
                } else if (shareType == 2) {// 图片显示的形式
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);// 网页形式
                }

                // 网络图片按url分享，否则用bitmap
                if (imageUri.startsWith("http")) {
                    shareParams.setImageUrl(imageUri);
                    Logger.d("share2WechatMoment==>", "\u6ca1\u6709\u8bbe\u7f6e\u5206\u4eab\u56fe\u7247\u7684url");
                } else {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    if (bitmap == null) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    shareParams.setImageData(bitmap);
                    Logger.d("share2WechatMoment==>", "\u8bbe\u7f6e\u4e86\u5206\u4eab\u56de\u8c03url\u56fe\u7247");
                }

                Logger.d("share2WechatMoment",
                        "mTitle: " + shareParams.getTitle() + "\n" + "mContent: " + shareParams.getText() + "\n" + "mLink: " + shareParams.getUrl() + "\n" + "mTitle: " + shareParams.getTitle() + "\n" + "mImageUrl: " + shareParams.getImageUrl());

                Platform platform;

                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(platformListener); // 设置分享事件监听器
                Logger.d("share2WechatMoments==>", "\u8bbe\u7f6e\u4e86\u5206\u4eab\u56de\u8c03url\u56fe\u7247");
                platform.share(shareParams);

            }

        };

        new Thread(shareRun).start();
    }

    /**
     * 检验分享参数
     *
     * @return 检测通过返回false
     */
    private boolean checkParams() {
        // Logs every field before checking, so a rejected share can be traced in the log.
        Logger.d("shareFailure",
                "mTitle: " + title + "\n" + "mContent: " + content + "\n" + "mLink: " + link + "\n" + "mTid: " + tid + "\n"
                        + "shareWord: " + shareWord + "\n" + "mImageUri: " + imageUri);

        // 纯文字分享不检测
        if (!TextUtils.isEmpty(shareWord)) {
            return false;
        }

        // Title, link and tid must each be non-blank after trimming; any blank one fails the
        // check.
        if (title == null || StringUtils.isEmpty(title.trim())) {// 标题必须存在
            return true;
        }
        if (link == null || StringUtils.isEmpty(link.trim())) {// 连接必须存在
            return true;
        }

        if (tid == null || StringUtils.isEmpty(tid.trim())) {// tid必须存在
            return true;
        }

        // A null imageUri fails, while a blank one passes with only a log and is later handled as
        // a non-URL image.
        if (imageUri == null) {
            return true;
        }

        if (StringUtils.isEmpty(imageUri.trim())) {
            Logger.d("shareFailure", "mImageUrl is empty");
        } else if (!imageUri.startsWith("http") && !imageUri.startsWith("https") && bitmap == null) {
            return true;
        }

        // Blank content becomes two spaces rather than staying empty.
        if (content == null || StringUtils.isEmpty(content.trim())) {
            content = "  ";//不能为空字符串
        }

        return false;
    }

    private boolean isLocalPath(String path) {
        return !StringUtils.isEmpty(path) && (path.startsWith("/storage/") || path.startsWith("file://"));
    }

    // 分享结果回调
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Logger.d("share-error", "\u5206\u4eab\u5931\u8d25: " + throwable.getMessage());

            Toast.makeText(context, "\u5206\u4eab\u5931\u8d25: " + action + " ==>" + throwable.getMessage(), Toast.LENGTH_LONG);

            throwable.printStackTrace();

            Message msg = new Message();
            msg.what = 0;// 分享失败
            handler.sendMessage(msg);

        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            Logger.d("share", "\u5206\u4eab\u6210\u529f");
            Message msg = new Message();
            msg.what = 1;// 分享成功
            String platformName = platform.getName();

            // Platform codes sent on as msg.arg1: WeChat Moments 1, WeChat 2, Weibo 3, QQ 4, QZone
            // 5; any other platform leaves arg1 at 0.
            if (platformName.equals(QQ.NAME))// 按平台区分
            {
                msg.arg1 = 4;
            } else if (platformName.equals(QZone.NAME)) {
                msg.arg1 = 5;
            } else if (platformName.equals(Wechat.NAME)) {
                msg.arg1 = 2;
            } else if (platformName.equals(WechatMoments.NAME)) {
                msg.arg1 = 1;
            } else if (platformName.equals(SinaWeibo.NAME)) {
                msg.arg1 = 3;
            }
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Logger.d("share", "\u53d6\u6d88\u5206\u4eab");

            Message msg = new Message();
            msg.what = 2;// 分享取消
            handler.sendMessage(msg);
        }
    };


    /**
     * 截断标题和内容
     */
    private void trimFields() {
        // A title longer than 30 characters keeps its first 30, e.g. 45 becomes 30; an empty title
        // becomes the default share title.
        if (!StringUtils.isEmpty(title)) {
            if (title.length() > 30) {
                title = title.substring(0, 30);// 最多取30个字
            }
        } else {
            title = AppConstants.DEFAULT_SHARE_TITLE + "";
        }

        // Content is cut to its first 50 characters, and an empty one becomes an empty string;
        // both fields are changed in place, so later shares from this helper use the shortened
        // values.
        if (!StringUtils.isEmpty(content)) {
            if (content.length() > 50) {
                content = content.substring(0, 50);// 最多取50个字
            }
        } else {
            content = "";
        }

    }

    /**
     * 删除分享时候的本地图片
     */
    private void deleteLocalFile(String filePath) {
        // Only files whose path contains the temp image directory are deleted, so images supplied
        // from elsewhere stay; any exception during deletion is printed and ignored.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        if (filePath.contains(AppConstants.TEMP_IMAGE_DIR)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown on the calling thread before the worker thread starts.
     */
    private void showLaunchToast() {
        String msg = context.getString(R.string.share_launch);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes only the text-only word; checkParams skips its checks whenever this is non-empty.
     */
    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    /**
     * 设置对象id
     *
     * @param tid
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * See the shareType field for the meaning of each value.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Runs the same AtParser step as the constructor but not its empty-content fallback.
     */
    public void setContent(String content) {
        this.content = AtParser.parse(content);
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * 0默认从分享、1从帖子内容
     *
     * @param source
     */
    public void setSource(int source) {
        // Read by the success handler for the report and red-packet type, and by Moments for the
        // title.
        this.source = source;
    }

    /**
     * Must be set when imageUri is neither empty nor an http URL, or checkParams rejects the
     * share.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
