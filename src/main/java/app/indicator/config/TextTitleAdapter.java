/*
 * Supplies a MagicIndicator CommonNavigator with bold, scaling text tabs and an optional line
 * indicator, using settings copied from a CommonNavigatorBuilder in the constructor. getCount
 * takes the tab count from titles. getTitleView builds the tab for one index, wraps it in a badge
 * container when showBadge is set, and makes a click move the ViewPager to that index.
 * getIndicator returns a rounded line, or null when showLineIndicator is false.
 */
package app.indicator.config;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import net.lucode.hackware.magicindicator.ext.HXLinePagerIndicator;
import net.lucode.hackware.magicindicator.ext.LinePagerIndicatorEx;
import net.lucode.hackware.magicindicator.ext.ScaleTransitionPagerTitleView;

public class TextTitleAdapter extends CommonNavigatorAdapter {
    /**
     * A weak reference does not keep the ViewPager alive; each click reads it again and does
     * nothing once it has been collected.
     */
    public WeakReference<ViewPager> viewPagerRef;
    public List<String> titles;
    public boolean showBadge;
    public int normalColor;
    public int selectedColor;
    /**
     * Applied in dp (COMPLEX_UNIT_DIP) rather than sp, so the tab text does not follow the user's
     * font scale setting.
     */
    public int textSize;
    /**
     * Passed unchanged to each ScaleTransitionPagerTitleView constructor.
     */
    public float scale;
    /**
     * Only read when showLineIndicator is true, as the colours of the HXLinePagerIndicator.
     */
    public int[] lineColors;
    /**
     * The only final setting; when it is false, getIndicator returns null.
     */
    public final boolean showLineIndicator;

    /**
     * Values are copied once, so later changes to the builder's plain fields do not reach this
     * adapter, but titles and lineColors still refer to the builder's own list and array.
     */
    public TextTitleAdapter(CommonNavigatorBuilder builder) {
        this.viewPagerRef = new WeakReference<>(builder.viewPager);
        this.titles = builder.titles;
        this.showBadge = builder.showBadge;
        this.normalColor = builder.normalColor;
        this.selectedColor = builder.selectedColor;
        this.textSize = builder.textSize;
        this.lineColors = builder.lineColors;
        this.scale = builder.scale;
        this.showLineIndicator = builder.showLineIndicator;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of throwing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, scale);
        simplePagerTitleView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        simplePagerTitleView.setIncludeFontPadding(false);
        simplePagerTitleView.setSingleLine();
        simplePagerTitleView.setMaxLines(1);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        simplePagerTitleView.setNormalColor(normalColor);
        simplePagerTitleView.setSelectedColor(selectedColor);

        // The listener captures the final index, so each tab switches to its own page.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPager viewPager = viewPagerRef.get();
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });

        BadgePagerTitleView badgeView = null;
        if (showBadge) {
            // Wrap the title so a badge can sit at its top right corner.
            badgeView = new BadgePagerTitleView(context);
            badgeView.setInnerPagerTitleView(simplePagerTitleView);
            // The badge's x is tied to the right edge of the title text and moved 2 dp to the left
            // by the negative offset; its y is tied to the top of the text.
            badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2.0)));
            badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
        }

        // Either way, the click listener sits on the inner title view, so taps on a badged tab
        // still change the page.
        return showBadge ? badgeView : simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicatorEx lineView = null;
        if (showLineIndicator) {
            lineView = new HXLinePagerIndicator(context, lineColors);
            lineView.setMode(LinePagerIndicatorEx.MODE_EXACTLY);
            lineView.setLineHeight(UIUtil.dip2px(context, 3.0));
            lineView.setStartInterpolator(new AccelerateInterpolator());
            lineView.setLineWidth(UIUtil.dip2px(context, 20.0));
            lineView.setRoundRadius(UIUtil.dip2px(context, 3.0));
            lineView.setEndInterpolator(new DecelerateInterpolator(2.0f));
        }
        // Null means the navigator is given no indicator view.
        return lineView;
    }
}
