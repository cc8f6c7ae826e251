package com.draritra.n2.download;

import com.draritra.n2.download.db.model.DownloadTask;

/**
 * Per-task callbacks. The WithState variants also pass a validity flag.
 */
public interface DownloadListener {
	public void onTaskFinished(DownloadTask task);
	public void onTaskAdded(DownloadTask task);
	public void onTaskProgress(DownloadTask task);

	public void onTaskFinishedWithState(DownloadTask task,boolean valid);
	public void onTaskAddedWithState(DownloadTask task,boolean valid);
}
