/*
 * Creates view models for the avatar screen. Only AvatarViewModel is supported, built with a fresh
 * LocalDataSourceHolder, and any other class is rejected with an IllegalArgumentException.
 */
package app.avatar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MediaViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        if (modelClass == null) {
            // A null modelClass makes this check throw before any lookup.
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        }
        if (Intrinsics.areEqual(modelClass, AvatarViewModel.class)) {
            return (T) new AvatarViewModel(new LocalDataSourceHolder());
        }
        throw new IllegalArgumentException("view model is not found".toString());
    }
}
