/*
 * Applies a profession picker choice to the profile form. The chosen option's label is shown in
 * the profession view, the view's text is then read back as the form's profession name, and the
 * option's code becomes the profession index. Only the first wheel index is used.
 */
package app.login.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.city.model.Option;

import com.zenmelin.base.widget.UITextView;
import com.zenmelin.mf.R;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public final class ProfessionPickerListener implements OnOptionsSelectListener {
    public final ProfileForm activity;

    public ProfessionPickerListener(ProfileForm activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionsSelect(int i, int i2, int i3, View view) {
        ((UITextView) this.activity.activity.findViewById(R.id.professionView)).setText(((Option) this.activity.getProfessionList().get(i)).label);
        ProfileForm profileForm = this.activity;
        AppCompatTextView professionView = (UITextView) this.activity.activity.findViewById(R.id.professionView);
        // The name is read after setText, so it holds the view's CharSequence rather than the
        // option's label field.
        profileForm.professionName = professionView.getText();
        this.activity.professionIndex = ((Option) this.activity.getProfessionList().get(i)).code;
    }
}
