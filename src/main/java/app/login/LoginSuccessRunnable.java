/*
 * Sets the activity's redirect flag to true and then starts MainActivity from that activity. The
 * flag is set first, so it is already true when the start call runs.
 */
package app.login;

import com.zenmelin.mf.MainActivity;
import com.zenmelin.mf.ui.login.LoginActivity;

public final class LoginSuccessRunnable implements Runnable {
    public final LoginActivity activity;

    public LoginSuccessRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        this.activity.setNeedsMainRedirect(true);
        MainActivity.Companion.start(this.activity);
    }
}
