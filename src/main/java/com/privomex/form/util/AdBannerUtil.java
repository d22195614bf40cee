/*
 * Loads Tencent GDT ads from ids the server supplies: an inline banner placed in a caller-owned
 * FrameLayout, and an interstitial that is shown as soon as it arrives. For the banner, the
 * container is hidden whenever there is nothing to show, namely missing input, data that does not
 * convert to GdtAdEntity, a no-ad response or the user closing the ad. It becomes visible only
 * once an ad is received.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.privomex.form.entity.GdtAdEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.util.json.JsonUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 腾讯广点通（GDT）广告：信息流横幅与全局插屏
 */
public class AdBannerUtil {
    /** 主页已启动 */
    public static boolean isMainTabStarted = false;

    /**
     * 把模块里的 GDT 横幅加载进 container；没有广告时收起 container
     *
     * @param modules 模块数据为 GdtAdEntity（android_media_id、android_ad_id），取第一条
     * @param title   模块标题
     */
    public static void show(Activity activity, List<ModuleItemEntity> modules, final FrameLayout container, final String title) {
        // container itself must be non-null, since it is hidden on these early returns.
        if (activity == null || modules == null || modules.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        // Only the first module's data is used; any further entries are ignored.
        GdtAdEntity ad = (GdtAdEntity) JsonUtils.convert(modules.get(0).getData(), GdtAdEntity.class);
        if (ad == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // The one-element array lets the listener, created inside the constructor call, reach the
        // banner view that the same expression produces.
        final UnifiedBannerView[] holder = new UnifiedBannerView[1];
        holder[0] = new UnifiedBannerView(activity, ad.getAndroid_media_id(), ad.getAndroid_ad_id(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Logger.d("AdBannerUtil", title + " banner: " + error.getErrorCode() + " " + error.getErrorMsg());
                container.removeView(holder[0]);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onADReceive() {
                // Visibility is raised only here, so a container that started hidden stays hidden
                // until an ad actually arrives.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClosed() {
                container.removeView(holder[0]);
                container.setVisibility(View.GONE);
            }
        });
        // Removes a banner left by an earlier call, so repeated calls do not stack views.
        container.removeAllViews();
        container.addView(holder[0]);
        holder[0].loadAD();
    }

    /**
     * 全局插屏广告：取到即显示
     */
    public static void showGdtAd(Activity activity, GdtAdEntity ad) {
        // ad must be non-null, because its ids are read without a check.
        final UnifiedInterstitialAD[] holder = new UnifiedInterstitialAD[1];
        holder[0] = new UnifiedInterstitialAD(activity, ad.getAndroid_media_id(), ad.getAndroid_ad_id(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows the ad at once on receipt, with no check that the activity is still in the
                // foreground.
                holder[0].show();
            }

            @Override
            public void onNoAD(AdError error) {
                // A missing interstitial is only logged; nothing is shown.
                Logger.d("AdBannerUtil", "interstitial: " + error.getErrorCode() + " " + error.getErrorMsg());
            }
        });
        holder[0].loadAD();
    }
}
