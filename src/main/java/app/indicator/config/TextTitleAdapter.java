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
     * Held weakly so title click listeners do not keep the ViewPager alive.
     */
    public WeakReference<ViewPager> c;
    public List<String> d;
    public boolean e_3;
    public int f;
    public int g;
    public int h;
    public float j;
    public int[] i;
    public final boolean b_4;

    public TextTitleAdapter(CommonNavigatorBuilder builder) {
        this.c = new WeakReference<>(builder.viewPager);
        this.d = builder.titles;
        this.e_3 = builder.showBadge;
        this.f = builder.normalColor;
        this.g = builder.selectedColor;
        this.h = builder.textSize;
        // The builder's array is shared, not copied, so later changes to it show here.
        this.i = builder.lineColors;
        this.j = builder.scale;
        this.b_4 = builder.showLineIndicator;
    }

    @Override
    public int getCount() {
        // A null title list counts as zero tabs.
        return d == null ? 0 : d.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, j);
        simplePagerTitleView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        simplePagerTitleView.setIncludeFontPadding(false);
        simplePagerTitleView.setSingleLine();
        simplePagerTitleView.setMaxLines(1);
        // index must be within the title list, or get throws.
        simplePagerTitleView.setText(d.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, h);
        simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        simplePagerTitleView.setNormalColor(f);
        simplePagerTitleView.setSelectedColor(g);

        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPager viewPager = c.get();
                // The pager may have been collected already, in which case the click does nothing.
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });

        BadgePagerTitleView badgeView = null;
        // Both rules anchor the badge to the title's content box rather than to its outer bounds.
        if (e_3) {
            // Wrap the title so a badge can sit at its top right corner.
            badgeView = new BadgePagerTitleView(context);
            badgeView.setInnerPagerTitleView(simplePagerTitleView);
            badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2.0)));
            badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
        }

        // Without badges the bare title view is returned.
        return e_3 ? badgeView : simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicatorEx lineView = null;
        // Returns null when the line indicator is off, so callers must accept a missing indicator.
        if (b_4) {
            lineView = new HXLinePagerIndicator(context, i);
            lineView.setMode(2);
            lineView.setLineHeight(UIUtil.dip2px(context, 3.0));
            lineView.setStartInterpolator(new AccelerateInterpolator());
            lineView.setLineWidth(UIUtil.dip2px(context, 20.0));
            lineView.setRoundRadius(UIUtil.dip2px(context, 3.0));
            lineView.setEndInterpolator(new DecelerateInterpolator(2.0f));
        }
        return lineView;
    }
}
