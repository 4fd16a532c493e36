/*
 * Builds view models, but knows only ConversationListViewModel. Each call creates a fresh one,
 * wired with a new NotificationRepository and the instance returned by
 * ProductRepository.Companion.getInstance().
 */
package app.chat.action;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.product.ProductRepository;
import app.chat.send.repo.NotificationRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrivateChatViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        // A null class throws NullPointerException naming modelClass. Any other class throws
        // IllegalArgumentException, subclasses included, because the check is equality.
        if (cls != null) {
            if (!Intrinsics.areEqual(cls, ConversationListViewModel.class)) {
                throw new IllegalArgumentException("view model is not found".toString());
            }
            return (T) new ConversationListViewModel(new NotificationRepository(), ProductRepository.Companion.getInstance());
        }
        Intrinsics.throwNpe("modelClass");
        throw null;
    }
}
