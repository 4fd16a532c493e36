package app.blacklist.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns the long passed back from the blacklist dialog into a relation-change call on the
 * fragment's view model.
 */
public final class ReportSubmitCallback extends Lambda implements Function1 {
    public final ReportOptionHandler outer;

    public ReportSubmitCallback(ReportOptionHandler reportOptionHandler) {
        super(1);
        this.outer = reportOptionHandler;
    }

    @Override
    public Object invoke(Object o1) {
        // The argument must be a Number, or the cast throws ClassCastException.
        long it = ((Number) o1).longValue();
        UserInfoFragment.getViewModelFor(this.outer.fragment.this$0).blockUser(it);
        return Unit.INSTANCE;
    }
}
