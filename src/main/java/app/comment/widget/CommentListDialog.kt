/*
 * A bottom sheet that lists a post's comments page by page and opens the comment input.
 * newInstance stores the post id, the comment count and a from tag in the arguments. The from tag
 * decides whether the shared view model belongs to the parent fragment or to the activity.
 * onViewCreated builds the adapter, shows the count in the title, requests the first page, wires
 * clicks and load-more, and then observes the comment list and the posted-comment live data. One
 * input dialog is created lazily and reused for every comment and reply.
 */
package app.comment.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.util.ScreenUtil
import app.ext.setThrottledClick
import app.model.misc.CommentModel
import app.util.ext.setOnItemChildSingleClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmelin.base.widget.UIImageButton
import com.zenmelin.base.widget.UIRecycleView
import com.zenmelin.base.widget.UITextView
import com.zenmelin.mf.R
import com.zenmelin.mf.ui.home.dynamic.adapter.CommentListAdapter

class CommentListDialog : BottomSheetDialogFragment() {

    companion object {

        fun newInstance(
            postId: Long,
            commentCount: Int,
            from: String
        ): CommentListDialog {
            val args = Bundle()
            args.putLong("postId", postId)
            args.putString("from", from)
            args.putInt("commentCount", commentCount)

            val fragment = CommentListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The page size sent with every loadCommentList request, both for the first page and for
     * load-more.
     */
    @JvmField
    val pageSize = 20

    @JvmField
    var adapter: CommentListAdapter? = null

    @JvmField
    var postId: Long = 0

    @JvmField
    var from: String? = null

    @JvmField
    var inputDialog: CommentInputDialog? = null

    @JvmField
    var commentCount = 0

    /**
     * If from is missing or equals "fragment", the view model is scoped to the parent fragment, so
     * the dialog shares it with that screen. Any other value scopes it to the activity.
     */
    val viewModel: DynamicViewModel by viewModels(
        ownerProducer = {
            if ((arguments?.getString("from", "fragment") ?: "fragment") == "fragment") {
                requireParentFragment()
            } else {
                requireActivity()
            }
        }
    )

    /**
     * The title is updated only when the view exists; before onCreateView returns, only the field
     * changes.
     */
    fun setCommentCount(count: Int) {
        this.commentCount = count
        view?.findViewById<TextView>(R.id.titleView)?.text = "${count}条评论"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.zenmelin.mf.android.R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.zenmelin.mf.android.R.layout.fragment_comment_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            findViewById<View?>(com.zenmelin.mf.android.R.id.design_bottom_sheet)?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    // The peek height is 86% of the screen and the sheet is 76%. On a 2000 px
                    // screen that gives a peek of 1720 and a sheet of 1520, so the peek exceeds
                    // the sheet height.
                    peekHeight = (ScreenUtil.getScreenHeight(sheet.context) * 0.86).toInt()
                    sheet.layoutParams.height = (ScreenUtil.getScreenHeight(sheet.context) * 0.76).toInt()
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(p0: View, slideOffset: Float) {

                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss()
                                // Reset the sheet so it is not hidden when shown again
                                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
                            }
                        }
                    })
                }
            }
        }
        view?.apply {
            // Posted so that it runs after layout, when the sheet's parent container exists and
            // its background can be made transparent.
            post {
                (parent as ViewGroup).setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        adapter = CommentListAdapter()
        val rv = requireView().run {
            findViewById<UIRecycleView>(R.id.recyclerView).apply recyclerView@{
                layoutManager = LinearLayoutManager(this@CommentListDialog.context)
                adapter = this@CommentListDialog.adapter
                this@CommentListDialog.adapter?.apply {
                    setEnableLoadMore(true)
                    enableLoadMoreEndClick(true)
                    disableLoadMoreIfNotFullPage(this@recyclerView)
                }
                setEmptyText("暂无评论，快来抢沙发吧")
            }
        }

        // If the arguments are missing, the post id and the comment count both fall back to 0.
        val postId = arguments?.getLong("postId", 0) ?: 0L
        this.postId = postId

        val commentCount = arguments?.getInt("commentCount", 0) ?: 0

        setCommentCount(commentCount)

        if (requireView().findViewById<TextView>(R.id.titleView) != null) {
            if (this.postId == postId) {
                // The first page loads only when the adapter holds at most one item. A null
                // adapter counts as 1, so it loads too.
                if ((this.adapter?.itemCount ?: 1) <= 1) {
                    this.postId = postId
                    from = null
                    viewModel.loadCommentList(this.postId, null, pageSize, from, 0)
                }
            } else {
                this.postId = postId
                from = null
                viewModel.loadCommentList(this.postId, null, pageSize, from, 0)
            }
        }

        this.postId = postId

        // The sheet's own send button only invokes EmptyCommentToast; posting happens through the
        // input dialog's callback.
        requireView().findViewById<UITextView>(R.id.btnSend).setThrottledClick {
            EmptyCommentToast.instance.invoke(it)
        }
        // Tapping the sheet's input field opens the input dialog with no reply target, as a
        // top-level comment.
        requireView().findViewById<UITextView>(R.id.inputView).setThrottledClick {
            openCommentInput(view, null)
        }
        requireView().findViewById<UIImageButton>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        // Child views the adapter registers: expand/collapse replies, the author's or the
        // replied-to user's profile.
        val childClick = CommentAdapterClickHandler(this)
        adapter?.setOnItemChildSingleClickListener { a, v, p -> childClick.invoke(a, v, p) }
        // Tapping a comment opens the input as a reply to it; a reply in a thread answers under its
        // top comment's position.
        adapter?.setOnItemClickListener(CommentItemClickListener(this, view))
        this.adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }, rv)
        // Both streams are observed with this fragment as owner. The first argument, 0 or 1, tells
        // the two CommentObserver instances apart.
        viewModel.commentList.observe(this, CommentObserver(0, this))
        viewModel.postCommentLiveData.observe(this, CommentObserver(1, this))
    }

    fun loadMore() {
        // The arguments do not change from call to call, and no offset is advanced here.
        viewModel.loadCommentList(postId, null, pageSize, from, 0)
    }

    fun <V : View> findCachedView(id: Int): V? = view?.findViewById(id)

    fun openCommentInput(view: View, replyTarget: CommentModel?, position: Int? = null) {
        // The dialog is created on first use with the view's context. Its callback posts through
        // the view model with the post, target, text and position that the dialog collected.
        if (inputDialog == null) {
            inputDialog = CommentInputDialog(view.context) { postId, replyModel, content, pos ->
                viewModel.postComment(postId, replyModel, content, pos)
            }
        }
        inputDialog?.run {
            // While the dialog is already showing, another tap neither changes the reply target
            // nor shows it again.
            if (isShowing().not()) {
                setReplyTarget(this@CommentListDialog.postId, replyTarget, position)
                show()
            }
        }
    }
}
