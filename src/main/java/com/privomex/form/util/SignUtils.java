/*
 * Reads the app's signing certificate from its package info, parses it as X.509 and returns its
 * public key in Base64.
 */
package com.privomex.form.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 应用签名信息
 */
public class SignUtils {

    /** 签名证书的公钥（Base64），取不到时为空串 */
    public static String getSignatureInfo(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is read; with none at all the result is an empty string.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
            // NO_WRAP keeps the Base64 on one line, with no line breaks.
            return Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
