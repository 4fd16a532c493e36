/*
 * Declares a payment channel that turns a typed request into observable results.
 */
package app.pay;

/**
 * 付款负载物
 *
 * 可根据不同的付款渠道传进来不同类型的负载物
 */
public interface PayPayload<T extends PayRequest> {

    /**
     * T limits each implementation to its own PayRequest subtype.
     */
    io.reactivex.Observable<PayResult> pay(com.zenmelin.base.BaseActivity activity, T info);
}
