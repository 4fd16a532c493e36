// Stub of Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry serves: own code
// with the members the app calls. One to three linked option wheels: the second wheel lists the
// entries that belong to the first wheel's current item.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initViews();
        inflateLayout();
        wv1 = wheel(R.id.options1);
        wv2 = wheel(R.id.options2);
        wv3 = wheel(R.id.options3);
        if (wv3 != null) {
            wv3.setVisibility(View.GONE);
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        if (wv2 != null) {
            wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        }
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The second wheel's old index is passed on as is; the library first clamps it to
                // the last entry of the newly selected list.
                bindSecond(index, wv2 == null ? 0 : wv2.getCurrentItem());
            }
        });
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2);
    }

    private void bindSecond(int option1, int option2) {
        if (options2Items == null || wv2 == null || option1 < 0 || option1 >= options2Items.size()) {
            return;
        }
        wv2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(option1)));
        wv2.setCurrentItem(option2);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        if (wv1.getAdapter() != null) {
            wv1.setCurrentItem(option1);
            bindSecond(wv1.getCurrentItem(), option2);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int option2 = options2Items == null || wv2 == null ? 0 : wv2.getCurrentItem();
            mPickerOptions.optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), option2, 0, clickView);
        }
    }
}
