/*
 * Runs in-app purchases through WeChat Pay, Alipay and Huawei IAP. Each flow asks the server for a
 * pre-order, passes the returned data to the matching payment SDK, then has the server verify the
 * payment and applies the returned member data on the device. createOrder does all of this in one
 * RxJava chain: network and SDK work run on io threads, loading UI runs on the main thread, and
 * the SDK result goes to handleWechatResult or handleAlipayResult. The Huawei flow is split across
 * createHuaweiOrder, startHuaweiPay and verifyHuaweiPurchase, which takes the purchase token.
 * Every success updates the cached user extra and posts a ResetEvent.
 */
package app.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserSessionCache
import app.base.util.GsonUtils
import app.core.AppHolder
import app.event.ResetEvent
import app.huawei.BuyIntentFailureListener
import app.huawei.BuyIntentSuccessListener
import app.huawei.HuaweiPay
import app.image.request.ApiClient
import app.image.request.ApiResult2
import app.location.Analytics
import app.model.misc.InvalidateBody
import app.model.misc.MemberModel
import app.model.misc.ProductModel
import app.pay.alipay.AlipayInfo
import app.pay.alipay.AlipayObservable
import app.pay.wechat.WeChatPay
import app.pay.wechat.WxPayInfo
import app.pay.wechat.WxResponse
import app.ui.base.ActivityStack
import app.ui.base.LoadingSender
import com.google.gson.Gson
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq
import com.huawei.hms.support.api.iap.json.Iap
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A stateless singleton. Data that one stage needs in a later stage is written onto the
 * ProductModel or into HuaweiPay's fields.
 */
object PayManager {

