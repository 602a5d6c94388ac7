/*
 * Downloads a file by URL and saves it to the root of external storage, then reports the saved
 * path. download builds its own Retrofit client and hands itself, as the listener, to a
 * DownloadInterceptor. The response body is written by writeFile on an IO thread, and the path is
 * delivered on the main thread. update only logs the byte counts and percentage it receives.
 */
package com.evleria.training;

import android.os.Environment;
import android.util.Log;

import com.evleria.training.api.IApiService;
import com.evleria.training.net.DownloadListener;
import com.evleria.training.net.PublicException;
import com.evleria.training.net.download.DownloadInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadTest implements DownloadListener {

    /**
     * Each call builds a new OkHttp client and Retrofit instance. The subscription's Disposable is
     * not kept, so a running download cannot be cancelled from here.
     */
    public void download(String url, String fileName) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(new DownloadInterceptor(this));
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        IApiService download = retrofit.create(IApiService.class);

        // Because of observeOn(io) before concatMap, the file is written on an IO thread and not
        // on the main thread.
        download.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(new Function<ResponseBody, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ResponseBody responseBody) throws Exception {
                        String filePath = writeFile(responseBody.byteStream(), responseBody.contentLength(), fileName);
                        File file = new File(filePath);
                        // The existence check is the only success test, since writeFile returns a
                        // path whether or not writing worked.
                        if (file.exists()) {
                            return Observable.just(filePath);
                        }
                        // Error code -1 marks a download that left no file behind.
                        return Observable.error(new PublicException(-1,"下载失败"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String filePath) {
                        Log.d("DownloadTest", "onNext:" + filePath);
                        Log.d("DownloadTest", Thread.currentThread().getName());
                    }

                    // Errors, including the -1 PublicException, end here without being logged or
                    // reported.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //  写入文件
    private String writeFile(InputStream in, long size, String fileName) {
        // SD根目录
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator, fileName);
        // The file is copied in chunks of at most 4096 bytes until read returns -1 at end of
        // stream.
        byte[] data = new byte[4096];
        int r = 0;
        try {
            File fileParent = file.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            // An old file is deleted, and FileOutputStream then creates the file again empty, so
            // an earlier download is never appended to.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                do {
                    r = in.read(data);
                    if (r != -1) {
                        out.write(data, 0, r);
                        // Each chunk is flushed right away, so the file on disk grows as the bytes
                        // arrive.
                        out.flush();
                    } else {
                        out.close();
                        break;
                    }
                } while (true);
            } finally {
                // This also closes the stream when read or write throws; the second close after
                // end of stream does nothing more.
                out.close();
            }

        } catch (IOException e) {
            // A partial file is deleted after an IOException, so the caller finds no file there.
            e.printStackTrace();
            file.delete();
        }
        // The path is returned even after the delete above, which is why the caller checks
        // file.exists().
        return file.getAbsolutePath();
    }

    @Override
    public void update(String url, long contentLength, long bytesRead, boolean done) {
        //这里需要注意 Progress 精度的问题
        Log.d("DownloadTest", "bytesRead:" + bytesRead);
        Log.d("DownloadTest", "contentLength:" + contentLength);
        // contentLength must be above zero here. Integer division drops the fraction, so 1500 of
        // 4000 bytes gives 150000 / 4000 = 37, not 37.5.
        Log.d("DownloadTest", "progress:" + ((100 * bytesRead) / contentLength));
        Log.d("DownloadTest", "update:" + Thread.currentThread().getName());
    }
}
