/*
 * Lists recharge products and shows the wallet balance, using a WalletViewModel built by
 * ProfileViewModelFactory. The product and balance LiveData both feed DataObserver, which picks
 * its branch by an index. A successful product load fades in the pay button and fills the adapter.
 * A failed load shows a message and closes the screen. Pay reads the adapter's selected item and,
 * depending on the channel, either creates a Huawei order or first asks for a payment method.
 * Huawei results return through onActivityResult, and a ResetEvent on the event bus refreshes the
 * balance.
 */
package com.zenmelin.mf.ui.kbi

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ActivityStack
import app.ui.base.LoadingSender
import app.ui.base.Resource
import app.location.Analytics
import app.model.misc.ProductModel
import app.base.util.AppUtils
import app.dialog.PaymentMethodDialog
import app.event.ResetEvent
import app.pay.PayManager
import app.user.profile.ProfileViewModelFactory
import app.user.profile.WalletViewModel
import app.huawei.HuaweiPay
import app.huawei.PayStateCallback
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.widget.BaseLineGridTextView
import com.zenmelin.base.widget.UIRoundButton
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.mf.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KBiRechargeActivity : ViewModelActivity<WalletViewModel>() {

    private lateinit var mAdapter: KBiRechargeAdapter

    /**
     * Passed to ViewModelLazy as the factory producer; each invoke returns a new
     * ProfileViewModelFactory.
     */
    private class RechargeServiceFactory : Function0<ViewModelProvider.Factory> {

        companion object {
            val instance = RechargeServiceFactory()
        }

        override fun invoke(): ViewModelProvider.Factory = ProfileViewModelFactory()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, KBiRechargeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access and scoped to this activity's viewModelStore, so the same instance
     * lives as long as that store.
     */
    override val viewModel: WalletViewModel by ViewModelLazy(WalletViewModel::class, { this.viewModelStore }, RechargeServiceFactory.instance)

    override fun initViews() {
        Analytics.trackEvent("entry_recharge", "kbi")
        // Hidden until the product observer animates it to alpha 1 after a successful load.
        findViewById<UIRoundButton>(R.id.btnPay).alpha = 0f
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = KBiRechargeAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun initListeners() {
        findViewById<UIRoundButton>(R.id.btnPay).setOnClickListener {
            val channel = AppUtils.INSTANCE.getChannel(this)
            // 华为渠道直接走华为支付，其他渠道先选择支付方式
            if (channel == "huawei") {
                // The selection is read when the button is tapped; a null selection sends no
                // order.
                val model = mAdapter.selectedItem
                if (model != null) {
                    PayManager.createHuaweiOrder(this, 2, "HW", model)
                }
            } else {
                // The selected item is read inside the callback, when a method is chosen, not when
                // pay was tapped.
                PaymentMethodDialog(this, true) { method ->
                    val model = mAdapter.selectedItem
                    if (model != null) {
                        PayManager.createOrder(2, method, model)
                    }
                }.show()
            }
        }
        // Only moves the highlight; no order is placed until pay is pressed.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelectedPosition(position)
        }
    }

    override fun initData() {
    }

    override fun initObservers() {
        // Indices 0 and 1 choose the branch in DataObserver and decide how t is cast, so each must
        // match the LiveData it is registered on.
        viewModel.products.observe(this, DataObserver(0, this))
        viewModel.balanceText.observe(this, DataObserver(1, this))
    }

    override fun isImmersive() = true

    override fun initImmersionBar() {
        super.initImmersionBar()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(findViewById<UISimpleTitleBar>(R.id.titleBarView))
        immersionBar.init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1004 is handed to HuaweiPay; other codes reach super only.
        if (requestCode == 1004) {
            HuaweiPay.shared.onPayResult(this, requestCode, data, PayCallback())
        }
    }

    // ResetEvent arrives after a purchase.
    override fun needsEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(event: ResetEvent) {
        // Reloads the balance, which reaches the view through the balanceText observer.
        viewModel.refreshBalance()
    }

    override fun getLayoutId(): Int {
        return com.zenmelin.mf.android.R.layout.activity_recharge_kbi
    }

    // index 0：商品列表，1：余额
    private class DataObserver<T>(private val index: Int, private val owner: Any): Observer<T> {
        /**
         * Every UI step first checks that owner is a KBiRechargeActivity, so an owner of any other
         * type changes nothing.
         */
        override fun onChanged(t: T?) {
            when (index) {
                0 -> {
                    t as Resource<List<ProductModel>>
                    if (t.isSuccess()) {
                        if (owner is KBiRechargeActivity) {
                            owner.findViewById<UIRoundButton>(R.id.btnPay).animate().alpha(1f).setDuration(500).start()
                            val adapter = owner.mAdapter
                            adapter.setNewData(t.data)
                        }
                    } else {
                        if (owner is KBiRechargeActivity) {
                            // Uses a fixed text when the resource has no message, then closes the
                            // screen.
                            owner.showMessage(t.message ?: "列表加载失败，请稍候再试", Toast.LENGTH_SHORT)
                            owner.finish()
                        }
                    }
                }
                1 -> {
                    if (owner is KBiRechargeActivity) {
                        owner.findViewById<BaseLineGridTextView>(R.id.balanceView).text = t as String
                    }
                }
            }
        }
    }

    /**
     * Receives the outcome from HuaweiPay.onPayResult: a result goes to PayManager for
     * verification, and a cancel ends the loading state.
     */
    class PayCallback : PayStateCallback {

        override fun onResult(productId: String, code: Int, token: String) {
            PayManager.verifyHuaweiPurchase(productId, code, token)
        }

        override fun onCancel() {
            // hide() returns a state; if its show flag is set, the top activity shows its message
            // with cancel as the second argument, otherwise it only dismisses loading.
            LoadingSender.hide().apply {
                if (show) {
                    ActivityStack.getTopActivity().showMessage(message!!, cancel)
                } else {
                    ActivityStack.getTopActivity().dismissLoading()
                }
            }
        }
    }

}
