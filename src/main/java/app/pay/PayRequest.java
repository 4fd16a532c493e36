package app.pay;

/**
 * 付款请求对象
 *
 * 可根据不同的付款渠道传进来不同请求对象
 */
public interface PayRequest {

}
