/*
 * Factory that creates LoginViewModel. Each call backs it with a LoginRepository2 built from three
 * shared store instances and a new LoginRepository.
 */
package app.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.cache.AccessTokenStore;
import app.account.cache.UserExtraLocalDataSource;
import app.account.cache.UserInfoStore;
import app.login.data.LoginRepository2;
import app.login.data.LoginRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // The class extends NewInstanceFactory, but any other class throws here instead of using
        // the parent's reflective creation, because super.create is never called.
        if (Intrinsics.areEqual(modelClass, LoginViewModel.class)) {
            return (T) new LoginViewModel(new LoginRepository2(UserInfoStore.Companion.getInstance(), UserExtraLocalDataSource.Companion.getInstance(), AccessTokenStore.Companion.getInstance(), new LoginRepository()));
        } else {
            throw new IllegalArgumentException("unknown ViewModel class");
        }
    }
}
