// Stand-in for Bugly (com.tencent.bugly.Bugly): no crash reporting and no outside traffic. init
// only keeps the application context, which the Beta stand-in uses for its toast.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
    }
}
