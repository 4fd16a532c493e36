/*
 * Routes LiveData updates for a blacklist fragment through one Observer class, with kind choosing
 * the branch and target holding the fragment. Kind 0 passes each page state to the shared
 * page-state handler. Kind 1 waits for a successful removal result and then deletes the row at the
 * reported position from the fragment's adapter.
 */
package app.blacklist.ui;

import androidx.lifecycle.Observer;

import app.ui.base.Resource;
import app.account.cache.PageState;
import app.user.blacklist.BlacklistResult;
import app.util.ext.PageStateExtKt;

public final class IndexedObserver<T> implements Observer<T> {
    public final Object target;
    public final int kind;

    public IndexedObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(T t) {
        switch (kind) {
            case 0: {
                PageState pageState = (PageState) t;
                PageStateExtKt.handlePageState((BlacklistFragment) target, pageState);
                return;
            }
            case 1: {
                Resource<BlacklistResult> resource = (Resource<BlacklistResult>) t;
                // A failed or non-success resource leaves the list untouched, and so does a
                // successful one whose data is null.
                if (resource.isSuccess()) {
                    BlacklistResult blacklistResult = resource.getData();
                    if (blacklistResult != null) {
                        int pos = blacklistResult.position;
                        ((BlacklistFragment) target).getMAdapter().remove(pos);
                    }
                }
                return;
            }
            default:
                throw null;
        }
    }
}
