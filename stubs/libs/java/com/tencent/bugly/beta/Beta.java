// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.Beta): no outside traffic, so there
// is never an upgrade. checkUpgrade only does what the real SDK shows for a manual, non-silent
// check that finds none: the toast "你已经是最新版了". Before Bugly.init it does nothing.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence && Bugly.applicationContext != null) {
            Toast.makeText(Bugly.applicationContext, "你已经是最新版了", Toast.LENGTH_SHORT).show();
        }
    }
}