    @SuppressLint("MissingPermission", "CheckResult")
    fun createOrder(payType: Int = 0, method: String = "WX", product: ProductModel, uid: Long? = null) {
        Analytics.trackEventWithOptions("order_get_start", method, product.id, payType.toString())
        // LoadingSender returns a state object or null. If show is true, the message appears on
        // the top activity; otherwise the loading view is dismissed. The same pattern repeats
        // wherever loading changes.
        LoadingSender.showMessage("生成订单...")?.also {
            if (it.show) {
                ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
            } else {
                ActivityStack.getTopActivity().dismissLoading()
            }
        }
        // uid is sent as a one-entry JSON map, so uid 42 is serialised by GsonUtils into an object
        // keyed "uid" holding 42.
        ApiClient.mainApi.preOrder(method, product.id, GsonUtils.INSTANCE.toJson(Collections.singletonMap("uid", uid)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Runs on the main thread as soon as the pre-order answers, before the chain
                // switches back to io to start the payment SDK.
                LoadingSender.hide()?.also {
                    if (it.show) {
                        ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                    } else {
                        ActivityStack.getTopActivity().dismissLoading()
                    }
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { result: ApiResult2<*> ->
                if (result.isSuccess) {
                    // payResult becomes the Observable that flatMap subscribes to. It emits the
                    // SDK's PayResult.
                    val payResult: Observable<PayResult>?
                    Analytics.trackEventWithOptions("pay_start", method, product.id, payType.toString())
                    if (method == "ALI") {
                        // For Alipay, result.data must be a non-null String. It is wrapped in
                        // AlipayInfo, and the Observable.create subscription then runs on the io
                        // thread chosen just above.
                        payResult = Observable.create(AlipayObservable<PayResult>(ActivityStack.getTopActivity(), AlipayInfo(result.data!! as String)))
                    } else {
                        // For WeChat, data is JSON parsed into WxResponse. If GsonUtils.gson is
                        // null, a default Gson instance is used instead.
                        val data = result.data as String?
                        val ali = if (data == null) null else (GsonUtils.gson
                            ?: Gson()).fromJson(
                            data, WxResponse::class.java
                        )
                        if (ali != null) {
                            // These two values are kept on the product because handleWechatResult
                            // later sends them to validateWxPay. The product object is what
                            // carries them between stages.
                            product.outTradeNo = ali.outTradeNo
                            product.prepayId = ali.prepayId
                            // The WeChat request is built positionally from the server response,
                            // with "Sign=WXPay" as a fixed value.
                            val wx = WxPayInfo(
                                ali.nonceStr,
                                "Sign=WXPay",
                                ali.partnerId,
                                ali.prepayId,
                                ali.sign,
                                ali.timestamp
                            )
                            payResult = WeChatPay.getInstance().pay(ActivityStack.getTopActivity(), wx)
                        } else {
                            payResult = null
                        }
                    }
                    payResult
                } else {
                    // Sends the server's message, or a default text, to the error handler at the
                    // end of the chain. That handler reports it and shows it as a toast.
                    Observable.error(IllegalArgumentException(result.msg ?: "订单信息获取失败"))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Shows the processing loader on the main thread while the server verifies the
                // payment on io.
                LoadingSender.showMessage("处理中...")?.also {
                if (it.show) {
                    ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                } else {
                    ActivityStack.getTopActivity().dismissLoading()
                }
            }
            }
            .observeOn(Schedulers.io())
            .flatMap {
                Analytics.trackEventWithOptions("pay_local_check", method, product.id, payType.toString())
                // Picks the result interpreter. Both return an Observable that either errors or
                // emits the server's verification result.
                if (method == "WX") handleWechatResult(it, method, product) else handleAlipayResult(
                    it,
                    method,
                    product
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success needs both the server flag and a non-null payload. Otherwise the server
                // message, or a default, is toasted.
                if (it.isSuccess && it.data != null) {
                    if (payType != 3) {
                        // copyFrom merges the returned MemberModel into the cached user extra, and
                        // the result is persisted. If there is no cached extra, apply is skipped
                        // and setUserExtra receives null.
                        UserSessionCache.getUserExtra()?.apply { copyFrom(it.data!! as MemberModel) }.also {
                            UserExtraLocalDataSource.getInstance().setUserExtra(it)
                        }
                    }
                    // Tells EventBus subscribers that membership state changed.
                    EventBus.getDefault().post(ResetEvent())
                    Toast.makeText(
                        AppHolder.application!!.applicationContext,
                        (it.msg) ?: "支付成功",
                        Toast.LENGTH_SHORT
                    )?.apply {
                        // Positions the toast 180dp above the bottom. The dp value is converted to
                        // px with rounding, so density 2.0 gives 180×2+0.5 = 360.5, which
                        // truncates to 360.
                        this.setGravity(
                            Gravity.BOTTOM,
                            0,
                            (180f * AppHolder.application!!.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
                        )
                    }?.show()
                    // Tracked only after the server confirmed the payment and local state was
                    // updated.
                    Analytics.trackEventWithOptions("pay_delivery_succ", method, product.id, payType.toString())
                } else {
                    Toast.makeText(
                        AppHolder.application!!.applicationContext,
                        it.msg ?: "请求失败",
                        Toast.LENGTH_SHORT
                    )?.apply {
                        setGravity(
                            Gravity.BOTTOM,
                            0,
                            (180f * AppHolder.application!!.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
                        )
                    }?.show()
                }
                // Hides the loader after either outcome of the verification result.
                LoadingSender.hide().also {
                    if (it.show) {
                        ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                    } else {
                        ActivityStack.getTopActivity().dismissLoading()
                    }
                }
            }) {
                LoadingSender.hide()?.also {
                    if (it.show) {
                        ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                    } else {
                        ActivityStack.getTopActivity().dismissLoading()
                    }
                }
                // A CancelException comes from Alipay code 6001 or WeChat code -2. For it, only
                // the loader is hidden. Any other error is reported to MobclickAgent and toasted
                // if it has a message.
                if (it !is CancelException) {
                    MobclickAgent.reportError(AppHolder.application!!.applicationContext, it)
                    it.message?.also {
                        Toast.makeText(
                            AppHolder.application!!.applicationContext,
                            it,
                            Toast.LENGTH_SHORT
                        )?.apply {
                            this.setGravity(
                                Gravity.BOTTOM,
                                0,
                                (180f * AppHolder.application!!.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
                            )
                        }?.show()
                    }
                }
            }

    }

    // Alipay result codes; only 9000 goes on to server-side verification
    fun handleAlipayResult(result: PayResult, method: String, product: ProductModel): Observable<ApiResult2<MemberModel>> {
        // Unlisted codes also become a generic failure error. Every non-9000 branch ends the chain
        // in the error handler rather than the success handler.
        return when (result.code) {
            "4000" -> Observable.error(IllegalArgumentException("支付失败"))
            "5000" -> Observable.error(IllegalArgumentException("重复的支付请求"))
            "6001" -> Observable.error(CancelException())
            "6002" -> Observable.error(IllegalArgumentException("支付失败"))
            "6004" -> Observable.error(IllegalArgumentException("处理中，请联系稍后"))
            "8000" -> Observable.error(IllegalArgumentException("处理中，请联系稍后"))
            "9000" -> {
                Analytics.trackEvent( "pay_success", method, product.id)
                // Assumes that a 9000 result carries the alipay payload. Its response, sign and
                // signType are sent for server-side verification.
                return ApiClient.mainApi.validateAliPay(result.alipay!!.response, result.alipay!!.sign, result.alipay!!.signType)
            }
            else -> Observable.error(IllegalArgumentException("支付失败"))
        }
    }

    @SuppressLint("CheckResult")
    fun verifyHuaweiPurchase(productId: String, payType: Int, token: String) {
        Analytics.trackEventWithOptions("pay_local_check", "HW", productId, payType.toString())
        Analytics.trackEvent("pay_success", "HW", productId)
        LoadingSender.showMessage("处理中...")?.also {
            if (it.show) {
                ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
            } else {
                ActivityStack.getTopActivity().dismissLoading()
            }
        }
        // The server checks the token against the product id and returns member data in the same
        // shape that createOrder expects.
        ApiClient.mainApi.validateHuawei(InvalidateBody(productId, token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LoadingSender.hide().also {
                    if (it.show) {
                        ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                    } else {
                        ActivityStack.getTopActivity().dismissLoading()
                    }
                }
                if (it.isSuccess && it.data != null) {
                    // payType 3 skips the member cache update here too, matching createOrder.
                    if (payType != 3) {
                        UserSessionCache.getUserExtra()?.apply { copyFrom(it.data!!) }.also {
                            UserExtraLocalDataSource.getInstance().setUserExtra(it)
                        }
                    }
                    EventBus.getDefault().post(ResetEvent())
                    Toast.makeText(
                        AppHolder.application!!.applicationContext,
                        (it.msg) ?: "支付成功",
                        Toast.LENGTH_SHORT
                    )?.apply {
                        this.setGravity(
                            Gravity.BOTTOM,
                            0,
                            (180f * AppHolder.application!!.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
                        )
                    }?.show()
                    Analytics.trackEventWithOptions("pay_delivery_succ", "HW", productId, payType.toString())
                } else {
                    Toast.makeText(
                        AppHolder.application!!.applicationContext,
                        it.msg ?: "请求失败",
                        Toast.LENGTH_SHORT
                    )?.apply {
                        setGravity(
                            Gravity.BOTTOM,
                            0,
                            (180f * AppHolder.application!!.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
                        )
                    }?.show()
                }
            }, {
                LoadingSender.hide()?.also {
                    if (it.show) {
                        ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                    } else {
                        ActivityStack.getTopActivity().dismissLoading()
                    }
                }
            })
    }

    @SuppressLint("MissingPermission", "CheckResult")
    fun createHuaweiOrder(activity: Activity, payType: Int = 0, method: String = "HW", product: ProductModel, uid: Long? = null) {
        Analytics.trackEventWithOptions("order_get_start", method, product.id, payType.toString())
        LoadingSender.showMessage("生成订单...")?.also {
            if (it.show) {
                ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
            } else {
                ActivityStack.getTopActivity().dismissLoading()
            }
        }
        ApiClient.mainApi.preOrder(method, product.id, GsonUtils.INSTANCE.toJson(Collections.singletonMap("uid", uid)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A failed pre-order or a network error only hides the loader, and no message
                // reaches the user.
                if (it.isSuccess) {
                    LoadingSender.hide()?.also {
                        if (it.show) {
                            ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                        } else {
                            ActivityStack.getTopActivity().dismissLoading()
                        }
                    }
                    Analytics.trackEventWithOptions("pay_start", method, product.id, payType.toString())
                    // On success, the order number is read from msg rather than data. If msg is
                    // null, no purchase is launched.
                    it.msg?.apply { startHuaweiPay(activity, payType, this, product) }
                } else {
                    LoadingSender.hide()?.also {
                        if (it.show) {
                            ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                        } else {
                            ActivityStack.getTopActivity().dismissLoading()
                        }
                    }
                }
            }) {
                LoadingSender.hide()?.also {
                    if (it.show) {
                        ActivityStack.getTopActivity().showMessage(it.message!!, it.cancel)
                    } else {
                        ActivityStack.getTopActivity().dismissLoading()
                    }
                }
            }
    }

    /**
     * Builds a priced Huawei IAP request for the server order, records the product in HuaweiPay's
     * fields, then launches the purchase asynchronously.
     */
    fun startHuaweiPay(activity: Activity, payType: Int, order: String, product: ProductModel) {
        val price = product.amount
        val productId = product.id
        val name = product.name

        val req = GetBuyIntentWithPriceReq()
        // The product id gets the "BPA" suffix here and in HuaweiPay.productId, so both hold the
        // same id.
        req.productId = productId + "BPA"
        req.priceType = 0
        req.productName = name
        req.country = "CN"
        req.currency = "CNY"
        // The amount is sent as text, using the product amount's toString form.
        req.amount = price.toString()
        req.sdkChannel = "1"
        req.serviceCatalog = "X5"
        // The order number travels as JSON in developerPayload, holding an "orderNo" field with
        // the server order string. This ties the Huawei purchase back to the server order.
        val payload = Collections.singletonMap("orderNo", order)
        req.developerPayload = JSONObject(payload).toString()
        // The shared HuaweiPay fields are set before getBuyIntentWithPrice is called, so they
        // already hold this product when the asynchronous listeners run.
        HuaweiPay.productId = productId + "BPA"
        HuaweiPay.productCode = payType

        // Success and failure are handled by listeners built with the activity. This method
        // returns immediately, with no result.
        Iap.getIapClient(activity).getBuyIntentWithPrice(req)
            .addOnSuccessListener(BuyIntentSuccessListener<Any>(activity))
            .addOnFailureListener(BuyIntentFailureListener(activity))
    }


    // WeChat Pay result codes: 0 paid, -1 failed, -2 cancelled
    fun handleWechatResult(result: PayResult, method: String, product: ProductModel): Observable<ApiResult2<MemberModel>> =
        if (result.code == "0") {
            Analytics.trackEvent("pay_success", method, product.id)
            ApiClient.mainApi.validateWxPay(product.outTradeNo, product.prepayId)
        } else if (result.code == "-1") {
            Observable.error(IllegalArgumentException(result.msg ?: "支付失败"))
        } else if (result.code == "-2") {
            Observable.error(CancelException())
        } else {
            Observable.error(IllegalArgumentException("未知错误"))
        }
}
