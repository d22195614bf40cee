/** Stand-in for Qiniu's PLDroid short-video SDK: the answer to a frame capture. */
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}
