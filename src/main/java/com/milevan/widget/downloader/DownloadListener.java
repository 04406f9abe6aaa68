/*
 * Callbacks through which a download task reports its start, progress, completion, failure and
 * disconnect.
 */
package com.milevan.widget.downloader;

public interface DownloadListener {

	void onFailed(DownloadTask task);
	
	void onCompleted(DownloadTask task);

	void onStart(DownloadTask task);

	void onProgressUpdate(DownloadTask task);

	void onDisconnect(DownloadTask task);
}
