// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. Wheels for the date parts the type array turns on, limited to the
// start and end dates, handing the chosen date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        initViews();
        inflateLayout();
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(ids[i]);
            if (wheels[i] != null) {
                wheels[i].setCyclic(options.cyclic);
                wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
                final int part = i;
                wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (part < 2) {
                            bind(selected());
                        }
                    }
                });
            }
        }
        start = options.startDate != null ? options.startDate : new Calendar.Builder().setDate(1900, 0, 1).build();
        end = options.endDate != null ? options.endDate : new Calendar.Builder().setDate(2100, 11, 31).build();
        bind(options.date != null ? options.date : Calendar.getInstance());
    }

    /** The wheels' values as a calendar, each part kept within its range. */
    private Calendar selected() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels[i];
            v[i] = w == null || w.getAdapter() == null ? 0 : (Integer) w.getAdapter().getItem(w.getCurrentItem());
        }
        // Cloning start carries its milliseconds into the result; the library instead parses the
        // wheels' yyyy-MM-dd HH:mm:ss text, so its milliseconds are zero.
        Calendar c = (Calendar) start.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, v[0]);
        c.set(Calendar.MONTH, v[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, v[3]);
        c.set(Calendar.MINUTE, v[4]);
        c.set(Calendar.SECOND, v[5]);
        return c;
    }

    private void bind(Calendar date) {
        Calendar c = date.before(start) ? start : date.after(end) ? end : date;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        int monthMin = startYear ? start.get(Calendar.MONTH) + 1 : 1;
        int monthMax = endYear ? end.get(Calendar.MONTH) + 1 : 12;
        int dayMin = startYear && month == monthMin ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = endYear && month == monthMax ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        set(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        set(1, monthMin, monthMax, month);
        set(2, dayMin, dayMax, c.get(Calendar.DAY_OF_MONTH));
        set(3, 0, 23, c.get(Calendar.HOUR_OF_DAY));
        set(4, 0, 59, c.get(Calendar.MINUTE));
        set(5, 0, 59, c.get(Calendar.SECOND));
    }

    private void set(int part, int min, int max, int value) {
        if (wheels[part] != null) {
            wheels[part].setAdapter(new NumericWheelAdapter(min, max));
            wheels[part].setCurrentItem(value - min);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(selected().getTime(), clickView);
        }
    }
}
