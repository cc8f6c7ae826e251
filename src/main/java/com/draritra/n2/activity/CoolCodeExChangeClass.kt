/*
 * Activates a typed code through LicenseManager and, when it is accepted or already active, sends
 * it as a UseKugouVipReq with doSendRequest. onCreate sets up the toolbar, shows the stored
 * account's nickname or user id, and enables the exchange button only for codes of the right
 * length. bindClickListeners runs the activation call, and its callback re-enables the button and
 * calls redeemCode. Only the "0" result also closes the screen.
 */
package com.draritra.n2.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import com.draritra.message.ClientActionOuterClass.ClientAction
import com.draritra.message.action.UseKugouVipReqProto
import com.draritra.n2.application.N2Application
import com.draritra.n2.utils.GsonFactory
import com.priderio.common.SharedPrefs
import com.priderio.kugoo.api.ApiCallback
import com.priderio.kugoo.api2.LicenseManager
import com.priderio.kugoo.kgentities.KuGouUserInfo
import com.priderio.life.binding.CoolcodeExchangeLayoutBinding

class CoolCodeExChangeClass : BaseActivity.N2BaseActivity() {
    lateinit var binding: CoolcodeExchangeLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CoolcodeExchangeLayoutBinding.inflate(this.layoutInflater).also {
            binding = it
        }.also { setContentView(it.root) }

        setSupportActionBar(binding.coolcodeToolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = ""
        }
        // Reads the JSON saved under "kg_user_info". When it is empty or has no data, the kugouId
        // view keeps its layout text.
        val json = SharedPrefs.getInstance()
            .get(N2Application.getInstance(), "kg_user_info", "") as String
        if (!TextUtils.isEmpty(json)) {
            val userInfo = GsonFactory.createGson().fromJson(json, KuGouUserInfo::class.java)
            if (userInfo.data != null) {
                // A null or empty nickname falls back to the numeric userid, formatted with %d.
                if (userInfo.data.nickname.isNullOrEmpty()) {
                    binding.kugouId.text = String.format("%d", userInfo.data.userid)
                } else {
                    binding.kugouId.text = userInfo.data.nickname
                }
            }
        }

        binding.coolcodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val code = binding.coolcodeEdit.text.toString().trim()
                // The button is enabled only when the trimmed text is exactly 23 characters, so 22
                // or 24 characters leave it disabled.
                binding.coolcodeExchange.isEnabled = (code.length == 23)
            }
        })
        bindClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item, including the up arrow, closes the screen.
        finish()
        return super.onOptionsItemSelected(item)
    }

    private fun bindClickListeners() {
        binding.coolcodeExchange.setOnClickListener {
            val code = binding.coolcodeEdit.text.toString().trim()
            if (code.length == 0) {
                makeText("请输入有效的酷码！")
                return@setOnClickListener
            }
            // Disabled while the activation call is pending so a second tap cannot send the code
            // again; every callback branch enables it again.
            binding.coolcodeExchange.isEnabled = false
            LicenseManager.getInstance().activateCode(N2Application.getInstance(), code, object :
                ApiCallback<String> {
                override fun onSuccess(t: String?) {
                    // "0": activated now, "200102": already activated
                    if (t == "0") {
                        binding.coolcodeExchange.isEnabled = true
                        redeemCode(code)
                        makeText("Svip激活成功！")
                        finish()
                    } else if (t == "200102") {
                        binding.coolcodeExchange.isEnabled = true
                        redeemCode(code)
                        makeText("已激活，请勿重复激活！")
                    } else {
                        binding.coolcodeExchange.isEnabled = true
                        // Any other result string is shown to the user as the message.
                        makeText(t)
                    }
                }

                override fun onError(error: String, code: Int) {
                    binding.coolcodeExchange.isEnabled = true
                    makeText(error)
                }
            })
        }
    }

    private fun redeemCode(code: String) {
        var builder = UseKugouVipReqProto.UseKugouVipReq.newBuilder().apply {
            // The field secrete receives the trimmed code that LicenseManager accepted.
            secrete = code
        }
        var useKugouVipReq = builder.build()
        // Sends the serialized request bytes under ACTION_MODIFY_KUGOU_VIP.
        doSendRequest(ClientAction.ACTION_MODIFY_KUGOU_VIP, useKugouVipReq.toByteString(), false)
    }
}
