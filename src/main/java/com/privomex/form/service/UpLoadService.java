/*
 * Runs background publishing work inside an IntentService. onHandleIntent copies extras into
 * instance fields and dispatches on the integer "type" extra: forum replies, forum threads, "pai"
 * posts with images or video, avatars, gallery images, audio, a classify image, post image lists,
 * and group avatar or cover changes. Most paths first request an upload token, put each file
 * through the shared Qiniu UploadManager, and let per-file completion callbacks gather results
 * into shared fields until a count matches its total, then submit the post. The older forum and
 * reply paths upload attachments one at a time through ImageLoader, chaining each next upload
 * through forumPublishHandler or replyHandler. Results leave through bus events, messageHandler
 * messages and an optional UploadListener, and callbacks that finish after a later intent read
 * that intent's field values.
 */
package com.privomex.form.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.My.MyDraftActivity;
import com.privomex.form.api.ForumRequest;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.api.ThreadApi;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.common.AppConstants;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.ResultCallback;
import com.privomex.form.entity.forum.AddImgTextEntity;
import com.privomex.form.entity.forum.ForumImagePathEntity;
import com.privomex.form.entity.forum.ForumPublishEntity;
import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;
import com.privomex.form.entity.forum.ForumReplyEntity;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.entity.forum.ResultPublishForumEntity;
import com.privomex.form.entity.forum.ResultUploadImageEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.my.AudioInfoEntity;
import com.privomex.form.entity.my.PhotoInfoEntity;
import com.privomex.form.entity.pai.ImagePathEntity;
import com.privomex.form.entity.pai.Pai_PublishEntity;
import com.privomex.form.entity.pai.Pai_PublishSuccessEntity;
import com.privomex.form.entity.pai.Pai_Publish_ImagesEntity;
import com.privomex.form.entity.pai.QiNiuBucketEntity;
import com.privomex.form.entity.service.ForumPublishUploadFileEntity;
import com.privomex.form.entity.service.ForumReplyUploadFileEntity;
import com.privomex.form.chat.ChatOptions;
import com.privomex.form.chat.ChatStatus;
import com.privomex.form.forum.ForumPostForm;
import com.privomex.form.profile.UserProfileInfo;
import com.privomex.form.event.publish.AvatarUploadFailedEvent;
import com.privomex.form.event.publish.AvatarUploadResultEvent;
import com.privomex.form.event.publish.ForumPublishSuccessEvent;
import com.privomex.form.event.publish.PaiPublishEvent;
import com.privomex.form.event.publish.PaiPublishSuccessEvent;
import com.privomex.form.event.publish.PublishIndexEvent;
import com.privomex.form.scanner.decode.QrCodeDecoder;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.BitmapUtils;
import com.privomex.form.util.CacheDirUtil;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.CrashUtils;
import com.privomex.form.util.DeviceUtils;
import com.privomex.form.util.FileUtils;
import com.privomex.form.util.Logger;
import com.privomex.form.util.RouteUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.TextCleaner;
import com.privomex.form.util.UriUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.VideoUtils;
import com.privomex.form.util.qiniu.QiNiuBucketListener;
import com.privomex.form.util.qiniu.QiNiuBucketLoader;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.dialog.RedPacketDialog.RedPacketDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布入口 通过service处理 发布车友圈 帖子
 */
public class UpLoadService extends IntentService {

    private final String TAG = UpLoadService.class.getSimpleName();


    /**
     * Database id of the record being published: the Pai_PublishEntity row for type 3 and the
     * Forum_PublishEntity row for type 2. It defaults to -1 when the extra is absent, and is reset
     * to -1 when reading the extras throws.
     */
    private long entityDbId = -1;
    /**
     * Endpoint for the ImageLoader multipart upload. Only the forum-thread path (publishForum) and
     * the reply path (publishReply) use it; every other path uploads through uploadManager.
     */
    private String uploadUrl = AppUtils.getString(R.string.upload_img_url);
    /**
     * Multipart field name that carries the file in each ImageLoader upload to uploadUrl.
     */
    private String fileFieldName = "attachment_file";
    /**
     * Three fixed slots sent with each ImageLoader upload: [0] the user token, [1] the action and
     * [2] the forum fid. onCreate fills only 0 and 1, so publishForum and publishReply must fill
     * slot 2 before they upload.
     */
    private ImageLoader.Param[] uploadParams = new ImageLoader.Param[3];
    /**
     * Built once in onCreate and shared by every Qiniu put in this service, both image and video
     * uploads.
     */
    private UploadManager uploadManager;
    /**
     * The user's session token from UserManager, used only in uploadParams. The Qiniu bucket
     * callbacks declare their own local uploadToken from the bucket response, which shadows this
     * field inside those callbacks.
     */
    private String uploadToken;
    //发帖接口
    private ThreadApi<ResultPublishForumEntity> forumRequest = new ThreadApi<>();
    //发布车友圈的接口请求Callback
    private ForumRequest<Pai_PublishSuccessEntity> paiPublishRequest = new ForumRequest<>();
    //车友圈列表数据（服务器返回）
    private ForumRequest<ModuleDataEntity> moduleRequest = new ForumRequest<>();
    //qiniu token
    private ForumRequest<QiNiuBucketEntity> qiniuBucketRequest = new ForumRequest<>();

    /**
     * Keys gathered by ForumImageCallback during one uploadForumImages run. The list is cleared
     * when that run starts. When its size reaches the expected image count, the thread is
     * published, so a stale entry here would publish too early.
     */
    private List<ForumQiNiuKeyEntity> uploadedKeys = new ArrayList<>();
    private List<String> uploadedVideoPaths = new ArrayList<>();
    /**
     * When true, uploadForumImages first rebuilds MyApplication.getForumPTList() from the stored
     * record postId and its image paths, instead of using the list already in memory.
     */
    private boolean editPublishFailed;//编辑发帖失败
    private ServiceApi<BaseResultEntity> commonRequest;
    /**
     * For type 3 with a video path, true sends the video through compressAndUploadVideo before
     * upload; false uploads the file as it is.
     */
    private boolean uploadAfterCompress = false;
    /**
     * Copied into the position of the key entity that ClassifyImageCallback posts, so the receiver
     * can tell which option the image belongs to.
     */
    private int optionId;
    /**
     * Ids of mentioned users, parsed from every entry's at-content in uploadForumImages and passed
     * on by publishForumContent. It must be set before publishForumContent runs.
     */
    private int[] atUserIds;
    /**
     * Local file uploaded by type 10. When it is empty, uploadClassifyImage uploads nothing and
     * posts no event.
     */
    private String classifyImagePath;
    /**
     * JSON for the list of text and image entries, in entry order. It is written just before each
     * publishForumContent call, which sends it as the thread body.
     */
    private String imageTextJson;
    /**
     * Copied into every AvatarUploadResultEvent, success or failure, so listeners can tell which
     * screen asked for the upload.
     */
    private String fromType;
    private String sessionKey;
    /**
     * Reread from AppConfig for every intent; only type 6 uploads it.
     */
    private String audioPath;
    private String extraValue;
    private String localAvatarPath;
    /**
     * Place of the item in the caller's sending queue. It is echoed back in PublishIndexEvent,
     * PaiPublishEvent and the success events so the UI can update the right row. Several callbacks
     * read this field instead of a captured copy.
     */
    private int sendingIndex = 0;
    /**
     * Id of the Forum_PublishEntity row used by the Qiniu forum path (types 9 and 11) and by
     * publishForumContent; -1 when the extra is missing.
     */
    private Long postId;

    /**
     * Device position sent as strings with both the forum and the pai publish requests. A missing
     * extra becomes 0.0, which is sent as "0.0".
     */
    private Double latitude;
    private Double longitude;

    /**
     * Image lists for legacy forum publishes, keyed by the System.currentTimeMillis() value taken
     * when publishForum started. Together with forumImageAids under the same key, it tracks
     * progress: the thread is submitted once both lists have the same size. Message 2102 drops
     * both entries.
     */
    private HashMap<Long, List<ForumImagePathEntity>> forumImagePaths = new HashMap<>();
    /**
     * Attachment ids collected so far for each publish key in forumImagePaths, in upload order.
     * submitForumPublish sends this list as the thread's attachment array.
     */
    private Map<Long, List<ForumPublishEntity>> forumImageAids = new HashMap<>();
    /**
     * Copy of the selected reply image paths, keyed by the time publishReply started. It is copied
     * because the global selection is cleared right after the first upload starts. replyHandler
     * removes the entry on 2102 or 2103.
     */
    private Map<Long, List<String>> forumReplyPathMap = new HashMap<>();

    /**
     * Returned from onBind, so a bound client can get this instance and call setUploadListener.
     */
    private LocalBinder localBinder = new LocalBinder();

    // 使用IntentService, 这个构造方法是必需的
    public UpLoadService() {
        // IntentService uses this name for its worker thread; Android needs the public no-argument
        // constructor to create the service.
        super("UpLoadIntentService");
    }

    /**
     * Sets up the Qiniu UploadManager (30 s connect timeout, 120 s response timeout, a single
     * upload host from resources, HTTPS from a boolean resource) and the default token parameters.
     * Any exception is only printed, so the service still starts, but uploadManager can stay null.
     */
    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate");
        try {
            Configuration config = new Configuration.Builder()
                    .connectTimeout(30)           //链接超时
                    .responseTimeout(120)
                    .zone(new FixedZone(new String[]{AppUtils.getString(R.string.qiniu_upload_host)}))
                    .useHttps(AppUtils.getBoolean(R.bool.qiniu_use_https))
                    .build();
            com.qiniu.android.collect.Config.isUpload = false;
            uploadManager = new UploadManager(config);
            // Falls back from the session token to the fallback token, and then to "", so
            // ImageLoader.Param never gets a null value.
            uploadToken = UserManager.getInstance().getToken();
            if (StringUtils.isEmpty(uploadToken)) {
                uploadToken = UserManager.getInstance().getFallbackToken();
                if (StringUtils.isEmpty(uploadToken)) {
                    uploadToken = "";
                }
            }
            uploadParams[0] = new ImageLoader.Param("token", uploadToken);
            uploadParams[1] = new ImageLoader.Param("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // IntentService creates its worker thread here. onStartCommand, and so onHandleIntent,
        // always runs after onCreate, so the setup above is done before the first intent.
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Most branches only start
     * asynchronous requests and return, so the service can stop while callbacks are still pending.
     * A type of -1 or any value not listed in the switch does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "onHandleIntent");
        // -1 means no type was sent. It also remains -1 when the first read block throws, so no
        // branch runs.
        int type = -1;//初始化参数Type -1表示无参数传递 不做任何处理
        int from_init = -1;

        try {
            type = intent.getIntExtra("type", -1);
            from_init = intent.getIntExtra("INIT_AVATAR", -1);
            audioPath = AppConfig.getInstance().getAudioPath();
            extraValue = intent.getStringExtra("");
            intent.getBooleanExtra("", false);

        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }

        // If any read here throws, type is forced to 0, which matches no case, so the intent is
        // dropped. The fields read before the failure keep their new values.
        try {
            entityDbId = intent.getLongExtra("upload_entity_id", -1);
            sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editPublishFailed = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);//获取上传的视频当前上传的视频是否需要压缩处理
            latitude = intent.getDoubleExtra("latitude", 0.0D);
            longitude = intent.getDoubleExtra("longitude", 0.0D);
            // Used by the Qiniu forum path to find the Forum_PublishEntity row; -1 when absent.
            postId = intent.getLongExtra("postid", -1);
        } catch (Exception e) {
            e.printStackTrace();
            entityDbId = -1;
            sendingIndex = 0;
            type = 0;
        }

