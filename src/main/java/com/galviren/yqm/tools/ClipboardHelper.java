/*
 * Copies a text to the system clipboard.
 */
package com.galviren.yqm.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    /**
     * Replaces whatever the clipboard held with the text as a single plain-text item, looked up
     * through the given context's clipboard service.
     */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, so only the text itself is stored.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
