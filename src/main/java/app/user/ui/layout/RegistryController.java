/*
 * Keeps a UserInfoFragment together with its view model and some paging and scroll state. It
 * submits registry data built from a UserModel plus a wxNumber string through that view model.
 * EmptyViewResizer reads the fragment from it.
 */
package app.user.ui.layout;

import app.city.viewmodel.LoginViewModel;
import app.blacklist.ui.UserInfoFragment;

import com.zenmelin.base.model.UserModel;
import com.zenmelin.mf.ui.registry.data.Registry;
import com.zenmelin.mf.ui.user.adapter.UserDynamicAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RegistryController {
    /**
     * The constructor does not set this, so it stays null until it is assigned from outside.
     */
    public UserDynamicAdapter adapter;
    public final UserInfoFragment fragment;
    public boolean expanded = true;
    public float offsetY = -1.0f;
    public int page;
    public boolean refreshing;
    public final LoginViewModel viewModel;

    public RegistryController(@NotNull UserInfoFragment userInfoFragment, @NotNull LoginViewModel registryViewModel) {
        Intrinsics.checkParameterIsNotNull(userInfoFragment, "fragment");
        Intrinsics.checkParameterIsNotNull(registryViewModel, "viewModel");
        this.fragment = userInfoFragment;
        this.viewModel = registryViewModel;
    }

    public final void submitRegistry(@NotNull UserModel userModel, @NotNull String wxNumber) {
        Intrinsics.checkParameterIsNotNull(userModel, "userModel");
        Intrinsics.checkParameterIsNotNull(wxNumber, "wxNumber");
        // Registry takes its values by position: nickname, gender, avatar, a null fourth value,
        // birthday, occupation, company, location and finally wxNumber. Reordering either side
        // shifts data into the wrong field.
        this.viewModel.submitRegistry(new Registry(userModel.getNickname(), userModel.getGender(), userModel.getAvatar(), null, userModel.getBirthday(), userModel.getOccupation(), userModel.getCompany(), userModel.getLocation(), wxNumber));
    }
}
