// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. A vertical wheel of items: the current item sits between two divider
// lines in the centre colour, the others above and below in the outer colour; dragging moves the
// current item one step per item height and reports it to the OnItemSelectedListener on release.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private DividerType dividerType = DividerType.FILL;
    private int currentItem;
    private boolean isLoop;
    private int itemsVisible = 5;
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintIndicator.setColor(0xFFD5D5D5);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public final void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(px);
        paintCenterText.setTextSize(px);
    }

    public void setTextColorOut(int color) {
        paintOuterText.setColor(color);
    }

    public void setTextColorCenter(int color) {
        paintCenterText.setColor(color);
    }

    public void setDividerColor(int color) {
        paintIndicator.setColor(color);
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setItemsVisibleCount(int count) {
        // An odd count keeps the current item in the middle.
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    private float itemHeight() {
        return (paintCenterText.getFontMetrics().bottom - paintCenterText.getFontMetrics().top) * 1.8f;
    }

    /** The text shown for an item. */
    public static String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerTop = (getHeight() - itemHeight) / 2;
        float left = 0;
        float right = getWidth();
        // In this stub CIRCLE draws the same two full-width lines as FILL, unlike the library,
        // which draws a circle around the current item.
        if (dividerType == DividerType.WRAP) {
            float textWidth = paintCenterText.measureText(getContentText(adapter.getItem(currentItem)));
            left = (getWidth() - textWidth) / 2 - itemHeight / 2;
            right = (getWidth() + textWidth) / 2 + itemHeight / 2;
        }
        canvas.drawLine(left, centerTop, right, centerTop, paintIndicator);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, paintIndicator);
        float baseline = centerTop + (itemHeight - paintCenterText.getFontMetrics().bottom - paintCenterText.getFontMetrics().top) / 2;
        int half = itemsVisible / 2;
        // Every row here is drawn flat, at one size and spacing, unlike the library, which draws
        // the rows as if on a turning drum.
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 ? paintCenterText : paintOuterText;
            canvas.drawText(getContentText(adapter.getItem(index)), getWidth() / 2f, baseline + i * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each drag step here jumps a whole row, with no scrolling animation or fling, and
                // the listener is called at once on release. The library scrolls smoothly, keeps
                // going after a fling and reports the item when the scroll stops.
                int steps = Math.round((downY - event.getY()) / itemHeight());
                if (steps == 0 && event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the centre moves to that row.
                    steps = (int) Math.floor((event.getY() - (getHeight() - itemHeight()) / 2) / itemHeight());
                }
                int target = downItem + steps;
                currentItem = isLoop ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
