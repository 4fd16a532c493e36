/*
 * Routes a tap on a menu row of the owner dialog by the row's first value. A value of 5 opens a
 * blacklist dialog for the post's author and then closes the menu. Any other value goes to
 * handleMenuAction with the post and its list position.
 */
package app.comment.widget

import android.view.View
import app.dynamic.remote.Triple
import app.dialog.BlacklistDialog
import com.chad.library.adapter.base.BaseQuickAdapter

class ActionItemClickListener(val owner: ContentMoreDialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val pair = adapter.getItem(position) as Triple<Int, String, Int>
        if (pair.first == 5) {
            BlacklistDialog(owner.context, ContentMoreDialog.getDynamicModel(owner).user.id) {
                owner.viewModel.blockUser(it)
            }.show()
            owner.dismiss()
            return
        }
        owner.viewModel.handleMenuAction(ContentMoreDialog.getDynamicModel(owner), pair.first, owner.listPos.getValue(owner, ContentMoreDialog.PROPERTIES[0]) as Int)
    }

}
