// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. Told the selected date when the time picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
