/*
 * ViewModel factory that builds only ProductViewModel, backed by
 * ProductRepository.Companion.getInstance(); requesting any other class throws
 * IllegalArgumentException.
 */
package app.member.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.product.ProductRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MemberViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // Exact class equality, so subclasses are rejected too.
        if (!Intrinsics.areEqual(modelClass, ProductViewModel.class)) {
            throw new IllegalArgumentException("view model is not found");
        }

        //noinspection unchecked
        return (T) new ProductViewModel(ProductRepository.Companion.getInstance());
    }

}
