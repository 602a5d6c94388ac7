package com.evleria.training;

import android.app.Application;

import com.evleria.training.db.DaoManager;
import com.evleria.training.net.HttpBuilder;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.interceptor.HeaderInterceptor;
import com.evleria.training.net.interceptor.HttpLogInterceptor;
import com.evleria.training.net.interceptor.TokenInterceptor;
import com.evleria.training.utils.SpUtils;
import com.evleria.training.utils.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.Bugly;

import okhttp3.logging.HttpLoggingInterceptor;

public class TrainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences are set up first, ahead of the other initialisation steps.
        SpUtils.init(this, "train_sp");
        initLogger();
        DaoManager.getInstance().initDatabase(this);
        Utils.setContext(this);
        initHttpUtils();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initLogger() {
        // Log lines carry the tag "Train:" and show no thread or method lines.
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // Whether to show thread info or not
                .methodCount(0)         // How many method lines to show
                .methodOffset(7)        // Hides internal method calls up to offset
                .tag("Train:")          // Custom tag for each log
                .build()));
    }

    private void initHttpUtils() {
        // BODY level logs full request and response bodies.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY);
        HttpBuilder builder = new HttpBuilder();
        // The interceptors are added in this order: token, header, log; the log ones only in debug
        // builds, so a release build writes no requests or replies to the device log.
        builder.setBaseUrl(BuildConfig.BASE_URL)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new HeaderInterceptor());
        if (BuildConfig.DEBUG) {
            builder.addInterceptor(new HttpLogInterceptor())
                    .addNetworkInterceptor(httpLoggingInterceptor);
        }
        // Runs in Application.onCreate, so HttpUtils is configured before any activity issues a
        // request.
        HttpUtils.getInstance().init(builder);
    }
}
