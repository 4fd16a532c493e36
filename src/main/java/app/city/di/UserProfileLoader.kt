/*
 * Submits a registry through the repository and returns its result unchanged, after first pushing
 * the returned user's profile to the IM manager on success.
 */
package app.city.di

import app.city.model.RegistryRepositoryImpl
import app.image.request.ApiResult
import app.im.ImManager
import app.ui.base.UseCase
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.ui.registry.data.Registry

class UserProfileLoader(private val repository: RegistryRepositoryImpl) : UseCase {

    suspend fun loadUser(registry: Registry): ApiResult<UserModel> {
        val result = repository.submitRegistry(registry)
        // Keep the IM profile in sync with the registered user
        if (result is ApiResult.Success) {
            // A success whose data is null skips the IM update but is still returned.
            result.data?.run {
                ImManager.getInstance().updateUserInfo(nickname, avatar, gender)
            }
        }
        return result
    }
}
