/*
 * Use case that holds the given login repository in a public final field and adds no behavior of
 * its own.
 */
package app.login.domain;

import app.login.data.LoginRepository2;

import app.ui.base.UseCase;

import org.jetbrains.annotations.NotNull;

public final class LoginInteractor implements UseCase {

    public final LoginRepository2 loginRepository;

    public LoginInteractor(@NotNull LoginRepository2 loginRepository) {
        this.loginRepository = loginRepository;
    }

}
