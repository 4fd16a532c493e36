/*
 * Keeps one NotificationRepository, set once in the constructor. Passing null throws
 * NullPointerException naming repository, so a built instance never holds a null repository.
 */
package app.chat.send.vm;

import app.ui.base.UseCase;
import app.chat.send.repo.NotificationRepository;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SendViewModel implements UseCase {
    public final NotificationRepository repository;

    public SendViewModel(@NotNull NotificationRepository notificationRepository) {
        if (notificationRepository != null) {
            this.repository = notificationRepository;
        } else {
            Intrinsics.throwNpe("repository");
            throw null;
        }
    }
}
