/*
 * Factory that creates only WalletViewModel, each time with a new CachedCountRepository and the
 * shared ProductRepository instance. Any other class makes create throw IllegalArgumentException.
 */
package app.user.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.product.ProductRepository;
import app.kbi.data.CachedCountRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ProfileViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(cls, "modelClass");
        // This is an exact class comparison, so subclasses are not accepted.
        if (Intrinsics.areEqual(cls, WalletViewModel.class)) {
            return (T) new WalletViewModel(new CachedCountRepository(), ProductRepository.Companion.getInstance());
        } else {
            throw new IllegalArgumentException("view model not found");
        }
    }
}
