/*
 * Hosts one of three account screens (logout, settings or about) in R.id.content, under a title
 * bar. start puts the "title" and "page" extras into the intent. initWidgets copies the page extra
 * into the page field, and initViews then picks the fragment from that field. So the page field
 * must be set before initViews runs. The page string also serves as the fragment's tag.
 */
package com.zenmelin.mf.ui.settings

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.annotation.StringDef
import com.zenmelin.mf.android.R
import app.account.settings.AboutFragment
import app.account.settings.LogoutFragment
import app.account.settings.SettingsFragment
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.mf.app.AppViewModel
import app.product.RepositoryViewModelFactory
import kotlinx.android.synthetic.main.activity_app_default.*

/**
 * 默认应用
 *
 * "title" 标题
 * "page" Fragment tag
 */
class AppDefaultActivity : ViewModelActivity<AppViewModel>() {

    companion object {
        /**
         * The value is also the fragment tag, and in initViews it selects LogoutFragment.
         */
        const val LOGOUT = "logout"
        const val SETTINGS = "settings"
        const val ABOUT = "about"

        /**
         * Intent extra key that carries one of the Page values.
         */
        const val PAGE = "page"

        fun start(context: Context, @Page page: String, title: String) {
            val intent = Intent(context, AppDefaultActivity::class.java)
            intent.putExtra("title", title)
            // Must be one of the Page values, or initViews adds no fragment.
            intent.putExtra(PAGE, page)
            context.startActivity(intent)
        }
    }

    // SOURCE retention makes this a lint-time check only; at runtime any string can still arrive
    // in the extra.
    @StringDef(LOGOUT, SETTINGS, ABOUT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Page

    override fun getLayoutId(): Int {
        return com.zenmelin.mf.android.R.layout.activity_app_default
    }

    override val viewModel: AppViewModel by viewModels {
        RepositoryViewModelFactory()
    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    // The starting value "page" matches none of the three pages. If the extra is missing,
    // getStringExtra makes the field null, the when below matches no branch and no fragment is
    // added.
    @Page
    private var page: String? = PAGE

    override fun initImmersionBar() {
        super.initImmersionBar()
        com.gyf.immersionbar.ImmersionBar.with(this).apply {
            titleBar(this@AppDefaultActivity.titleBarView)
        }.init()
    }

    override fun initWidgets() {
        // Without the extra, the literal "title" is shown.
        val title = intent.getStringExtra("title") ?: "title"
        titleBarView.setTitle(title)
        page = intent.getStringExtra(PAGE)
    }

    override fun initViews() {
        // After recreation the fragment manager may already have restored the fragment under this
        // tag. Looking it up first avoids adding a second copy on top of it.
        val fragment = supportFragmentManager.findFragmentByTag(page)
        if (fragment == null) {
            // commitAllowingStateLoss does not throw if state was already saved, but then the add
            // can be lost. When page matches no branch, an empty transaction is committed.
            supportFragmentManager.beginTransaction().apply {
                when (page) {
                    LOGOUT -> {
                        add(R.id.content, LogoutFragment.newInstance(), page)
                    }
                    ABOUT -> {
                        add(R.id.content, AboutFragment.newInstance(), page)
                    }
                    SETTINGS -> {
                        add(R.id.content, SettingsFragment.newInstance(), page)
                    }
                }
            }.commitAllowingStateLoss()
        }
    }
}
