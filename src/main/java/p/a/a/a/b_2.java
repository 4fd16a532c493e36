package p.a.a.a;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Forwards each ViewPager page event to the indicator unchanged, one call per event.
 */
public final class b_2 implements ViewPager.OnPageChangeListener {
    public final MagicIndicator a;

    public b_2(MagicIndicator indicator) {
        this.a = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        a.a(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pixel offset is passed along as well as the fractional offset.
        a.a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        a.b(position);
    }
}
