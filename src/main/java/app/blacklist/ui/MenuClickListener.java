/*
 * Handles the title bar's more button by opening the visitor menu for the fragment's user and
 * passing the menu's actions to a ReportOptionHandler.
 */
package app.blacklist.ui;

import android.view.View;

import app.dialog.UserVisitorDialog;

/**
 * Opens the report / block menu for the user shown in the fragment.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final UserInfoFragment fragment;

    public MenuClickListener(UserInfoFragment userInfoFragment) {
        this.fragment = userInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        UserVisitorDialog dialog = new UserVisitorDialog(fragment.requireContext(), UserInfoFragment.getSimpleUser(fragment).getId());
        // The handler receives this listener and reaches the fragment through its public field.
        dialog.onAction = new ReportOptionHandler(this);
        dialog.show();
    }
}
