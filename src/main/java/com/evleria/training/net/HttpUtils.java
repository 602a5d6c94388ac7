/*
 * Process-wide Retrofit factory built as a lazily created singleton. init configures it from an
 * HttpBuilder, building a shared OkHttpClient and a default Retrofit with Gson conversion and
 * RxJava2 call adaptation. Services come from create, on the default base URL or another one, and
 * init must run first or create and getRetrofit throw. The newRetrofit overloads make extra
 * Retrofit instances, and the HttpBuilder overload uses an independent client.
 */
package com.evleria.training.net;

import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    private Context mContext;
    private Retrofit mDefaultRetrofit;
    private int mConnectTimeout = 60;
    private int mReadTimeout = 60;
    private int mWriteTimeout = 60;
    private String mBaseUrl = "";
    private boolean mDebug = false;
    private List<Interceptor> mInterceptors;
    private List<Interceptor> mNetworkInterceptors;
    private Retrofit.Builder mRetrofitBuilder;
    private OkHttpClient mOkHttpClient;

    private HttpUtils() {

    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     * The volatile field below makes the constructed object visible to other threads.
     */
    public static HttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new HttpUtils();
                }
            }
        }
        return sInstance;
    }

    private volatile static HttpUtils sInstance;

    /**
     * Builder values replace the field defaults. A timeout never set on the builder arrives as 0,
     * which OkHttp treats as no timeout, rather than the 60 seconds declared above.
     */
    public void init(HttpBuilder builder) {
        this.mContext = builder.getContext();
        this.mBaseUrl = builder.getBaseUrl();
        this.mDebug = builder.isDebug();
        this.mConnectTimeout = builder.getConnectTimeout();
        this.mReadTimeout = builder.getReadTimeout();
        this.mWriteTimeout = builder.getWriteTimeout();
        this.mInterceptors = builder.getInterceptors();
        this.mNetworkInterceptors = builder.getNetworkInterceptors();

        // Only the first init builds the client. initRetrofitBuilder also keeps an existing
        // builder, so a later init leaves the client, base URL and interceptors of
        // mDefaultRetrofit unchanged.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            //拦截器
            for (Interceptor interceptor : mInterceptors) {
                okHttpBuilder.addInterceptor(interceptor);
            }

            //网络拦截器
            for (Interceptor interceptor : mNetworkInterceptors) {
                okHttpBuilder.addNetworkInterceptor(interceptor);
            }
            //超时时间
            okHttpBuilder.connectTimeout(mConnectTimeout, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(mReadTimeout, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(mWriteTimeout, TimeUnit.SECONDS);

            // 启动连接池复用
            okHttpBuilder.connectionPool(new ConnectionPool(8, 60, TimeUnit.SECONDS));
            mOkHttpClient = okHttpBuilder.build();
        }

        mRetrofitBuilder = initRetrofitBuilder();
        mDefaultRetrofit = mRetrofitBuilder.build();
    }

    /**
     * Lazily creates the shared builder from mBaseUrl and mOkHttpClient, so it must follow client
     * creation in init. Retrofit's baseUrl throws on a null or malformed URL.
     */
    private Retrofit.Builder initRetrofitBuilder() {
        if (mRetrofitBuilder == null) {
            mRetrofitBuilder = new Retrofit.Builder();
            mRetrofitBuilder.baseUrl(mBaseUrl);
            mRetrofitBuilder.client(this.mOkHttpClient);
            mRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            mRetrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return mRetrofitBuilder;
    }

    public Retrofit newRetrofit() {
        return initRetrofitBuilder().build();
    }

    /**
     * Builds a separate client, with its own connection pool, and a separate Retrofit from the
     * given builder. It leaves the singleton's state untouched.
     */
    public Retrofit newRetrofit(HttpBuilder builder) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        //拦截器
        for (Interceptor interceptor : builder.getInterceptors()) {
            okHttpBuilder.addInterceptor(interceptor);
        }

        //网络拦截器
        for (Interceptor interceptor : builder.getNetworkInterceptors()) {
            okHttpBuilder.addNetworkInterceptor(interceptor);
        }
        //超时时间
        okHttpBuilder.connectTimeout(builder.getConnectTimeout(), TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(builder.getReadTimeout(), TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(builder.getWriteTimeout(), TimeUnit.SECONDS);

        // 启动连接池复用
        okHttpBuilder.connectionPool(new ConnectionPool(8, 60, TimeUnit.SECONDS));

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(builder.getBaseUrl());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpBuilder.build());
        return retrofitBuilder.build();
    }

    /**
     * Copies the default builder's setup, client included, changing only the base URL.
     */
    public Retrofit newRetrofit(String baseUrl) {
        initRetrofitBuilder();
        return this.mRetrofitBuilder.build().newBuilder().baseUrl(baseUrl).build();
    }

    /**
     * Throws rather than returning null, so a missing init surfaces at first use.
     */
    public Retrofit getRetrofit() {
        if (mDefaultRetrofit == null) {
            throw new RuntimeException("HttpUtils must be init!");
        }
        return mDefaultRetrofit;
    }

    /**
     * 默认的
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service must not be null!");
        }
        if (mDefaultRetrofit == null) {
            throw new RuntimeException("HttpUtils must be init!");
        }
        return mDefaultRetrofit.create(service);
    }

    //单独动态baseurl
    public <T> T create(String baseUrl, final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service must not be null!");
        }
        if (baseUrl == null) {
            throw new RuntimeException("baseUrl  must not be null!");
        }
        if (mDefaultRetrofit == null) {
            throw new RuntimeException("HttpUtils must be init!");
        }
        // Builds a new Retrofit on every call. newBuilder carries over the default client and
        // converters, so only the base URL differs.
        return mDefaultRetrofit.newBuilder().baseUrl(baseUrl).build().create(service);
    }

}
