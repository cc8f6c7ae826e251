/*
 * Shows the about screen: the installed version name, an upgrade status row, a feedback reminder
 * dot, and rows that open a web page, the app market or the agreement screens. On creation it
 * sends a version comparison request. When the reply's version code is above the installed one, it
 * sets the application-wide isOnline flag. updateUpgradeStatus and onCheckUpdateClick both read
 * that flag, so the upgrade row either opens the market or shows a "no update" toast. onResume
 * refreshes the version text, the upgrade row and the reminder dot each time the screen returns to
 * the front.
 */
package com.draritra.n2.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.draritra.message.ClientActionOuterClass
import com.draritra.message.action.CompareAppVersionRespProto
import com.draritra.n2.analytics.EventTracker
import com.draritra.n2.application.N2Application
import com.draritra.n2.fota.control.LogHelper
import com.draritra.n2.utils.LanguageUtils
import com.draritra.n2.utils.MusicUtils
import com.google.protobuf.ByteString
import com.priderio.common.AppUtils
import com.priderio.common.NetworkUtils
import com.priderio.life.R
import com.priderio.life.binding.AboutUsBinding

class AboutUsActivity : BaseActivity.N2BaseActivity() {
    lateinit var bind: AboutUsBinding;
    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityName(AboutUsActivity::class.java)
        super.onCreate(savedInstanceState)
        bind = AboutUsBinding.inflate(layoutInflater)
        setContentView(bind.rootView);
        bind.titleBarTitle.text = resources.getString(R.string.about)
        initListener()
        // The reply to this request arrives later in doServerResponse, matched by
        // ACTION_COMPARE_APP_VERSION_VALUE.
        doSendRequest(ClientActionOuterClass.ClientAction.ACTION_COMPARE_APP_VERSION, false)
        // For German, Russian and Japanese the status text is always hidden, though
        // updateUpgradeStatus still sets its text.
        if (LanguageUtils.isGerman() || LanguageUtils.isRussian() || LanguageUtils.isJapanese()) {
            bind.findUpgradeText.visibility = View.GONE
        }
    }

    override fun doServerResponse(code: Int, data: ByteString?) {
        super.doServerResponse(code, data)
        when (code) {
            // response to the app version comparison request
            ClientActionOuterClass.ClientAction.ACTION_COMPARE_APP_VERSION_VALUE -> {
                // The reply can arrive after the screen is destroyed, and the code below touches
                // the bound views through updateUpgradeStatus.
                if (isDestroy) return
                val resp: CompareAppVersionRespProto.CompareAppVersionResp =
                    CompareAppVersionRespProto.CompareAppVersionResp.parseFrom(data)
                val respCode: Int = resp.getVersion()
                val nowCode = AppUtils.getVersionCode(N2Application.getInstance())
                LogHelper.logInfo("code = " + respCode + " and desc = " + resp.description)
                // Only a strictly newer server version counts: with server 120 and installed 118,
                // the flag is set and the row shows find_upgrade; with 118 against 118 nothing
                // changes. This handler never sets the flag back to false.
                if (respCode > nowCode) {
                    N2Application.getInstance().isOnline = true
                    val description: String = resp.description
                    // The description is stored only when it is not empty, so an empty description
                    // leaves any earlier stored value in place.
                    if (description.isNotEmpty()) {
                        N2Application.getInstance()
                            .setBindingId(resp.description)
                    }
                    updateUpgradeStatus()
                }
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // versionName returns an empty string if the package info cannot be read.
        bind.versionNumberText.text = versionName + ""
        updateUpgradeStatus()
        updateRedDot()
    }

    private fun updateRedDot() {
        if (isDestroy) return
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
        // shift when the dot toggles.
        bind.feedbackReminder.visibility =
            if (MusicUtils.hasPositiveCount(N2Application.getInstance().userData)) View.VISIBLE else View.INVISIBLE
    }

    override fun initListener() {
        // One shared listener serves the four link rows and dispatches on view id in onItemClick.
        // The upgrade row gets its own handler.
        val itemListener = View.OnClickListener { v -> onItemClick(this, v) }

        bind.appUpgrade.setOnClickListener { v -> onUpdateRowClick(this, v) }
        bind.aboutCompany.setOnClickListener(itemListener)
        bind.scoreEvaluation.setOnClickListener(itemListener)
        bind.userAgreement.setOnClickListener(itemListener)
        bind.privacyAgreement.setOnClickListener(itemListener)
    }

    private fun onUpdateRowClick(aboutUsActivity: AboutUsActivity, view: View) {
        onCheckUpdateClick()
    }


    /**
     * 点击事件
     * @param v
     */
    private fun onItemClick(activity: AboutUsActivity, v: View) {
        // Each branch first checks the network and stops with a toast when it is unavailable. Only
        // after the screen starts does it report a ClickLink event with the row's label.
        when (v.id) {
            R.id.about_company -> {
                if (!checkNetwork()) return
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse("https://www.1more.com/index.html")
                startActivity(Intent.createChooser(intent, ""))
                EventTracker.instance
                    .reportEvent(EventTracker.EventName.ClickLink.name, "official_website", "")
            }

            R.id.score_evaluation -> {
                if (!checkNetwork()) return
                openAppStore()
                EventTracker.instance.reportEvent(EventTracker.EventName.ClickLink.name, "go_score", "")
            }

            R.id.user_agreement -> {
                if (!checkNetwork()) return
                val userIntent = Intent(this, UserAgreementActivity::class.java)
                this.startActivity(userIntent)
                EventTracker.instance.reportEvent(EventTracker.EventName.ClickLink.name, "user_agreement", "")
            }

            R.id.privacy_agreement -> {
                if (!checkNetwork()) return
                val privacyIntent = Intent(this, PrivacyAgreementActivity::class.java)
                this.startActivity(privacyIntent)
                EventTracker.instance
                    .reportEvent(EventTracker.EventName.ClickLink.name, "privacy_agreement", "")
            }

            else -> {}
        }
    }

    private fun checkNetwork(): Boolean {
        // Returns false after showing the toast, so callers only need to return early.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT)
            return false
        }
        return true
    }

    /**
     * 跳到应用市场
     */
    private fun openAppStore() {
        val intent = AppUtils.buildMarketIntent(this)
        // With no market app for the intent, the app's web page opens. Otherwise the market intent
        // goes to a chooser.
        if (AppUtils.isNotResolvable(this, intent)) {
            AppUtils.openAppWebPage(this)
        } else {
            startActivity(Intent.createChooser(intent, ""))
        }
    }

    /**
     * 点击检测更新
     */
    private fun onCheckUpdateClick() {
        // The flag is set by a newer version in the comparison reply, so an update is known to
        // exist and the market opens instead of the toast.
        if (N2Application.getInstance().isOnline()) {
            openAppStore()
            return
        }

        var statusText = resources.getString(R.string.update_status_no)
        // Removes every period from the text, then appends a tab, "V" and the version name. For
        // example, "Already latest." becomes "Already latest" followed by a tab and "V1.2.3".
        statusText = statusText.replace(".", "")
        statusText += """	V""" + AppUtils.getVersionName(this)
        makeText(statusText, Toast.LENGTH_SHORT)
    }

    private fun updateUpgradeStatus() {
        if (isDestroy) return
        if (N2Application.getInstance().isOnline()) {
            bind.findUpgradeText.text = getString(R.string.find_upgrade)
            // With an update, the reminder and icon show. Without one, the icon keeps its space as
            // INVISIBLE while the reminder collapses as GONE.
            bind.appUpgradeReminder.visibility = View.VISIBLE
            bind.appUpgradeIcon.visibility = View.VISIBLE
        } else {
            bind.appUpgradeIcon.visibility = View.INVISIBLE
            bind.findUpgradeText.text = getString(R.string.no_upgrade)
            bind.appUpgradeReminder.visibility = View.GONE
        }
    }

    private val versionName: String
        /**
         * 获取应用版本号
         */
        get() {
            // Falls back to an empty string both when the lookup throws and when the package
            // reports a null versionName, so the caller never gets null.
            var versionName: String = ""
            try {
                val manager = this.packageManager
                val info = manager.getPackageInfo(this.packageName, 0)
                versionName = info.versionName ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                versionName = ""
            }
            return versionName
        }
}
