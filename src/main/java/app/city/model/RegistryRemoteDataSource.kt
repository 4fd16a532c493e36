/*
 * Submits a user's registration to the server, uploading an avatar image first when the
 * registration has one. submitRegistry runs the whole flow inside safeApiCall with a fallback
 * message. It uploads the avatar through uploadFile and stores the returned string in
 * registry.avatar. It then sends registry.toMap() through uploadRegistryFields. Both helpers turn
 * the raw response into ApiResult.Success with its data, or into ApiResult.Error carrying the
 * response's code and msg.
 */
package app.city.model

import app.util.safeApiCall
import app.ui.base.DataSource
import app.location.ImageUploader
import app.image.request.ApiClient
import app.image.request.ApiError
import app.image.request.ApiResult
import app.image.request.ApiResult2
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.ui.registry.data.Registry
import com.umeng.socialize.sina.helper.MD5

class RegistryRemoteDataSource : DataSource {

    suspend fun submitRegistry(registry: Registry): ApiResult<UserModel> {
        return safeApiCall({
            // 有头像文件时先上传头像，失败则直接返回错误
            registry.avatarFilePath?.let { filePath ->
                val uploadResult = uploadFile(filePath)
                if (uploadResult !is ApiResult.Success) {
                    return@safeApiCall ApiResult.Error(error = ApiError(msg = "头像上传失败"))
                }
                // This must run before toMap below so that the uploaded avatar value is part of
                // the fields sent to updateUser.
                registry.avatar = uploadResult.data
            }
            uploadRegistryFields(registry = registry.toMap())
        }, "用户信息提交失败，请稍候重试")
    }

    suspend fun uploadRegistryFields(registry: Map<String, Any?>): ApiResult<UserModel> {
        val result: ApiResult2<UserModel> = ApiClient.userApi.updateUser(params = registry)
        return if (result.isSuccess()) {
            ApiResult.Success(result.data)
        } else {
            ApiResult.Error(error = ApiError(code = result.code, msg = result.msg))
        }
    }

    suspend fun uploadFile(filePath: String): ApiResult<String> {
        // The upload name is a hex digest of the path string rather than of the file contents, so
        // uploads from the same path share a name.
        val filename = MD5.hexdigest(filePath)
        val result = ImageUploader.uploadImage(fileName = filename, filePath = filePath)
        return if (result.isSuccess()) {
            ApiResult.Success(result.data)
        } else {
            ApiResult.Error(error = ApiError(code = result.code, msg = result.msg))
        }
    }
}
