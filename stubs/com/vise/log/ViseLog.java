package com.vise.log;

import android.util.Log;

import com.vise.log.config.LogConfig;
import com.vise.log.inner.DefaultTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ViseLog library (no registry serves it): logs through android.util.Log to the
 * planted trees, honouring the config's allow-log switch, level and tag prefix.
 */
public final class ViseLog {
    private static final LogConfig logConfig = new LogConfig();
    private static final List<DefaultTree> forest = new ArrayList<>();

    public static LogConfig getLogConfig() {
        return logConfig;
    }

    public static void plant(DefaultTree tree) {
        forest.add(tree);
    }

    public static void d(Object message) {
        if (logConfig.isAllowLog() && Log.DEBUG >= logConfig.getLevel()) {
            for (DefaultTree tree : forest) {
                tree.log(Log.DEBUG, logConfig.getTagPrefix(), String.valueOf(message));
            }
        }
    }
}
