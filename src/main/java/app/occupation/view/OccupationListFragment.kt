/*
 * Shows a paged list of users in a swipe-to-refresh RecyclerView and opens a visitor profile when
 * a row is tapped. The overrides supply BaseListFragment with layout and view ids, the adapter and
 * the load hooks. Both load hooks forward to OccupationViewModel. Its occupations LiveData is
 * observed in initData, and each PageState is handed to handlePageState to update the list.
 */
package app.occupation.view

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import app.comment.ui.CommentViewModelFactory
import app.ui.base.BaseListFragment
import app.base.util.ScreenUtil
import app.util.ext.handlePageState
import app.ui.base.applyDefaultStyle
import com.chad.library.adapter.base.BaseViewHolder
import app.util.toVisitorUser
import app.widget.DividerDrawable
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.home.occupation.OccupationListAdapter
import com.zenmelin.mf.ui.user.VisitorUserActivity

class OccupationListFragment : BaseListFragment<UserModel, BaseViewHolder, OccupationListAdapter>() {

    val viewModel: OccupationViewModel by viewModels {
        CommentViewModelFactory()
    }

    companion object {
        fun newInstance() = OccupationListFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_normal_list
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    override fun getSwipeRefreshId(): Int {
        return R.id.refreshLayout
    }

    override fun setupRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.applyDefaultStyle()
        // The divider is given a transparent color, so rows are separated by blank space. The last
        // argument is 10dp converted to pixels for the current screen.
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                .apply {
                    setDrawable(DividerDrawable(Color.TRANSPARENT, 0f, ScreenUtil.dpToPx(context, 10f).toFloat()))
                })
    }

    override fun createAdapter(): OccupationListAdapter {
        return OccupationListAdapter()
    }

    override fun initViews() {
        swipeRefresh?.setSize(SwipeRefreshLayout.DEFAULT)
        // The hex literal is a Long because it exceeds Int range, so toInt() is needed to pass it
        // as an opaque dark-grey ARGB color. The second color is the theme accent.
        swipeRefresh?.setColorSchemeColors(
            0xFF4D4D4D.toInt(), ContextCompat.getColor(context!!, R.color.colorAccent)
        )
        bindSwipeChildren()
    }

    /**
     * A pageId that is null or not numeric reaches the view model as null. For example, "42"
     * becomes 42L, while "abc" becomes null.
     */
    override fun loadData(page: Int, pageId: String?) {
        viewModel.loadOccupations(page, pageId?.toLongOrNull())
    }

    /**
     * This is identical to loadData. Only the page and pageId values passed in tell a refresh
     * apart from a next-page load.
     */
    override fun loadMore(page: Int, pageId: String?) {
        viewModel.loadOccupations(page, pageId?.toLongOrNull())
    }

    override fun setupListeners(view: View) {
        super.setupListeners(view)
        // The cast assumes every adapter item is a UserModel, which matches the adapter's declared
        // item type.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.getItem(position) as UserModel
            VisitorUserActivity.start(context!!, model.toVisitorUser())
        }
    }

    /**
     * Observing with the fragment as lifecycle owner delivers updates only while it is started and
     * removes the observer when it is destroyed.
     */
    override fun initData() {
        viewModel.occupations.observe(this) { pageState ->
            handlePageState(pageState)
        }
    }
}
