/*
 * Shows the blacklist as a paged, pull-to-refresh list built on BaseListFragment hooks. Page loads
 * go to a UserSafetyViewModel shared with the host activity. Its blackList LiveData feeds
 * handlePageState, while its unblockResult and any ReloadEvent from the event bus trigger a full
 * refresh. Tapping a row opens the visitor profile, and a row's delete button asks the view model
 * to unblock that user. When the host is BlackListActivity, the title bar's next button toggles
 * the adapter's unblock mode.
 */
package app.blacklist.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.blacklist.data.DynamicViewModelFactory
import app.blacklist.data.UserSafetyViewModel
import app.event.ReloadEvent
import app.ui.base.BaseListFragment
import app.util.ext.handlePageState
import app.util.toVisitorUser
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.model.UserModel
import com.zenmelin.base.widget.UIDataEmptyView
import com.zenmelin.base.widget.UISimpleTitleBar
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.user.BlackListActivity
import com.zenmelin.mf.ui.user.VisitorUserActivity
import com.zenmelin.mf.ui.user.adapter.UserBlackedAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlacklistFragment : BaseListFragment<UserModel, BaseViewHolder, UserBlackedAdapter>() {

    companion object {
        fun create() = BlacklistFragment()
    }

    /**
     * 黑名单空空如也
     */
    override fun showEmpty() {
        emptyView?.setEmptyViewIsVisible(false)
        emptyView?.showState(UIDataEmptyView.EmptyType.EMPTY, text = "黑名单空空如也")
    }

    override fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
    }

    override fun initViews() {
        swipeRefresh?.setSize(SwipeRefreshLayout.DEFAULT)
        // 0xFF4D4D4D is a Long literal in Kotlin, so toInt() is needed to pass it as an ARGB Int;
        // context!! throws if the fragment is not attached.
        swipeRefresh?.setColorSchemeColors(0xFF4D4D4D.toInt(), ContextCompat.getColor(context!!, R.color.colorAccent))
    }

    override fun initData() {
    }

    override fun loadData(page: Int, extra: String?) {
        // A fresh load always passes null as the user id, unlike loadMore.
        viewModel.fetchBlackList(null, page)
    }

    override fun loadMore(page: Int, extra: String?) {
        // A missing or non-numeric extra becomes null here, which gives the same request as
        // loadData for that page.
        viewModel.fetchBlackList(extra?.toLongOrNull(), page)
    }

    override fun createAdapter(): UserBlackedAdapter {
        return UserBlackedAdapter()
    }

    override fun setupAdapter(adapter: UserBlackedAdapter) {
        super.setupAdapter(adapter)

        adapter.openLoadAnimation(3)
    }

    override fun setupListeners(view: View) {
        super.setupListeners(view)

        viewModel.apply {
            // Observing with viewLifecycleOwner drops these observers when the view is destroyed,
            // so recreating the view does not stack duplicate observers.
            blackList.observe(viewLifecycleOwner, Observer {
                handlePageState(it)
            })
            unblockResult.observe(viewLifecycleOwner, Observer {
                // Any unblock result, whatever its value, reloads the whole list instead of
                // removing just the one row.
                refreshAfterLayout()
            })
        }

        context?.let {
            // The toggle is wired only when the host is BlackListActivity; in any other host the
            // unblock mode never changes from here.
            if (it is BlackListActivity) {
                it.findViewById<UISimpleTitleBar>(com.zenmelin.mf.R.id.titleBarView).setOnNextClickListener {
                    mAdapter.isUnblockMode = !mAdapter.isUnblockMode
                }
            }
        }

        // The as? cast makes taps on items that are not UserModel do nothing.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? UserModel)?.let {
                VisitorUserActivity.start(context!!, it.toVisitorUser())
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as? UserModel)?.let {
                when (view.id) {
                    R.id.btnDelete -> {
                        // The adapter position is passed along with the user id.
                        viewModel.unblockUser(it.id, position)
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_blacklist

    override fun getRecyclerViewId() = R.id.recyclerView

    override fun getSwipeRefreshId() = R.id.refreshLayout

    /**
     * activityViewModels scopes the instance to the host activity, and DynamicViewModelFactory
     * builds it. The delegate is lazy, so the view model is created on first access even though
     * this line comes after the methods that use it.
     */
    private val viewModel: UserSafetyViewModel by activityViewModels { DynamicViewModelFactory() }

    /**
     * Returning true opts this fragment in to the event bus, which is how onRemoveBlackEvent gets
     * ReloadEvent.
     */
    override fun isEventBusEnabled() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveBlackEvent(event: ReloadEvent) {
        refreshAfterLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
