/*
 * Use case holding the given UserRepository. Construction fails with an exception when the
 * repository is null.
 */
package app.user.blacklist;

import app.blacklist.data.UserRepository;

import app.ui.base.UseCase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BlacklistRemover implements UseCase {
    public final UserRepository repository;

    public BlacklistRemover(@NotNull UserRepository repository) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        this.repository = repository;
    }
}
