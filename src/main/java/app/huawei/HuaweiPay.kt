/*
 * Checks and settles a store purchase. onPayResult reads the result Intent for request code 1004,
 * and on return code 0 passes the purchase data and its signature to verifyAndConsume. That method
 * verifies the data's SHA256withRSA signature against the Base64 X.509 key in publicKey. It then
 * asks the IAP client to consume the purchase by the purchaseToken taken from the JSON data. The
 * caller hears back through PayStateCallback: onResult with the companion's productId and
 * productCode after a consume succeeds, or onCancel after a failed check, an IapApiException on
 * consume, or a non-success return code.
 */
package app.huawei

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.Toast
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq
import com.huawei.hms.support.api.iap.ConsumePurchaseResult
import com.huawei.hms.support.api.iap.json.Iap
import com.huawei.hms.support.api.iap.json.IapApiException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import org.json.JSONException
import org.json.JSONObject

class HuaweiPay {


    /**
     * The companion holds the shared instance and the product that a successful consume reports;
     * productId is read with !! only at that point, so it must describe the purchase in flight
     * before the consume finishes.
     */
    companion object {
        @JvmStatic
        val shared = HuaweiPay()
        @JvmStatic
        var productId: String? = null
        @JvmStatic
        var productCode: Int = -1
        /** The store's key that purchase data must be signed with. */
        @JvmStatic
        var publicKey: String =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAppXDarxp0ZPhMaO6tpTXZPA4y1YSVUQG4BtNk8TurTksjnNvNZzFHygUXs6B0D3ICJQp11HXsdvvVkdwRyIZuUzCcEMl524soO5UHbSgOCkCOO8sNcuLaleD1QPaf5cEZSphqW7aQVVCGQMjC+SHQYIX9ubVbB2WLmVN8hQ01cvbVTxe7pRTOVSdnuklSo5P9QqRYm00JRYDs+CwCOKE+XiyZw96uucu4YQg73LfMOiVcbA4Cxw0aFKiufC5iT8ackh1t6EqWJ6fQegIgCeDQxRxzo8cS5vW45qhrylFqQdSQo0BpKP2vTVXfRtoSddUar0bPNYifEdnNj0VIRiJMwIDAQAB"

    }

