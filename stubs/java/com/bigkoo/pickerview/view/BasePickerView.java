// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. Shows the picker's layout at the bottom of the decor view over a dim
// backdrop that dismisses it when outside-cancelable; styles its WheelViews from the options.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    protected ViewGroup rootView;
    protected ViewGroup contentContainer;
    protected View clickView;

    public BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
    }

    protected void initViews() {
        if (mPickerOptions.decorView == null && context instanceof Activity) {
            // Falls back only when the context is an Activity, and then to its content view; the
            // library uses the activity window's decor view.
            mPickerOptions.decorView = ((Activity) context).findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mPickerOptions.cancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Inflates the picker layout; without a custom listener its submit and cancel buttons are wired here. */
    protected View inflateLayout() {
        View view = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer);
        if (mPickerOptions.customListener != null) {
            mPickerOptions.customListener.customLayout(view);
            return view;
        }
        View submit = view.findViewById(R.id.btnSubmit);
        if (submit != null) {
            // Text color and size are set only along with a custom confirm text; the library
            // always applies them and otherwise shows its own submit string.
            if (submit instanceof TextView && mPickerOptions.textContentConfirm != null) {
                ((TextView) submit).setText(mPickerOptions.textContentConfirm);
                ((TextView) submit).setTextColor(mPickerOptions.textColorConfirm);
                ((TextView) submit).setTextSize(mPickerOptions.textSizeSubmitCancel);
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickView = v;
                    returnData();
                    dismiss();
                }
            });
        }
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return view;
    }

    protected WheelView wheel(int id) {
        WheelView wheel = contentContainer.findViewById(id);
        if (wheel != null) {
            wheel.setTextColorOut(mPickerOptions.textColorOut);
            wheel.setTextColorCenter(mPickerOptions.textColorCenter);
            wheel.setDividerColor(mPickerOptions.dividerColor);
            wheel.setDividerType(mPickerOptions.dividerType);
            wheel.setTextSize(mPickerOptions.textSizeContent);
            wheel.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        }
        return wheel;
    }

    /** Hands the selection to the listener. */
    public void returnData() {
    }

    public void show() {
        if (isShowing() || mPickerOptions.decorView == null) {
            return;
        }
        // Attaches at once with no slide-in animation, and dismiss() removes at once too; the
        // library animates the content in from the bottom and out again.
        mPickerOptions.decorView.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
