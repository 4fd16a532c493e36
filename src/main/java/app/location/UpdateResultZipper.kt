package app.location

import app.cache.prefs.AppPrefs
import app.image.request.ApiResult2
import app.model.misc.VersionInfo
import app.pay.DataLoadException
import app.pay.UpdateChecker
import io.reactivex.functions.BiFunction

/**
 * Joins the server's version with the Xiaomi agent's answer. The server's version is kept in
 * AppPrefs for the About page. Versions compare part by part, numerically where both parts are numbers.
 */
class UpdateResultZipper(private val versionName: String, private val showFeedback: Boolean) :
    BiFunction<ApiResult2<VersionInfo>, UpdateResult, UpdateCheckResult> {

    override fun apply(result: ApiResult2<VersionInfo>, updateResult: UpdateResult): UpdateCheckResult {
        val info = result.data
        if (!result.isSuccess() || info == null) throw DataLoadException()
        AppPrefs.serverVersion = info.version
        val status = when {
            UpdateChecker.compareVersions(info.version, versionName) <= 0 -> -1
            UpdateChecker.compareVersions(info.forceUpdateVersion, versionName) > 0 -> 1
            // An automatic check skips the version the user chose to ignore.
            !showFeedback && info.version == AppPrefs.ignoreVersion -> -1
            else -> 0
        }
        if (status != -1) AppPrefs.updateShown = true
        return UpdateCheckResult(status, info, updateResult)
    }
}
