/*
 * Holds the per-fragment state for the lazy-loading callbacks: the fragment, the same object cast
 * to ImmersionOwner, and three one-way flags. The owning fragment reads and writes these fields
 * directly and clears both references in onDestroy, after which getOwner would throw.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImmersionHelper {

    @Nullable
    public Fragment fragment;

    @Nullable
    public ImmersionOwner owner;

    /**
     * 控制onLazyCreate只会调用一次
     */
    public boolean lazyInited;

    /**
     * 懒加载只会调用一次
     */
    public boolean dataLoaded;

    /**
     * 标识onActivityCreated()是否已调用，在setUserVisibleHint()方法中使用
     */
    public boolean viewCreated;

    /**
     * Rejects a fragment that does not implement ImmersionOwner, so owner is non-null from
     * construction until it is cleared.
     */
    public ImmersionHelper(@NotNull Fragment fragment) {
        this.fragment = fragment;
        if (!(this.fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        } else {
            this.owner = (ImmersionOwner) this.fragment;
        }
    }

    @NotNull
    public final ImmersionOwner getOwner() {
        ImmersionOwner currentOwner = this.owner;
        if (currentOwner == null) {
            throw new NullPointerException();
        }

        return currentOwner;
    }
}
