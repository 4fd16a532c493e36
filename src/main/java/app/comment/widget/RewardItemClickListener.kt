/*
 * Handles a tap on a reward item. When there is no selected id, nothing happens. Otherwise it logs
 * the item's id, asks the view model to reward the selected id with that item, and marks the
 * item's position as selected.
 */
package app.comment.widget

import android.view.View
import app.location.Analytics
import app.model.misc.RewardItemModel
import com.chad.library.adapter.base.BaseQuickAdapter

class RewardItemClickListener(val owner: ContentRewardDialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        owner.selectedId?.toLong()?.let { id ->
            val model = adapter.getItem(position) as RewardItemModel
            Analytics.trackEvent("click_reward_user", model.id.toString())
            owner.viewModel.rewardItem(model, id, position)
            owner.rewardAdapter?.setSelectedPosition(position)
        }
    }
}
