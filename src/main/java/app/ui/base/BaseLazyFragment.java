/*
 * Turns fragment lifecycle and visibility callbacks into one-time and repeated hooks for
 * subclasses, keeping the shared flags in immersionHelper. onCreate, or setUserVisibleHint once
 * visible, fires onLazyCreate once. onLazyLoad fires once, when the fragment is visible and
 * onActivityCreated has run; initImmersion runs before it when isLazyLoadEnabled is true.
 * onVisible and onInvisible follow resume, pause, hint changes and configuration changes.
 * onHiddenChanged turns show and hide into setUserVisibleHint, so tab hosts take the same path as
 * pagers, and the titleBarView view is handed to ImmersionBar after view creation.
 */
package app.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import com.zenmelin.base.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 基于BaseFragment加入懒人加载(ViewPager或FragmentTabHost)配合使用
 * （ViewPager保留方法setUserVisibleHint、FragmentTabHost 保留方法onHiddenChanged）
 */
public abstract class BaseLazyFragment extends BaseFragment implements ImmersionOwner {

    /**
     * Built with this fragment; the helper's constructor throws for a fragment that is not an
     * ImmersionOwner, and this class always implements that interface.
     */
    @NotNull
    public final ImmersionHelper immersionHelper = new ImmersionHelper(this);

    @Override
    public boolean isLazyLoadEnabled() {
        // 默认启用懒加载特性
        return true;
    }

    @Override
    public void onLazyCreate() {
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImmersionHelper helper = this.immersionHelper;
        // From here on, setUserVisibleHint may run the load path; hints arriving earlier only
        // trigger onLazyCreate.
        helper.viewCreated = true;
        Fragment fragment = helper.fragment;
        // Covers a fragment that is already visible when created (the hint defaults to true), so
        // its load happens here instead of in setUserVisibleHint.
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (helper.getOwner().isLazyLoadEnabled()) {
              helper.getOwner().initImmersion();
            }
            // dataLoaded stops a second onLazyLoad when setUserVisibleHint later reports visible
            // again.
            if (!helper.dataLoaded) {
                helper.getOwner().onLazyLoad();
                helper.dataLoaded = true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImmersionHelper helper = this.immersionHelper;
        Fragment fragment = helper.fragment;
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (helper.getOwner().isLazyLoadEnabled()) {
                helper.getOwner().initImmersion();
            }
            // Only a visible fragment reapplies immersion and gets onVisible; off-screen pages
            // wait for their hint change.
            helper.getOwner().onVisible();
        }
        // 配合Fragment的沉浸式，设置标题栏
        View titleBar = getTitleBar();
        if (titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionHelper helper = this.immersionHelper;
        Fragment fragment = helper.fragment;
        if (fragment != null && fragment.getUserVisibleHint()) {
            // lazyInited limits onLazyCreate to one call, whether it comes from this path or from
            // setUserVisibleHint.
            if (!helper.lazyInited) {
                helper.getOwner().onLazyCreate();
                helper.lazyInited = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionHelper helper = this.immersionHelper;
        // Every helper path checks fragment for null before calling getOwner, so after this they
        // all do nothing instead of throwing.
        helper.fragment = null;
        helper.owner = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment fragment = this.immersionHelper.fragment;
        if (fragment != null) {
            // A hidden fragment counts as not visible to the user, which drives the
            // setUserVisibleHint path below.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ImmersionHelper helper = this.immersionHelper;
        if (helper.fragment != null) {
            // onInvisible fires on each pause, whatever the visible hint was at the time.
            helper.getOwner().onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionHelper helper = this.immersionHelper;
        Fragment fragment = helper.fragment;
        if (fragment != null && fragment.getUserVisibleHint()) {
            // Unlike onPause, this requires the visible hint, so an off-screen pager page that
            // resumes gets no onVisible.
            helper.getOwner().onVisible();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 配合Fragment的沉浸式，设置标题栏
        View titleBar = getTitleBar();
        if (titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    @Nullable
    public View getTitleBar() {
        View view = getView();
        // Returns null before the view exists or when the layout has no titleBarView, and callers
        // then skip ImmersionBar.
        return view != null ? view.findViewById(R.id.titleBarView) : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ImmersionHelper helper = this.immersionHelper;
        Fragment fragment = helper.fragment;
        if (fragment != null) {
            // Example: a pager page starting off-screen gets a false hint, so onCreate and
            // onActivityCreated skip their work. When it is swiped in, this branch runs
            // onLazyCreate, initImmersion, onLazyLoad and onVisible in that order; a later return
            // runs only initImmersion and onVisible.
            if (fragment.getUserVisibleHint()) {
                if (!helper.lazyInited) {
                    helper.getOwner().onLazyCreate();
                    helper.lazyInited = true;
                }
                // Before onActivityCreated only onLazyCreate runs here, and the rest is left to
                // onActivityCreated and onResume.
                if (helper.viewCreated) {
                    Fragment it = helper.fragment;
                    if (it == null) {
                        throw new NullPointerException();
                    }
                    if (it.getUserVisibleHint()) {
                        if (helper.getOwner().isLazyLoadEnabled()) {
                           helper.getOwner().initImmersion();
                        }
                        if (!helper.dataLoaded) {
                            helper.getOwner().onLazyLoad();
                            helper.dataLoaded = true;
                        }
                        helper.getOwner().onVisible();
                    }
                }
            } else if (helper.viewCreated) {
                // Invisibility is reported only once the view is set up, so an early false hint
                // fires nothing.
                helper.getOwner().onInvisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }
}
