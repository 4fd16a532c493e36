/*
 * Hosts the blacklist screen by placing one BlacklistFragment into contentView, with a
 * UserSafetyViewModel scoped to this activity's own ViewModelStore. The base ViewModelActivity
 * calls the init hooks. initData looks the fragment up by tag before creating one, so a restored
 * instance is kept. The title bar is offset for the status bar, and its next button does nothing.
 */
package com.zenmelin.mf.ui.user

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelLazy
import app.blacklist.data.UserSafetyViewModel
import app.blacklist.ui.BlacklistFragment
import com.gyf.immersionbar.ImmersionBar
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.mf.android.R
import kotlinx.android.synthetic.main.activity_black_list.*

class BlackListActivity : ViewModelActivity<UserSafetyViewModel>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }

    private val viewModelDelegate: Lazy<UserSafetyViewModel> = ViewModelLazy(
        UserSafetyViewModel::class,
        { viewModelStore },
        ModelFactoryProvider
    )

    override val viewModel: UserSafetyViewModel by viewModelDelegate

    private var listFragment: BlacklistFragment? = null

    override fun getLayoutId() = R.layout.activity_black_list

    override fun initWidgets() {
    }

    override fun initListeners() {
    }

    override fun initViews() {
        titleBarView.setOnNextClickListener(EmptyNextClickListener)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = ImmersionBar.with(this)
        bar.titleBar(titleBarView)
        bar.init()
    }

    override fun initData() {
        // After the activity is recreated, the fragment manager restores the tagged fragment;
        // reusing it avoids replacing it with a fresh, empty one.
        listFragment = supportFragmentManager.findFragmentByTag("black_list") as? BlacklistFragment
        if (listFragment == null) {
            listFragment = BlacklistFragment.create()
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentView, listFragment!!, "black_list")
                .commit()
        }
    }
}
