/*
 * Collects a tab navigator's settings: the pager and titles are fixed at construction, and the
 * rest are public fields a caller can change afterwards.
 */
package app.indicator.config;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Settings read by the adapter. showBadge turns on badges and showLineIndicator turns on the line indicator.
 */
public final class CommonNavigatorBuilder {

    @NotNull
    public final ViewPager viewPager;

    @NotNull
    public final List<String> titles;

    public boolean showBadge;

    public boolean showLineIndicator;

    public int normalColor;

    public int selectedColor;

    public int textSize;

    public float scale;

    @NotNull
    public int[] lineColors;

    public CommonNavigatorBuilder(@NotNull ViewPager viewPager, @NotNull List<String> titles) {
        // Each null argument is rejected at once, despite the NotNull annotations, with an
        // exception naming the parameter.
        if (viewPager == null) {
            Intrinsics.throwNpe("viewPager");
            throw null;
        }
        if (titles == null) {
            Intrinsics.throwNpe("titles");
            throw null;
        }

        this.viewPager = viewPager;
        this.titles = titles;

        // Both colors start equal, so selected and unselected titles look alike until one of them
        // is changed.
        normalColor = selectedColor = 0xFFDDBC79;
        textSize = 23;
        scale = 0.6f;
        lineColors = new int[]{0, 0};
    }
}
