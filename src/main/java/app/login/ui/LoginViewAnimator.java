/*
 * Runs the login screen's entrance animation. Each listed control is first pushed one full screen
 * height down and then animated back to its laid-out position. The two input fields slide in over
 * 1000 ms with no delay. The buttons, divider lines, protocol row and second text wait 200 ms and
 * then run for 800 ms. One extra sign-in button is moved and animated only when the channel check
 * passes.
 */
package app.login.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.base.util.AppUtils;
import app.base.util.ScreenUtil;

import com.zenmelin.base.widget.UIImageButton;
import com.zenmelin.base.widget.UIRoundButton;
import com.zenmelin.base.widget.UIRoundEditTextView;
import com.zenmelin.base.widget.UITextView;
import com.zenmelin.mf.R;
import com.zenmelin.mf.ui.login.LoginActivity;

import org.jetbrains.annotations.NotNull;

public final class LoginViewAnimator {
    /**
     * Views are looked up by id through this activity each time they are needed and are not
     * cached.
     */
    public final LoginActivity activity;

    public LoginViewAnimator(@NotNull LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void reset() {
    }

    public final void playEntranceAnimation() {
        // Screen height in pixels is the offset. With a 1920-pixel screen, a field laid out at
        // y=600 starts at 2520, below the bottom edge.
        int screenHeight = ScreenUtil.INSTANCE.getScreenHeight(this.activity);
        Group group = (Group) this.activity.findViewById(R.id.group);
        // The group is shown before its members are moved down.
        group.setVisibility(View.VISIBLE);
        UIRoundEditTextView phoneView = (UIRoundEditTextView) this.activity.findViewById(R.id.phoneView);
        float f = (float) screenHeight;
        phoneView.setTranslationY(f);
        UIRoundEditTextView codeView = (UIRoundEditTextView) this.activity.findViewById(R.id.codeView);
        codeView.setTranslationY(f);
        UIRoundButton loginButton = (UIRoundButton) this.activity.findViewById(R.id.btnLogin);
        loginButton.setTranslationY(f);
        View line1 = this.activity.findViewById(R.id.line1);
        line1.setTranslationY(f);
        View line2 = this.activity.findViewById(R.id.line2);
        line2.setTranslationY(f);
        // Only this button depends on the channel. When the check fails, the button is neither
        // offset nor animated and stays where layout placed it.
        if (AppUtils.INSTANCE.isTargetChannel()) {
            UIImageButton huaweiButton = (UIImageButton) this.activity.findViewById(R.id.btnHuawei);
            huaweiButton.setTranslationY(f);
        }
        UIImageButton wechatButton = (UIImageButton) this.activity.findViewById(R.id.btnWechat);
        wechatButton.setTranslationY(f);
        ImageButton qqButton = (UIImageButton) this.activity.findViewById(R.id.btnQQ);
        qqButton.setTranslationY(f);
        UIImageButton sinaButton = (UIImageButton) this.activity.findViewById(R.id.btnSina);
        sinaButton.setTranslationY(f);
        UITextView sendButton = (UITextView) this.activity.findViewById(R.id.btnSend);
        sendButton.setTranslationY(f);
        LinearLayout protocolLayout = (LinearLayout) this.activity.findViewById(R.id.protocolLayout);
        protocolLayout.setTranslationY(f);
        TextView text2 = (TextView) this.activity.findViewById(R.id.text2);
        text2.setTranslationY(f);
        // Overshoot with tension 1.05 lets the field pass its final spot slightly before settling,
        // and translationY(0) returns it to its layout position.
        ViewPropertyAnimator phoneAnimator = ((UIRoundEditTextView) this.activity.findViewById(R.id.phoneView)).animate().translationY(0.0f).setDuration(1000).setInterpolator(new OvershootInterpolator(1.05f));
        // The fields run 1000 ms from the start, and the delayed group takes 200 + 800 ms, so
        // every animation ends at about the same 1000 ms mark.
        phoneAnimator.start();
        ViewPropertyAnimator codeAnimator = ((UIRoundEditTextView) this.activity.findViewById(R.id.codeView)).animate().translationY(0.0f).setDuration(1000).setInterpolator(new OvershootInterpolator(1.05f));
        codeAnimator.start();
        // The buttons and the send view use the shorter 800 ms duration, offset by the 200 ms
        // delay.
        ViewPropertyAnimator loginAnimator = ((UIRoundButton) this.activity.findViewById(R.id.btnLogin)).animate().translationY(0.0f).setDuration(800).setInterpolator(new OvershootInterpolator(1.05f));
        loginAnimator.setStartDelay(200).start();
        ViewPropertyAnimator sendAnimator = ((UITextView) this.activity.findViewById(R.id.btnSend)).animate().translationY(0.0f).setDuration(800).setInterpolator(new OvershootInterpolator(1.05f));
        sendAnimator.setStartDelay(200).start();
        // No interpolator is set for the divider lines, the protocol row or the second text, so
        // they move without the overshoot the buttons get.
        this.activity.findViewById(R.id.line1).animate().translationY(0.0f).setDuration(800).setStartDelay(200).start();
        this.activity.findViewById(R.id.line2).animate().translationY(0.0f).setDuration(800).setStartDelay(200).start();
        // Here the interpolator is set before the duration and delay. The order of these builder
        // calls does not change the result.
        ViewPropertyAnimator wechatAnimator = ((UIImageButton) this.activity.findViewById(R.id.btnWechat)).animate().translationY(0.0f).setInterpolator(new OvershootInterpolator(1.05f));
        wechatAnimator.setDuration(800).setStartDelay(200).start();
        // This must match the earlier check. Offsetting the button without animating it back would
        // leave it below the screen.
        if (AppUtils.INSTANCE.isTargetChannel()) {
            ViewPropertyAnimator huaweiAnimator = ((UIImageButton) this.activity.findViewById(R.id.btnHuawei)).animate().translationY(0.0f).setInterpolator(new OvershootInterpolator(1.05f));
            huaweiAnimator.setDuration(800).setStartDelay(200).start();
        }
        ViewPropertyAnimator qqAnimator = ((UIImageButton) this.activity.findViewById(R.id.btnQQ)).animate().translationY(0.0f).setInterpolator(new OvershootInterpolator(1.05f));
        qqAnimator.setDuration(800).setStartDelay(200).start();
        ViewPropertyAnimator sinaAnimator = ((UIImageButton) this.activity.findViewById(R.id.btnSina)).animate().translationY(0.0f).setInterpolator(new OvershootInterpolator(1.05f));
        sinaAnimator.setDuration(800).setStartDelay(200).start();
        ((LinearLayout) this.activity.findViewById(R.id.protocolLayout)).animate().translationY(0.0f).setDuration(800).setStartDelay(200).start();
        ((TextView) this.activity.findViewById(R.id.text2)).animate().translationY(0.0f).setDuration(800).setStartDelay(200).start();
    }
}
