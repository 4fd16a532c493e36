/*
 * ViewModel factory that builds only PushViewModel, wiring a fresh MainDataHolder and
 * NotificationRepository into it on every call; requesting any other class throws
 * IllegalArgumentException.
 */
package app.main.data;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.chat.send.repo.NotificationRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PayViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // Exact class equality, so a subclass of PushViewModel is rejected as well.
        if (!Intrinsics.areEqual(modelClass, PushViewModel.class)) {
            throw new IllegalArgumentException("unknown ViewModel class");
        }

        //noinspection unchecked
        return (T) new PushViewModel(new MainDataHolder(), new NotificationRepository());
    }

}
