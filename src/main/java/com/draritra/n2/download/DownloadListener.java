package com.draritra.n2.download;

import com.draritra.n2.download.db.model.DownloadTask;

/**
 * Per-task callbacks. Progress and stop also pass whether the task supports breakpoint resume.
 */
public interface DownloadListener {
	public void onTaskError(DownloadTask task);
	public void onTaskStart(DownloadTask task);
	public void onTaskSuccess(DownloadTask task);

	public void onTaskStop(DownloadTask task,boolean supportBreakpoint);
	public void onTaskProgress(DownloadTask task,boolean supportBreakpoint);
}
