/*
 * Copies every ARGB pixel of a bitmap into an array, wraps it as a ZXing luminance source behind a
 * hybrid binarizer, and runs the QR code reader on the result. Only QR codes are tried. Any
 * ReaderException, such as no code found or a checksum or format failure, maps to null, as does a
 * null bitmap.
 */
package com.privomex.form.scanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 识别图片中的二维码
 */
public class QrCodeDecoder {

    /**
     * @return 二维码内容，图片中没有二维码时为 null
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Holds width * height ints, so a 1000x1000 image needs a 4 MB array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
