/*
 * Holds the allow-log switch, tag prefix and minimum level that ViseLog.d checks. Logging starts
 * off until configAllowLog(true). The level starts at VERBOSE, so every priority passes until
 * configLevel raises it.
 */
package com.vise.log.config;

import android.util.Log;

/**
 * Stand-in for ViseLog's log config. Borders and the tag format are taken and not drawn.
 */
public class LogConfig {
    private boolean allowLog;
    private String tagPrefix = "ViseLog";
    private int level = Log.VERBOSE;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configFormatTag(String formatTag) {
        return this;
    }

    public LogConfig configLevel(int level) {
        this.level = level;
        return this;
    }

    public boolean isAllowLog() {
        return allowLog;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public int getLevel() {
        return level;
    }
}
