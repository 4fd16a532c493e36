/*
 * Shows a swipe-refreshable list of RewardModel items whose paging is driven by BaseListFragment.
 * Its loadData and loadMore hooks call RewardListViewModel.getRewardList, and each PageState the
 * view model publishes is observed and rendered with handlePageState. Taps on an item's avatar or
 * photo open a user screen or a post screen.
 */
package app.reward.ui

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.ui.CommentViewModelFactory
import app.model.misc.RewardModel
import app.ui.base.BaseListFragment
import app.util.ext.handlePageState
import app.util.ext.toast
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.widget.UIDataEmptyView
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.dynamic.DynamicDetailActivity
import com.zenmelin.mf.ui.home.reward.RewardListAdapter
import com.zenmelin.mf.ui.user.VisitorUserActivity

class RewardListFragment : BaseListFragment<RewardModel, BaseViewHolder, RewardListAdapter>() {

    companion object {

        fun newInstance(): RewardListFragment {
            return RewardListFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_normal_list
    }
    override fun getSwipeRefreshId(): Int {
        return R.id.refreshLayout
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    /**
     * Created lazily on first access through CommentViewModelFactory and kept across configuration
     * changes by the viewModels delegate.
     */
    private val viewModel: RewardListViewModel by viewModels { CommentViewModelFactory() }

    override fun showEmpty() {
        // The empty view is first set invisible, then given the EMPTY type with the no-rewards
        // text through showState.
        emptyView?.setEmptyViewIsVisible(false)
        emptyView?.showState(UIDataEmptyView.EmptyType.EMPTY, text = "还没有任何打赏哦")
    }
    override fun setupRecyclerView() {
        // 使用获取RecyclerView方法
        val recyclerView = this.recyclerView
        // 可以在这里设置RecyclerView的固定大小等优化
        recyclerView.setHasFixedSize(true)
    }


    override fun initViews() {
        swipeRefresh?.setSize(SwipeRefreshLayout.DEFAULT)
        // The hex literal is an opaque dark grey in ARGB form. It exceeds Int range, so Kotlin
        // types it as Long, and toInt keeps the same bits. context!! throws if the fragment is
        // detached.
        swipeRefresh?.setColorSchemeColors(0xFF4D4D4D.toInt(), ContextCompat.getColor(context!!, R.color.colorAccent))
        // 初始化组件
        bindSwipeChildren()
    }

    override fun initData() {
        // Every page state, whether first or later, is rendered through handlePageState.
        viewModel.rewardList.observe(this, Observer {
            handlePageState(it)
        })

    }


    override fun setupListeners(view: View) {
        super.setupListeners(view)
        // Clicks are dispatched by child view id, and clicks on any other child do nothing.
        mAdapter.setOnItemChildClickListener { adapter, itemView, position ->
            val rewardModel = adapter.getItem(position) as RewardModel

            if (itemView.id == R.id.avatarView){
                VisitorUserActivity.start(context!!, rewardModel.fromUser)
            }else if (itemView.id == R.id.photoView){
                // A post whose thumb is null or empty is not opened, and a toast is shown instead.
                if (TextUtils.isEmpty(rewardModel.post.thumb)){
                    toast("该动态已经飞到火星去了~")
                }else{
                    DynamicDetailActivity.startActivity(context!!, rewardModel.post.id)
                }
            }
        }


    }

    override fun createAdapter(): RewardListAdapter {
        return RewardListAdapter()
    }

    /**
     * First and later pages use the same view-model call, and the string lastId is converted to
     * Long there.
     */
    override fun loadData(page: Int, lastId: String?) {
        viewModel.getRewardList(lastId, page)
    }
    override fun loadMore(page: Int, lastId: String?) {
        viewModel.getRewardList(lastId, page)
    }

}
