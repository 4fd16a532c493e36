/*
 * Styles clickable text in one of two colors, chosen by the selected flag, with an optional
 * underline. Subclasses supply the click action.
 */
package app.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class ColoredClickableSpan extends ClickableSpan implements SpanMarker {
    public int normalColor;
    public int pressedColor;
    public boolean selected;
    public boolean underlined;

    public ColoredClickableSpan(@ColorInt int normalColor, @ColorInt int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    /**
     * Android calls this when drawing the span, so changes to selected or underlined appear when
     * the text is drawn again.
     */
    @Override public void updateDrawState(@NotNull TextPaint textPaint) {
        if (textPaint != null) {
            textPaint.setColor(selected ? pressedColor : normalColor);
            textPaint.setUnderlineText(underlined);
            return;
        }
        Intrinsics.throwNpe("");
        throw null;
    }
}
