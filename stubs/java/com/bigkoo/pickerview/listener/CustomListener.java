// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. Given the picker's inflated custom layout to wire up.
package com.bigkoo.pickerview.listener;

import android.view.View;


public interface CustomListener {
    void customLayout(View v);
}
