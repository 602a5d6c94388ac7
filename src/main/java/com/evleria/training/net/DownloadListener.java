package com.evleria.training.net;

public interface DownloadListener {

    void update(String filePath, long contentLength, long fileSizeDownloaded, boolean done);
}
