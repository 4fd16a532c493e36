/*
 * Receives the WeChat SDK's callbacks after a payment. The activity hands each launching intent to
 * the API object held by the WeChatPay singleton, and that object calls back onReq or onResp here.
 * Requests are only logged. A response is forwarded only when it is a pay-type response: it is
 * wrapped as a PayResult, pushed to the singleton's emitter, and then the activity closes itself.
 */
package com.zenmelin.base.mgrs.pay.wxpay

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.pay.PayResult
import app.pay.wechat.WeChatPay
import app.pay.wechat.WxPayResult
import app.base.util.Logger

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Description: 微信支付结果回调Activity
 */
open class WXPayHandlerActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the handler makes the SDK dispatch the parsed request or response to
        // onReq or onResp below.
        WeChatPay.getInstance().api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest callback, so later reads do not see the intent
        // that first started the activity.
        setIntent(intent)
        WeChatPay.getInstance().api.handleIntent(intent, this)
    }

    /**
     * Requests are only logged; nothing is emitted and the activity stays open.
     */
    override fun onReq(req: BaseReq?) {
        if (req != null) {
            Logger.log("WXPay", StringBuilder().apply {
                append(" openId:").append(req.openId)
                append(" transaction:").append(req.transaction)
                append(" type:").append(req.type)
                append('}')
            }.toString())
        }
    }

    override fun onResp(resp: BaseResp?) {
        // Null responses and other command types are skipped entirely, so the activity is not
        // finished for them.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.log("WXPay", StringBuilder().apply {
                append("errCode:").append(resp.errCode)
                append("  errMsg:").append(resp.errStr)
                append(" openId:").append(resp.openId)
                append(" transaction:").append(resp.transaction)
                append(" type:").append(resp.type)
                append('}')
            }.toString())
            val pay = WeChatPay.getInstance()
            val errCode = resp.errCode
            val errMsg = resp.errStr
            val wxPayResult = WxPayResult(resp.openId, resp.transaction)
            // The error code is passed as text, so errCode 0 becomes "0". If the emitter is null,
            // the result is dropped without notice.
            pay.emitter?.onNext(PayResult(errCode.toString(), errMsg, null, wxPayResult, 4))
            // Avoids calling finish again when the activity is already closing.
            if (!this.isFinishing) {
                finish()
            }
        }
    }
}
