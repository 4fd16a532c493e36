/*
 * Use case that keeps the UserRepository passed in. The constructor rejects a null repository, and
 * no other state or methods are defined.
 */
package app.user.blacklist;

import app.blacklist.data.UserRepository;

import app.ui.base.UseCase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BlacklistLoader implements UseCase {
    public final UserRepository repository;

    public BlacklistLoader(@NotNull UserRepository userRepository) {
        Intrinsics.checkParameterIsNotNull(userRepository, "repository");
        this.repository = userRepository;
    }
}