    /**
     * 验证、消耗并处理支付结果
     */
    fun verifyAndConsume(activity: Activity?, content: String, sign: String, huaweiPayCallback: PayStateCallback?) {
        // verify the purchase data signature with the RSA public key
        val publicKey: String = HuaweiPay.publicKey
        // Stays false unless verify returns true, so an empty key or any caught exception sends
        // the flow to onCancel in the else branch below.
        var result = false
        if (TextUtils.isEmpty(publicKey)) {
            Log.e("HMS_LOG_CipherUtil", "publicKey is null")
        } else {
            try {
                val keyFactory = KeyFactory.getInstance("RSA")
                // The key string is decoded from Base64 into the DER bytes that X509EncodedKeySpec
                // expects.
                val encodedKey = Base64.decode(publicKey, Base64.DEFAULT)
                val key: PublicKey = keyFactory.generatePublic(X509EncodedKeySpec(encodedKey))
                val signature = Signature.getInstance("SHA256WithRSA")
                signature.initVerify(key)
                // The signed bytes are the UTF-8 encoding of the exact purchase data string, so
                // content must reach this method unaltered for verify to pass.
                signature.update(content.toByteArray(Charset.forName("utf-8")))
                // The signature arrives Base64-encoded and is decoded to raw bytes before
                // checking.
                result = signature.verify(Base64.decode(sign, Base64.DEFAULT))
            } catch (e: NoSuchAlgorithmException) {
                Log.e("HMS_LOG_CipherUtil", "doCheck NoSuchAlgorithmException" + e)
            } catch (e: InvalidKeySpecException) {
                Log.e("HMS_LOG_CipherUtil", "doCheck InvalidKeySpecException" + e)
            } catch (e: InvalidKeyException) {
                Log.e("HMS_LOG_CipherUtil", "doCheck InvalidKeyException" + e)
            } catch (e: SignatureException) {
                Log.e("HMS_LOG_CipherUtil", "doCheck SignatureException" + e)
            } catch (e: UnsupportedEncodingException) {
                Log.e("HMS_LOG_CipherUtil", "doCheck UnsupportedEncodingException" + e)
            }
        }
        if (result) {
            val payTask = Iap.getIapClient(activity)
            val consumePurchaseReq = ConsumePurchaseReq()

            // Stays empty when content fails to parse as JSON; optString also gives an empty
            // string when the key is absent, and the request is still sent with that value.
            var purchaseToken = ""
            try {
                val jsonObject = JSONObject(content)
                purchaseToken = jsonObject.optString("purchaseToken")
            } catch (e: JSONException) {
            }

            consumePurchaseReq.purchaseToken = purchaseToken

            val task: Task<ConsumePurchaseResult> = payTask.consumePurchase(consumePurchaseReq)
            // On success the content is parsed again to get the token handed back; a null result
            // calls no callback at all.
            task.addOnSuccessListener(object : OnSuccessListener<ConsumePurchaseResult> {
                override fun onSuccess(consumePurchaseResult: ConsumePurchaseResult?) {
                    if (null != consumePurchaseResult) {
                        Log.i("HuaweiAppPay", "consumePurchase success ${consumePurchaseResult.returnCode}")
                        val jsonObject = JSONObject(content)
                        val token: String = jsonObject.optString("purchaseToken")
                        if (huaweiPayCallback != null) {
                            huaweiPayCallback.onResult(productId!!, productCode!!, token)
                        }
                    }
                }
            }).addOnFailureListener(object : OnFailureListener {
                // Only IapApiException failures reach onCancel; any other exception type leaves
                // the callback uncalled.
                override fun onFailure(e: Exception) {
                    if (e is IapApiException) {
                        val apiException = e as IapApiException
                        val status = apiException.status
                        Log.i("HuaweiAppPay", "consumePurchase fail：${status.getStatusCode()}" )
                        if (huaweiPayCallback != null) {
                            huaweiPayCallback.onCancel()
                        }
                    }
                }
            })
        } else {
            if (huaweiPayCallback != null) {
                huaweiPayCallback.onCancel()
            }
        }
    }


    /**
     * Routes an activity result by request code: 1003 only logs the returned code and needs a
     * non-null data Intent for bundle!!, 1004 settles the purchase, and any other code is ignored.
     */
    fun onPayResult(activity: Activity, requestCode: Int, data: Intent?, huaweiPayCallback: PayStateCallback) {
        if (requestCode == 1003) {
            // result of the billing support check
            var returnCode: Int
            val bundle = data?.extras
            returnCode = bundle!!.getInt("returnCode")
            Log.i("HuaweiAppPay", "isBillingSupported: $returnCode" + "")
        } else if (requestCode == 1004) {
            // result of the purchase flow
            val buyResultInfo = Iap.getIapClient(activity).getBuyResultInfoFromIntent(data)
            Log.i("HuaweiAppPay", "pay result: ${buyResultInfo.returnCode}")
            // Return code 0 goes on to verification and consume; 60000 and any unlisted code show
            // a toast and call onCancel; 60051 does nothing, so no callback fires.
            when {
                buyResultInfo.returnCode == 0 -> {
                    val inAppPurchaseData = buyResultInfo.inAppPurchaseData
                    val inAppDataSignature = buyResultInfo.inAppDataSignature
                    verifyAndConsume(activity, inAppPurchaseData, inAppDataSignature, huaweiPayCallback)
                }
                buyResultInfo.returnCode == 60000 -> {
                    Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show()
                    huaweiPayCallback.onCancel()
                }
                buyResultInfo.returnCode == 60051 -> Unit
                else -> {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                    huaweiPayCallback.onCancel()
                }
            }
        }
    }
}
