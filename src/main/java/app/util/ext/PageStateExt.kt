package app.util.ext

import android.widget.Toast
import app.account.cache.PageState
import app.ui.base.BaseListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows one page of a list: a refresh replaces the rows, a further page is appended. The page's
 * next cursor becomes the list's extra for the following load; next 0 is the last page and ends
 * load-more. A failure ends the load with a fail state and shows its message.
 */
fun <T, K : BaseViewHolder, AD : BaseQuickAdapter<T, K>> BaseListFragment<T, K, AD>.handlePageState(state: PageState<T>) {
    when (state) {
        is PageState.Refresh, is PageState.Load -> {
            val page = if (state is PageState.Refresh) state.page else (state as PageState.Load).page
            val items = page?.items ?: emptyList()
            val next = page?.next ?: 0
            if (state is PageState.Refresh) mAdapter.setNewData(items) else mAdapter.addData(items)
            setExtra(if (next == 0) null else next.toString())
            updateLatestLoadDataCount(items.size, isRefresh = state is PageState.Refresh)
            if (next == 0) mAdapter.loadMoreEnd()
        }
        is PageState.Error -> {
            updateLatestLoadDataCount(0, isRefresh = state.refresh, isFail = true)
            state.msg?.let { showMessage(it, Toast.LENGTH_SHORT) }
        }
    }
}
