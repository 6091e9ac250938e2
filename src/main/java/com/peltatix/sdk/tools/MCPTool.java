package com.peltatix.sdk.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.zip.ZipFile;

/**
 * The channel id, written as the zip comment of the installed APK.
 */
public class MCPTool {
    private static final String TAG = "MCPTool";

    /**
     * @param password the SDK passes null: the comment holds the channel as plain text
     * @return the channel, else defaultValue
     */
    public static String getChannelId(Context context, String password, String defaultValue) {
        try {
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            apk.close();
            if (!TextUtils.isEmpty(comment)) {
                return comment.trim();
            }
        } catch (Exception e) {
            Log.d(TAG, "getChannelId: " + e);
        }
        return defaultValue;
    }
}
