package com.privomex.form.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.activity.ReportActivity;
import com.privomex.form.activity.WebviewActivity;
import com.privomex.form.server.SettingsEndpoints;
import com.privomex.form.server.State;
import com.privomex.form.server.StubServer;
import com.privomex.form.support.Ui;
import com.privomex.form.webviewlibrary.SystemWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** C12 report a user or content, C13 the in-app browser entry. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndWebviewTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
    }

    @Test
    public void aReportReachesTheServerWithItsReasonAndAnEmptyReasonIsRefused() {
        State.User ann = SettingsUser.login(server, "ann", "secret1", "");
        Intent intent = new Intent().putExtra(ReportActivity.USER_ID, 42).putExtra(ReportActivity.BELONG_TYPE, 3)
                .putExtra(ReportActivity.TYPE, 1).putExtra(ReportActivity.BELONG_ID, 9);
        try (ActivityController<ReportActivity> c = Robolectric.buildActivity(ReportActivity.class, intent).setup()) {
            ReportActivity a = c.get();
            ((EditText) a.findViewById(R.id.edit_report_reason)).setText("   ");
            a.findViewById(R.id.rl_commit).performClick();
            Ui.idleFor(200);
            assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
            assertTrue(SettingsEndpoints.of(server.state).reports.isEmpty());
            assertFalse(a.isFinishing());

            ((EditText) a.findViewById(R.id.edit_report_reason)).setText("广告刷屏");
            a.findViewById(R.id.rl_commit).performClick();
            Ui.until(a::isFinishing);
            JSONObject report = SettingsEndpoints.of(server.state).reports.get(0);
            assertEquals("report/detail", report.getString("path"));
            assertEquals("广告刷屏", report.getString("reason"));
            assertEquals(42, report.getIntValue("user_id"));
            assertEquals(9, report.getIntValue("belong_id"));
            assertEquals(ann.uid, report.getIntValue("reporter"));
            assertEquals(a.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aWebviewLinkOpensTheSystemBrowserScreenWithItsUrl() {
        String url = "http://localhost:18631/html/about.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("privomex://webview/?url=" + url));
        try (ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, link).setup()) {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(SystemWebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(url, next.getStringExtra("url"));
            assertTrue(c.get().isFinishing());
        }
        Intent plain = new Intent().putExtra("url", url).putExtra("title", "关于");
        try (ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, plain).setup();
             ActivityController<SystemWebviewActivity> web = Ui.follow(c.get(), SystemWebviewActivity.class)) {
            assertTrue(Ui.texts(web.get()).contains("关于"));
            assertEquals(url, shadowOf((android.webkit.WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
