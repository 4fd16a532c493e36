package app.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import app.chat.action.MessageClickListener;
import app.chat.action.MessageItem;

import com.zenmelin.jichat.chatlist.messages.MsgListAdapter;
import com.zenmelin.mf.ui.message.chatting.CustomNTViewHolder;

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

    @Override public void onClick(@NotNull View widget) {
        if (widget == null) {
            Intrinsics.throwNpe("widget");
            throw null;
        }
        if (ViewCompat.isAttachedToWindow(widget)) {
            // Forward the click to the message listener of the holder that owns this span
            CustomNTViewHolder.ClickSpan clickSpan = (CustomNTViewHolder.ClickSpan) this;
            CustomNTViewHolder holder = clickSpan.holderRef.get();
            if (holder != null) {
                MsgListAdapter.MessageListener listener = CustomNTViewHolder.getListener(holder);
                if (listener != null) {
                    MessageItem item = clickSpan.data;
                    ((MessageClickListener) listener).onMessageClick(item);
                }
            }
        }
    }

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
