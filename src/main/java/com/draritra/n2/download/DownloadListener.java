package com.draritra.n2.download;

import com.draritra.n2.download.db.model.DownloadItem;

/**
 * Per-task callbacks. The WithState variants also pass a validity flag.
 */
public interface DownloadListener {
	public void onTaskFinished(DownloadItem task);
	public void onTaskAdded(DownloadItem task);
	public void onTaskProgress(DownloadItem task);

	public void onTaskFinishedWithState(DownloadItem task,boolean valid);
	public void onTaskAddedWithState(DownloadItem task,boolean valid);
}
