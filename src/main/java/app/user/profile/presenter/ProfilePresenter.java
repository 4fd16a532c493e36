/*
 * Use case that stores the CachedCountRepository it is given. The constructor rejects null, and no
 * other state or methods are defined.
 */
package app.user.profile.presenter;

import app.kbi.data.CachedCountRepository;

import app.ui.base.UseCase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ProfilePresenter implements UseCase {
    public final CachedCountRepository repository;

    public ProfilePresenter(@NotNull CachedCountRepository repository) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        this.repository = repository;
    }
}
