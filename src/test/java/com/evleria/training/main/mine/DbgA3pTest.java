package com.evleria.training.main.mine;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.bean.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DbgA3pTest {
    @Test
    public void dbg() {
        TestSupport.server();
        TestSupport.logIn();
        android.app.Activity a = TestSupport.launch(com.evleria.training.course.MineCourseActivity.class, new Intent().putExtra("user", new User()));
        SmartRefreshLayout r = a.findViewById(R.id.refresh_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("DBG auto=" + r.autoRefresh() + " h=" + r.getHeight() + " hh=" + ReflectionHelpers.getField(r, "mHeaderHeight") + " rate=" + ReflectionHelpers.getField(r, "mHeaderMaxDragRate") + " reb=" + ReflectionHelpers.getField(r, "mReboundDuration"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 0; i < 60; i++) {
            System.out.println("DBG " + i + " state=" + r.getState() + " vice=" + ReflectionHelpers.getField(r, "mViceState") + " sp=" + ReflectionHelpers.getField(r, "mSpinner") + " anim=" + ReflectionHelpers.getField(r, "reboundAnimator"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
