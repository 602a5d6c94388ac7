/*
 * Downloads a file over HTTP through one shared Retrofit instance, writes it to local storage, and
 * reports progress, completion or errors to a DownloadCallback. Each download overload first
 * resolves and checks the target file. If the file has to be fetched, the request runs on the IO
 * scheduler, the body is streamed to disk inside concatMap, and the absolute path is delivered on
 * the main thread. The first overload writes into a temp file named from the hex of the URL bytes
 * and then renames it into place; the second writes straight to the target. Running subscriptions
 * are kept per URL so cancelDownload can dispose them.
 */
package com.evleria.training.net.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evleria.training.api.IApiService;
import com.evleria.training.net.HttpBuilder;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.PublicException;
import com.evleria.training.utils.Constant;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class DownloadUtil {

    /**
     * Created eagerly when the class loads, so the Retrofit setup in the private constructor runs
     * once and getInstance always returns this same object.
     */
    private static DownloadUtil sInstance = new DownloadUtil();

    /**
     * Maps each URL to the Disposable of its download, filled in onSubscribe and read by
     * cancelDownload; starting the same URL again overwrites the earlier entry.
     */
    private HashMap<String, Disposable> disposables = new HashMap<>();
    /**
     * 16进制字符
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static DownloadUtil getInstance() {
        return sInstance;
    }

    /**
     * Built once with the DownloadInterceptor added; both download overloads create the API
     * service from it.
     */
    private final Retrofit retrofit;

    private DownloadUtil() {
        retrofit = HttpUtils.getInstance().newRetrofit(new HttpBuilder()
                .setBaseUrl("http://download.example:9092")
                .addInterceptor(new DownloadInterceptor()));
        disposables.clear();
    }

    /**
     * Treats url as a path relative to Constant.LIBRARY_FILE_DIR: "books/a.pdf" becomes
     * LIBRARY_FILE_DIR/books/a.pdf, and a path that resolves outside that directory is rejected
     * through onError.
     */
    public void download(final String url, final DownloadCallback downloadCallback) {
        if (!TextUtils.isEmpty(url)) {
            File cacheFile = new File(Constant.LIBRARY_FILE_DIR, url);
            if (!isInLibraryDir(cacheFile)) {
                if (downloadCallback != null) {
                    downloadCallback.onError("下载地址无效");
                }
                return;
            }
            // A zero-length file counts as missing and is fetched again, while a file of any
            // positive length is taken as complete.
            if (!cacheFile.exists() || cacheFile.length() <= 0) {
                final File tempFile = getTempFile(url, cacheFile);
                Log.d("DownloadUtil", "tempFile:" + tempFile.getAbsolutePath());
                Log.d("DownloadUtil", "url:" + url);
                // Both the request and the file write run on IO threads; writeFile's true result
                // becomes an emission of the cached path, and false becomes a PublicException with
                // code -1 that reaches onError below.
                retrofit.create(IApiService.class)
                        .downloadFile(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())//目的写入文件
                        .concatMap(new Function<ResponseBody, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(ResponseBody responseBody) throws Exception {
                                Log.d("DownloadUtil", "apply:responseBody");
                                if (writeFile(cacheFile, tempFile, responseBody.byteStream(), responseBody.contentLength(), downloadCallback)) {
                                    return new ObservableSource<String>() {
                                        @Override
                                        public void subscribe(Observer<? super String> observer) {
                                            // Only onNext is emitted here, with no onComplete, so
                                            // the observer's onComplete is not reached on success.
                                            observer.onNext(cacheFile.getAbsolutePath());
                                        }
                                    };
                                } else {
                                    return Observable.error(new PublicException(-1, "下载失败"));
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registers the subscription under its URL so that cancelDownload
                                // can stop this download.
                                disposables.put(url, d);
                            }

                            @Override
                            public void onNext(String s) {
                                downloadCallback.onFinish(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                downloadCallback.onError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {//文件已存在
                Log.d("DownloadUtil", "文件已存在");
                Log.d("DownloadUtil", "file:" + cacheFile.getAbsolutePath());
                // For a file that is already there, the callback gets onFinish first and then one
                // onProgress at 100 percent, with total and current both set to the file length.
                if (downloadCallback != null) {
                    downloadCallback.onFinish(cacheFile.getAbsolutePath());
                    downloadCallback.onProgress(cacheFile.length(), cacheFile.length(), 100);
                }
            }
        } else {
            // TextUtils.isEmpty is true for both null and "", so either one ends here with an
            // error message.
            if (downloadCallback != null) {
                downloadCallback.onError("下载地址不能为空");
            }
        }
    }

    /**
     * An explicit filePath is used as given; only when it is empty is the url resolved under the
     * library directory and checked like the other overload. The body is written directly to the
     * target by saveFile, and the URL entry is dropped once the download finishes or fails.
     */
    public void download(final String url, final String filePath, final DownloadCallback downloadCallback) {
        if (!TextUtils.isEmpty(url)) {
            final File cacheFile;
            if (TextUtils.isEmpty(filePath)) {
                cacheFile = new File(Constant.LIBRARY_FILE_DIR, url);
                if (!isInLibraryDir(cacheFile)) {
                    if (downloadCallback != null) {
                        downloadCallback.onError("下载地址无效");
                    }
                    return;
                }
            } else {
                cacheFile = new File(filePath);
            }
            // Here existence alone decides, so even a zero-length file is reported as finished
            // without a request.
            if (!cacheFile.exists()) {
                retrofit.create(IApiService.class)
                        .downloadFile(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())//目的写入文件
                        .concatMap(new Function<ResponseBody, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(ResponseBody responseBody) {
                                // saveFile deletes a partly written file when reading or writing
                                // fails and returns false, which turns into the PublicException
                                // below.
                                if (saveFile(responseBody.byteStream(), responseBody.contentLength(), cacheFile, downloadCallback)) {
                                    return new ObservableSource<String>() {
                                        @Override
                                        public void subscribe(Observer<? super String> observer) {
                                            observer.onNext(cacheFile.getAbsolutePath());
                                        }
                                    };
                                }
                                return Observable.error(new PublicException(-1, "下载失败"));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.put(url, d);
                            }

                            @Override
                            public void onNext(String s) {
                                downloadCallback.onFinish(s);
                                // Removing the entry after the callback means cancelDownload finds
                                // nothing for a download that has already ended.
                                disposables.remove(url);
                            }

                            @Override
                            public void onError(Throwable e) {
                                downloadCallback.onError(e.getMessage());
                                disposables.remove(url);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                if (downloadCallback != null) {
                    downloadCallback.onFinish(cacheFile.getAbsolutePath());
                    downloadCallback.onProgress(cacheFile.length(), cacheFile.length(), 100);
                }
            }
        } else {
            if (downloadCallback != null) {
                downloadCallback.onError("下载地址不能为空");
            }
        }
    }

    /**
     * Both paths are canonicalized, which resolves "..", "." and symlinks. The separator appended
     * to the base stops a sibling such as "lib2" from matching "lib", and the library directory
     * itself does not pass. Example: with base /data/lib, url "../x" resolves to /data/x, which
     * lacks the prefix /data/lib/, so the method returns false; an IOException also returns false.
     */
    private static boolean isInLibraryDir(File file) {
        try {
            String base = new File(Constant.LIBRARY_FILE_DIR, ".").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing for an unknown URL or a subscription that is already disposed; disposing stops
     * the chain, so no further onNext or onError is delivered for that URL.
     */
    public void cancelDownload(String url) {
        if (disposables.containsKey(url)) {
            Disposable disposable = disposables.get(url);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposables.remove(url);
            }
        }
    }

    /**
     * 写文件
     *
     * @param cacheFile          缓存路径
     * @param tempFile           临时文件
     * @param inputStream        源
     * @param total              源总长度
     * @param downloadCallback   下载回掉
     * @return 是否写入成功
     */
    private boolean writeFile(File cacheFile, File tempFile, InputStream inputStream, long total, DownloadCallback downloadCallback) throws FileNotFoundException {

        // Copies the stream into tempFile, then makes sure cacheFile's parent exists and renames
        // the temp file onto cacheFile. The rename result is the return value; any IOException,
        // including failing to open the temp file, returns false.
        OutputStream os = null;

        try {
            //文件目录
            File dirFile = tempFile.getParentFile();

            // The mkdirs result is only logged; if the directory still does not exist, the
            // FileOutputStream below throws FileNotFoundException, which the outer catch turns
            // into false.
            if (!dirFile.exists() && dirFile.mkdirs()) {
                Log.d("DownloadUtil", "创建目录:" + dirFile.getAbsolutePath());
            }

            //拷贝文件
            byte[] bytes = new byte[4096];
            int len;
            int currentLength = 0;
            os = new FileOutputStream(tempFile);
            try {
                // Reads in 4096-byte chunks and posts one progress update per chunk; currentLength
                // is the running byte count sent to callbackProgress.
                while ((len = inputStream.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                    os.flush();

                    currentLength += len;

                    //回掉主线程
                    callbackProgress(total, currentLength, downloadCallback);
                }
                // Both streams are closed before the rename, and the finally blocks close them
                // once more.
                if (os != null)
                    os.close();
                if (inputStream != null)
                    inputStream.close();
                if (!cacheFile.getParentFile().exists())
                    cacheFile.mkdirs(); //创建文件夹
                // renameTo returns false when the move fails, and the download is then reported as
                // failed.
                return tempFile.renameTo(cacheFile); //重命名文件
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            //关闭流
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same chunked copy as writeFile, but straight into cacheFile with no temp file. It returns
     * true once the loop ends and both streams have been closed.
     */
    private boolean saveFile(InputStream inputStream, long total, File cacheFile, DownloadCallback downloadCallback) {

        OutputStream os = null;

        try {
            //文件目录
            File dirFile = cacheFile.getParentFile();

            if (!dirFile.exists() && dirFile.mkdirs()) {
                Log.d("DownloadUtil", "创建目录:" + dirFile.getAbsolutePath());
            }

            //拷贝文件
            byte[] bytes = new byte[4096];
            int len;
            int currentLength = 0;
            os = new FileOutputStream(cacheFile);
            try {
                while ((len = inputStream.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                    os.flush();

                    currentLength += len;

                    //回掉主线程
                    callbackProgress(total, currentLength, downloadCallback);
                }
                os.close();
                inputStream.close();
            } catch (IOException e) {
                // Only failures inside the copy loop or the closes delete the file. If opening the
                // output stream fails, the method returns false from the outer catch and no delete
                // is needed.
                cacheFile.delete(); // 不留下半截文件
                return false;
            } finally {
                // An exception thrown by this close is caught by the outer catch and yields false.
                if (inputStream != null)
                    inputStream.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            //关闭流
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 主线程回掉
     */
    private void callbackProgress(final long total, final long currentLength, final DownloadCallback downloadCallback) {
        // Posts to the main looper so the callback always runs on the UI thread. The percentage
        // uses integer division: total 8192 with currentLength 4096 gives 100*4096/8192 = 50.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (downloadCallback != null) {
                    downloadCallback.onProgress(total, currentLength, (int) (100 * currentLength / total));
                }
            }
        });
    }

    /**
     * 获取零时文件
     *
     * @param url      地址
     * @param cacheFile 缓存文件
     * @return 返回零时文件
     */
    private File getTempFile(String url, File cacheFile) {
        // The temp file sits next to cacheFile and is named from the hex of the URL bytes plus
        // ".temp": url "a" is byte 0x61, so the name is "61.temp". The parent directory is created
        // first.
        File sdFile = cacheFile.getParentFile();
        if (!sdFile.exists()) {
            sdFile.mkdirs();
        }
        String fileName = bytes2HexString((url).getBytes());
        Log.d("DownloadUtil", "bytes2HexString:" + fileName);
        return new File(sdFile.getAbsolutePath(), fileName + ".temp");
    }

    /**
     * Uses the same naming as the private overload but takes a path string and does not create the
     * parent directory.
     */
    public File getTempFile(String url, String filePath) {
        File cacheFile = new File(filePath);
        File sdFile = cacheFile.getParentFile();
        String fileName = bytes2HexString((url).getBytes());
        Log.d("DownloadUtil", "bytes2HexString:" + fileName);
        return new File(sdFile.getAbsolutePath(), fileName + ".temp");
    }

    /**
     * 将byte[]转换成string类型的十六进制格式
     */
    private static String bytes2HexString(byte[] b) {
        // Returns "" for null. Otherwise each byte becomes two characters, high nibble first, and
        // the & 0x0F after the shift drops sign extension, so byte 0xA3 gives "A3" rather than an
        // index out of range.
        if (b != null) {
            int len = b.length;
            // Two hex characters per byte, so the char array is twice the byte length.
            char[] c = new char[len << 1];
            int i, j;
            for (i = 0, j = 0; i < len; i++) {
                c[j++] = HEX_DIGITS[(b[i] >> 4) & 0x0F];
                c[j++] = HEX_DIGITS[b[i] & 0x0F];
            }
            return new String(c);
        }
        return "";
    }
}
