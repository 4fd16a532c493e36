/*
 * Shows the premium privileges list with a pay button driven by the hot-product list from the
 * activity-scoped ProductViewModel. initData starts loadHotProducts and passes hotProducts to
 * MemberListObserver, which fills selectedOrder. Tapping pay uses that product to create an order
 * with type 1, either through the Huawei path on the target channel or after a payment-method
 * dialog. With nothing selected the tap only shows a toast. A main-thread ResetEvent relabels the
 * button from the cached primary-VIP state.
 */
package app.member.ui

import android.view.View
import android.widget.Toast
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

class MemberPrimaryFragment : BaseFragment() {
    companion object {
        fun newInstance(): MemberPrimaryFragment {
            return MemberPrimaryFragment()
        }
    }

    /**
     * Scoped to the host activity's store, so this fragment shares the ProductViewModel instance
     * with any other fragment of that activity that requests it.
     */
    private val viewModelLazy = createViewModelLazy(
        ProductViewModel::class,
        { requireActivity().viewModelStore },
        { MemberViewModelFactory() }
    )

    // Set by the product observer once products are loaded
    @JvmField
    var selectedOrder: ProductModel? = null

    override fun getLayoutId(): Int {
        return com.zenmelin.mf.android.R.layout.fragment_member_primary
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initViews(view: View) {
        Analytics.trackEvent("entry_recharge", "primary")

        //默认隐藏
        requireView().findViewById<UIConstraintLayout>(R.id.btnPay).alpha = 0F

        // 设置权益列表
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MemberPrimaryFragment.context!!)
            adapter = MemberEquityAdapter(MemberPrivileges.premiumPrivileges)
        }
    }

    override fun initData() {
        viewModelLazy.value.loadHotProducts()
        viewModelLazy.value.hotProducts.observe(this, MemberListObserver(this))
    }

    override fun setupListeners(view: View) {
        requireView().findViewById<UIConstraintLayout>(R.id.btnPay).setOnClickListener { btn ->
            selectedOrder?.let { vm ->
                if (AppUtils.INSTANCE.isTargetChannel()) {
                    PayManager.createHuaweiOrder(activity!!, 1, "HW", vm)
                } else {
                    //选择支付方式
                    PaymentMethodDialog(btn.context, true) {
                        //创建订单，并且发起支付
                        PayManager.createOrder(1, it, vm)
                    }.show()
                }
            } ?: showMessage("请选择会员类型", Toast.LENGTH_SHORT)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainVipStateChangedEvent(event: ResetEvent) {
        val extra = UserSessionCache.getUserExtra()
        // Checks the primary VIP flag at the corrected app time; a missing user extra yields null
        // and selects the 开通 wording, while true selects 续费, and unlike the dynamic fragment no
        // product description is appended.
        val vipValid = extra?.isPrimaryVipValid(App.instance.getCorrectedTime())
        requireView().findViewById<UITextView>(R.id.btnTextView).text = "立即${vipValid.let { if (it == true) "续费" else "开通" }}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
