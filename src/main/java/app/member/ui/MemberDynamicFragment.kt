/*
 * Shows the basic privileges list and a pay button that buys from the new-product list held by the
 * activity-scoped ProductViewModel. initData starts loadNewProducts and hands newProducts to
 * MemberInfoObserver, which fills selectedOrder. The pay click reads selectedOrder and either
 * places a Huawei order or opens a payment-method dialog before calling PayManager.createOrder
 * with order type 0. A main-thread ResetEvent rewrites the button label from the cached VIP state
 * and the selected product's description.
 */
package app.member.ui

import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.cache.UserSessionCache
import app.base.util.AppUtils
import app.dialog.PaymentMethodDialog
import app.event.ResetEvent
import app.location.Analytics
import app.model.misc.ProductModel
import app.pay.PayManager
import app.ui.base.BaseFragment
import com.zenmelin.base.widget.UIConstraintLayout
import com.zenmelin.base.widget.UITextView
import com.zenmelin.mf.App
import com.zenmelin.mf.R
import com.zenmelin.mf.ui.member.MemberEquityAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberDynamicFragment : BaseFragment() {
    companion object {
        fun newInstance(): MemberDynamicFragment {
            return MemberDynamicFragment()
        }
    }

    /**
     * The store comes from the host activity, so every fragment of that activity asking for
     * ProductViewModel gets the same instance and the same loaded products; the factory is used
     * only when none exists yet.
     */
    private val viewModelLazy = createViewModelLazy(
        ProductViewModel::class,
        { requireActivity().viewModelStore },
        { MemberViewModelFactory() }
    )

    // Set by the product observer once products are loaded
    @JvmField var selectedOrder: ProductModel? = null

    override fun getLayoutId(): Int {
        return com.zenmelin.mf.android.R.layout.fragment_member_dynamic
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initViews(view: View) {
        Analytics.trackEvent("entry_recharge", "dynamic")

        //默认隐藏
        requireView().findViewById<UIConstraintLayout>(R.id.btnPay).alpha = 0F

        // 设置权益列表
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MemberDynamicFragment.context!!)
            adapter = MemberEquityAdapter(MemberPrivileges.basicPrivileges)
        }
    }

    override fun initData() {
        // Starts the new-product load; results reach this fragment only through the newProducts
        // observer registered next.
        viewModelLazy.value.loadNewProducts()
        viewModelLazy.value.newProducts.observe(this, MemberInfoObserver(this))
    }

    override fun setupListeners(view: View) {
        requireView().findViewById<UIConstraintLayout>(R.id.btnPay).setOnClickListener { btn ->
            val activity = activity!!
            // The channel is matched by exact string; on that channel the order goes straight to
            // createHuaweiOrder with type 0 and tag HW, with no method dialog, and if no product
            // is selected yet the click does nothing.
            if (AppUtils.INSTANCE.getChannel(activity) == "huawei") {
                selectedOrder?.let {
                    PayManager.createHuaweiOrder(activity, 0, "HW", it)
                }
            } else {
                //选择支付方式
                PaymentMethodDialog(btn.context, true) { method: String ->
                    //创建订单，并且发起支付
                    selectedOrder?.let {
                        // selectedOrder is read when the user picks a method, not when the button
                        // was tapped, so whatever is selected at that moment is ordered; with none
                        // selected no order is created.
                        PayManager.createOrder(0, method, it)
                    }
                }.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainVipStateChangedEvent(event: ResetEvent) {
        val extra = UserSessionCache.getUserExtra()
        // vipValid is null when no user extra is cached, and the label then uses the same wording
        // as an expired VIP.
        val vipValid = extra?.isVipValid(App.instance.getCorrectedTime())
        // Example: a valid VIP with a selected product whose desc is X gets 立即续费X; no cached extra
        // and no selection gives just 立即开通.
        requireView().findViewById<UITextView>(R.id.btnTextView).text =
            "立即${vipValid.let { if (vipValid == true) "续费" else "开通" }}${selectedOrder?.desc ?: ""}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
