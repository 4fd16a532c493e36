/*
 * Supplies the three pages of a fragment pager. Each page's fragment is built on its first request
 * and cached by position, so later getItem calls return the same instance. Positions 0, 1 and 2
 * give the dynamic, occupation and reward list fragments. Any other position falls back to a new
 * dynamic list fragment.
 */
package app.comment.ui;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.comment.widget.DynamicListFragment;
import app.occupation.view.OccupationListFragment;
import app.reward.ui.RewardListFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CommentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Cache of created pages keyed by position; the initial capacity 3 matches getCount.
     */
    public final SparseArrayCompat<Fragment> fragments = new SparseArrayCompat<>(3);

    @Override
    @NotNull
    public Fragment getItem(int position) {
        Fragment fragment = this.fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = DynamicListFragment.Companion.newInstance();
                    break;
                case 1:
                    fragment = OccupationListFragment.Companion.newInstance();
                    break;
                case 2:
                    fragment = RewardListFragment.Companion.newInstance();
                    break;
                default:
                    fragment = DynamicListFragment.Companion.newInstance();
            }

            // Storing the new fragment here is what lets the lookup at the top of getItem hit on
            // later calls for the same position.
            this.fragments.put(position, fragment);
        }
        Intrinsics.checkNotNullExpressionValue(fragment, "list.get(position)\n     … list.put(position, it) }");
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases of the switch in getItem.
        return 3;
    }

    public CommentPagerAdapter(@NotNull FragmentManager fm) {
        super(fm, 0);
        if(fm == null) {
            Intrinsics.throwNpe("fm");
            throw null;
        }
    }
}
