// Stub of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the tree's own
// copy of this piece (from p/a/a/a), moved here with its members given the library's names.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(magicIndicator));
    }

/**
 * Forwards each ViewPager page event to the indicator unchanged, one call per event.
 */
static final class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MagicIndicator magicIndicator;

    public IndicatorPageChangeListener(MagicIndicator indicator) {
        this.magicIndicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pixel offset is passed along as well as the fractional offset.
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        magicIndicator.onPageSelected(position);
    }
}
}
