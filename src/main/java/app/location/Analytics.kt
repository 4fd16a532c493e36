/*
 * Sends analytics events through MobclickAgent using the application context from AppHolder, which
 * must already hold an application or the `!!` throws. trackEvent picks an onEvent overload by
 * which optional arguments are present, while trackEventWithOptions folds a list of labels into
 * one map.
 */
package app.location

import app.core.AppHolder
import com.umeng.analytics.MobclickAgent

object Analytics {
  /**
   * 发送埋点统计
   */
  fun trackEvent(event: String, type: String? = null, options: String? = null) {
    val context = AppHolder.application!!.applicationContext
    // Both nullable arguments are tested in every branch so exactly one onEvent overload runs;
    // when both are given they go out together as a map under the keys type and options.
    when {
      type == null && options == null -> {
        MobclickAgent.onEvent(context,event)
      }
      type != null && options == null -> {
        MobclickAgent.onEvent(context,event,type)
      }
      type == null && options != null -> {
        MobclickAgent.onEvent(context,event,options)
      }
      else -> {
        val map: Map<String, String> = mapOf("type" to type!!, "options" to options!!)
        MobclickAgent.onEvent(context, event, map)
      }
    }
  }

  /**
   * 发送有点多个数据的统计
   * @param type String
   * @param options Array<out String>
   */
  fun trackEventWithOptions(event: String, type: String, vararg options: String) {
    val context = AppHolder.application!!.applicationContext
    when {
      // With no options only the event name is sent and type is not reported.
      options.isNullOrEmpty() -> {
        MobclickAgent.onEvent(context,event)
      }
      options.isNullOrEmpty() -> {
        MobclickAgent.onEvent(context,event,type)
      }
      else -> {
        val source = mutableMapOf<String, String?>()
        // Each option becomes both key and value, e.g. options a and b give {a=a, b=b}; type is
        // then stored under the key type, replacing an option literally named type.
        options.associateWithTo(source) { it }
        source["type"] = type
        MobclickAgent.onEvent(context, event, source)
      }
    }
  }
}
