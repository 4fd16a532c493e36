package app.comment.widget

import android.app.Activity
import android.view.View
import app.comment.widget.data.Pair
import com.chad.library.adapter.base.BaseQuickAdapter
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareItemClickListener(val owner: ContentMoreDialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast only checks for Pair; first is used as the share platform.
        val pair = adapter.getItem(position) as Pair<SHARE_MEDIA, String, Int>
        val activity = owner.context2 as Activity
        owner.dynamicModel2.id
        owner.viewModel.shareDynamic(activity, pair.first)
    }
}
