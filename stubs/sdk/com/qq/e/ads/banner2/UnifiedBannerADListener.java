/** Stand-in for Tencent GDT (优量汇) ads SDK: banner events. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADClosed();
}
