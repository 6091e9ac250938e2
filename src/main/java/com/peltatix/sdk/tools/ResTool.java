package com.peltatix.sdk.tools;

import android.content.Context;

/**
 * Looks resources up by name in the running app's package.
 */
public class ResTool {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
