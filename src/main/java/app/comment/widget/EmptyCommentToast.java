/*
 * Shared click callback that shows a short toast asking the user to enter comment text. It uses
 * the application context from AppHolder, so it needs no view or activity context.
 */
package app.comment.widget;

import android.app.Application;
import android.view.View;
import android.widget.Toast;

import app.core.AppHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyCommentToast extends Lambda implements Function1 {

    /**
     * The callback is stateless, so one shared instance serves every caller.
     */
    public static final EmptyCommentToast instance = new EmptyCommentToast();

    @Override
    public Object invoke(Object arg) {
        View it = (View) arg;
        if (it == null) {
            Intrinsics.throwNpe("it");
            throw null;
        } else {
            Application application = AppHolder.application;
            // A missing application throws NullPointerException before any toast is built.
            if (application == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Toast toast = Toast.makeText(application.getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT);
            if (toast != null) {
                Application current = AppHolder.application;
                if (current == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Gravity 80 is Gravity.BOTTOM, which places the toast at the bottom with a
                // vertical offset of 180 pixels.
                toast.setGravity(80, 0, 180);
            }

            if (toast != null) {
                toast.show();
            }
            return Unit.INSTANCE;
        }
    }

    public EmptyCommentToast() {
        super(1);
    }
}
