/*
 * Creates the comment screen's view models for ViewModelProvider, building each with its
 * repositories when the provider asks for a class the chain of checks recognizes. A new instance
 * is built on every call, and the factory itself keeps no state.
 */
package app.comment.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.blacklist.data.UserRepository;
import app.comment.widget.DynamicViewModel;
import app.dynamic.remote.DynamicRepository2;
import app.occupation.repository.OccupationRepository;
import app.occupation.view.OccupationViewModel;
import app.reward.ui.RewardListViewModel;
import app.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CommentViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        if(modelClass == null) {
            Intrinsics.throwNpe("modelClass");
            throw null;
        } else {
            BaseViewModel vm;

            // The checks use isAssignableFrom and run in order, so a request for a supertype is
            // served by the first matching view model. Each one gets the service from
            // OccupationRepository.getInstance(). Unlisted classes throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(DynamicViewModel.class)) {
                // The dynamic view model also takes the DynamicRepository2 singleton and a
                // UserRepository that is newly constructed on each call.
                vm = new DynamicViewModel(OccupationRepository.Companion.getInstance(), DynamicRepository2.Companion.getInstance(), new UserRepository());
            } else if (modelClass.isAssignableFrom(OccupationViewModel.class)) {
                vm = new OccupationViewModel(OccupationRepository.Companion.getInstance());
            } else if (modelClass.isAssignableFrom(RewardListViewModel.class)) {
                vm = new RewardListViewModel(OccupationRepository.Companion.getInstance());
            } else {
                throw(new IllegalArgumentException("unknown class " + modelClass));
            }

            // The unchecked cast holds because the branch taken proved that modelClass is
            // assignable from the class that was built.
            return (T) vm;
        }
    }
}
