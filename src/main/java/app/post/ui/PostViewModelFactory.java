/*
 * Creates only PostContentViewModel, matched by exact class equality rather than isAssignableFrom,
 * so a request for a subclass or supertype throws IllegalArgumentException. Each call builds the
 * view model with a new PostRepository and a registry repository from
 * RegistryRepositoryImpl.Factory. That factory is given the user info store, the user extra local
 * data source, a province JSON reader and a remote data source.
 */
package app.post.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.cache.UserExtraLocalDataSource;
import app.account.cache.UserInfoStore;
import app.city.model.ProvinceJsonReader;
import app.city.model.RegistryRemoteDataSource;
import app.city.model.RegistryRepositoryImpl;
import app.post.request.PostRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PostViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public<T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        if(modelClass == null) {
            Intrinsics.throwNpe("modelClass");
            throw null;
        } else if(Intrinsics.areEqual(modelClass, PostContentViewModel.class)) {
            return (T) new PostContentViewModel(new PostRepository(), RegistryRepositoryImpl.Factory.getInstance(UserInfoStore.Companion.getInstance(), UserExtraLocalDataSource.Companion.getInstance(), new ProvinceJsonReader(), new RegistryRemoteDataSource()));
        } else {
            throw(new IllegalArgumentException("view mode is not found".toString()));
        }
    }

}
