/*
 * Use case that only holds the post repository it is given and has no methods of its own.
 * Constructing it with null throws NullPointerException.
 */
package app.post.repo;

import app.post.request.PostRepository;
import app.ui.base.UseCase;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PostUseCase implements UseCase {

    public final PostRepository repository;

    public PostUseCase(@NotNull PostRepository repository) {
        if(repository == null) {
            Intrinsics.throwNpe("repository");
            throw null;
        } else {
            this.repository = repository;
        }
    }
}
