/*
 * Callback given to BlacklistDialog. It turns the number it receives into a long and asks the
 * fragment's view model, reached through the outer handler, to block that id.
 */
package app.blacklist.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReportSubmitCallback extends Lambda implements Function1 {
    public final ReportOptionHandler outer;

    public ReportSubmitCallback(ReportOptionHandler reportOptionHandler) {
        super(1);
        this.outer = reportOptionHandler;
    }

    @Override
    public Object invoke(Object userId) {
        // The id comes from the callback argument, not from the fragment's user, and longValue
        // drops any fraction.
        long it = ((Number) userId).longValue();
        UserInfoFragment.getViewModelFor(this.outer.menuListener.fragment).blockUser(it);
        return Unit.INSTANCE;
    }
}
