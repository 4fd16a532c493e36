package p.a.a.a.e;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Settings read by the adapter. a turns on badges and g turns on the line indicator.
 */
public final class a {

    @NotNull
    public final ViewPager h_3;

    @NotNull
    public final List<String> i;

    public boolean a;

    public boolean g;

    public int b;

    public int c;

    public int d;

    public float e;

    @NotNull
    public int[] f;

    public a(@NotNull ViewPager viewPager, @NotNull List<String> titles) {
        if (viewPager == null) {
            Intrinsics.throwNpe("viewPager");
            throw null;
        }
        if (titles == null) {
            Intrinsics.throwNpe("titles");
            throw null;
        }

        this.h_3 = viewPager;
        this.i = titles;

        // Both colours start equal, so selected and unselected titles look alike until one of them
        // is changed.
        b = c = (int) 0xFFDDBC79L;
        d = 23;
        e = 0.6f;
        f = new int[]{0, 0};
    }
}
