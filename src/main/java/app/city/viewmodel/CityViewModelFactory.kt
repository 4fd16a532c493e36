/*
 * Creates a LoginViewModel with a registration repository and a login repository that share the
 * same user info and user extra store instances. No other view model class is supported.
 */
package app.city.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.cache.AccessTokenStore
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserInfoStore
import app.city.model.ProvinceJsonReader
import app.city.model.RegistryRemoteDataSource
import app.city.model.RegistryRepositoryImpl
import app.login.data.LoginRepository
import app.login.data.LoginRepository2

/** Builds the registration view model on the session stores and the shared repository. */
class CityViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The class is compared exactly, so a subclass of LoginViewModel does not match.
        if (modelClass == LoginViewModel::class.java) {
            val userInfo = UserInfoStore.getInstance()
            val userExtra = UserExtraLocalDataSource.getInstance()
            return LoginViewModel(
                RegistryRepositoryImpl.getInstance(userInfo, userExtra, ProvinceJsonReader(), RegistryRemoteDataSource()),
                LoginRepository2(userInfo, userExtra, AccessTokenStore.getInstance(), LoginRepository())
            ) as T
        }
        // Requesting any other view model through this factory throws when it is created.
        throw IllegalArgumentException("unknown ViewModel class")
    }
}
