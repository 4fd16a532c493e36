/*
 * Builds only NotificationViewModel, each time with a new NotificationRepository. A null class
 * throws NullPointerException naming modelClass, and any other class throws
 * IllegalArgumentException.
 */
package app.chat.send.repo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SendViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        if (cls != null) {
            if (!Intrinsics.areEqual(cls, NotificationViewModel.class)) {
                throw new IllegalArgumentException("view model is not found".toString());
            }
            return (T) new NotificationViewModel(new NotificationRepository());
        }
        Intrinsics.throwNpe("modelClass");
        throw null;
    }
}
