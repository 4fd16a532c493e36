package app.blacklist.ui;

import android.view.View;

import app.dialog.UserVisitorDialog;

/**
 * Opens the report / block menu for the user shown in the fragment.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final UserInfoFragment this$0;

    public MenuClickListener(UserInfoFragment userInfoFragment) {
        this.this$0 = userInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        UserVisitorDialog dialog = new UserVisitorDialog(this$0.requireContext(), UserInfoFragment.getSimpleUser(this$0).getId());
        dialog.onAction = new ReportOptionHandler(this);
        dialog.show();
    }
}
