package com.privomex.form.wedgit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.PostActivity;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.My.SetBakNameActivity;
import com.privomex.form.activity.ReportActivity;
import com.privomex.form.activity.redpacket.RedPacketDetailsActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.webview.LocalShareEntity;
import com.privomex.form.entity.webview.ShareEntity;
import com.privomex.form.server.FeedEndpoints;
import com.privomex.form.server.MiscEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.util.LogUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.UserAgentUtil;
import com.privomex.form.wedgit.ConfirmDialog;

import org.junit.After;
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

/** SH1 sharing to the platforms, SH2 the share panel's actions, SH3 the WebView user agent. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private static final String HOST = "http://localhost:18631/";
    private StubServer server;
    private State.User ann, bob;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        ann = server.state.addUser("ann", "secret1");
        bob = server.state.addUser("bob", "secret2");
        UserDataEntity d = new UserDataEntity();
        d.setUid(ann.uid);
        d.setUsername("ann");
        d.setToken(server.state.login(ann));
        DaoManager.getInstance().saveUser(d);
        BaseSettingDataEntity setting = new BaseSettingDataEntity();
        setting.setOpen_envelope(1);
        SettingManager.getInstance().setBaseSetting(setting);
        MiscEndpoints.addPost(server.state, "thread", 5, ann.uid);
        MiscEndpoints.addPost(server.state, "pai", 9, bob.uid);
        Platform.shared.clear();
    }

    @After
    public void tearDown() {
        // the settings singleton outlives the test: later tests load the server's own
        SettingManager.getInstance().setBaseSetting(null);
    }

    private static void waitFor(BooleanSupplier condition) {
        Ui.until(() -> {
            Ui.idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private static ShareEntity thread() {
        return new ShareEntity("5", "周末一起去爬山", HOST + "web/thread/5", "周六早上八点集合", HOST + "img/5.jpg", 0, 0, 1, 1, "");
    }

    private static ShareEntity pai() {
        return new ShareEntity("9", "来自bob的拍拍", HOST + "web/pai/9", "海边的日落", HOST + "img/9.jpg", 1, 0, 0, 1, "");
    }

    /** Opens the panel and taps the action with this title. */
    private static void tap(ShareDialog dialog, String title) {
        waitFor(() -> Ui.texts(dialog.getWindow().getDecorView()).contains(title));
        View item = find(dialog.getWindow().getDecorView(), title);
        ((View) item.getParent()).findViewById(R.id.icon_share).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private List<JSONObject> shares() {
        return MiscEndpoints.state(server.state).shares;
    }

    @Test
    public void aShareReachesEachPlatformIsReportedAndItsRedPacketOpens() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        JSONObject packet = JSONObject.parseObject("{\"pid\":77,\"status\":1,\"text\":\"分享红包\",\"msg\":\"恭喜发财\",\"username\":\"ann\",\"avatar\":\"\"}");
        MiscEndpoints.state(server.state).sharePackets.put("thread:5", packet);
        try (ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("tid", "5")).setup()) {
            PostActivity a = c.get();
            ShareDialog paiDialog = new ShareDialog.Builder(a, 1).setAdmin("0").setOwner(false).setReportable(true).build();
            int[] buttons = {R.id.tv_share_moments, R.id.tv_share_wechat, R.id.tv_share_weibo, R.id.tv_share_qq, R.id.tv_share_qzone};
            for (int i = 0; i < buttons.length; i++) {
                paiDialog.show(pai(), new LocalShareEntity("9", HOST + "web/pai/9", 1, 0, 0, bob.uid, null), null);
                paiDialog.findViewById(buttons[i]).performClick();
                int reported = i + 1;
                waitFor(() -> shares().size() == reported);
                JSONObject share = shares().get(i);
                assertEquals("9", share.getString("id"));
                assertEquals("share_type of the platform", i + 1, share.getIntValue("share_type"));
                assertEquals(1, share.getIntValue("type"));
                assertEquals(ann.uid, share.getIntValue("uid"));
            }
            assertEquals(5, Platform.shared.size());
            assertEquals("QQ", Platform.shared.get(3).getName());
            assertEquals(HOST + "web/pai/9", Platform.shared.get(3).getShareParams().getTitleUrl());
            assertTrue(a.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog") == null);

            ShareDialog threadDialog = new ShareDialog.Builder(a, 0).setAdmin("0").setOwner(false).setReportable(true).build();
            threadDialog.show(thread(), new LocalShareEntity("5", HOST + "web/thread/5", 0, 0, 1, ann.uid, null), null);
            threadDialog.findViewById(R.id.tv_share_qq).performClick();
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog") != null);
            assertEquals("5", shares().get(5).getString("id"));
            Fragment redPacket = a.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog");
            assertTrue(Ui.texts(redPacket.getView()).contains("恭喜发财"));
            redPacket.getView().findViewById(R.id.tv_red_packet_open).performClick();
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(RedPacketDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(77, opened.getIntExtra("pid", 0));
        }
    }

    @Test
    public void eachPanelActionDoesItsWork() {
        byte[] video = "a short video".getBytes(StandardCharsets.UTF_8);
        server.on("test/video.mp4", call -> StubServer.Reply.raw("video/mp4", video));
        MiscEndpoints.MiscState misc = MiscEndpoints.state(server.state);
        try (ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class).setup()) {
            PostActivity a = c.get();
            // own thread: copy link, collect and uncollect, delete
            ShareDialog mine = new ShareDialog.Builder(a, 0).setAdmin("0").setOwner(true).setReportable(true).build();
            LocalShareEntity thread = new LocalShareEntity("5", null, 0, 0, 0, ann.uid, null);
            mine.show(thread(), thread, null);
            assertFalse(Ui.texts(mine.getWindow().getDecorView()).contains("举报"));
            tap(mine, "复制链接");
            assertEquals(HOST + "web/thread/5", LogUtils.getClipboardText());
            waitFor(() -> !mine.isShowing());

            mine.show(thread(), thread, null);
            tap(mine, "收藏");
            waitFor(() -> misc.collects.contains(ann.uid + "|thread:5") && thread.getIsCollect() == 1);
            mine.show(thread(), thread, null);
            tap(mine, "取消收藏");
            waitFor(() -> misc.collects.isEmpty() && thread.getIsCollect() == 0);

            mine.show(thread(), thread, null);
            tap(mine, "删除");
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
            waitFor(() -> FeedEndpoints.feed(server.state).thread(5) == null);
            waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

            // someone else's pai post: collect, report, save its video
            ShareDialog others = new ShareDialog.Builder(a, 1).setAdmin("0").setOwner(false).setReportable(true).build();
            LocalShareEntity pai = new LocalShareEntity("9", HOST + "web/pai/9", 1, 0, 0, 0, null);
            pai.setReportId(bob.uid);
            pai.setReportBelongType(2);
            pai.setReportType(1);
            pai.setReportBelongId(9);
            pai.setVideoUrl(HOST + "test/video.mp4");
            others.show(pai(), pai, null);
            assertFalse(Ui.texts(others.getWindow().getDecorView()).contains("删除"));
            tap(others, "收藏");
            waitFor(() -> misc.collects.contains(ann.uid + "|pai:9"));

            others.show(pai(), pai, null);
            tap(others, "举报");
            Intent report = shadowOf(a).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(bob.uid, report.getIntExtra("user_id", 0));
            assertEquals(2, report.getIntExtra("belong_type", 0));
            assertEquals(9, report.getIntExtra("belong_id", 0));

            others.show(pai(), pai, null);
            tap(others, "保存到相册");
            waitFor(() -> {
                File[] saved = new File(AppConstants.SAVE_IMAGE_PATH).listFiles();
                return saved != null && saved.length > 0 && saved[0].length() == video.length;
            });

            // a user: remark name
            ShareDialog user = new ShareDialog.Builder(a, 2).setReportable(true).build();
            LocalShareEntity person = new LocalShareEntity(String.valueOf(bob.uid), null, 2, 0, 0, 0, null);
            person.setOtherName("bob");
            user.show(null, person, null);
            tap(user, "设置备注");
            Intent remark = shadowOf(a).getNextStartedActivity();
            assertEquals(SetBakNameActivity.class.getName(), remark.getComponent().getClassName());
            assertEquals(bob.uid, remark.getIntExtra("user_id", 0));
            assertEquals("bob", remark.getStringExtra("user_name"));
        }
    }

    @Test
    public void anAdminManagesOthersContentTheServerChecksTheRightToDeleteAndCollectNeedsALogin() {
        BaseSettingDataEntity setting = SettingManager.getInstance().getBaseSetting();
        try (ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class).setup()) {
            PostActivity a = c.get();
            ShareDialog admin = new ShareDialog.Builder(a, 1).setAdmin("1").setOwner(false).setReportable(true).build();
            LocalShareEntity pai = new LocalShareEntity("9", HOST + "web/pai/9", 1, 0, 0, 0, null);
            admin.show(pai(), pai, null);
            tap(admin, "管理");
            Intent manage = shadowOf(a).getNextStartedActivity();
            assertEquals(HOST + "web/pai/manage?id=9", manage.getStringExtra("url"));

            // the server does not know ann as an admin
            admin.show(pai(), pai, null);
            tap(admin, "删除");
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
            waitFor(() -> "没有权限删除".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(FeedEndpoints.feed(server.state).pai(9) != null);

            ann.profile.put("is_admin", "1");
            admin.show(pai(), pai, null);
            tap(admin, "删除");
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
            waitFor(() -> FeedEndpoints.feed(server.state).pai(9) == null);

            DaoManager.getUserDao().deleteAll();
            SettingManager.getInstance().setBaseSetting(setting);
            admin.show(thread(), new LocalShareEntity("5", null, 0, 0, 0, ann.uid, null), null);
            tap(admin, "收藏");
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(MiscEndpoints.state(server.state).collects.isEmpty());
        }
    }

    @Test
    public void theWebViewUserAgentCarriesTheAppTag() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        String agent = webView.getSettings().getUserAgentString();
        assertEquals(agent + "; " + AppConstants.USER_AGENT_SUFFIX, UserAgentUtil.buildUserAgent(HOST + "web/thread/5", webView.getSettings()));
        assertEquals(agent + "; " + AppConstants.USER_AGENT_SUFFIX, UserAgentUtil.buildUserAgent("https://example.org/", webView.getSettings()));
    }
}
