/*
 * Reads and writes the system clipboard through the application's ClipboardManager, looking only
 * at the first item of the primary clip.
 */
package com.privomex.form.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.privomex.form.MyApplication;

/**
 * 剪贴板
 */
public class LogUtils {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getClipboardText() {
        ClipData clip = clipboard().getPrimaryClip();
        // Returns an empty string when there is no clip, the clip has no items, or its first item
        // carries no text, such as a URI-only item.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void setClipboardText(String label, String text) {
        // Replaces the whole primary clip with one plain-text item under the given label.
        clipboard().setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void copyToClipboard(String label, String text) {
        setClipboardText(label, text);
    }
}
