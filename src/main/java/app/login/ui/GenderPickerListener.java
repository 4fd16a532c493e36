/*
 * Applies a gender picker choice to the profile form. The label of the option at the first wheel
 * index is shown in the gender view, and its code is stored as the form's gender index. The second
 * and third wheel indexes are ignored.
 */
package app.login.ui;

import android.view.View;
import android.widget.TextView;

import app.city.model.Option;

import com.zenmelin.base.widget.UITextView;
import com.zenmelin.mf.R;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public final class GenderPickerListener implements OnOptionsSelectListener {
    public final ProfileForm activity;

    public GenderPickerListener(ProfileForm activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionsSelect(int i, int i2, int i3, View view) {
        TextView textView = (UITextView) this.activity.activity.findViewById(R.id.genderView);
        textView.setText(((Option) ProfileForm.genderListOf(this.activity).get(i)).label);
        this.activity.genderIndex = ((Option) ProfileForm.genderListOf(this.activity).get(i)).code;
    }
}
