/* Stand-in for the analytics SDK: logs the base log that it would post. */
package com.surprise.pluginSdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class Util_PostLog {
    public static void postBaseLog(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("Util_PostLog", "base log: package " + context.getPackageName() + ", version " + version);
    }
}
