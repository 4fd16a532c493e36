/*
 * Shows the send view only while the phone field holds a number that passes the app's phone check,
 * and hides it otherwise. The watcher registers itself on the phone field in its constructor, so
 * creating it is enough to wire it up. Of the three callbacks, only onTextChanged acts.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.util.AppUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhoneInputWatcher implements TextWatcher {
    public final EditText phoneView;
    public final TextView sendView;

    @Override
    public void afterTextChanged(@Nullable Editable editable) {
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence charSequence, int i, int i2, int i3) {
    }

    public PhoneInputWatcher(@NotNull EditText phoneView, @NotNull EditText codeView, @NotNull TextView sendView) {
        this.phoneView = phoneView;
        this.sendView = sendView;
        this.phoneView.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(@Nullable CharSequence charSequence, int i, int i2, int i3) {
        AppUtils appUtils = AppUtils.INSTANCE;
        // A null sequence is checked as the empty string rather than passed on.
        String str = "";
        if (charSequence != null) {
            str = charSequence.toString();
        }
        // GONE is used rather than INVISIBLE, so the hidden view takes up no layout space.
        this.sendView.setVisibility(appUtils.isValidPhone("86", str) ? View.VISIBLE : View.GONE);
    }
}
