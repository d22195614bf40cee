/*
 * Exercises the share panel opened from the first pai card in the discovery feed, running a full
 * MainTabActivity against the in-process server. setUp adds the post's author, logs in a second
 * user and empties the static list of platform shares. panel taps the card's share button and
 * returns the newest dialog. tap waits for an action's title, finds the TextView showing it and
 * taps the icon next to it; find is the depth-first search behind this. Outcomes are read from
 * toasts, started intents, the clipboard, Platform.shared and the server's share, collect and feed
 * state.
 */
package com.privomex.form.wedgit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.ReportActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.activity.redpacket.RedPacketDetailsActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.MiscEndpoints;
import com.privomex.form.server.StubServer;
import com.privomex.form.server.UploadEndpoints;
import com.privomex.form.support.Feeds;
import com.privomex.form.support.Ui;
import com.privomex.form.wedgit.QFSwipeRefreshLayout;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.LogUtils;
import com.privomex.form.webviewlibrary.SystemWebviewActivity;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.Platform;

/**
 * SH1 sharing to the platforms, SH2 the share panel's actions, W8 the share red packet's bottom dialog, N1 saving
 * a video: each on the panel of the first pai card in the discovery feed (post 1, by bob). SH3 the web page's user agent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Base address the app is expected to use for the server. Page, share and file links in the
     * assertions are built from it.
     */
    private static final String HOST = "http://localhost:18631/";
    private StubServer server;
    /**
     * Uids of the post's author and of the logged-in user, compared against report and share
     * payloads.
     */
    private int bob, ann;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        bob = server.state.addUser("bob", "secret2").uid;
        ann = Feeds.loggedIn(server, "ann");
        // Platform.shared is static and keeps entries across tests, so it is cleared before any
        // test counts shares.
        Platform.shared.clear();
    }

    private static void waitFor(BooleanSupplier condition) {
        Ui.until(() -> {
            // Lets the UI idle for 20 ms before every check, so queued work and responses can
            // progress between polls.
            Ui.idleFor(20);
            return condition.getAsBoolean();
        });
    }

    /** The share button of the first pai card: its panel. */
    private static ShareDialog panel(RecyclerView list) {
        // Feeds.item takes the list's first item of view type 121; its share button opens the
        // panel.
        Ui.tap(Feeds.item(list, 121).findViewById(R.id.tv_share));
        // The newest dialog is the one this tap showed; the cast fails if a different dialog came
        // later.
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the panel's action with this title. */
    private static void tap(ShareDialog dialog, String title) {
        // The panel's actions may be filled in after it shows, so the title is awaited before
        // searching for it.
        waitFor(() -> Ui.texts(dialog.getWindow().getDecorView()).contains(title));
        // The title and its icon are siblings, so icon_share is looked up in the title's parent.
        Ui.tap(((View) find(dialog.getWindow().getDecorView(), title).getParent()).findViewById(R.id.icon_share));
    }

    private static View find(View view, String text) {
        // Depth-first in child order: the first TextView whose whole text equals the title wins,
        // and null means no match anywhere.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The instanceof check in the loop condition stops the descent at views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void confirmDelete(ShareDialog panel) {
        tap(panel, "删除");
        // Delete asks for confirmation first; only the ConfirmDialog's confirm button sends it.
        Ui.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
    }

    private List<JSONObject> shares() {
        // Share reports recorded by the server; the platform test reads them by index in tap
        // order.
        return MiscEndpoints.state(server.state).shares;
    }

    private static void installWeibo() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering a package under this name in the shadow package manager makes the app's
        // installed-package check find that client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
    }

    @Test
    public void eachPlatformGetsTheShareItIsReportedAndItsRedPacketOpensAtTheBottom() {
        installWeibo();
        // Gives post 1 a share image, so platforms that need a picture have one.
        FeedEndpoints.feed(server.state).pai(1).post.put("share_img", HOST + "img/1.jpg");
        // Red packet the server returns for a share: pid 77, whose message text is checked on the
        // dialog later.
        JSONObject packet = JSONObject.parseObject("{\"pid\":77,\"status\":1,\"text\":\"分享红包\",\"msg\":\"恭喜发财\",\"username\":\"bob\",\"avatar\":\"\"}");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            // Buttons in the order whose position plus one is the share_type the server must
            // record for each.
            int[] buttons = {R.id.tv_share_moments, R.id.tv_share_wechat, R.id.tv_share_weibo, R.id.tv_share_qq, R.id.tv_share_qzone};
            for (int i = 0; i < buttons.length; i++) {
                if (i == buttons.length - 1) {
                    // no red packet so far (pid 0); the server has one for the last share
                    assertTrue(a.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog") == null);
                    // Keyed by post kind and id, so the next share of post 1, the last one,
                    // returns this packet.
                    MiscEndpoints.state(server.state).sharePackets.put("pai:1", packet);
                }
                // A fresh panel is opened for each platform.
                Ui.tap(panel(list).findViewById(buttons[i]));
                // Copied into an effectively final local so the lambda below may capture it.
                int reported = i + 1;
                // Share i is done when the server holds i + 1 reports and the success toast is the
                // latest.
                waitFor(() -> shares().size() == reported && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
                JSONObject share = shares().get(i);
                assertEquals("1", share.getString("id"));
                assertEquals("share_type of the platform", i + 1, share.getIntValue("share_type"));
                assertEquals(1, share.getIntValue("type"));
                assertEquals(ann, share.getIntValue("uid"));
            }
            assertEquals(5, Platform.shared.size());
            // Index 3 is the fourth button tapped, tv_share_qq. Its title URL is the post's web
            // page.
            assertEquals("QQ", Platform.shared.get(3).getName());
            assertEquals(HOST + "web/pai/1", Platform.shared.get(3).getShareParams().getTitleUrl());

            // Only the last share brought a packet, so the red packet dialog is awaited after the
            // loop.
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog") != null);
            ChatRedPacketDialog redPacket = (ChatRedPacketDialog) a.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog");
            assertTrue(Ui.texts(redPacket.getView()).contains("恭喜发财"));
            // W8: at the bottom, full width, as tall as the screen less the status bar and 50 dp
            WindowManager.LayoutParams params = redPacket.getDialog().getWindow().getAttributes();
            assertEquals(Gravity.BOTTOM, params.gravity);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
            // For example, a 1920 px screen at density 3 with a 72 px status bar gives 1920 - 150
            // - 72 = 1698 px.
            assertEquals(AppUtils.getScreenHeight(a) - AppUtils.dp2px(a, 50) - AppUtils.getStatusBarHeight(a), params.height);
            assertEquals(R.style.RedPacketDialogTheme, params.windowAnimations);
            c.recreate(); // turning the phone keeps the packet
            // recreate builds a new activity, so the fragment is looked up through c.get(), not
            // the old a.
            waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog") != null);
            redPacket = (ChatRedPacketDialog) c.get().getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog");
            assertTrue(Ui.texts(redPacket.getView()).contains("恭喜发财"));
            Ui.tap(redPacket.getView().findViewById(R.id.tv_red_packet_open));
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(RedPacketDetailsActivity.class.getName(), opened.getComponent().getClassName());
            // Opening the packet starts the details screen with the packet's pid, 77.
            assertEquals(77, opened.getIntExtra("pid", 0));
        }
    }

    @Test
    public void onItsOwnPostTheUserCopiesTheLinkCollectsUncollectsAndDeletes() {
        // Records the logged-in user as owner of pai post 1, so the panel treats the post as their
        // own and offers no report.
        MiscEndpoints.addPost(server.state, "pai", 1, ann);
        MiscEndpoints.MiscState misc = MiscEndpoints.state(server.state);
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            RecyclerView list = Feeds.discovery(c.get());
            ShareDialog panel = panel(list);
            assertFalse(Ui.texts(panel.getWindow().getDecorView()).contains("举报"));
            tap(panel, "复制链接");
            // Copy link puts the post's web page address on the clipboard.
            assertEquals(HOST + "web/pai/1", LogUtils.getClipboardText());

            // the pai panel always offers 收藏: the server turns the collect on, then off
            tap(panel(list), "收藏");
            waitFor(() -> ShadowToast.showedToast("收藏成功"));
            // Collects are stored as the uid and post key joined by "|".
            assertTrue(misc.collects.contains(ann + "|pai:1"));
            tap(panel(list), "收藏");
            // A second tap on a newly opened panel removes the collect again.
            waitFor(() -> misc.collects.isEmpty());

            confirmDelete(panel(list));
            waitFor(() -> ShadowToast.showedToast("删除成功"));
            // After the confirmed delete the server no longer has post 1.
            assertTrue(FeedEndpoints.feed(server.state).pai(1) == null);
        }
    }

    @Test
    public void onSomeoneElsesVideoPostTheUserReportsItAndSavesTheVideo() {
        byte[] video = "a short video".getBytes(StandardCharsets.UTF_8);
        // Stores the video bytes under key v1.mp4 and points the post's video at the server's file
        // endpoint for that key.
        UploadEndpoints.of(server.state).files.put("v1.mp4", video);
        FeedEndpoints.feed(server.state).pai(1).post.put("video", HOST + "qiniu/file?key=v1.mp4");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            ShareDialog panel = panel(list);
            // On someone else's post the panel offers no delete.
            assertFalse(Ui.texts(panel.getWindow().getDecorView()).contains("删除"));
            tap(panel, "举报");
            Intent report = shadowOf(a).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(bob, report.getIntExtra("user_id", 0));
            assertEquals(2, report.getIntExtra("belong_type", 0));
            // The report intent carries the author's uid, belong_type 2 and the post id 1.
            assertEquals(1, report.getIntExtra("belong_id", 0));

            // N1: HttpClient downloads it, the dialog shows its progress, the copy lands in the album folder
            tap(panel(list), "保存到相册");
            waitFor(() -> {
                File[] saved = new File(AppConstants.SAVE_IMAGE_PATH).listFiles();
                // listFiles returns null while the album folder doesn't exist. A file of the
                // served length plus the saved toast mark a finished download.
                return saved != null && saved.length > 0 && saved[0].length() == video.length
                        && ShadowToast.getTextOfLatestToast().startsWith("视频已保存到");
            });
            // The progress dialog keeps its last text, which must reach 100%.
            assertEquals("正在下载视频 100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_down_progress)).getText().toString());

            // a video the server cannot give: the download fails and says so
            FeedEndpoints.feed(server.state).pai(1).post.put("video", "http://localhost:1/gone.mp4");
            // Pulling to refresh on the fragment at index 4 reloads the feed, so the card picks up
            // the new address.
            Feeds.pullToRefresh((QFSwipeRefreshLayout) a.getFragmentByIndex(4).getView().findViewById(R.id.swiperefreshlayout));
            tap(panel(list), "保存到相册");
            waitFor(() -> ShadowToast.showedToast("视频下载失败"));
        }
    }

    @Test
    public void aUserTheServerKnowsAsAnAdminManagesOthersPostsAndDeletesThem() {
        // The server marks the user as admin in the profile it returns.
        server.state.users.get(ann).profile.put("is_admin", "1");
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            // Waits until the app has loaded the admin flag before opening the panel.
            Ui.until(() -> "1".equals(MyApplication.getInstance().getIsAdmin()));
            tap(panel(list), "管理");
            // The manage action opens a web activity whose url extra is the post's manage page
            // with id=1.
            assertEquals(HOST + "web/pai/manage?id=1", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

            confirmDelete(panel(list));
            waitFor(() -> FeedEndpoints.feed(server.state).pai(1) == null);
        }
    }

    @Test
    public void aGuestSharingAPostWithoutPictureIsToldItFailedAndMustLogInToCollect() {
        // With every stored user deleted, the app runs with no one logged in.
        DaoManager.getUserDao().deleteAll();
        installWeibo();
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            RecyclerView list = Feeds.discovery(a);
            // post 1 has no picture: QQ, QQ空间 and 微博 need one saved from the (absent) bitmap
            for (int button : new int[]{R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_weibo}) {
                // Each of the three platform buttons must end in the failure toast for missing
                // share data.
                Ui.tap(panel(list).findViewById(button));
                waitFor(() -> a.getString(R.string.share_failure_data_null).equals(ShadowToast.getTextOfLatestToast()));
            }
            assertTrue(Platform.shared.isEmpty());
            // No platform received a share and the server recorded none.
            assertTrue(shares().isEmpty());

            tap(panel(list), "收藏");
            // Collecting as a guest starts the login screen and leaves the server's collects
            // untouched.
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(MiscEndpoints.state(server.state).collects.isEmpty());
        }
    }

    @Test
    public void aWebPageOfTheHomeFeedCarriesTheAppsUserAgent() {
        try (ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup()) {
            MainTabActivity a = c.get();
            // Switching to the forum tab builds the fragment at index 1, whose list holds the
            // goods row.
            Ui.tap(a.findViewById(R.id.ll_forum));
            Ui.until(() -> a.getFragmentByIndex(1).getView() != null);
            RecyclerView list = a.getFragmentByIndex(1).getView().findViewById(R.id.recyclerView);
            // Waits for a feed item of view type 215, whose inner list holds the goods.
            Ui.until(() -> Feeds.types(list).contains(215));
            RecyclerView goods = Feeds.item(list, 215).findViewById(R.id.recyclerView);
            Ui.until(() -> goods.getChildCount() > 0);
            // AppUtils.isFastClick keeps its last click across tests: move past its window
            while (AppUtils.isFastClick()) {
                Ui.idleFor(100);
            }
            Ui.idleFor(500);
            Ui.tap(goods.getChildAt(0));
            try (ActivityController<WebviewActivity> link = Ui.follow(a, WebviewActivity.class);
                 ActivityController<SystemWebviewActivity> page = Ui.follow(link.get(), SystemWebviewActivity.class)) {
                WebView webView = page.get().findViewById(R.id.webview);
                assertEquals(HOST + "web/mall", shadowOf(webView).getLastLoadedUrl());
                // A plain WebView's default agent is the base; the page must use it plus "; " and
                // the app's suffix.
                String agent = new WebView(a).getSettings().getUserAgentString();
                assertEquals(agent + "; " + AppConstants.USER_AGENT_SUFFIX, webView.getSettings().getUserAgentString());
            }
        }
    }
}
