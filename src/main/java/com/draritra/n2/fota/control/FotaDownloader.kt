/*
 * Starts a firmware package download through a DownloadManager, or first checks the local file's
 * MD5 and downloads again only when needed. startDownloadWithCheck hashes the file on an io thread
 * and compares it with the device config's serial. The Boolean result reaches a DownloadObserver
 * on the main thread. On a match the observer reports state 2308. On a mismatch it either reports
 * an error or calls back into startDownload, depending on isUpdate. The constructor is private, so
 * callers use the instance created lazily in the companion object.
 */
package com.draritra.n2.fota.control

import com.draritra.n2.application.N2Application
import com.draritra.n2.download.DownloadManager
import com.draritra.n2.fota.callback.FotaCallbacks.ResultCallback
import com.draritra.n2.fota.callback.FotaCallbacks.StateCallback
import com.draritra.n2.model.DeviceConfig
import com.priderio.common.FileUtils
import com.priderio.common.HexUtils
import com.priderio.common.NetworkUtils
import com.priderio.life.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class FotaDownloader  // Prevent external initialization
private constructor() {
    // start download
    fun startDownload(
        downloadManager: DownloadManager?,
        filePath: String?, taskId: String?, listener: ResultCallback, fileName: String, state: StateCallback
    ) {
        val userSettings = N2Application.getAppContext().deviceConfig
        // Network is checked before the config, so with no network the caller gets the localized
        // tip even when the config is also null.
        if (!NetworkUtils.isNetworkAvailable(N2Application.getAppContext())) {
            val tip = N2Application.getAppContext().getString(R.string.please_check_the_network)
            listener.onResult(false, tip)
            return
        }
        // Without a device config there is no address to download from, so a failure is reported
        // instead.
        if (userSettings == null) {
            listener.onResult(false, "")
            return
        }
        // A null manager makes the call return without invoking either callback.
        if (downloadManager != null) {
            // download started
            state.onState(2307)
            // The old file is removed before the task is queued, so a later MD5 check cannot match
            // a leftover copy at the same path.
            FileUtils.deleteFile(filePath)
            // The download source comes from the config's address, and the task is keyed by
            // taskId, which is also the key cancelDownload passes to removeTask.
            downloadManager.addTask(taskId, userSettings.address, fileName, filePath)
        }
    }

    // checks the md5 of the local file; downloads it again if it does not match and isUpdate is set
    fun startDownloadWithCheck(
        isUpdate: Boolean,
        downloadManager: DownloadManager?,
        filePath: String?,
        taskId: String?,
        listener: ResultCallback,
        fileName: String,
        state: StateCallback
    ) {
        val userSettings = N2Application.getAppContext().deviceConfig
        // The config is read on the calling thread. The emitter sends exactly one Boolean and then
        // completes. subscribeOn runs the hashing on the io scheduler, and observeOn delivers the
        // result to the main thread.
        Observable.create { emitter: ObservableEmitter<Any> -> checkMd5Async(userSettings, filePath, emitter) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                DownloadObserver(
                    state,
                    isUpdate,
                    this,
                    downloadManager,
                    filePath,
                    taskId,
                    listener,
                    fileName
                )
            )
    }

    // Handles one MD5 check: a true result reports state 2308, and a false result or an error
    // leads to either an error callback or a fresh download.
    class DownloadObserver(
        private val mStateCallback: StateCallback,
        private val mIsUpdate: Boolean,
        private val mFotaDownloader: FotaDownloader,
        private val mDownloadManager: DownloadManager?,
        private val mFilePath: String?,
        private val mTaskId: String?,
        private val mCallback: ResultCallback,
        private val mFileName: String
    ) : Observer<Any> {
        /**
         * Kept from onSubscribe so the subscription can be disposed on error or completion.
         */
        private var mDisposable: Disposable? = null
        override fun onSubscribe(d: Disposable) {
            mDisposable = d
        }

        override fun onNext(result: Any) {
            // The cast holds because checkMd5Async emits only Boolean values.
            handleResult(result as Boolean)
        }

        /**
         * An error is handled as a failed md5 check.
         */
        override fun onError(e: Throwable) {
            if (mDisposable != null && !mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
            // Because an error counts as a mismatch, with isUpdate set a failing check still
            // starts a download.
            handleResult(false)
        }

        override fun onComplete() {
            if (mDisposable != null && !mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }

        fun handleResult(result: Boolean) {
            if (result) {
                // md5 of the local file matches
                mStateCallback.onState(2308)
            } else {
                // Without isUpdate, a mismatch is reported as a download error and no new download
                // is started.
                if (!mIsUpdate) {
                    mCallback.onResult(
                        false,
                        N2Application.getAppContext().getString(R.string.bluetooth_update_package_download_error)
                    )
                    return
                }
                // This goes back through startDownload's network and config checks, for example
                // when isUpdate is true and the file is missing, so the hash is null and the
                // compare is false.
                mFotaDownloader.startDownload(
                    mDownloadManager, mFilePath, mTaskId, mCallback, mFileName, mStateCallback
                )
            }
        }
    }

    /**
     * get bin file md5 for check
     */
    private fun checkMd5Async(userSettings: DeviceConfig?, filePath: String?, emitter: ObservableEmitter<Any>) {
        var resultMD5: String? = null
        // The hash is computed only when a serial exists and the file is present; otherwise
        // resultMD5 stays null.
        if (userSettings?.serial != null && FileUtils.fileExists(filePath)) {
            resultMD5 = HexUtils.bytesToHex(FileUtils.computeMd5(filePath))
        }
        val fileMD5 = resultMD5
        // The serial is lowercased with the default locale, so it only matches if bytesToHex
        // produces lowercase hex. A null fileMD5 never equals the non-null serial, so it gives
        // false.
        val compareResult =
            userSettings?.serial != null && fileMD5 == userSettings.serial!!.lowercase(Locale.getDefault())
        emitter.onNext(compareResult)
        emitter.onComplete()
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates the object once, on first access from any thread.
         */
        val instance: FotaDownloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FotaDownloader()
        }
    }
}
