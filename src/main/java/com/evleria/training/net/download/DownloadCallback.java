package com.evleria.training.net.download;

public interface DownloadCallback {

    /**
     * 下载过程中
     *
     * @param totalLength     总长度
     * @param currentProgress 当前进度
     * @param progress        进度比  %
     */
    void onProgress(long totalLength, long currentProgress, int progress);

    /**
     * 下载出错
     *
     * @param msg 异常文本信息
     */
    void onError(String msg);

    /**
     * 下载完成
     *
     * @param filePath 下载文件的路径
     */
    void onFinish(String filePath);
}
