/*
 * Base fragment for a paged list with pull-to-refresh and load-more. initViews(view) looks up the
 * views, builds the adapter and runs the subclass hooks in a fixed order, then tries a first load.
 * The refreshing and loadingMore flags keep a refresh and a load-more from running together.
 * Subclasses call updateLatestLoadDataCount when a load returns; it clears both flags and sets the
 * adapter's load-more state. The first load runs only once the fragment is both initialized and
 * visible to the user.
 */
package app.ui.base

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenmelin.base.R
import com.zenmelin.base.widget.MultiSwipeRefreshLayout
import com.zenmelin.base.widget.UIDataEmptyView

/**
 *带下拉刷新和上拉加载更多的列表基类
 */
abstract class BaseListFragment<T, K : BaseViewHolder, AD : BaseQuickAdapter<T, K>> :
    BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * 初始化加载中标志
     */
    var initialLoading = false

    /**
     * 是否已经初始化
     */
    var initialized = false

    /**
     * 列表适配器
     */
    lateinit var mAdapter: AD


    var swipeRefresh: SwipeRefreshLayout? = null

    var emptyView: UIDataEmptyView? = null

    /**
     * 列表视图
     */
    lateinit var recyclerView: RecyclerView


    /**
     * 加载更多中
     */
    var loadingMore = false
    /**
     * 刷新操作进行中
     */
    var refreshing = false


    /**
     * Kept between calls and passed to loadMore and to autoRefresh's loadData; onRefresh passes
     * null instead.
     */
    private var extra: String? = null

    /**
     * 每页加载的item个数
     */
    protected open val pageSize = 10


    /**
     * 列表为空时需要做的处理
     */
    open fun showEmpty() {
        emptyView?.showState(UIDataEmptyView.EmptyType.EMPTY)
    }

    /**
     * 创建视图时列表使用的布局管理器
     *
     * @return 默认为[LinearLayoutManager]
     */
    protected open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * 当swipeRefresh为[MultiSwipeRefreshLayout]时调用
     */
    fun bindSwipeChildren() {
        // Throws unless swipeRefresh is a MultiSwipeRefreshLayout and an empty view was found; it
        // then lets both the list and the empty view start a pull.
        if (swipeRefresh !is MultiSwipeRefreshLayout) {
            throw IllegalArgumentException("only MultiSwipeRefreshLayout can use this method")
        }
        val emptyView = this.emptyView
            ?: throw IllegalArgumentException("empty view used in MultiSwipeRefreshLayout can use this method")
        setSwipeableIds(recyclerView.id, emptyView.id)
    }

    /**
     * 当设置了adapter会调这个方法
     */
    protected open fun setupAdapter(adapter: AD) {
        // 允许点击加载结束视图
        adapter.enableLoadMoreEndClick(true)
        // Needs recyclerView to be set already; initViews(view) calls this after assigning the
        // layout manager.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
    }

    protected abstract fun getSwipeRefreshId(): Int
    /**
     * 初始化列表
     *
     * 例如在这里设置分割线等
     */
    protected abstract fun setupRecyclerView()

    /**
     * 添加一些view的初始化工作
     */
    protected abstract fun initViews()

    @IdRes
    protected abstract fun getRecyclerViewId(): Int
    /**
     * 加载数据
     */
    protected abstract fun loadData(page: Int, extra: String?)

    /**
     * 加载更多数据
     */
    protected abstract fun loadMore(page: Int, extra: String?)

    /**
     * 清理资源
     * */
    override fun releaseResources() {}

    /**
     * 创建一个adapter
     */
    protected abstract fun createAdapter(): AD

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    /**
     * Order matters here. The subclass hook initViews() runs before the layout manager is set,
     * setupAdapter runs before the adapter is attached, and initialized is set just before
     * autoRefresh, whose guard needs it.
     */
    final override fun initViews(view: View) {
        emptyView = view.findViewById(R.id.emptyView)
        recyclerView = view.findViewById(getRecyclerViewId())
        swipeRefresh = view.findViewById(getSwipeRefreshId())
        mAdapter = createAdapter()
        initViews()
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.applyDefaultStyle()
        setupRecyclerView()
        setupAdapter(mAdapter)
        recyclerView.adapter = mAdapter
        initialized = true
        autoRefresh()
    }

    final override fun onLoadMoreRequested() {
        if (!refreshing && !loadingMore) {
            loadingMore = true
            loadMore(pageSize, extra)
        }
    }

    final override fun onRefresh() {
        // A pull made during another load is dropped and its spinner hidden. Otherwise refreshing
        // stays true until updateLatestLoadDataCount clears it.
        if (!loadingMore && !refreshing) {
            refreshing = true
            loadData(pageSize, null)
        } else {
            swipeRefresh?.isRefreshing = false
        }
    }

    open fun onPrepare() {
    }

    /**
     * Subclasses must call super, or the refresh and load-more listeners are never attached;
     * mAdapter must already be set by initViews(view).
     */
    @CallSuper
    override fun setupListeners(view: View) {
        swipeRefresh?.also { sf -> sf.setOnRefreshListener(this) }
        mAdapter.setOnLoadMoreListener(this, recyclerView)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onPrepare()
            autoRefresh()
        }
    }

    fun setExtra(extra: String?) {
        this.extra = extra
    }

    /**
     * 设置允许下拉刷新的区域，该方法定义在{@link MultiSwipeRefreshLayout}
     */
    fun setSwipeableIds(vararg ids: Int) {
        swipeRefresh?.also { sf ->
            if (sf is MultiSwipeRefreshLayout) {
                sf.setSwipeableChildren(*ids)
            }
        }
    }

    fun autoRefresh() {
        // initialLoading makes this a one-time first load. setUserVisibleHint retries it when the
        // fragment becomes visible, so a pager page created off-screen loads when it is first
        // shown.
        if (userVisibleHint && !initialLoading && initialized) {
            swipeRefresh?.isRefreshing = true
            loadData(pageSize, extra)
            initialLoading = true
        }
    }

    fun refreshAfterLayout() {
        if (!refreshing && !loadingMore && initialized) {
            // Posted so it runs after the pending layout; onRefresh rechecks the flags then and
            // hides the spinner again if a load started in the meantime.
            recyclerView.post {
                swipeRefresh?.isRefreshing = true
                onRefresh()
            }
        }
    }

    /**
     * @param count 加载的个数
     * @param isRefresh 是否刷新列表
     * @param isFail 加载失败标志
     * @param showEmpty 当列表为空的时候是否显示空白视图
     */
    open fun updateLatestLoadDataCount(
        count: Int = pageSize,
        isRefresh: Boolean = false,
        isFail: Boolean = false,
        showEmpty: Boolean = true
    ) {
        swipeRefresh?.isRefreshing = false
        refreshing = false
        loadingMore = false
        if (showEmpty) {
            if (mAdapter.itemCount == 0) {
                showEmpty()
            } else {
                emptyView?.showState(UIDataEmptyView.EmptyType.HIDDEN)
            }
        }
        // The refresh check comes first, so a failed refresh does not mark load-more as failed.
        // For a load-more with pageSize 10, a count of 7 calls loadMoreEnd and a count of 10 calls
        // loadMoreComplete.
        if (isRefresh) {
            swipeRefresh?.isRefreshing = false
        } else if (isFail) {
            mAdapter.loadMoreFail()
        } else if (count < pageSize) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }
}
