/*
 * Posts one named event with its parameters to the backend report endpoint on the IO dispatcher,
 * then logs the result.
 */
package app.location

import app.base.util.Logger
import app.image.request.ApiClient
import app.image.request.ApiResult2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventReporter(private val eventName: String, private val params: Map<String, Any?>) {
  suspend fun report() {
    val result = withContext(Dispatchers.IO) {
      try {
        ApiClient.mainApi.report(eventName, params)
      } catch (error: Exception) {
        ApiResult2<String>(-1, "上报失败")
      }
    }
    Logger.log("onAppEvent", "$eventName is tracked result is code=${result}")
  }
}
