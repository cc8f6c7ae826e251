/*
 * Decides whether music should be shown for a scanned device and reports the outcome through
 * EffectiveCallback. queryState picks a path: with a stored user id and token it syncs the license
 * and reports an error code, otherwise it requests the device config and reports a boolean. Both
 * paths record the decision in SharedPrefs under "showMusic" plus the device's address2, where -1
 * means unset, 0 means show and 1 means hide.
 */
package com.priderio.kugoo.api2

import com.draritra.message.AgreementParser
import com.draritra.message.ErrorMessage
import com.draritra.message.HttpMessage
import com.draritra.n2.analytics.BluetoothClientControl
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.priderio.common.SharedPrefs
import com.priderio.network.ApiRequests
import com.priderio.network.ResponseListener
import com.priderio.device.ScanDeviceInfo
import com.priderio.kugoo.api.ApiCallback

object DeviceEffectiveness {
    /**
     * The license path answers through onResult and the login path through onErrorCode, so a
     * caller must handle both.
     */
    interface EffectiveCallback {
        fun onResult(effective: Boolean)
        fun onErrorCode(code: Int)
    }

    fun queryState(device: ScanDeviceInfo, effective: EffectiveCallback) {
            // Returns without calling either callback method, so a caller waiting for an answer
            // gets none here.
            if (!BluetoothClientControl.isLoginReady()) {
                return
            }
            val context = N2Application.getInstance()
            val kuGou = KuGouApi.getInstance()
            val userId = kuGou.getUserId(context)
            val token = KuGouApi.getInstance().getToken2(context)
            //如果已登陆，检查登陆是否有效
            if (userId.isNotEmpty() && token.isNotEmpty()) {
                checkLogin(device, effective)
            } else {
                //如果未登陆，检查授权是否有效
                checkLicense(device, effective)
            }
        }

        private fun checkLicense(device: ScanDeviceInfo, effective: EffectiveCallback) {
            LogHelper.logInfo("checkLicenseEffective()")
            if (device.getDeviceId() == null) {
                device.setDeviceId("")
            }
            ApiRequests.getDeviceConfig(object : ResponseListener {
                // Only error code 112 yields false; every other error code still reports the
                // device as effective.
                override fun onResponse(errorMsg: ErrorMessage.ErrorResponse) {
                    LogHelper.logInfo("checkLicenseEffective() onFailure")
                    if (errorMsg.code != 112){
                        effective.onResult(true)
                    } else {
                        effective.onResult(false)
                    }
                }

                // A response counts as effective when the parsed agreement prints as a non-empty
                // string; a parse failure lands in the catch and reports false.
                override fun onResponse(response: HttpMessage.HttpResponse) {
                    try {
                        val agreement = AgreementParser.Agreement.parse(response.body)
                        LogHelper.logInfo("checkLicenseEffective() onSuccess & msg = $agreement")
                        if (agreement.toString().isNotEmpty()) {
                            setShowMusic(device, true)
                        }
                        effective.onResult(agreement.toString().isNotEmpty())
                    } catch (e: Exception) {
                        LogHelper.logInfo("checkLicenseEffective() Exception")
                        effective.onResult(false)
                        e.printStackTrace()
                    }
                }
            }, null)
        }

        private fun checkLogin(device: ScanDeviceInfo, effective: EffectiveCallback) {
            LogHelper.logInfo("checkLoggedEffective()")
            val callback: ApiCallback<String> = object : ApiCallback<String> {
                // Success reports code 0 through onErrorCode, so callers must read 0 as valid
                // rather than as an error.
                override fun onSuccess(message: String?) {
                    LogHelper.logInfo("checkLoggedEffective() 登录有效")
                    setShowMusic(device, true)
                    effective.onErrorCode(0)
                }

                override fun onError(error: String?, errorCode: Int) {
                    LogHelper.logInfo("checkLoggedEffective() ERROR & ERROR_CODE = $errorCode")
                    // Only 1013 stores the hide state; other codes leave the stored state as it
                    // was.
                    if (errorCode == 1013) {
                        setShowMusic(device, false)
                    }
                    effective.onErrorCode(errorCode)
                }
            }
            LicenseManager.getInstance().syncLicense(N2Application.getInstance(), callback)
        }

        fun getState(device: ScanDeviceInfo): Int {
            // Returns -1 when nothing has been stored for this address.
            val get = SharedPrefs.getInstance()[N2Application.getInstance(), "showMusic" + device.address2, -1]
            return get as Int
        }

        fun setShowMusic(device: ScanDeviceInfo, show: Boolean) {
            // Hide is final: e.g. after error 1013 stored 1, a later successful check calling
            // setShowMusic(device, true) returns here and 0 is never written.
            if (getState(device) == 1) return
            SharedPrefs.getInstance().put(N2Application.getInstance(), "showMusic" + device.address2, if (show) 0 else 1)
        }
}
