/*
 * Collects a report against a user, or against one of their posts, and sends it through
 * UserSafetyViewModel. start passes the target ids as extras, and initWidgets copies them into one
 * lazily created ReportBody. The next button then fills in the reason, screenshots, text and
 * blacklist flag before calling report, and a successful reportResult closes the screen.
 * Screenshots come from the image picker, up to 3, and selectedMedia keeps the photo grid's order
 * so that removals by position stay in step.
 */
package com.zenmelin.mf.ui.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.blacklist.data.UserSafetyViewModel
import app.click.item.PhotoSortListener
import app.click.item.UrlItem
import app.pay.ReportReasons
import app.report.model.ReportBody
import androidx.core.widget.doAfterTextChanged
import com.gyf.immersionbar.ImmersionBar
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bilibili.boxing_impl.ui.BoxingScaleActivity
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.mf.android.R
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : ViewModelActivity<UserSafetyViewModel>(), PhotoSortListener {

    companion object {

        fun start(context: Context, toUid: Long, postId: Long? = null) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("userId", toUid)
            // postId is written only when non-null. initWidgets relies on hasExtra to tell a
            // post report from a user report.
            postId?.run { intent.putExtra("postId", this) }
            context.startActivity(intent)
        }
    }

    // Only used to build the counter text; nothing here limits what can be typed.
    private val maxTextLength = 120

    // Created once on first access and reused for every submit, so the target fields set in
    // initWidgets carry into each report.
    private val reportRequest: ReportBody by lazy(ReportRequestFactory)
    private val viewModelDelegate: Lazy<UserSafetyViewModel> = ViewModelLazy(
        UserSafetyViewModel::class,
        { viewModelStore },
        ReportModelFactory
    )

    override val viewModel: UserSafetyViewModel by viewModelDelegate

    // Picker results that back the grid; index i matches grid position i, which canMoveTo relies
    // on when removing.
    private val selectedMedia = arrayListOf<BaseMedia>()

    override fun getLayoutId() = R.layout.activity_report

    override fun initWidgets() {
        reportRequest.toUid = intent.getLongExtra("userId", 0)
        if (intent.hasExtra("postId")) {
            reportRequest.postId = intent.getLongExtra("postId", 0)
            reportRequest.ptype = 1 // 动态
        } else {
            reportRequest.ptype = 0
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        titleBarView.setOnBackClickListener {
            // Hides the keyboard before leaving; when nothing has focus there is no window token
            // and the hide is skipped.
            val manager: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            currentFocus?.windowToken?.let {
                manager.hideSoftInputFromWindow(
                    it,
                    0
                )
            }
            finish()
        }
        titleBarView.setOnNextClickListener {
            val report = reportRequest
            val type = ReportReasons.findReasonType(radioGroup)
            // This overwrites the ptype set in initWidgets with the chosen reason type.
            report.ptype = type
            report.screenShot = ninePhotoLayout.getSortableItemsList()
            report.content = inputView.text.toString()
            report.toBlack = checkbox.isChecked
            viewModel.report(report)
        }
        ninePhotoLayout.setPhotoLayoutListener(this)
        btnBlack.setOnClickListener {
            // Lets the label button toggle the same checkbox that becomes toBlack on submit.
            checkbox.isChecked = !checkbox.isChecked
        }
        inputView.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            return@setOnTouchListener false
        }
        inputView.doAfterTextChanged {
            // For example, 45 typed characters show "45/120"; a null Editable counts as 0.
            smallLabel.text = "${it?.length ?: 0}/$maxTextLength"
        }
    }

    override fun initData() {
        ReportReasons.fillRadioGroup(radioGroup)
    }

    override fun initListeners() {
    }

    override fun initObservers() {
        viewModel.reportResult.observe(this, Observer { resource ->
            if (resource.isSuccess() && !isFinishing) {
                finish()
            }
        })
    }

    override fun canMoveTo(position: Int): Boolean {

        // Label counts out of 3, for example "2/3"; the grid drops the item after this returns.
        label.text = String.format("%d/3", ninePhotoLayout.getItemCount() - 1)
        // Requires position to be a valid selectedMedia index; an out-of-range position throws
        // IndexOutOfBoundsException.
        selectedMedia.removeAt(position)
        return true
    }

    override fun onItemChanged(position: Int, item: UrlItem) {
        // The remote url is preferred, then key; with neither set, no preview opens.
        val url = item.url ?: item.key
        url?.run {
            BoxingScaleActivity.launch(this@ReportActivity, this)
        }
    }

    override fun onSortReset() {
        val maxCount = 3
        val boxingConfig = BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(maxCount)
            .withViewer(BoxingConfig.ViewMode.PREVIEW)
        // The picker reads its settings from this singleton, so the config must be set before its
        // activity starts.
        com.bilibili.boxing.model.BoxingManager.getInstance().boxingConfig = boxingConfig
        val intent = Intent()
        intent.setClass(this, BoxingActivity::class.java)
        if (selectedMedia.isNotEmpty()) {
            // Passing the current selection lets the picker show those images as already checked.
            intent.putExtra("com.bilibili.boxing.Boxing.selected_media", selectedMedia)
        }
        startActivityForResult(intent, 1001)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty pick leaves the existing selection and grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                val medias = com.bilibili.boxing.Boxing.getResult(data)
                if (!medias.isNullOrEmpty()) {
                    // 更新绑定的base media
                    selectedMedia.clear()
                    selectedMedia.addAll(medias)
                    // 九宫格更新
                    val layout = ninePhotoLayout
                    // The whole grid is rebuilt from local file paths; for example, picking two
                    // images shows "2/3".
                    layout.setNewItems(selectedMedia.map {
                        UrlItem.createUrl(
                            it.path,
                            null
                        )
                    }.toMutableList())
                    label.text = String.format("%d/3", layout.getItemCount())
                }
            }
        }
    }

    override fun onStop() {
        // Hides the keyboard whenever the screen stops, for example when another activity covers
        // it.
        with(inputView) {
            val imm =
                this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
        super.onStop()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = ImmersionBar.with(this)
        bar.titleBar(titleBarView)
        bar.init()
    }
}
