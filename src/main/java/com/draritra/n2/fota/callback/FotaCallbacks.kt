/*
 * Declares four listener interfaces for firmware updates, carrying an integer progress, a number
 * plus message, an integer state code, or a success flag with a message.
 */
package com.draritra.n2.fota.callback

/** FOTA 回调接口。 */
interface  FotaCallbacks{
     interface  ProgressCallback{
        fun onProgress(progress: Int)
    }
    interface ValueCallback {
        fun onValue(value: Double)
        fun onMessage(message: String)
    }
    interface StateCallback {
        fun onState(state: Int) // 用于传递状态码
    }
    interface ResultCallback {
        fun onResult(success: Boolean, message: String) // 流程结果回调
    }

}
