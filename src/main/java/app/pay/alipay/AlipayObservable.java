/*
 * Runs one Alipay payment as an RxJava source: on subscribe it passes the stored order string to
 * the SDK's PayTask, takes the returned result map, logs it, emits one PayResult and then
 * completes. The activity and order are fixed per instance by the constructor.
 */
package app.pay.alipay;

import app.base.util.Logger;
import app.pay.PayResult;

import com.alipay.sdk.app.PayTask;
import com.zenmelin.base.BaseActivity;

import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class AlipayObservable<T> implements ObservableOnSubscribe<PayResult> {

    public AlipayObservable(BaseActivity activity, AlipayInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    public final BaseActivity activity;

    public final AlipayInfo payInfo;

    @Override
    public final void subscribe(@NotNull ObservableEmitter<PayResult> it) {
        // payV2 blocks until the user leaves the Alipay screen, so subscribe must not run on the main
        // thread.
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(payInfo.orderInfo, true);
        // MapsKt.getValue throws NoSuchElementException when a key is absent, so a map lacking
        // resultStatus, memo or result stops subscribe before anything is emitted.
        String status = MapsKt.getValue(result, "resultStatus");
        String memo = MapsKt.getValue(result, "memo");
        Logger.log("Alipay", result.toString());
        // Mask 8 clears the wxpay slot, so only the Alipay part is populated.
        PayResult payResult = new PayResult(status, memo, new AlipayResult(MapsKt.getValue(result, "result")), null, 8);
        it.onNext(payResult);
        it.onComplete();
    }
}
