/*
 * Builds view models for a ViewModelProvider. Only the exact AppViewModel class is created, with
 * its no-argument constructor; any other class, subclasses included, throws
 * IllegalArgumentException.
 */
package app.product;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenmelin.mf.app.AppViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * Only AppViewModel is supported.
 */
public final class RepositoryViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        if (cls == AppViewModel.class) {
            return (T) new AppViewModel();
        }
        throw new IllegalArgumentException("view model is not find");
    }
}
