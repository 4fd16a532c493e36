/*
 * Handles Huawei ID sign-in, AGConnect config loading, analytics start-up and update checks for an
 * Activity. silentSignIn tries to sign in without UI. When it fails with codes 2001 or 2002, it
 * opens the sign-in screen under request code 8086, whose result onActivityResult handles. Either
 * success path hands openId, display name, photo URI and gender to loginCallback.onPayResult, so
 * loginCallback must be set first because both read it with !!. initConfig overlays the config
 * with agconnect-services.json from the app assets.
 */
package app.huawei

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.agconnect.config.LazyInputStream
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsTools
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn
import com.huawei.hms.common.ApiException
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import java.io.IOException
import java.io.InputStream

class HuaweiSignIn {

    /**
     * Receives the signed-in account fields from both sign-in paths, and onFinish for status 7004;
     * it must be assigned before any sign-in completes.
     */
    var loginCallback:PurchaseCallback? = null
    val tag:String = "AppCommonDevelop"

    companion object {
        /**
         * Created once on first access; synchronized lazy initialization keeps concurrent first
         * calls from building two instances.
         */
        val instance: HuaweiSignIn by lazy( mode = LazyThreadSafetyMode.SYNCHRONIZED ) { HuaweiSignIn() }
    }

    /**
     * 从 assets 加载 agconnect-services.json 配置
     */
    fun initConfig(context: Context?) {
        AGConnectServicesConfig.fromContext(context)
            .overlayWith(object : LazyInputStream(context) {
                // Returns null when the asset cannot be opened, so the IOException does not escape
                // into the config loader.
                override fun get(context: Context): InputStream? {
                    return try {
                        context.assets.open("agconnect-services.json")
                    } catch (e: IOException) {
                        null
                    }
                }
            })
    }

    fun silentSignIn(activity:Activity) {
        // Built with the default sign-in options; the same client later supplies the interactive
        // sign-in intent.
        val signInClient = HuaweiIdSignIn.getClient(activity,HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build())
        val task : Task<SignInHuaweiId> = signInClient.silentSignIn()
        task.addOnSuccessListener(object : OnSuccessListener<SignInHuaweiId> {
            override fun onSuccess(huaweiAccount: SignInHuaweiId) {
                loginCallback!!.onPayResult(huaweiAccount.openId,
                        huaweiAccount.displayName,
                        huaweiAccount.photoUriString,
                        huaweiAccount.gender
                )
                Log.i(tag, "silentSignIn success")
            }
        })
        // not signed in or not authorized yet: fall back to the interactive sign-in
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                if (e is ApiException) {
                    val returnCode = e.statusCode
                    // Codes 2001 and 2002 launch the sign-in screen with request code 8086, the
                    // code onActivityResult matches; other codes and non-ApiException failures end
                    // here with no callback.
                    when (returnCode) {
                        2001 -> activity.startActivityForResult(signInClient.signInIntent, 8086)
                        2002 -> activity.startActivityForResult(signInClient.signInIntent, 8086)
                        else -> Unit
                    }
                }
            }
        })
    }

    fun enableAnalytics(activity:Activity){
        HiAnalyticsTools.enableLog() //打开华为分析服务日志开关
        HiAnalytics.getInstance(activity)//初始化
    }


    /**
     * The hosting activity must forward its results here so the interactive sign-in for request
     * 8086 reaches loginCallback; other request codes are ignored.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == 8086) {
            val authHuaweiIdTask = HuaweiIdSignIn.getSignedInAccountFromIntent(data)
            if (authHuaweiIdTask.isSuccessful) {
                val huaweiAccount = authHuaweiIdTask.result
                loginCallback!!.onPayResult(huaweiAccount.openId,
                    huaweiAccount.displayName,
                    huaweiAccount.photoUriString,
                    huaweiAccount.gender
                )
                Log.i(tag, "signIn success " + huaweiAccount)
                Log.i(tag, "idToken:" + if (huaweiAccount.idToken.isNullOrEmpty()) "empty" else "present")
            } else {
                val mApiException = authHuaweiIdTask.exception
                val statusCode = (mApiException as ApiException).statusCode
                Log.i(tag, "signIn failed: $statusCode")
                // Only 7004 reaches the caller, through onFinish; 2001 and 2002 are just logged,
                // and the rest are ignored.
                when (statusCode) {
                    2001 -> Log.i(tag, "Account not logged in")
                    2002 -> Log.i(tag, "Account not authorized")
                    2004 -> Unit
                    2005 -> Unit
                    7004 ->
                        loginCallback?.onFinish()
                    else -> Unit
                }


            }
        }
    }
    /**
     * 检测更新
     */
    fun checkUpdate(activity: Activity, showLatestToast:Boolean){
        // The showLatestToast flag is passed with the activity to UpdateCallback, which receives
        // the result of the update check.
        val callback = UpdateCallback(activity, showLatestToast)
        val updateClient = JosApps.getAppUpdateClient(activity)
        updateClient.checkAppUpdate(activity,callback)
    }
}
