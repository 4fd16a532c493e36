/*
 * Handles a tap on a share row by asking the view model to share the dialog's post to the row's
 * platform. It uses the dialog's context, which the cast requires to be an Activity.
 */
package app.comment.widget

import android.app.Activity
import android.view.View
import app.dynamic.remote.Triple
import com.chad.library.adapter.base.BaseQuickAdapter
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareItemClickListener(val owner: ContentMoreDialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast only checks for Triple; first is used as the share platform.
        val pair = adapter.getItem(position) as Triple<SHARE_MEDIA, String, Int>
        val activity = owner.context as Activity
        owner.viewModel.shareDynamic(activity, pair.first, ContentMoreDialog.getDynamicModel(owner))
    }
}
