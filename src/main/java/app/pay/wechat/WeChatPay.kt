/*
 * Starts a WeChat payment through a lazily created singleton that registers the app with the
 * WeChat SDK once. Each pay call returns a ReplaySubject of PayResult. That subject fails at once
 * when WeChat is missing or too old, or when a required WxPayInfo field is null or empty.
 * Otherwise pay sends a PayReq and returns the subject without emitting anything, leaving results
 * to whatever later writes to emitter.
 */
package app.pay.wechat

import app.base.util.Logger
import app.core.AppHolder
import app.pay.PayPayload
import app.pay.PayResult
import com.zenmelin.base.BaseActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

class WeChatPay private constructor(): PayPayload<WxPayInfo> {

    var emitter: Subject<PayResult>? = null

    override fun pay(activity: BaseActivity, info: WxPayInfo): Observable<PayResult> {
        // Each call replaces the previous subject in emitter; because it replays, an error pushed
        // before the caller subscribes still reaches them.
        emitter = ReplaySubject.create()
        if (!api.isWXAppInstalled || api.wxAppSupportAPI < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            emitter!!.onError(IllegalArgumentException("未安装微信"))
            return emitter!!
        }
        if (info.nonceStr.isNullOrEmpty()
            || info.packageValue.isNullOrEmpty()
            || info.partnerId.isNullOrEmpty()
            || info.prepayId.isNullOrEmpty()
            || info.sign.isNullOrEmpty()
            || info.timestamp == null) {
            Logger.log("WXPay", info)
            emitter!!.onError(IllegalArgumentException("支付信息错误"))
            return emitter!!
        }
        val req = PayReq()
        req.appId = APP_ID
        req.nonceStr = info.nonceStr
        req.packageValue = info.packageValue
        req.partnerId = info.partnerId
        req.prepayId = info.prepayId
        req.sign = info.sign
        req.timeStamp = info.timestamp.toString()
        Logger.log("WXPay", "check args : ${req.checkArgs()} ")
        api.sendReq(req)
        return emitter!!
    }

    /**
     * Initializers run in textual order, so api exists before registerApp in init;
     * AppHolder.application must be set before the first getInstance, or the !! throws.
     */
    val api: IWXAPI = WXAPIFactory.createWXAPI(AppHolder.application!!.applicationContext, APP_ID)

    init {
        api.registerApp(APP_ID)
    }

    companion object {
        private const val APP_ID = "YOUR_WECHAT_APP_ID"

        fun getInstance(): WeChatPay {
            return instance ?: synchronized(WeChatPay::class) {
                instance ?: WeChatPay().apply {
                    instance = this
                }
            }
        }

        @Volatile
        private var instance: WeChatPay? = null
    }
}
