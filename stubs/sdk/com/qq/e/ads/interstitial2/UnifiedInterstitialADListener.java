/** Stand-in for Tencent GDT (优量汇) ads SDK: interstitial events. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);
}
