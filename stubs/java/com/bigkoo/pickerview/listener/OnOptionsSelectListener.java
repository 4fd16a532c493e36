// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. Told the selected indexes when the option picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;


public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
