// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. The items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
