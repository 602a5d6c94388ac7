/*
 * Callback reporting a download's progress by URL, byte counts and completion.
 */
package com.evleria.training.net;

public interface DownloadListener {

    void update(String url, long contentLength, long fileSizeDownloaded, boolean done);
}
