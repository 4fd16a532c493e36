/*
 * View model factory that builds UserSafetyViewModel with a new UserRepository and a new
 * CachedCountRepository on each call.
 */
package app.blacklist.data;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.kbi.data.CachedCountRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DynamicViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // Only this exact class matches; a subclass or any other class falls through to the
        // IllegalArgumentException.
        if (Intrinsics.areEqual(modelClass, UserSafetyViewModel.class)) {
            return (T) new UserSafetyViewModel(new UserRepository(), new CachedCountRepository());
        } else {
            throw new IllegalArgumentException("view model is not find");
        }
    }
}