        switch (type) {
            case 1://回复帖子
                // The reply arrives as a Serializable ForumReplyEntity. Which images it carries
                // comes from the global selection, not from the extras.
                ForumReplyEntity forumReplyEntity = (ForumReplyEntity) intent.getExtras().getSerializable("reply_content");
                publishReply(forumReplyEntity);
                break;
            case 2://发布帖子
                try {
                    // Read again on its own so that a failure here falls back to 1 instead of 0
                    // and still leads to publishForum.
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 1;
                }
                publishForum(entityDbId, sendingIndex);
                break;
            case 3://发布车友圈
                // A non-empty "upload_video_path" selects the video path below; an empty one
                // selects images or text only.
                String uploadPaiVideoPath = "";//视频路径
                try {
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    uploadPaiVideoPath = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 0;
                }

                try {
                    //根据id，查找本地数据库中发布车友圈的数据
                    Pai_PublishEntity pai_publishEntity = DaoManager.getPaiPublishDao().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Id.eq(entityDbId)).unique();
                    //上传的视频路径不为空则上传视频 否则上传图片
                    if (!TextUtils.isEmpty(uploadPaiVideoPath)) {
                        Logger.log("uploadItemDBId:" + entityDbId);
                        if (uploadAfterCompress) {
                            //压缩视频并上传
                            compressAndUploadVideo(pai_publishEntity, entityDbId, uploadPaiVideoPath, sendingIndex);
                        } else {
                            //上传视频不需要压缩视频
                            uploadPaiVideo(pai_publishEntity, entityDbId, uploadPaiVideoPath, sendingIndex);
                        }
                    } else {
                        // A pai with images goes through the Qiniu image upload. A pai with none
                        // is published at once as text only.
                        if (pai_publishEntity.getImagePath() != null & pai_publishEntity.getImagePath().size() != 0) {//上传图片
                            uploadPaiImages(pai_publishEntity, entityDbId, sendingIndex);
                        } else {
                            // State 3 is written only to the object in memory here; submitPai
                            // changes it to 4 and stores it if the publish fails.
                            pai_publishEntity.setState(3);
                            // The last argument is the delay in seconds before message 1101
                            // removes the local record: 15 here gives 15000 ms, against 3 for
                            // image and video posts.
                            submitPai(pai_publishEntity, "", entityDbId, sendingIndex, new JSONArray(), 15);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4://上传头像
                try {
                    // An INIT_AVATAR value of 8 uploads the avatar chosen during setup; any other
                    // value uses the default avatar path.
                    if (from_init == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConstants.AVATAR_PATH;
                    }
                    Logger.d("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    // An empty path fails right away with an event, and no token request is made.
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(new AvatarUploadFailedEvent("上传头像失败"));
                    } else {
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new AvatarUploadFailedEvent("上传头像失败"));
                }
                break;
            case 5:
                try {
                    // Any exception while starting the gallery upload is turned into a
                    // UserProfileInfo of type 19, the same failure type that GalleryCallback
                    // posts.
                    uploadSelectedImages();
                } catch (Exception e) {
                    UserProfileInfo userProfileInfo = new UserProfileInfo();
                    userProfileInfo.setType(19);
                    MyApplication.getBus().post(userProfileInfo);
                }

                break;
            case 6://上传音频文件
                try {
                    // audioPath was refreshed from AppConfig at the top of onHandleIntent, so this
                    // uploads the latest recording.
                    uploadAudio(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7://同步头像
                try {
                    // Same path as type 4, but the file is read from the sync avatar path, and no
                    // failure event is posted for an empty path.
                    String sync_avatar = "" + MyApplication.getSync_avatar_path();
                    if (!StringUtils.isEmpty(sync_avatar)) {
                        uploadAvatar(sync_avatar);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9: {
                //上传帖子
                try {
                    // Qiniu forum publish: uploads every media file in
                    // MyApplication.getForumPTList(), then publishes the thread once all of them
                    // are done.
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 10://分类图
                try {
                    // Uploads the single classifyImagePath; the result goes out as a ForumPostForm
                    // event.
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11://帖子图片更新
                try {
                    // Uploads each post image and reports each key on its own; nothing is
                    // published from here.
                    uploadForumImageList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15: {
                //创建群聊
                try {
                    // Group create or update. A cover that is already an http(s) URL goes straight
                    // to the update request. A local file is uploaded first, and groupId 0 then
                    // selects create instead of update.
                    int groupId = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    // Name, cover and description must all be non-empty; otherwise the request is
                    // only logged and no event is posted.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) &&
                            !TextUtils.isEmpty(desc)) {
                        //判断图片地址
                        if (cover.startsWith("http://") || cover.startsWith("https://")) {
                            submitWithType(groupId, name, cover, desc);
                        } else {
                            //local file path
                            uploadGroupAvatar(groupId, name, cover, desc);
                        }
                    } else {
                        Logger.d("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Same checks as case 15, but it calls the modify request and posts ChatOptions
            // instead of ChatStatus.
            case 16:
                try {
                    int groupId = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) &&
                            !TextUtils.isEmpty(desc)) {
                        //判断图片地址
                        if (cover.startsWith("http://") || cover.startsWith("https://")) {
                            submitOther(groupId, name, cover, desc);
                        } else {
                            //local file path
                            uploadGroupCover(groupId, name, cover, desc);
                        }
                    } else {
                        Logger.d("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 17:
                // Passes the whole intent to RouteUtils without an activity context.
                RouteUtils.dispatch(this, intent, null);
                break;
        }

    }

    /**
     * 压缩并上传这段视频
     */

    private void compressAndUploadVideo(final Pai_PublishEntity pai, final long dbId, final String videoPath, final int sendingIdx) {
        // Transcodes the video to a smaller size and bitrate, then uploads the result. On success
        // the pai's video URL is switched to the output file, the state is set to 2 and stored,
        // and uploadPaiVideo starts. Failure, cancel or any exception sets state 4, stores it and
        // posts message 3 one second later, which shows a toast and sends PaiPublishEvent.
        try {

            if (uploadListener != null) {
                uploadListener.onVideoCompressStart(pai.getId());
            }
            File dataDir = new File(getApplicationInfo().dataDir);
            new org.ffmpeg.android.a(this, dataDir);
            // The transcoder writes outPath into this directory, so the directory must exist
            // before transcode starts.
            File file = new File(AppConstants.VIDEO_CACHE_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            BitmapUtils.getVideoThumbnail(videoPath);
            // The output name is "crop_comp" plus the current millis. Because it contains "comp",
            // deleteCompressedVideo later acts on this path after a successful publish.
            final String outPath = AppConstants.VIDEO_CACHE_DIR + "crop_comp" + System.currentTimeMillis() + ".mp4"; //视频压缩文件输出路径
            BitmapUtils.getVideoFrame(videoPath);

            //七牛压缩视频sdk初始化
            PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(getApplicationContext(), videoPath, outPath);
            PLMediaFile mediaFile = new PLMediaFile(videoPath);
            // BitmapUtils turns the source size and bitrate into the transcode target; pair.first
            // is the width and pair.second the height.
            Pair<Integer, Integer> pair = BitmapUtils.getTargetSize(mediaFile.getVideoWidth(), mediaFile.getVideoHeight()); //获取视频压缩分辨率
            int bitrate = BitmapUtils.getTargetBitrate(mediaFile.getVideoBitrate());//获取码率
            Logger.log("targetWidth--->" + pair.first + "targetHeight--->" + pair.second + "targetBitrate" + bitrate);

            // Transcoding runs asynchronously; the listener methods below report progress and the
            // final result.
            transcoder.transcode(pair.first, pair.second, bitrate, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String s) {
                    // Refreshes the cache directory after the new file is written there.
                    AppUtils.refreshPath(AppConstants.VIDEO_CACHE_DIR);
                    if (uploadListener != null) {
                        uploadListener.onVideoCompressFinish(pai.getId());
                    }

                    // The output path and state are stored before the upload starts, so the record
                    // points at the compressed file if the upload later fails.
                    pai.getPublishVideoEntity().setUrl(outPath);
                    pai.setState(2);
                    DaoManager.getPaiPublishDao().update(pai);
                    //上传车友圈视频
                    uploadPaiVideo(pai, dbId, outPath, sendingIdx);

                    if (uploadListener != null) {
                        uploadListener.onVideoUploadStart(pai.getId(), VideoUtils.getFileSize(outPath, 2));
                    }
                }

                @Override
                public void onSaveVideoFailed(int i) {
                    pai.setState(4);
                    DaoManager.getPaiPublishDao().update(pai);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIdx;
                    message.obj = "";
                    messageHandler.sendMessageDelayed(message, 1000);
                }

                @Override
                public void onSaveVideoCanceled() {
                    pai.setState(4);
                    DaoManager.getPaiPublishDao().update(pai);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIdx;
                    message.obj = "";
                    messageHandler.sendMessageDelayed(message, 1000);
                }

                @Override
                public void onProgressUpdate(float v) {
                    Logger.log("" + v);
                    if (uploadListener != null) {
                        uploadListener.onVideoCompressProgress(pai.getId(), v);//视频压缩进度
                    }

                }
            });


        } catch (final IOException e) {
            pai.setState(4);
            DaoManager.getPaiPublishDao().update(pai);
            Message message = new Message();
            message.what = 3;
            message.arg1 = sendingIdx;
            message.obj = "";
            messageHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        } catch (Exception e) {
            pai.setState(4);
            DaoManager.getPaiPublishDao().update(pai);
            Message message = new Message();
            message.what = 3;
            message.arg1 = sendingIdx;
            message.obj = "";
            messageHandler.sendMessageDelayed(message, 1000);
            e.printStackTrace();
        }
    }

    private void uploadClassifyImage() {
        // Gets a Qiniu token, compresses classifyImagePath with the upload image quality setting,
        // and puts it under a new key. ClassifyImageCallback reports the result. A failed token
        // request posts "qiniu_image_fail".
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                if (bucket != null) {
                    if (bucket.getRet() == 0) {
                        // The "" prefix turns a null token into the text "null" instead of passing
                        // null to the put.
                        String uploadToken = "" + bucket.getData().getUpload_token();

                        if (!StringUtils.isEmpty(classifyImagePath)) {
                            String localUploadPath = null;
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                            String fileName = "";
                            File file = null;
                            String localClassifyPath = classifyImagePath;
                            // Remote keys have the form <yyyyMMdd>_<uid>_<millis><extension>. GIFs
                            // always get ".gif"; other files take the extension that
                            // FileUtils.getExtension returns, appended directly.
                            String upload_image_index = formatter.format(new Date());
                            if (localClassifyPath.endsWith(".gif")) {
                                fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                            } else {
                                fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileUtils.getExtension(localClassifyPath);
                            }

                            // If compression throws, localUploadPath stays null. new File(null)
                            // then throws a NullPointerException, which is caught, so file stays
                            // null.
                            try {
                                //图片压缩
                                localUploadPath = FileUtils.compressImage(localClassifyPath, AppConstants.IMAGE_CACHE_DIR, FileUtils.getCompressSize(SettingManager.getInstance().getUploadImageQuality()), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                file = new File(localUploadPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The callback deletes the compressed temp file after the upload
                            // result arrives.
                            ClassifyImageCallback callback = new ClassifyImageCallback(fileName, localUploadPath, localClassifyPath);
                            uploadManager.put(file, fileName, uploadToken, callback, null);

                        }

                    }
                }

            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                ForumPostForm forumPostForm = new ForumPostForm();
                forumPostForm.setType("qiniu_image_fail");
                MyApplication.getBus().post(forumPostForm);
            }
        });
    }

    private void uploadForumImages() {
        // Qiniu forum publish. The order is: clear uploadedKeys, optionally reload the entry list
        // from the database, count the media and collect mentioned user ids, put each file, then
        // either wait for ForumImageCallback (when there is media) or publish the text at once. A
        // failed token request posts a failure event, marks the record failed and sends
        // PublishIndexEvent.
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                // Cleared before any upload starts, so keys from an earlier publish cannot count
                // toward this publish's total.
                uploadedKeys.clear();
                if (bucket != null) {
                    try {
                        int ret = bucket.getRet();
                        if (ret == 0) {
                            String uploadToken = "" + bucket.getData().getUpload_token();


                            if (editPublishFailed) {
                                Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
                                if (forum_publishEntity != null) {
                                    // Loads the stored entries for this post and attaches each
                                    // entry's saved image paths before they replace the global
                                    // list.
                                    List<AddImgTextEntity> forumPTList = CityRepository.getImgTextList(forum_publishEntity.getId());
                                    if (forumPTList != null && forumPTList.size() > 0) {
                                        for (int index = 0; index < forumPTList.size(); index++) {
                                            AddImgTextEntity imgTextEntity = forumPTList.get(index);
                                            imgTextEntity.setImagePath(CityRepository.getImagePaths(imgTextEntity.getId()));
                                        }

                                    }

                                    // The global list is replaced in place, so other code holding
                                    // the same list sees the reloaded entries.
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(forumPTList);
                                }
                            }

                            // imageNum is the total media count across all entries. For example,
                            // entries with 2, 0 and 1 images give 3, and ForumImageCallback
                            // publishes on the third success.
                            int imageNum = 0;
                            int size = MyApplication.getForumPTList().size();
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < size; j++) {
                                List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(j).getImagePath();
                                if (imagePath != null && imagePath.size() > 0) {
                                    imageNum = imageNum + imagePath.size();
                                }
                                list.addAll(TextCleaner.getAtUserIds(MyApplication.getForumPTList().get(j).getAtContent()));
                            }

                            // Converts the collected ids with Integer.valueOf. An id that is not a
                            // number throws NumberFormatException, which the outer catch swallows,
                            // so nothing is uploaded or published.
                            atUserIds = new int[list.size()];
                            if (list.size() > 0){
                                for (int i = 0;i < list.size();i++){
                                    atUserIds[i] = Integer.valueOf(list.get(i));
                                }
                            }
                            // i is the entry's position and k the image's index within that entry.
                            // The callback stores both, so keys can be put back in order even when
                            // uploads finish out of order.
                            for (int i = 0; i < size; i++) {
                                List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();

                                if (imagePath != null && imagePath.size() > 0) {
                                    for (int k = 0; k < imagePath.size(); k++) {
                                        String fileName = "";
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

                                        String localUploadPath = null;
                                        File file = null;

                                        String localImagePath = imagePath.get(k).getUrl();


                                        String upload_image_index = formatter.format(new Date());
                                        int width = imagePath.get(k).getWidth();
                                        int heigth = imagePath.get(k).getHeight();
                                        // Videos are uploaded without compression. localUploadPath
                                        // stays null for them, so the callback's deleteTempFile
                                        // skips them. Only files ending in "comp.mp4" are queued
                                        // for deletion after publish.
                                        if (localImagePath.endsWith(".mp4")) {
                                            if (localImagePath.endsWith("comp.mp4")){
                                                uploadedVideoPaths.add(localImagePath);
                                            }
                                            fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";

                                            if (localImagePath.startsWith("file://")) {
                                                localImagePath = localImagePath.replace("file://", "");
                                            }
                                            file = new File(localImagePath);

                                            if (!file.exists()) {

                                                Logger.trace("");

                                            } else {

                                                Logger.trace("");
                                            }

                                        } else {
                                            // Images are compressed into IMAGE_CACHE_DIR using the
                                            // Qiniu image quality setting; the compressed copy is
                                            // what gets uploaded.
                                            if (localImagePath.endsWith(".gif")) {
                                                fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                            } else {
                                                fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileUtils.getExtension(localImagePath);
                                            }

                                            try {
                                                //图片压缩
                                                localUploadPath = FileUtils.compressImage(localImagePath, AppConstants.IMAGE_CACHE_DIR, FileUtils.getCompressSize(SettingManager.getInstance().getQiniuImageQuality()), 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                file = new File(localUploadPath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Width and height come from the local entry. The callback
                                        // uses them only for videos; for images it reads the
                                        // dimensions from the Qiniu response.
                                        ForumImageCallback callback = new ForumImageCallback(fileName, localUploadPath, localImagePath, i, imageNum, width, heigth, k);
                                        uploadManager.put(file, fileName, uploadToken, callback, null);

                                    }
                                }
                            }

                            // When there is any media, publishing is left to the last
                            // ForumImageCallback. The code below runs only for text-only posts.
                            if (imageNum != 0) {
                                return;
                            }
                            //没有图片时直接发帖
                            List<AddImgTextEntity> imgList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if (!StringUtils.isEmpty(atContent)) {
                                    addImgTextEntity.setInputContent(atContent);
                                } else {
                                    addImgTextEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                addImgTextEntity.setPosition(i);
                                imgList.add(addImgTextEntity);
                            }
                            // No uploads were started on this branch, so uploadedKeys is empty and
                            // the entries carry text only.
                            for (int i = 0; i < uploadedKeys.size(); i++) {
                                ForumQiNiuKeyEntity forumQiNiuKeyEntity1 = uploadedKeys.get(i);
                                for (int j = 0; j < imgList.size(); j++) {
                                    AddImgTextEntity addImgTextEntity = imgList.get(j);
                                    addImgTextEntity.setPosition(j);
                                    if (forumQiNiuKeyEntity1.getPosition() == j) {
                                        addImgTextEntity.addImage(forumQiNiuKeyEntity1);
                                    }
                                }
                            }
                            // imageTextJson must be set before publishForumContent reads it.
                            imageTextJson = JSON.toJSONString(imgList);
                            publishForumContent();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }


            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                ForumPostForm forumPostForm = new ForumPostForm();
                forumPostForm.setType("qiniu_image_fail");
                MyApplication.getBus().post(forumPostForm);
                Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
                if (forum_publishEntity == null) {
                    Logger.d("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                }

                // tid is the record's cid parsed as a number, or 0 when the cid is empty.
                Long tid = StringUtils.isEmpty(forum_publishEntity.getCid()) ? 0 : Long.valueOf(forum_publishEntity.getCid());
                Message message = new Message();
                message.what = 9;
                messageHandler.sendMessage(message);
                CityRepository.addFailedId(0, tid);
                MyApplication.getBus().post(new PublishIndexEvent(sendingIndex));

            }
        });
    }



    private void publishForumContent() {
        // Sends the thread using imageTextJson and atUserIds, so both must be set first. The
        // stored row at postId supplies the forum id, title, type and sort. A missing row only
        // logs and returns, and no failure event is posted.
        Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
        if (forum_publishEntity == null) {
            Logger.d("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }

        Long tid = StringUtils.isEmpty(forum_publishEntity.getCid()) ? 0 : Long.valueOf(forum_publishEntity.getCid());
        String fid = String.valueOf(forum_publishEntity.getFid());
        String forumTitle = forum_publishEntity.getForumTitle();
        // Read fresh for each publish, so the current session key is sent.
        sessionKey = AppConfig.getInstance().getSessionKey();
        forumRequest.publishThreadWithOptions(fid, forumTitle,
                imageTextJson, forum_publishEntity.getTypeid(),
                forum_publishEntity.getSortid(), sessionKey, 0,String.valueOf(latitude),String.valueOf(longitude),
                DeviceUtils.getModel(),DeviceUtils.getSystemVersion(), MyApplication.getNetworkName(),"341",atUserIds,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handlePublishResult((ResultPublishForumEntity) response);
                    }

                    // On ret 0 the local draft data is removed in order: the image paths of each
                    // entry under tid (their ids come from the entry list, so these go first),
                    // then the publish row, the entry list, the draft and its record. Cached
                    // content, selected images and compressed videos are cleared, the success
                    // event is posted, any server tips are shown as a toast, and the red packet
                    // tip is checked.
                    public void handlePublishResult(ResultPublishForumEntity entity) {
                        super.onSuccess(entity);
                        if (entity != null) {
                            int ret = entity.getRet();

                            if (ret == 0) {
                                List<AddImgTextEntity> addImgTextEntityList = CityRepository.getImgTextListByCid(tid);
                                if (addImgTextEntityList != null && addImgTextEntityList.size() > 0) {
                                    for (int j = 0; j < addImgTextEntityList.size(); j++) {
                                        AddImgTextEntity imgTextEntity = addImgTextEntityList.get(j);
                                        CityRepository.deleteImagePaths(imgTextEntity.getId());
                                    }
                                }

                                CityRepository.deleteForumPublish(postId);
                                CityRepository.deleteImgTextList(tid);
                                CityRepository.deleteForumDraft(tid);
                                CityRepository.removeDraftRecord(fid, String.valueOf(postId));
                                AppConfig.getInstance().setPublishContent("");
                                MyApplication.getAllImageList().clear();

                                for (int i = 0; i < uploadedVideoPaths.size(); i++) {
                                    CacheDirUtil.deleteFile(uploadedVideoPaths.get(i).replace("file://", ""));
                                }

                                // The event carries the new thread id and sendingIndex, so the UI
                                // can swap the sending row for the published thread.
                                ForumPublishSuccessEvent forumPublishSuccessEvent = new ForumPublishSuccessEvent("" + entity.getData().getTid(), sendingIndex);
                                Logger.d("onResponse", "发布帖子成功");
                                forumPublishSuccessEvent.setFid(fid);
                                forumPublishSuccessEvent.setTitle(forumTitle);
                                MyApplication.getBus().post(forumPublishSuccessEvent);
                                if (entity.getData() != null && !StringUtils.isEmpty(entity.getData().getTips())) {
                                    // Message 2104 shows the server's tips text as a long toast on
                                    // the main thread.
                                    Message message = new Message();
                                    message.what = 2104;
                                    message.obj = entity.getData().getTips();
                                    messageHandler.sendMessage(message);
                                }
                                MyApplication.getInstance().getCurrentActivity();
                                showRedPacketTip();
                            } else {
                                // Any ret other than 0 marks the thread rejected; message 14, one
                                // second later, sends PublishIndexEvent.
                                CityRepository.addRejectedId(0, tid);
                                Message message = new Message();
                                message.what = 14;
                                message.obj = entity.getText();
                                messageHandler.sendMessageDelayed(message, 1000);
                                AppUtils.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                        // Network failure: message 9 shows the failure toast, the record is marked
                        // failed under its cid, and loading is hidden.
                        Message message = new Message();
                        message.what = 9;
                        messageHandler.sendMessage(message);
                        CityRepository.addFailedId(0, tid);
                        MyApplication.getBus().post(new PublishIndexEvent(sendingIndex));
                        AppUtils.hideLoading();

                    }
                });
    }


    private void uploadForumImageList() {
        // Uploads every media file in MyApplication.getForumPTList() with a fresh token. Each file
        // gets its own CommentImageCallback, which posts its key on its own, so results arrive one
        // per file with no count check and no publish.
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                if (bucket != null) {
                    if (bucket.getRet() == 0) {
                        String uploadToken = "" + bucket.getData().getUpload_token();

                        for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                            List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();

                            if (imagePath != null && imagePath.size() > 0) {

                                for (int k = 0; k < imagePath.size(); k++) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                    String url = imagePath.get(k).getUrl();
                                    int width = imagePath.get(k).getWidth();
                                    int heigth = imagePath.get(k).getHeight();
                                    String upload_image_index = formatter.format(new Date());

                                    String localUploadPath = null;
                                    File file = null;
                                    String fileName = "";
                                    String localImagePath = url;

                                    if (localImagePath.endsWith(".mp4")) {
                                        fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                                        if (localImagePath.startsWith("file://")) {
                                            localImagePath = localImagePath.replace("file://", "");
                                        }
                                        file = new File(localImagePath);


                                        if (!file.exists()) {

                                            Logger.trace("");

                                        } else {

                                            Logger.trace("");
                                        }


                                    } else {
                                        if (localImagePath.endsWith(".gif")) {
                                            fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                        } else {
                                            fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileUtils.getExtension(localImagePath);
                                        }

                                        try {
                                            //图片压缩
                                            localUploadPath = FileUtils.compressImage(localImagePath, AppConstants.IMAGE_CACHE_DIR, FileUtils.getCompressSize(SettingManager.getInstance().getQiniuImageQuality()), 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            file = new File(localUploadPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Only the entry position i is passed, not the index within
                                    // the entry, so the receiver gets keys in the order uploads
                                    // finish.
                                    CommentImageCallback callback = new CommentImageCallback(fileName, localUploadPath, i, width, heigth);
                                    uploadManager.put(file, fileName, uploadToken, callback, null);

                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                ForumPostForm forumPostForm = new ForumPostForm();
                forumPostForm.setType("qiniu_image_fail");
                MyApplication.getBus().post(forumPostForm);
            }
        });
    }


    private void uploadAudio(final String localAudioPath) {
        // Uploads the recording under an ".amr" key. The completion handler posts UserProfileInfo
        // type 15 on success or 19 on failure, with an AudioInfoEntity holding the key name and
        // the recorded length from AppConfig. No onError is overridden here, so a failed token
        // request posts nothing from this method.
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                if (bucket != null) {
                    try {
                        if (bucket.getRet() == 0) {
                            String uploadToken = "" + bucket.getData().getUpload_token();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                            String upload_image_index = formatter.format(new Date());
                            String fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".amr";

                            File file = null;
                            try {
                                file = new File(localAudioPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
                                    // The stored URL is the key name generated above, which is
                                    // also the key passed to put.
                                    audioInfoEntity.setUrl(fileName);
                                    audioInfoEntity.setAttach_time(AppConfig.getInstance().getAudioTime());


                                    UserProfileInfo userProfileInfo = new UserProfileInfo();
                                    userProfileInfo.setType(info.isOK() ? 15 : 19);
                                    userProfileInfo.setAudioInfo(audioInfoEntity);
                                    MyApplication.getBus().post(userProfileInfo);
                                }
                            };
                            uploadManager.put(file, fileName, uploadToken, upCompletionHandler, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }


    private void uploadSelectedImages() {
        // Uploads every path in MyApplication.getmSeletedImg() with one token. Each result is
        // posted as UserProfileInfo type 12 by GalleryCallback. A token failure, a non-zero ret or
        // any exception while starting the uploads posts type 19 instead.
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                UserProfileInfo userProfileInfo = new UserProfileInfo();
                userProfileInfo.setType(19);
                MyApplication.getBus().post(userProfileInfo);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);

                try {
                    if (bucket != null && bucket.getRet() == 0) {
                        String uploadToken = "" + bucket.getData().getUpload_token();

                        for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                            String localUploadPath = null;
                            File file = null;
                            String fileName = "";
                            String localImagePath = MyApplication.getmSeletedImg().get(i);
                            String upload_image_index = formatter.format(new Date());
                            // For a video, localUploadPath holds the original file path, not a
                            // temp copy. GalleryCallback therefore skips deletion when the path
                            // ends in ".mp4".
                            if (localImagePath.endsWith(".mp4")) {
                                fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                                if (localImagePath.startsWith("file://")) {
                                    localUploadPath = localImagePath.replace("file://", "");
                                } else {
                                    localUploadPath = localImagePath;
                                }
                                file = new File(localUploadPath);


                                if (!file.exists()) {

                                    Logger.trace("");

                                } else {

                                    Logger.trace("");
                                }


                            } else {
                                if (localImagePath.endsWith(".gif")) {
                                    fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileUtils.getExtension(localImagePath);
                                }

                                // For an image, localUploadPath is the compressed copy, which the
                                // callback deletes when the upload ends.
                                try {
                                    //图片压缩
                                    localUploadPath = FileUtils.compressImage(localImagePath, AppConstants.IMAGE_CACHE_DIR, FileUtils.getCompressSize(SettingManager.getInstance().getQiniuImageQuality()), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    file = new File(localUploadPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }



                            GalleryCallback callback = new GalleryCallback(fileName, localUploadPath, localImagePath);
                            uploadManager.put(file, fileName, uploadToken, callback, null);

                        }
                    } else {
                        UserProfileInfo userProfileInfo = new UserProfileInfo();
                        userProfileInfo.setType(19);
                        MyApplication.getBus().post(userProfileInfo);
                    }


                } catch (Exception e) {
                    UserProfileInfo userProfileInfo = new UserProfileInfo();
                    userProfileInfo.setType(19);
                    MyApplication.getBus().post(userProfileInfo);
                }


            }

        });
    }

    /**
     * 相册图片回调
     */
    class GalleryCallback implements UpCompletionHandler {

        /**
         * Remote key name; it is also stored as the photo URL.
         */
        private String fileName;
        /**
         * File that was uploaded: a compressed copy for images, the original file for videos.
         */
        private String tempPath;
        /**
         * Path before compression, reported back so the UI can match the result to the selected
         * item.
         */
        private String sourcePath;

        public GalleryCallback(String fileName, String tempPath, String sourcePath) {
            this.fileName = fileName;
            this.tempPath = tempPath;
            this.sourcePath = sourcePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The lock is this callback object, and each upload has its own.
            synchronized (this) {
                if (info.isOK()) {
                    Logger.trace(fileName + "");
                    try {

                        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                        photoInfoEntity.setUrl(fileName);
                        photoInfoEntity.setLoaclUrl(sourcePath);
                        photoInfoEntity.setKey(key);
                        // Id 0 marks a photo that has no server-side id yet.
                        photoInfoEntity.setId(0);
                        // Width and height are read from the Qiniu response only for images; a
                        // video entry keeps its defaults.
                        if (!fileName.endsWith(".mp4")) {
                            photoInfoEntity.setWidth(response.getInt("width"));
                            photoInfoEntity.setHeight(response.getInt("height"));

                        }

                        UserProfileInfo userProfileInfo = new UserProfileInfo();
                        userProfileInfo.setType(12);
                        userProfileInfo.setPhotoInfo(photoInfoEntity);
                        MyApplication.getBus().post(userProfileInfo);

                    } catch (Exception e) {
                        e.printStackTrace();

                        UserProfileInfo userProfileInfo = new UserProfileInfo();
                        // A response without width or height throws here and is reported as
                        // failure type 19, even though the upload itself succeeded.
                        userProfileInfo.setType(19);
                        MyApplication.getBus().post(userProfileInfo);
                    }
                } else {
                    UserProfileInfo userProfileInfo = new UserProfileInfo();
                    userProfileInfo.setType(19);
                    MyApplication.getBus().post(userProfileInfo);
                }

                // Only compressed image copies are deleted; the video path is the user's own file.
                if (!this.tempPath.endsWith(".mp4")) {
                    deleteTempFile(this.tempPath);
                }


            }
        }
    }

    /**
     * Completion handler for the classify image upload. On success it posts a
     * "classify_qiniu_image_key" ForumPostForm with the key, the response dimensions and optionId
     * as position; otherwise it posts "qiniu_image_fail".
     */
    class ClassifyImageCallback implements UpCompletionHandler {

        private String fileName;
        private String tempPath;
        private String sourcePath;

        public ClassifyImageCallback(String fileName, String tempPath, String sourcePath) {
            this.fileName = fileName;
            this.tempPath = tempPath;
            this.sourcePath = sourcePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.trace(fileName + "");
                    try {

                        ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        // optionId is read when the upload finishes, not when it starts, so it
                        // holds the value from the latest intent.
                        forumQiNiuKeyEntity.setPosition(optionId);
                        forumQiNiuKeyEntity.setUrl(key);
                        forumQiNiuKeyEntity.setHeight(response.getInt("height"));
                        forumQiNiuKeyEntity.setWidth(response.getInt("width"));

                        ForumPostForm forumPostForm = new ForumPostForm();
                        forumPostForm.setType("classify_qiniu_image_key");
                        forumPostForm.setKeyEntity(forumQiNiuKeyEntity);
                        MyApplication.getBus().post(forumPostForm);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumPostForm forumPostForm = new ForumPostForm();
                        forumPostForm.setType("qiniu_image_fail");
                        MyApplication.getBus().post(forumPostForm);
                    }
                } else {
                    ForumPostForm forumPostForm = new ForumPostForm();
                    forumPostForm.setType("qiniu_image_fail");
                    MyApplication.getBus().post(forumPostForm);
                }

                // The compressed copy is deleted whether the upload worked or not.
                deleteTempFile(this.tempPath);


            }
        }
    }

    /**
     * 帖子图片更新七牛回调
     */
    class CommentImageCallback implements UpCompletionHandler {
        /**
         * Remote key name, used here to tell videos apart by their ".mp4" suffix.
         */
        private String fileName;
        /**
         * Compressed image to delete after completion; null for videos, which deleteTempFile
         * skips.
         */
        private String tempPath;
        /**
         * Index of the entry in MyApplication.getForumPTList() that the file belongs to.
         */
        private int position;
        private int heigth;
        private int width;

        /**
         * Note the argument order, width before heigth. These values are used only for videos.
         */
        public CommentImageCallback(String fileName, String tempPath, int position, int width, int heigth) {
            this.fileName = fileName;
            this.tempPath = tempPath;
            this.position = position;
            this.heigth = heigth;
            this.width = width;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.trace(fileName + "");
                    try {

                        ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        forumQiNiuKeyEntity.setPosition(position);
                        forumQiNiuKeyEntity.setUrl(key);
                        // Images take their dimensions from the Qiniu response and type 0. Videos
                        // take the dimensions passed in and type 1.
                        if (!fileName.endsWith(".mp4")) {
                            forumQiNiuKeyEntity.setHeight(response.getInt("height"));
                            forumQiNiuKeyEntity.setWidth(response.getInt("width"));
                            forumQiNiuKeyEntity.setType(0);
                        } else {
                            forumQiNiuKeyEntity.setHeight(heigth);
                            forumQiNiuKeyEntity.setWidth(width);
                            forumQiNiuKeyEntity.setType(1);
                        }

                        ForumPostForm forumPostForm = new ForumPostForm();
                        forumPostForm.setType("qiniu_image_key");
                        forumPostForm.setKeyEntity(forumQiNiuKeyEntity);
                        MyApplication.getBus().post(forumPostForm);
                        // Clears the whole temp image directory after every successful upload, not
                        // only this file.
                        CacheDirUtil.deleteDir(new File(AppConstants.TEMP_IMAGE_DIR));

                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumPostForm forumPostForm = new ForumPostForm();
                        // Failures post "comment_image_fail", not the "qiniu_image_fail" used by
                        // the publish path.
                        forumPostForm.setType("comment_image_fail");
                        MyApplication.getBus().post(forumPostForm);
                    }
                } else {
                    ForumPostForm forumPostForm = new ForumPostForm();
                    forumPostForm.setType("comment_image_fail");
                    MyApplication.getBus().post(forumPostForm);
                }

                deleteTempFile(this.tempPath);
            }
        }
    }

    /**
     * 发帖七牛回调
     */
    class ForumImageCallback implements UpCompletionHandler {
        /**
         * Remote key name, used to tell videos apart by their ".mp4" suffix.
         */
        private String fileName;
        /**
         * Compressed copy to delete after completion; null for videos.
         */
        private String tempPath;
        private String sourcePath;
        /**
         * Index of the entry in getForumPTList(); keys are later attached to the entry at the same
         * position.
         */
        private int position;
        /**
         * Total media count for this publish; when uploadedKeys reaches it, the thread is built
         * and sent.
         */
        private int imageNum;
        private int heigth;
        private int width;
        /**
         * Index of the image within its entry; used to sort keys so each entry keeps its image
         * order.
         */
        private int urlIndex;

        public ForumImageCallback(String fileName, String tempPath, String sourcePath, int position, int imageNum, int width, int heigth, int urlIndex) {
            this.fileName = fileName;
            this.tempPath = tempPath;
            this.sourcePath = sourcePath;
            this.position = position;
            this.imageNum = imageNum;
            this.heigth = heigth;
            this.width = width;
            this.urlIndex = urlIndex;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.trace(fileName + "");
                    try {

                        ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                        forumQiNiuKeyEntity.setPosition(position);
                        forumQiNiuKeyEntity.setUrl(key);
                        forumQiNiuKeyEntity.setUrlIndex(urlIndex);
                        if (!fileName.endsWith(".mp4")) {
                            forumQiNiuKeyEntity.setHeight(response.getInt("height"));
                            forumQiNiuKeyEntity.setWidth(response.getInt("width"));
                            forumQiNiuKeyEntity.setType(0);

                        } else {
                            forumQiNiuKeyEntity.setHeight(heigth);
                            forumQiNiuKeyEntity.setWidth(width);
                            forumQiNiuKeyEntity.setType(1);

                        }

                        // uploadedKeys is shared by all callbacks of one publish, so its size
                        // counts every success so far, across entries and in the order they
                        // finish.
                        uploadedKeys.add(forumQiNiuKeyEntity);
                        Logger.trace("key:" + key + "---Height:" + forumQiNiuKeyEntity.getHeight() + "---Width:" + forumQiNiuKeyEntity.getWidth());
                        Log.e("LUYS", "imageNum：" + imageNum + "： 已上传的图片数量：" + uploadedKeys.size());
                        // Only the callback that makes the count equal imageNum publishes. A
                        // failed upload adds nothing, so the count never reaches the total and
                        // only the failure event is posted.
                        if (imageNum > 0 && uploadedKeys.size() == imageNum) { // 当图片上传完毕
                            List<AddImgTextEntity> imgList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if (!StringUtils.isEmpty(atContent)) {
                                    addImgTextEntity.setInputContent(atContent);
                                } else {
                                    addImgTextEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                addImgTextEntity.setPosition(i);
                                imgList.add(addImgTextEntity);
                            }



                            // Sorts by urlIndex. The comparator returns 1 or -1, never 0. Keys
                            // from different entries mix in the sort, but the loop below groups
                            // them by position. For example, entry 0 with keys whose urlIndex is 1
                            // and 0 gets them in the order 0 then 1.
                            Collections.sort(uploadedKeys, new Comparator() {

                                @Override
                                public int compare(Object o, Object t1) {
                                    ForumQiNiuKeyEntity key = (ForumQiNiuKeyEntity) o;
                                    ForumQiNiuKeyEntity key1 = (ForumQiNiuKeyEntity) t1;
                                    return compareByUrlIndex(key, key1);
                                }

                                private int compareByUrlIndex(ForumQiNiuKeyEntity object1, ForumQiNiuKeyEntity object2) {
                                    return (object1.getUrlIndex() > object2.getUrlIndex() ? 1 : -1);
                                }


                            });

                            // Each key goes to the entry whose index equals its position.
                            // setPosition(j) only rewrites the index each entry already has.
                            for (int i = 0; i < uploadedKeys.size(); i++) {
                                ForumQiNiuKeyEntity forumQiNiuKeyEntity1 = uploadedKeys.get(i);
                                for (int j = 0; j < imgList.size(); j++) {
                                    AddImgTextEntity addImgTextEntity = imgList.get(j);
                                    addImgTextEntity.setPosition(j);
                                    if (forumQiNiuKeyEntity1.getPosition() == j) {
                                        addImgTextEntity.addImage(forumQiNiuKeyEntity1);
                                    }
                                }
                            }

                            imageTextJson = JSON.toJSONString(imgList);

                            // Publishes with the imageTextJson just built; atUserIds still holds
                            // the values from uploadForumImages.
                            publishForumContent();

                            Logger.trace("===imageTextJson====" + imageTextJson);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        ForumPostForm forumPostForm = new ForumPostForm();
                        forumPostForm.setType("qiniu_image_fail");
                        MyApplication.getBus().post(forumPostForm);
                    }
                } else {
                    ForumPostForm forumPostForm = new ForumPostForm();
                    forumPostForm.setType("qiniu_image_fail");
                    MyApplication.getBus().post(forumPostForm);
                }

                // Deletes the compressed copy after every result, success or failure.
                deleteTempFile(this.tempPath);


            }
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////

    private void uploadAvatar(final String localAvatarPath) {
        // Uploads an avatar file under a new key with a fresh token; AvatarUploadCallback posts
        // the result. If the put throws, or the token response has a non-zero ret, the local file
        // is deleted and no result event is posted.
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                Logger.d("" + TAG, "request qiniu bucket response===>" + bucket.getText());
                if (bucket != null) {
                    if (bucket.getRet() == 0) {
                        String uploadToken = "" + bucket.getData().getUpload_token();
                        String localAvatarFilePath = localAvatarPath;
                        Logger.d("localAvatarPath", "localAvatarPath==>" + localAvatarFilePath);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String upload_avatar_index = formatter.format(new Date());
                        String remoteAvatar = "";
                        //归类有GIF格式和其他格式图片
                        //GIF格式名称：日期+用户ID+时间戳+扩展名
                        //其他图片名称：日期+用户ID+时间戳+扩展名
                        if (localAvatarFilePath.endsWith(".gif")) {
                            // Same key form as other uploads: <yyyyMMdd>_<uid>_<millis> plus
                            // ".gif" or the file's extension.
                            remoteAvatar = upload_avatar_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteAvatar = upload_avatar_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + FileUtils.getExtension(localAvatarFilePath);
                        }
                        Logger.d("remoteAvatar", "remoteAvatar==>" + remoteAvatar);

                        try {
                            File file = new File(localAvatarFilePath);
                            AvatarUploadCallback callback = new AvatarUploadCallback(localAvatarFilePath, remoteAvatar);
                            uploadManager.put(file, remoteAvatar, uploadToken, callback, null);
                        } catch (Exception e) {
                            //删除本地文件
                            deleteTempFile(localAvatarFilePath);
                            e.printStackTrace();
                        }
                    } else {
                        //删除本地文件
                        deleteTempFile(localAvatarPath);
                    }
                }
            }

        });
    }

    /**
     * Completion handler for avatar uploads. It posts an AvatarUploadResultEvent with the key,
     * dimensions and fromType on success, or with success false otherwise.
     */
    private class AvatarUploadCallback implements UpCompletionHandler {
        /**
         * Local file that was uploaded, checked afterwards for removal.
         */
        private String localPath;
        private String remoteName;

        public AvatarUploadCallback(String localPath, String remoteName) {
            this.localPath = localPath;
            this.remoteName = remoteName;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject responseJson) {
            if (info.isOK()) {
                try {
                    //回调通知Action方法
                    AvatarUploadResultEvent event = new AvatarUploadResultEvent();
                    event.setHeight(responseJson.getInt("height"));
                    event.setWidth(responseJson.getInt("width"));
                    event.setFromType(fromType);
                    event.setKey(key);
                    event.setSuccess(true);
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    AvatarUploadResultEvent event = new AvatarUploadResultEvent();
                    event.setSuccess(false);
                    event.setFromType(fromType);
                    MyApplication.getBus().post(event);
                }
            } else {
                AvatarUploadResultEvent event = new AvatarUploadResultEvent();
                event.setSuccess(false);
                event.setFromType(fromType);
                MyApplication.getBus().post(event);
            }
            //裁剪的图片、下载的图片
            if (!StringUtils.isEmpty(localPath) &&
                    (localPath.endsWith("_crop.jpg") || localPath.endsWith("_download.jpg"))) {
                deleteTempFile(localPath);
            }
        }
    }


    /**
     * Legacy thread publish for the record at entityDbId. If there is no row, it writes a log
     * entry and returns. Otherwise it refreshes the token parameters, including the forum fid in
     * slot 2. If the row has images, they are registered under a new map key and uploaded one by
     * one from index 0; if not, the thread is submitted at once.
     */
    private void publishForum(long entityDbId, int sendingIndex) {
        Logger.d("Service_forum_publish", "publish_index: " + sendingIndex);
        Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(entityDbId)).unique();
        if (forum_publishEntity == null) {
            Logger.d("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                CacheDirUtil.writeLog(CrashUtils.getLogHeader() + "\n" + TAG + "\n" + "forum_publish" + "\nForum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Reread for each publish instead of relying on the value set in onCreate.
        uploadToken = UserManager.getInstance().getToken();
        if (StringUtils.isEmpty(uploadToken)) {
            uploadToken = UserManager.getInstance().getFallbackToken();
            if (StringUtils.isEmpty(uploadToken)) {
                uploadToken = "";
            }
        }
        uploadParams[0] = new ImageLoader.Param("token", uploadToken);
        uploadParams[1] = new ImageLoader.Param("action", "attupload");
        uploadParams[2] = new ImageLoader.Param("fid", "" + forum_publishEntity.getFid());
        List<ForumImagePathEntity> imagePathList = forum_publishEntity.getImagePathList();
        ForumPublishUploadFileEntity fileEntity = new ForumPublishUploadFileEntity();
        fileEntity.setForumPublishEntity(forum_publishEntity);
        fileEntity.setEntityDBId(entityDbId);
        fileEntity.setPublish_index(sendingIndex);
        if (imagePathList != null && imagePathList.size() != 0) {
            // The millis value separates this publish's image list and attachment ids from any
            // other publish still in forumImagePaths.
            Long mapKey = System.currentTimeMillis();
            forumImagePaths.put(mapKey, imagePathList);
            forumImageAids.put(mapKey, new ArrayList<ForumPublishEntity>());
            fileEntity.setForumImagePathListIndex(0);
            fileEntity.setForumImagePathMapKey(mapKey);
            uploadForumImage(fileEntity);
        } else {
            submitForumPublish(fileEntity);
        }

    }

    /**
     * Handles the image at the current index. An image that already has an aid from an earlier
     * attempt is not uploaded again: its aid is added and the method moves on directly. For
     * example, with 3 images where the first two have aids, indexes 0 and 1 are added here (2 of
     * 3), index 2 is uploaded, and its callback reaches 3 of 3 and submits.
     */
    private void uploadForumImage(ForumPublishUploadFileEntity uploadFileEntity) {
        Long mapKey = uploadFileEntity.getForumImagePathMapKey();
        int index = uploadFileEntity.getForumImagePathListIndex();
        // The map entry must still exist; message 2102 removes it after a failure.
        ForumImagePathEntity forumImagePathEntity = forumImagePaths.get(mapKey).get(index);
        if (StringUtils.isEmpty(forumImagePathEntity.getAid())) {
            String localImagePath = "" + forumImagePathEntity.getLocalImagePath();
            // New images are compressed; the path is kept on the upload entity so the next step or
            // the cleanup can delete the copy.
            String uploadCompressionPath = FileUtils.compressImage(localImagePath, AppConstants.IMAGE_CACHE_DIR, FileUtils.getCompressSize(SettingManager.getInstance().getUploadImageQuality()), 0);
            uploadFileEntity.setLocalCompressionPath(uploadCompressionPath);
            File file = new File("" + uploadCompressionPath);
            ForumPublishCallback callback = new ForumPublishCallback(uploadFileEntity);
            ImageLoader.getInstance().uploadFile(uploadUrl, fileFieldName, file, uploadParams, callback, null);
        } else {
            Logger.d("localImagePath", "image path has aid");
            Long mapKey1 = uploadFileEntity.getForumImagePathMapKey();
            ForumPublishEntity publishEntity = new ForumPublishEntity();
            publishEntity.setAid("" + forumImagePathEntity.getAid());
            forumImageAids.get(mapKey1).add(publishEntity);
            if (forumImagePaths.get(mapKey1).size() == forumImageAids.get(mapKey1).size()) {
                submitForumPublish(uploadFileEntity);
            } else {
                uploadFileEntity.setForumImagePathListIndex(index + 1);
                uploadForumImage(uploadFileEntity);
            }
        }
    }

    /**
     * ImageLoader callback for one legacy forum image. On success it saves the aid and either
     * submits the thread or moves to the next image. On failure it reports the error and clears
     * this publish's map entries.
     */
    class ForumPublishCallback extends ResultCallback {
        private ForumPublishUploadFileEntity uploadFileEntity;

        public ForumPublishCallback(ForumPublishUploadFileEntity uploadFileEntity) {
            this.uploadFileEntity = uploadFileEntity;
        }

        @Override
        public void onSuccess(Object response) {
            handleUploadResult((ResultUploadImageEntity) response);
        }

        /**
         * On ret 0 the returned aid is written to the stored image row, so a retry can skip that
         * image, and it is added to the aid list. When the counts match, the thread is submitted.
         * Otherwise the index moves on and message 2101 deletes the compressed copy and uploads
         * the next image.
         */
        public void handleUploadResult(ResultUploadImageEntity entity) {
            if (entity != null) {
                if (entity.getRet() == 0) {
                    Logger.d("uploadImageOperation", "Upload Image success... entityId: " + uploadFileEntity.getEntityDBId() + "" + entity.getData().getAid());
                    org.greenrobot.greendao.query.QueryBuilder<ForumImagePathEntity> queryBuilder = DaoManager.getForumImagePathDao().queryBuilder();
                    // Finds the stored row by the id of the image just uploaded, the one at the
                    // current map key and index.
                    List<ForumImagePathEntity> forumImagePathEntities = queryBuilder.where(ForumImagePathEntityDao.Properties.Id.eq(forumImagePaths.get(uploadFileEntity.getForumImagePathMapKey()).get(uploadFileEntity.getForumImagePathListIndex()).getId())).list();
                    if (forumImagePathEntities != null) {
                        //更新aid到数据库
                        for (int i = 0; i < forumImagePathEntities.size(); i++) {
                            forumImagePathEntities.get(i).setAid(entity.getData().getAid());
                        }
                        DaoManager.getForumImagePathDao().updateInTx(forumImagePathEntities);
                    }
                    ForumPublishEntity publishEntity = new ForumPublishEntity();
                    publishEntity.setAid("" + entity.getData().getAid());
                    Long mapKey = uploadFileEntity.getForumImagePathMapKey();
                    forumImageAids.get(mapKey).add(publishEntity);
                    int imagePathListSize = forumImagePaths.get(mapKey).size();
                    int aidListSize = forumImageAids.get(mapKey).size();
                    if (imagePathListSize == aidListSize) {
                        //发帖
                        submitForumPublish(uploadFileEntity);
                    } else {
                        // Moves to the next index but never past the last one. For example, with 3
                        // images, index 1 becomes 2 and index 2 stays 2.
                        int index = uploadFileEntity.getForumImagePathListIndex();
                        if (index < imagePathListSize - 1) {
                            uploadFileEntity.setForumImagePathListIndex(index + 1);
                        } else {
                            uploadFileEntity.setForumImagePathListIndex(imagePathListSize - 1);
                        }
                        Message message = new Message();
                        message.what = 2101;
                        message.obj = uploadFileEntity;
                        forumPublishHandler.sendMessage(message);
                    }
                } else {
                    Logger.d("uploadImageOperation", "Upload Image error :" + entity.getText());
                    // Failure sends message 2 (toast and PublishIndexEvent), then 1103 to mark the
                    // record failed, both after one second. Message 2102 then drops the map
                    // entries, so a later retry starts again from the stored aids.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = sendingIndex;
                    message.obj = entity.getText();
                    messageHandler.sendMessageDelayed(message, 1000);

                    Message message1 = new Message();
                    message1.what = 1103;
                    message1.obj = uploadFileEntity.getEntityDBId();
                    messageHandler.sendMessageDelayed(message1, 1000);
                    Message reUploadMessage = new Message();
                    reUploadMessage.what = 2102;
                    reUploadMessage.obj = uploadFileEntity;
                    forumPublishHandler.sendMessage(reUploadMessage);

                    try {
                        CacheDirUtil.writeLog(CrashUtils.getLogHeader() + "\n" + TAG + "\n" + "ForumPublishUploadFileCallback-onResponse" + "\n" + entity.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
            Logger.d("uploadImageOperation", "Upload Image Error ");
            Message message = new Message();
            message.what = 2;
            message.arg1 = sendingIndex;
            messageHandler.sendMessageDelayed(message, 1000);

            Message message1 = new Message();
            message1.what = 1103;
            message1.obj = uploadFileEntity.getEntityDBId();
            messageHandler.sendMessageDelayed(message1, 1000);

            Message reUploadMessage = new Message();
            reUploadMessage.what = 2102;
            reUploadMessage.obj = uploadFileEntity;
            forumPublishHandler.sendMessage(reUploadMessage);
            CacheDirUtil.writeLog(CrashUtils.getLogHeader() + "\n" + TAG + "\n" + "ForumPublishUploadFileCallback-onError" + "\n" + e.toString());
        }
    }

    /**
     * Sends the legacy thread with the collected aids as its attachment array. When no aids were
     * collected, the array stays empty.
     */
    private void submitForumPublish(ForumPublishUploadFileEntity uploadFileEntity) {
        Forum_PublishEntity forumPublishEntity = uploadFileEntity.getForumPublishEntity();
        List list = forumImageAids.get(uploadFileEntity.getForumImagePathMapKey());
        int index = uploadFileEntity.getPublish_index();
        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            jsonArray.addAll(list);
        }
        forumRequest.publishThread("" + forumPublishEntity.getFid(), forumPublishEntity.getForumTitle(), forumPublishEntity.getForumContent(), jsonArray, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handlePublishResult((ResultPublishForumEntity) response);
            }

            public void handlePublishResult(ResultPublishForumEntity result) {
                super.onSuccess(result);
                if (result != null) {
                    if (result.getRet() == 0) {
                        // Message 1110 with arg1 2 (forum) shows the success toast only when
                        // hasaffair is 0.
                        int hasaffair = MyApplication.getInstance().getHasaffair();
                        Message affairMessage = new Message();
                        affairMessage.what = 1110;
                        affairMessage.arg1 = 2;
                        affairMessage.arg2 = hasaffair;
                        messageHandler.sendMessage(affairMessage);
                        //发帖成功
                        Message message1 = new Message();
                        // Message 1102, one second later, clears the publish id and deletes the
                        // stored forum row.
                        message1.what = 1102;
                        message1.obj = forumPublishEntity.getId();
                        messageHandler.sendMessageDelayed(message1, 1000);
                        //发出发帖成功事件
                        ForumPublishSuccessEvent forumPublishSuccessEvent = new ForumPublishSuccessEvent("" + result.getData().getTid(), index);
                        Logger.d("onResponse", "发布帖子成功");
                        forumPublishSuccessEvent.setAidList(list);
                        forumPublishSuccessEvent.setFid("" + forumPublishEntity.getFid());
                        forumPublishSuccessEvent.setTitle("" + forumPublishEntity.getForumTitle());
                        MyApplication.getBus().post(forumPublishSuccessEvent);
                    } else {
                        //发帖失败
                        Logger.d("onResponse", "发布帖子失败，error code: " + result.getText());
                        // A rejected thread shows the server text through message 2 and marks the
                        // row failed through 1103, both one second later.
                        Message message1 = new Message();
                        message1.what = 2;
                        message1.obj = result.getText();
                        message1.arg1 = index;
                        messageHandler.sendMessageDelayed(message1, 1000);
                        refusalShown();

                        Message message3 = new Message();
                        message3.what = 1103;
                        message3.obj = forumPublishEntity.getId();
                        messageHandler.sendMessageDelayed(message3, 1000);
                        try {
                            CacheDirUtil.writeLog(CrashUtils.getLogHeader() + "\n" + TAG + "\n" + "requestPublishForumContent-onResponse" + "\n" + result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            // onAfter runs whether the request succeeds or fails, so this message is queued for
            // each request.
            @Override
            public void onAfter() {
                super.onAfter();
                Message reUploadMessage = new Message();
                reUploadMessage.what = 2103;
                reUploadMessage.obj = uploadFileEntity;
                forumPublishHandler.sendMessage(reUploadMessage);
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                // Network failure shows the request-failed text and marks the row failed, as for a
                // rejected thread.
                String message1 = getString(R.string.http_request_failed);
                Logger.d("onError", message1);
                Message message = new Message();
                message.what = 2;
                message.arg1 = index;
                message.obj = "" + message1;
                messageHandler.sendMessageDelayed(message, 1000);

                Message message2 = new Message();
                message2.what = 1103;
                message2.obj = forumPublishEntity.getId();
                messageHandler.sendMessageDelayed(message2, 1000);
                try {
                    CacheDirUtil.writeLog(CrashUtils.getLogHeader() + "\n" + TAG + "\n" + "requestPublishForumContent-onError" + "\n" + e.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes the image at localPath and returns whatever QrCodeDecoder finds. Any exception,
     * including a file that cannot be decoded, yields null.
     */
    private String decodeQrCode(String localPath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(localPath);
            return QrCodeDecoder.decode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a reply with empty attachment lists. If images are selected, it refreshes the upload
     * parameters (with the reply's fid), copies the selection into forumReplyPathMap under a new
     * time key and uploads from index 0. With no images, the reply goes straight to
     * clearReplyUpload with flashatt set to null.
     */
    private void publishReply(ForumReplyEntity commentEntity) {
        final ForumReplyUploadFileEntity forumReplyUploadFileEntity = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashAttList = new ArrayList<>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> replyImageList = new ArrayList<>();
        commentEntity.setFlashatt(flashAttList);
        commentEntity.setReplyImageList(replyImageList);
        forumReplyUploadFileEntity.setForumReplyEntity(commentEntity);
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            uploadToken = UserManager.getInstance().getToken();
            if (StringUtils.isEmpty(uploadToken)) {
                uploadToken = UserManager.getInstance().getFallbackToken();
                if (StringUtils.isEmpty(uploadToken)) {
                    uploadToken = "";
                }
            }
            uploadParams[0] = new ImageLoader.Param("token", uploadToken);
            uploadParams[1] = new ImageLoader.Param("action", "attupload");
            uploadParams[2] = new ImageLoader.Param("fid", "" + commentEntity.getFid());
            Logger.d("replyThread", "hasImage====>fid===>" + commentEntity.getFid() + "\nparams[2]===>" + uploadParams[2]);
            final List<String> list = new ArrayList<>();
            Long mapKey = System.currentTimeMillis();
            list.addAll(MyApplication.getmSeletedImg());
            forumReplyPathMap.put(mapKey, list);
            Logger.d("ReplyThreadService", "ImageSize===>" + list.size() + "\nselectImageSize===>"
                    + MyApplication.getmSeletedImg().size() + "\ncontent===>"
                    + list.toString() + "\nforumReplyPathMap===>" + forumReplyPathMap.toString());
            forumReplyUploadFileEntity.setForumReplyPathMapKey(mapKey);
            forumReplyUploadFileEntity.setForumReplyPathListIndex(0);
            uploadReplyImage(forumReplyUploadFileEntity);
            // Safe to clear here because the paths were copied into the map above, and later
            // uploads read that copy.
            MyApplication.removemSeletedImg();
        } else {
            Logger.d("replyThread", "not hasImage====>fid===>" + commentEntity.getFid());
            commentEntity.setFlashatt(null);
            clearReplyUpload(forumReplyUploadFileEntity);
        }
    }

    /**
     * Compresses the path at the current index and uploads the copy through ImageLoader. The
     * compressed path is stored on the entity so the next step or the cleanup can delete it.
     */
    private void uploadReplyImage(final ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
        List<String> list;
        Long mapKey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
        int index = forumReplyUploadFileEntity.getForumReplyPathListIndex();
        list = forumReplyPathMap.get(mapKey);
        String localPath = list.get(index);
        //图片压缩尺寸
        String uploadCompressionPath = FileUtils.compressImage("" + localPath, AppConstants.IMAGE_CACHE_DIR,
                FileUtils.getCompressSize(SettingManager.getInstance().getUploadImageQuality()), 0);
        forumReplyUploadFileEntity.setLocalCompressionPath(uploadCompressionPath);
        File file = new File(uploadCompressionPath);
        ReplyImageCallback callBack = new ReplyImageCallback(forumReplyUploadFileEntity);
        ImageLoader.getInstance().uploadFile(uploadUrl, fileFieldName, file, uploadParams, callBack, null);
    }


    /**
     * ImageLoader callback for one reply image. It collects the aid and image details on the reply
     * and moves to the next image until every path in the map is done.
     */
    class ReplyImageCallback extends ResultCallback {
        private ForumReplyUploadFileEntity forumReplyUploadFileEntity;
        private Long forumReplyPathMapKey;
        private int index;
        private String replyPid;
        private String content;

        /**
         * The QR content is decoded from the compressed file when the callback is created, before
         * the upload result arrives.
         */
        public ReplyImageCallback(ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
            this.replyPid = "" + forumReplyUploadFileEntity.getForumReplyEntity().getPid();
            this.forumReplyUploadFileEntity = forumReplyUploadFileEntity;
            this.forumReplyPathMapKey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
            this.index = forumReplyUploadFileEntity.getForumReplyPathListIndex();
            this.content = decodeQrCode(forumReplyUploadFileEntity.getLocalCompressionPath());
        }

        @Override
        public void onSuccess(Object response) {
            handleUploadResult((ResultUploadImageEntity) response);
        }

        @Override
        public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
            Logger.d("reply_upload_image_error", "" + call.toString());
            Message message = new Message();
            message.what = 1030;
            message.obj = "";
            messageHandler.sendMessage(message);
            MyApplication.getmSeletedImg().clear();
        }

        /**
         * On ret 0 the aid and a ReplyImageEntity (QR content and original path) are added. When
         * the attachment count equals the map size, the reply is finished. Otherwise the index
         * moves on, never past the last one, and replyHandler uploads the next image. A non-zero
         * ret shows the server text and queues 2102 cleanup.
         */
        public void handleUploadResult(ResultUploadImageEntity entity) {
            try {

                if (entity.getRet() == 0) {
                    ForumReplyEntity.FlashAttEntity flashAttEntity = new ForumReplyEntity.FlashAttEntity();
                    flashAttEntity.setAid("" + entity.getData().getAid());
                    forumReplyUploadFileEntity.getForumReplyEntity().getFlashatt().add(flashAttEntity);

                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    replyImageEntity.setFlashAttEntity(flashAttEntity);
                    replyImageEntity.setBinary(content);
                    Logger.d("replyThread_uploadImage", "" + entity.getData().getAid() + "\nimagePathListIndex===>" + index +
                            "\nmapKey===>" + forumReplyPathMapKey +
                            "\nmapSize===>" + forumReplyPathMap.get(forumReplyPathMapKey).size() +
                            "\nApplicationImageSize===>" + MyApplication.getmSeletedImg().size());
                    // Records the original path, not the compressed copy, so the UI can show the
                    // local image.
                    replyImageEntity.setPath(forumReplyPathMap.get(forumReplyPathMapKey).get(index));
                    forumReplyUploadFileEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
                    //发表评论
                    int flashAttSize = forumReplyUploadFileEntity.getForumReplyEntity().getFlashatt().size();
                    int mapSize = forumReplyPathMap.get(forumReplyPathMapKey).size();
                    if (flashAttSize == mapSize) {
                        clearReplyUpload(forumReplyUploadFileEntity);
                    } else {
                        if (index < mapSize - 1) {
                            forumReplyUploadFileEntity.setForumReplyPathListIndex(index + 1);
                        } else {
                            forumReplyUploadFileEntity.setForumReplyPathListIndex(mapSize - 1);
                        }
                        Message message = new Message();
                        message.what = 2101;
                        message.obj = forumReplyUploadFileEntity;
                        replyHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1030;
                    message.obj = "" + entity.getText();
                    messageHandler.sendMessage(message);
                    Logger.d("reply_upload_image_response_error", "" + entity.getText());
                    Message message1 = new Message();
                    message1.what = 2102;
                    message1.obj = forumReplyUploadFileEntity;
                    replyHandler.sendMessage(message1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearReplyUpload(ForumReplyUploadFileEntity forumReplyUploadFileEntity) {

    }


    ///////////////////////////////////////////////////////////////////////////////////////
    HashMap<Integer, Pai_Publish_ImagesEntity> paiImages = new HashMap<>();


    private void uploadPaiImages(final Pai_PublishEntity pai, final long dbId, final int sendingIdx) {
        // Gets a token through QiNiuBucketLoader, then walks the pai's images. Remote http images
        // are recorded from their URL without uploading. Local images are compressed and put, and
        // PaiImageCallback fills paiImages by index. If every image was remote, the loop leaves
        // paiImages full and the pai is submitted here.
        QiNiuBucketLoader.load(AppConstants.QINIU_BUCKET, new QiNiuBucketListener() {
            @Override
            public void onSuccess(QiNiuBucketEntity bucketEntity) {
                String uploadToken;
                int size;
                try {
                    uploadToken = "" + bucketEntity.getData().getUpload_token();
                    size = pai.getImagePath().size();
                    Logger.d("onResponse", "size==>" + size);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // paiImages is shared by this pai's callbacks; it is cleared so entries from an
                // earlier pai do not count toward this total.
                paiImages.clear();
                try {
                    for (int index = 0; index < size; index++) {
                        String localImagePath;
                        try {
                            localImagePath = ((ImagePathEntity) pai.getImagePath().get(index)).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            //上传失败
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = sendingIdx;
                            message.obj = "";
                            messageHandler.sendMessageDelayed(message, 1000);
                            Logger.d("complete", "上传图片失败");

                            Message message2 = new Message();
                            message2.what = 1104;
                            message2.obj = dbId;
                            messageHandler.sendMessageDelayed(message2, 1000);
                            return;
                        }
                        String fileName = "";
                        // For a remote image, the key name, height and width are parsed from the
                        // URL itself.
                        if (localImagePath.startsWith("http")) {
                            Pai_Publish_ImagesEntity images = new Pai_Publish_ImagesEntity();
                            images.setUrl(extractImageName(localImagePath));
                            images.setH(parseHeight(localImagePath));
                            images.setW(parseWidth(localImagePath));
                            paiImages.put(index, images);
                            continue;
                        }
                        Logger.d("localFile_", "localFile_==>" + localImagePath);
                        //图片压缩尺寸
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String upload_image_index = formatter.format(new Date());
                        if (localImagePath.endsWith(".gif")) {
                            fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + FileUtils.getExtension(localImagePath);
                        }
                        Logger.d("filename", "filename==>" + fileName);
                        File file = null;
                        String localUploadPath = null;
                        try {
                            localUploadPath = FileUtils.compressImage(localImagePath, AppConstants.IMAGE_CACHE_DIR,
                                    FileUtils.getCompressSize(SettingManager.getInstance().getQiniuImageQuality()), 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("aaa", "lalala");
                        }

                        try {
                            file = new File(localUploadPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("aaa", "");
                        }

                        // Each callback gets its index and the total, so results can be stored in
                        // the original order.
                        PaiImageCallback callback = new PaiImageCallback(fileName, index, size, dbId, pai, localUploadPath);
                        uploadManager.put(file, fileName, uploadToken, callback, null);


                    }

                    //所有图片都是网络图片时直接发布
                    if (paiImages.size() != size) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    // Reading keys 0 to size-1 keeps the images in their original order.
                    for (int i = 0; i < paiImages.size(); i++) {
                        jsonArray.add(paiImages.get(i));
                    }
                    paiImages.clear();
                    // Delay 3 means message 1101 removes the local record 3000 ms after success.
                    submitPai(pai, "", dbId, sendingIdx, jsonArray, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (uploadListener != null) {
                    uploadListener.onPublishFailure();
                }
                showPublishFailedDialog();
                String message1 = getString(R.string.http_request_failed);
                if (!TextUtils.isEmpty(error)) {
                    message1 = "" + error;
                }
                Logger.d("onError", "publish Service onError");
                Message message = new Message();
                message.what = 3;
                message.arg1 = sendingIdx;
                message.obj = "" + getString(R.string.pai_name) + "" + message1;
                messageHandler.sendMessageDelayed(message, 1000);

                Message message2 = new Message();
                message2.what = 1104;
                message2.obj = dbId;
                messageHandler.sendMessageDelayed(message2, 1000);
            }
        });
    }


    /**
     * Qiniu completion handler for one local pai image. It stores the result at its index in
     * paiImages and submits the pai once every index is filled.
     */
    class PaiImageCallback implements UpCompletionHandler {
        private String url;
        private int index;
        private int total;
        private long dbId;
        private Pai_PublishEntity pai;
        private String localPath;

        public PaiImageCallback(String url, int index, int total, long dbId, Pai_PublishEntity pai, String localPath) {
            this.url = url;
            this.index = index;
            this.total = total;
            this.dbId = dbId;
            this.pai = pai;
            this.localPath = localPath;
        }

        /**
         * Because entries are keyed by index, the order in which uploads finish does not matter.
         * For example, with total 3 and finishes at indexes 2, 0, 1, the third put makes the size
         * 3 and the array is built as 0, 1, 2.
         */
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {

                        Logger.d("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity entity = new Pai_Publish_ImagesEntity();
                        entity.setUrl(url);
                        entity.setW(response.getInt("width"));
                        entity.setH(response.getInt("height"));
                        paiImages.put(index, entity);
                        if (paiImages.size() == total) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < paiImages.size(); i++) {
                                jsonArray.add(paiImages.get(i));
                            }
                            paiImages.clear();
                            submitPai(pai, "", this.dbId, sendingIndex, jsonArray, 3);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        //上传失败
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = sendingIndex;
                        message.obj = "";
                        messageHandler.sendMessageDelayed(message, 1000);
                        Logger.d("complete", "上传图片失败");

                        Message message2 = new Message();
                        message2.what = 1104;
                        message2.obj = this.dbId;
                        messageHandler.sendMessageDelayed(message2, 1000);
                    }
                } else {
                    // A failed upload tells the listener, shows the draft dialog and marks the
                    // record failed; the other images keep uploading.
                    if (uploadListener != null) {
                        uploadListener.onPublishFailure();
                    }
                    showPublishFailedDialog();
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIndex;
                    message.obj = "";
                    messageHandler.sendMessageDelayed(message, 1000);
                    Logger.d("complete", "上传图片失败");

                    Message message2 = new Message();
                    message2.what = 1104;
                    message2.obj = this.dbId;
                    messageHandler.sendMessageDelayed(message2, 1000);
                }
                // Deletes the compressed copy after each result.
                deleteTempFile(localPath);

            }
        }
    }

    private void uploadPaiVideo(final Pai_PublishEntity pai, final long dbId, final String videoPath, final int sendingIdx) {

        // Uploads a pai video in two steps with one token. First a JPEG cover taken from a video
        // frame is uploaded from memory. Then, unless the video entity already has a Qiniu key,
        // the video file is uploaded with progress reports. Once both are done, the pai is
        // submitted with the cover as its single image. Any failure marks state 4, posts messages
        // 3 and 1104 and shows the draft dialog.
        if (uploadListener == null) {
            Logger.log("本地圈发布视频 uploadlistener为空");
        } else Logger.log("本地圈发布视频 uploadlistener不为空");

        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                if (uploadListener != null) {
                    uploadListener.onPublishFailure();
                }
                showPublishFailedDialog();
                Logger.d("onError", "publish Service onError");
                Message message = new Message();
                message.what = 3;
                message.arg1 = sendingIdx;
                message.obj = "" + getString(R.string.pai_name) + "" + getString(R.string.http_request_failed);
                messageHandler.sendMessageDelayed(message, 1000);

                Message message2 = new Message();
                message2.what = 1104;
                message2.obj = dbId;
                messageHandler.sendMessageDelayed(message2, 1000);

                pai.setState(4);
                DaoManager.getPaiPublishDao().update(pai);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                try {
                    if (bucket.getRet() == 0) {
                        String uploadToken = "" + bucket.getData().getUpload_token();


                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String upload_image_index = formatter.format(new Date());
                        // Both names share the date and uid, but each reads the clock separately,
                        // so their millis parts can differ.
                        String fileName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                        String coverName = upload_image_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".jpg";
                        Logger.d("filename", "filename==>" + fileName);
                        pai.getPublishVideoEntity().getCover();

                        File file;
                        try {
                            file = new File(videoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("aaa", "");
                            file = null;
                        }

                        // The cover is a frame from the video, encoded at JPEG quality 100 and
                        // uploaded as bytes, so no temp file is written.
                        Bitmap b = BitmapUtils.getVideoFrame(file.getPath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        final byte[] bytes = stream.toByteArray();
                        final File videoFile = file;

                        uploadManager.put(bytes, coverName, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String coverKey, ResponseInfo coverInfo, JSONObject coverResponse) {
                                if (coverInfo.isOK()) {
                                    final JSONArray jsonArray = new JSONArray();
                                    Pai_Publish_ImagesEntity images = new Pai_Publish_ImagesEntity();
                                    Logger.log("qiniu cover path:" + coverName);
                                    images.setUrl(coverName);
                                    // The cover uses the video's stored dimensions, not the
                                    // frame's.
                                    images.setH(pai.getPublishVideoEntity().getH());
                                    images.setW(pai.getPublishVideoEntity().getW());
                                    jsonArray.add(images);
                                    String qiNiukey = pai.getPublishVideoEntity().getQiNiukey();
                                    // A stored Qiniu key means the video was uploaded before, so
                                    // only the cover is uploaded this time.
                                    if (!StringUtils.isEmpty(qiNiukey)) {
                                        pai.getPublishVideoEntity().setUrl(qiNiukey);
                                        submitPai(pai, videoPath, dbId, sendingIdx, jsonArray, 3);
                                        if (uploadListener != null) {
                                            uploadListener.onVideoUploadFinish(pai.getId());
                                        }
                                    } else {

                                        uploadManager.put(videoFile, fileName, uploadToken, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String videoKey, ResponseInfo videoInfo, JSONObject videoResponse) {
                                                if (videoInfo.isOK()) {
                                                    Logger.log("qiniu video path:" + fileName);
                                                    pai.getPublishVideoEntity().setUrl(fileName);
                                                    submitPai(pai, videoPath, dbId, sendingIdx, jsonArray, 3);
                                                    if (uploadListener != null) {
                                                        uploadListener.onVideoUploadFinish(pai.getId());
                                                    }

                                                } else {
                                                    if (uploadListener != null) {
                                                        uploadListener.onPublishFailure();
                                                    }
                                                    showPublishFailedDialog();
                                                    //上传失败
                                                    Message message = new Message();
                                                    message.what = 3;
                                                    message.arg1 = sendingIdx;
                                                    String message1 = getString(R.string.http_request_failed);
                                                    message.obj = "" + getString(R.string.pai_name) + "" + message1 + "";
                                                    messageHandler.sendMessageDelayed(message, 1000);

                                                    Message message2 = new Message();
                                                    message2.what = 1104;
                                                    message2.obj = dbId;
                                                    messageHandler.sendMessageDelayed(message2, 1000);
                                                }
                                            }
                                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                            @Override
                                            public void progress(String key, double percent) {
                                                Log.i("", "upload video" + key + ": " + percent);
                                                if (uploadListener != null) {
                                                    uploadListener.onVideoUploadProgress(pai.getId(), percent);
                                                } else Logger.log("uploadListener为空");
                                            }
                                        }, null));
                                    }

                                } else {
                                    if (uploadListener != null) {
                                        uploadListener.onPublishFailure();
                                    }
                                    showPublishFailedDialog();
                                    //上传失败
                                    pai.setState(4);
                                    DaoManager.getPaiPublishDao().update(pai);
                                    Message message = new Message();
                                    message.what = 3;
                                    message.arg1 = sendingIdx;
                                    String message1 = getString(R.string.http_request_failed);
                                    message.obj = "" + getString(R.string.pai_name) + "" + message1 + "";
                                    messageHandler.sendMessageDelayed(message, 1000);

                                    Message message2 = new Message();
                                    message2.what = 1104;
                                    message2.obj = dbId;
                                    messageHandler.sendMessageDelayed(message2, 1000);

                                }
                            }
                        }, null);


                    } else {
                        pai.setState(4);
                        DaoManager.getPaiPublishDao().update(pai);
                        //上传失败
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = sendingIdx;
                        message.obj = "" + getString(R.string.pai_name) + "" + bucket.getText();
                        messageHandler.sendMessageDelayed(message, 1000);

                        Message message2 = new Message();
                        message2.what = 1104;
                        message2.obj = dbId;
                        messageHandler.sendMessageDelayed(message2, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception reuses the network-failure path, with a null request.
                    onError(null, e, 0);
                }


            }

        });
    }


    /**
     * Sends a pai post with the given image array and the video entity. On ret 0 it requests the
     * new post's module data, removes the local pai records, posts PaiPublishSuccessEvent, deletes
     * the source of a compressed video and notifies the listener. It also queues message 1101,
     * which removes the record again after timeDelaySeconds seconds: 3 gives 3000 ms. Rejection,
     * network failure or an exception marks state 4.
     */
    private void submitPai(final Pai_PublishEntity pai, final String videoLocalPath, final long dbId,
                           final int publish_index, JSONArray imageJsonArray, final int timeDelaySeconds) {
        try {
            paiPublishRequest.publishSide("" + pai.getContent(), "" + pai.getLongitude(),
                    "" + pai.getLatitude(),
                    "" + pai.getAddress(), imageJsonArray, pai.getPublishVideoEntity(),
                    pai.getAtUserIdsArray(),
                    pai.isFromEdit(),String.valueOf(latitude),String.valueOf(longitude),DeviceUtils.getModel(),
                    DeviceUtils.getSystemVersion(), MyApplication.getNetworkName(),"341", new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handlePaiSuccess((Pai_PublishSuccessEntity) response);
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                            MyApplication.getInstance();
                            // The global image selection is cleared on both success and network
                            // failure.
                            MyApplication.removemSeletedImg();
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = publish_index;
                            message.obj = "" + getString(R.string.pai_name) + "" + getString(R.string.http_request_failed);
                            messageHandler.sendMessageDelayed(message, 1000);

                            Message message2 = new Message();
                            message2.what = 1104;
                            message2.obj = dbId;
                            messageHandler.sendMessageDelayed(message2, 1000);

                            pai.setState(4);
                            DaoManager.getPaiPublishDao().update(pai);

                            if (uploadListener != null) {
                                uploadListener.onPublishFailure();
                            }
                            showPublishFailedDialog();

                        }

                        public void handlePaiSuccess(Pai_PublishSuccessEntity entity) {
                            super.onSuccess(entity);
                            MyApplication.getInstance();
                            MyApplication.removemSeletedImg();
                            if (entity.getRet() == 0) {

                                // Fetches the new post's data so the listener's onDataReturn can
                                // insert it into a list.
                                loadModuleData(entity.getData().getId());

                                int hasaffair = MyApplication.getInstance().getHasaffair();
                                Message affairMessage = new Message();
                                affairMessage.what = 1110;
                                affairMessage.arg1 = 3;
                                affairMessage.arg2 = hasaffair;
                                messageHandler.sendMessage(affairMessage);

                                Message message = new Message();
                                message.what = 1101;
                                message.obj = dbId;
                                Logger.d("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                                messageHandler.sendMessageDelayed(message, timeDelaySeconds * 1000);
                                PaiPublishSuccessEvent pai_publishSuccess = new PaiPublishSuccessEvent(entity.getData().getId(),
                                        "" + entity.getData().getShare_url(),
                                        "" + entity.getData().getShare_img(), entity.getData().getDirect());
                                //查询当前用户发布的车友圈中该条的位置
                                List<Pai_PublishEntity> todayPublishPai = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                                        .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
                                int paiSize = 0;
                                if (todayPublishPai != null) {
                                    for (int index = 0; index < todayPublishPai.size(); index++) {
                                        if (todayPublishPai.get(index).getId().equals(pai.getId())) {
                                            paiSize = index;
                                            break;
                                        }
                                    }
                                }
                                pai_publishSuccess.setPosition(paiSize);
                                pai_publishSuccess.setVideoPath(videoLocalPath);
                                // Every "mp4" in the path becomes "jpg"; an empty video path gives
                                // an empty cover path.
                                pai_publishSuccess.setCoverPath(videoLocalPath.replace("mp4", "jpg"));
                                // The pai row, its image rows and its video row are removed now;
                                // the delayed message 1101 repeats the same deletes later.
                                List<Pai_PublishEntity> pai_publishEntities = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(pai.getId())).list();
                                if(pai_publishEntities != null && !pai_publishEntities.isEmpty()){
                                    for(int i = 0;i< pai_publishEntities.size();i++){
                                        Logger.log("" + pai_publishEntities.get(i).toString());
                                        DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(pai_publishEntities.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                        DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(pai_publishEntities.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                                        Logger.log("" + pai_publishEntities.get(i).getVideo());
                                        DaoManager.getPaiPublishDao().delete(pai_publishEntities.get(i));
                                    }
                                }
                                Logger.log("" + pai.getId());
                                CityRepository.deleteVideoRecord(videoLocalPath);

                                MyApplication.getInstance();
                                MyApplication.getBus().post(pai_publishSuccess);

                                ///发完删除原视频
                                if (!StringUtils.isEmpty(videoLocalPath)) {
                                    // For a transcoded video this deletes the source file the
                                    // output name was derived from; see deleteCompressedVideo.
                                    deleteCompressedVideo(videoLocalPath);

                                }

                                showRedPacketTip();

                                if (uploadListener != null) {
                                    uploadListener.onPublishSuccess(entity.getData());
                                }


                            } else {
                                // A rejected post shows the server text, marks the record failed
                                // through 1104, stores state 4 and shows the draft dialog.
                                Message message = new Message();
                                message.what = 3;
                                message.arg1 = publish_index;
                                message.obj = entity.getText();
                                messageHandler.sendMessageDelayed(message, 1000);
                                refusalShown();

                                Message message2 = new Message();
                                message2.what = 1104;
                                message2.obj = dbId;
                                messageHandler.sendMessageDelayed(message2, 1000);

                                pai.setState(4);
                                DaoManager.getPaiPublishDao().update(pai);
                                if (uploadListener != null) {
                                    uploadListener.onPublishFailure();
                                }
                                showPublishFailedDialog();

                            }
                        }


                    });


        } catch (Exception e) {
            // If building the request throws, only message 3 (toast with the pai name and
            // PaiPublishEvent) and state 4 are applied; no 1104 is sent.
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.arg1 = publish_index;
            messageHandler.sendMessageDelayed(message, 1000);
            pai.setState(4);
            DaoManager.getPaiPublishDao().update(pai);


        }
    }


    /**
     * Requests page 1 of "video-publish" data for circleId. Only a ret of 0 is passed to the
     * listener, and errors are left to the base callback.
     */
    private void loadModuleData(final int circleId) {

        moduleRequest.loadReplyList(1,
                circleId + "",
                0,
                "video-publish", new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleModuleData((ModuleDataEntity) response);
                    }

                    @Override
                    public void onBefore(com.squareup.okhttp.Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                        super.onError(call, e, id);

                    }

                    public void handleModuleData(ModuleDataEntity entity) {
                        super.onSuccess(entity);
                        if (entity.getRet() == 0) {
                            if (uploadListener != null) {
                                uploadListener.onDataReturn(entity.getData());
                            }

                        }
                    }
                });

    }

    /**
     * Removes every "comp" in the path and deletes the file at the result. For example,
     * ".../crop_comp123.mp4" deletes ".../crop_123.mp4". A path without "comp" deletes nothing.
     */
    private void deleteCompressedVideo(String videoPath) {

        Logger.log("--------video　path:" + videoPath);
        if(videoPath != null && videoPath.contains("comp")) {
            File file = new File(videoPath.replace("comp", ""));
            Logger.log("" + file.delete());
        }
    }

    /**
     * Runs only when the tip has not been marked shown and the server switch equals 1. The shown
     * flag is set only when there is a current activity, so with no activity a later call tries
     * again.
     */
    private void showRedPacketTip() {
        if (AppConfig.getInstance().isRedPacketTipShown()) {
            return;
        }
        //首次发帖成功弹出领取红包提示框
        if (SettingManager.getInstance().getRedPacketSwitch() != 1) {
            return;
        }
        Activity activity = MyApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            final RedPacketDialog dialog = new RedPacketDialog(activity);
            // The confirm button opens the red packet explanation page under the app host and then
            // dismisses the dialog.
            dialog.setContent("",
                    "在发布的内容中，设置红包促进内容分享", "", "");
            dialog.getConfirmView().getPaint().setFakeBoldText(true);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraLauncher.openUrl(activity, AppUtils.getString(R.string.host) + "html/package_explain.php", null);
                    dialog.dismiss();
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            AppConfig.getInstance().setRedPacketTipShown(true);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////

    Handler messageHandler = new Handler(new Handler.Callback() {
        // This handler was created in a field initializer while the service was being built on the
        // main thread, so it runs on the main looper. That lets toasts and bus posts from worker
        // and Qiniu callback threads reach the UI thread through it.
        @Override
        public boolean handleMessage(Message msg) {
            Logger.d("UploadServiceHandler", "msg===>" + msg.toString());
            int index = msg.what;
            switch (index) {
                case 1110:
                    int publish_type = msg.arg1;
                    int hasaffair = msg.arg2;
                    // Only a forum publish (arg1 2) with hasaffair 0 shows a toast; a pai publish
                    // (arg1 3) shows nothing here.
                    if (publish_type == 2 && hasaffair == 0) {
                        String info = "发布帖子成功";
                        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
                    }


                    break;
                case 2104:
                    String tips = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
                    break;
                case 9://帖子发布失败
                    AppUtils.hideLoading();
                    String info = "发布帖子失败";
                    Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    info = getResources().getString(R.string.forum_message_publish_success);
                    Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
                    break;
                case 1030://回复帖子失败
                    info = (String) msg.obj;
                    if (StringUtils.isEmpty(info)) {
                        info = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), "" + info, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // Forum failure: sends PublishIndexEvent for the queue row, then shows the
                    // message or the default failure text.
                    int publish_index = msg.arg1;
                    MyApplication.getBus().post(new PublishIndexEvent(publish_index));
                    info = (String) msg.obj;
                    Logger.d("uploadServiceHandler", "result===>" + info);
                    if (StringUtils.isEmpty(info)) {
                        info = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), "" + info, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Pai failure: shows a short toast (the message, or just the pai name) and
                    // sends PaiPublishEvent for arg1.
                    info = (String) msg.obj;
                    if (StringUtils.isEmpty(info)) {
                        info = "" + getString(R.string.pai_name) + "";
                    }
                    Toast.makeText(getApplicationContext(), "" + info, Toast.LENGTH_SHORT).show();
                    int publishIndex = msg.arg1;
                    MyApplication.getBus().post(new PaiPublishEvent(publishIndex));
                    break;
                case 1101:
                    try {
                        // obj is a boxed Long; a wrong type throws ClassCastException, which is
                        // caught, and nothing is removed.
                        long ItemDBId = (long) msg.obj;
                        Logger.d("Publish_Pai_Success", "" + "UploadService===>>publish pai success===>delete db data" + ItemDBId);
                        // Removes the publish id under category 1, the same category 1104 uses for
                        // pai failures, then deletes the row with its image and video rows.
                        CityRepository.removePublishId(1, ItemDBId);
                        List<Pai_PublishEntity> pai_publishEntityList = DaoManager.getPaiPublishDao().queryBuilder()
                                .where(Pai_PublishEntityDao.Properties.Id.eq(ItemDBId)).list();
                        if (pai_publishEntityList != null && !pai_publishEntityList.isEmpty()) {
                            for (int i = 0; i < pai_publishEntityList.size(); i++) {
                                DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiId.eq(pai_publishEntityList.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(pai_publishEntityList.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getPaiPublishDao().delete(pai_publishEntityList.get(i));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 14:
                    // Sends PublishIndexEvent with the current sendingIndex field, not a value
                    // carried in the message.
                    MyApplication.getBus().post(new PublishIndexEvent(sendingIndex));
                    info = (String) msg.obj;
                    break;
                case 1102:
                    long Item_id;
                    try {
                        Item_id = (long) msg.obj;
                        // Category 0 is used for forum records, as in 1103.
                        CityRepository.removePublishId(0, Item_id);
                        DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(Item_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                        Logger.d("UploadService", "" + "Publish_Forum_Success===>>delete db data" + Item_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4: {
                    MyApplication.getBus().post(new AvatarUploadResultEvent());
                    break;
                }

                case 1103:
                    try {
                        Item_id = (long) msg.obj;

                        // Forum failure ids go under category 0 and pai failure ids under 1 (case
                        // 1104).
                        CityRepository.addFailedId(0, Item_id);
                        Log.e("UploadService", "" + Item_id + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1104:
                    try {
                        Item_id = (long) msg.obj;

                        CityRepository.addFailedId(1, Item_id);
                        Log.e("UploadService", "" + Item_id + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run as well.
            return false;
        }
    });


    /**
     * Lets a client in the same process get this service, usually to call setUploadListener.
     */
    public class LocalBinder extends Binder {
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }


    /**
     * Optional observer for pai compress, upload and publish progress. Every call site checks it
     * for null, so the service works without a bound client.
     */
    private UploadListener uploadListener;

    public void setUploadListener(UploadListener uploadListener) {
        Logger.log("成功设置了上传的监听");
        this.uploadListener = uploadListener;
    }

    /**
     * Each long parameter named index is a Pai_PublishEntity row id, not a queue position.
     */
    public interface UploadListener {

        void onVideoCompressStart(long index);

        /**
         * Receives the transcoder's float progress, widened to double.
         */
        void onVideoCompressProgress(long index, double progress);

        void onVideoCompressFinish(long index);

        /**
         * fileSize comes from VideoUtils.getFileSize(outPath, 2) for the transcoded file.
         */
        void onVideoUploadStart(long index, double fileSize);

        /**
         * Receives the Qiniu progress fraction for the video file.
         */
        void onVideoUploadProgress(long index, double progress);

        void onVideoUploadFinish(long index);

        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity);

        void onPublishFailure();

        /**
         * Receives the module data loaded for a pai that was just published.
         */
        void onDataReturn( ModuleDataEntity.DataEntity dataEntity);

    }


    /**
     * Any of the current user's pai records still in state 1 or 2 is set to 4 and stored, so
     * interrupted uploads show as failed drafts after the service ends.
     */
    @Override
    public void onDestroy() {
        Logger.d(TAG, "upLoadService onDestroy");
        List<Pai_PublishEntity> pai_publishEntityList = DaoManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
        if (pai_publishEntityList != null) {
            for (Pai_PublishEntity pai_publishEntityItem : pai_publishEntityList) {
                if (pai_publishEntityItem.getState() == 1 || pai_publishEntityItem.getState() == 2) {
                    pai_publishEntityItem.setState(4);
                    DaoManager.getPaiPublishDao().update(pai_publishEntityItem);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(TAG, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Deletes a temp file unless the path is empty, the file is missing, or UriUtils.getFileType
     * reports type 1. Exceptions are only printed.
     */
    private void deleteTempFile(String tempPath) {
        try {
            if (!StringUtils.isEmpty(tempPath)) {
                File file = new File(tempPath);
                if (file.exists()) {
                    int fileType = UriUtils.getFileType(file.getPath());
                    if (fileType == 1) {
                        return;
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding returns the binder and queues no work; only startService intents reach
     * onHandleIntent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind");
        return localBinder;
    }

    /**
     * 发送失败时提示前往草稿箱
     */
    private void showPublishFailedDialog() {
        // The dialog is built on the UI thread through runOnUiThread, because callers run on
        // worker or Qiniu callback threads. Nothing happens when there is no current activity.
        final Activity activity = MyApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setContent("内容发送失败，您可前往草稿箱查看", "去草稿箱", "取消");
                    dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, MyDraftActivity.class);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Drives the legacy forum image chain on the main looper. 2101 deletes the last compressed
     * copy and uploads the next image. 2102 deletes it and drops the publish's entries from
     * forumImagePaths and forumImageAids, so a failed publish leaves no state behind.
     */
    Handler forumPublishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumPublishUploadFileEntity uploadFileEntity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                //上传下一张图片
                case 2101: {
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteTempFile(localCompressionPath);
                        }
                        uploadForumImage(uploadFileEntity);
                    }
                    break;
                }
                case 2102: {
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteTempFile(localCompressionPath);
                        }
                        Long key = uploadFileEntity.getForumImagePathMapKey();
                        if (key != null) {
                            if (forumImagePaths.containsKey(key)) {
                                forumImagePaths.remove(key);
                                forumImageAids.remove(key);
                            }
                        }
                    }
                    break;
                }

            }
            return false;
        }
    });

    /**
     * Same chaining for reply images. 2101 deletes the last compressed copy and uploads the next
     * image. 2102 and 2103 delete it and remove the reply's entry from forumReplyPathMap.
     */
    public Handler replyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity forumReplyUploadFileEntity = (ForumReplyUploadFileEntity) msg.obj;
            int index = msg.what;
            switch (index) {
                case 2101: {
                    if (forumReplyUploadFileEntity != null) {
                        String localCompressionPath = forumReplyUploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteTempFile(localCompressionPath);
                        }
                        uploadReplyImage(forumReplyUploadFileEntity);
                    }
                    break;
                }
                case 2102:
                case 2103: {
                    if (forumReplyUploadFileEntity != null) {
                        String localCompressionPath = forumReplyUploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteTempFile(localCompressionPath);
                        }
                        Long replyKey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
                        if (replyKey != null) {
                            if (forumReplyPathMap.containsKey(replyKey)) {
                                forumReplyPathMap.remove(replyKey);
                            }
                        }
                    }
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Uploads a local group avatar, then creates the group when groupId is 0 or updates it
     * otherwise, using the uploaded key as the cover. Failures post ChatStatus(false) with the
     * group id, and delete the local file when the upload could not start.
     */
    private void uploadGroupAvatar(final int groupId, final String groupName, String localAvatarPath, final String desc) {
        final String localPath = localAvatarPath;
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                Logger.d("" + TAG, "request qiniu bucket response===>" + bucket.getText());
                if (bucket != null) {
                    if (bucket.getRet() == 0) {
                        String uploadToken = "" + bucket.getData().getUpload_token();
                        String localAvatarFilePath = localPath;
                        Logger.d("localAvatarPath", "localAvatarPath==>" + localAvatarFilePath);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String upload_avatar_index = formatter.format(new Date());
                        String remoteAvatar = "";
                        //归类有GIF格式和其他格式图片
                        //GIF格式名称：日期+用户ID+时间戳+扩展名
                        //其他图片名称：日期+用户ID+时间戳+扩展名
                        if (localAvatarFilePath.endsWith(".gif")) {
                            remoteAvatar = upload_avatar_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteAvatar = upload_avatar_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + FileUtils.getExtension(localAvatarFilePath);
                        }
                        Logger.d("remoteAvatar", "remoteAvatar==>" + remoteAvatar);

                        try {
                            File file = new File(localAvatarFilePath);
                            UpCompletionHandler callback = new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        if (groupId == 0) {
                                            submitRequest(groupName, key, desc);
                                        } else {
                                            submitWithType(groupId, groupName, key, desc);
                                        }
                                    } else {
                                        MyApplication.getBus().post(new ChatStatus(false, "上传群头像失败", groupId));
                                    }
                                }
                            };
                            uploadManager.put(file, remoteAvatar, uploadToken, callback, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new ChatStatus(false, "上传群头像失败", groupId));
                            //删除本地文件
                            deleteTempFile(localPath);
                            e.printStackTrace();
                        }
                    } else {
                        //删除本地文件
                        deleteTempFile(localPath);
                        MyApplication.getBus().post(new ChatStatus(false, "上传群头像失败", groupId));
                    }
                }
            }

        });
    }

    /**
     * Uploads a local group cover and then calls the modify request with the new key. Failures
     * post ChatOptions(false) instead of ChatStatus.
     */
    private void uploadGroupCover(final int groupId, final String groupName, String localCoverPath, final String desc) {
        final String localPath = localCoverPath;
        qiniuBucketRequest.loadBucket(AppConstants.QINIU_BUCKET, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBucket((QiNiuBucketEntity) response);
            }

            public void handleBucket(QiNiuBucketEntity bucket) {
                super.onSuccess(bucket);
                Logger.d("" + TAG, "request qiniu bucket response===>" + bucket.getText());
                if (bucket != null) {
                    if (bucket.getRet() == 0) {
                        String uploadToken = "" + bucket.getData().getUpload_token();
                        String localAvatarFilePath = localPath;
                        Logger.d("localAvatarPath", "localAvatarPath==>" + localAvatarFilePath);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String upload_avatar_index = formatter.format(new Date());
                        String remoteAvatar = "";
                        //归类有GIF格式和其他格式图片
                        //GIF格式名称：日期+用户ID+时间戳+扩展名
                        //其他图片名称：日期+用户ID+时间戳+扩展名
                        if (localAvatarFilePath.endsWith(".gif")) {
                            remoteAvatar = upload_avatar_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteAvatar = upload_avatar_index + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis()
                                    + FileUtils.getExtension(localAvatarFilePath);
                        }
                        Logger.d("remoteAvatar", "remoteAvatar==>" + remoteAvatar);

                        try {
                            File file = new File(localAvatarFilePath);
                            UpCompletionHandler callback = new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        submitOther(groupId, groupName, key, desc);
                                    } else {
                                        MyApplication.getBus().post(new ChatOptions(false, "上传群头像失败", groupId));
                                    }
                                }
                            };
                            uploadManager.put(file, remoteAvatar, uploadToken, callback, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new ChatOptions(false, "上传群头像失败", groupId));
                            //删除本地文件
                            deleteTempFile(localPath);
                            e.printStackTrace();
                        }
                    } else {
                        //删除本地文件
                        deleteTempFile(localPath);
                        MyApplication.getBus().post(new ChatOptions(false, "上传群头像失败", groupId));
                    }
                }
            }

        });
    }

    /**
     * Creates the ServiceApi on first use and sends createGroup. The result is posted as
     * ChatStatus with group id 0, carrying the server text on rejection.
     */
    private void submitRequest(String name, String url, String desc) {
        if (commonRequest == null) {
            commonRequest = new ServiceApi<>();
        }
        commonRequest.createGroup(name, url, desc, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBaseResult((BaseResultEntity) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                super.onError(call, e, id);
                MyApplication.getBus().post(new ChatStatus(false, "", 0));
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatStatus(true, "", 0));
                } else {
                    MyApplication.getBus().post(new ChatStatus(false, entity.getText(), 0));
                    refusalShown();
                }
            }
        });
    }

    /**
     * Sends updateGroup for groupId; success or failure is posted as ChatStatus with that id.
     */
    private void submitWithType(final int groupId, String name, String url, String desc) {
        if (commonRequest == null) {
            commonRequest = new ServiceApi<>();
        }
        commonRequest.updateGroup(groupId, name, url, desc, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBaseResult((BaseResultEntity) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                super.onError(call, e, id);
                MyApplication.getBus().post(new ChatStatus(false, "", groupId));
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatStatus(true, "", groupId));
                } else {
                    MyApplication.getBus().post(new ChatStatus(false, entity.getText(), groupId));
                    refusalShown();
                }
            }
        });
    }

    /**
     * Sends modifyGroup for groupId; the result goes out as ChatOptions, and no refusal handling
     * runs on rejection.
     */
    private void submitOther(final int groupId, String name, String url, String desc) {
        if (commonRequest == null) {
            commonRequest = new ServiceApi<>();
        }
        commonRequest.modifyGroup(groupId, name, url, desc, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBaseResult((BaseResultEntity) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int id) {
                super.onError(call, e, id);
                MyApplication.getBus().post(new ChatOptions(false, "", groupId));
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatOptions(true, "", groupId));
                } else {
                    MyApplication.getBus().post(new ChatOptions(false, entity.getText(), groupId));
                }
            }
        });
    }

    /**
     * Reads the digits between "width/" and "/height". For example, ".../width/640/height/480"
     * gives 640. A URL without both markers throws, which uploadPaiImages' outer catch absorbs.
     */
    private static int parseWidth(String url) {
        String width = url.substring(url.indexOf("width/") + "width/".length(), url.indexOf("/height"));
        int widthInt = Integer.parseInt(width);
        return widthInt;
    }

    /**
     * Reads everything after "height/" to the end, so ".../height/480" gives 480; any trailing
     * text makes parseInt throw.
     */
    private static int parseHeight(String url) {
        String width = url.substring(url.indexOf("height/") + "height/".length(), url.length());
        int widthInt = Integer.parseInt(width);
        return widthInt;
    }

    /**
     * Cuts the URL just after the first ".jpg", ".png" or ".gif" (checked in that order) and keeps
     * the part after the last "/". For example, "a/b/c.jpg/width/640" gives "c.jpg". With none of
     * those extensions, caption stays 0 and the result is "".
     */
    private String extractImageName(String image) {
        if (image == null) {
            return "";
        }
        int caption = 0;
        if (image.contains(".jpg")) {
            caption = image.indexOf(".jpg") + 4;
        } else if (image.contains(".png")) {
            caption = image.indexOf(".png") + 4;
        } else if (image.contains(".gif")) {
            caption = image.indexOf(".gif") + 4;
        }
        String result = image.substring(0, caption);
        int captionStart = result.lastIndexOf("/") + 1;
        result = image.substring(captionStart, caption);
        return result;
    }

}
