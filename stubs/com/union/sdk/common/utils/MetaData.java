/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.common.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings, read from the app's manifest meta-data: union_app_id, union_platform,
 * union_language and union_sandbox. A missing one reads as "" (false for the sandbox).
 */
public class MetaData {
    public final String appId;
    public final String platform;
    public final String language;
    private final boolean sandbox;

    private MetaData(Bundle data) {
        // A number kept as a string is written with a leading '.
        appId = data.getString("union_app_id", "").replaceFirst("^'", "");
        platform = data.getString("union_platform", "");
        language = data.getString("union_language", "");
        sandbox = data.getBoolean("union_sandbox");
    }

    public static MetaData getInstance(Application app) {
        Bundle data = null;
        try {
            data = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new MetaData(data != null ? data : new Bundle());
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
