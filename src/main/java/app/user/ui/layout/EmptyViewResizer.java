/*
 * Sets the empty view's height to the measured height of view minus the measured height of the
 * fragment's app bar, then reapplies its layout params. The fragment is reached through the
 * RegistryController.
 */
package app.user.ui.layout;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.zenmelin.mf.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyViewResizer implements Runnable {
    public final RegistryController controller;
    public final View emptyView;
    public final View view;

    public EmptyViewResizer(View view, RegistryController registryController, View view2) {
        this.view = view;
        this.controller = registryController;
        this.emptyView = view2;
    }

    @Override
    public final void run() {
        // The empty view takes the space left below the app bar.
        int height = this.view.getMeasuredHeight();
        // Measured heights stay 0 until a measure pass has run, so run only gives a useful height
        // once both views are laid out.
        AppBarLayout appBarLayout = (AppBarLayout) this.controller.fragment.findCachedViewById(R.id.appBarLayout);
        Intrinsics.checkExpressionValueIsNotNull(appBarLayout, "fragment.appBarLayout");
        // Example: 1800 minus 600 gives 1200 pixels. The result is not clamped. If the app bar is
        // taller, the value goes negative, and Android reads -1 and -2 as MATCH_PARENT and
        // WRAP_CONTENT.
        height -= appBarLayout.getMeasuredHeight();
        View view2 = this.emptyView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "emptyView");
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        layoutParams.height = height;
        View view3 = this.emptyView;
        Intrinsics.checkExpressionValueIsNotNull(view3, "emptyView");
        // Changing the height field alone does not relayout the view; setLayoutParams applies the
        // change and requests a new layout.
        view3.setLayoutParams(layoutParams);
    }
}
