package app.location;

import com.xiaomi.market.sdk.UpdateResponse;

import io.reactivex.subjects.ReplaySubject;

/**
 * Publishes the Xiaomi update agent's answer into the subject the update check zips with.
 */
public final class XiaomiUpdateListener implements com.xiaomi.market.sdk.XiaomiUpdateListener {
    private final ReplaySubject<UpdateResult> subject;

    public XiaomiUpdateListener(ReplaySubject<UpdateResult> subject) {
        this.subject = subject;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        subject.onNext(new UpdateResult(updateStatus, updateInfo));
    }
}
