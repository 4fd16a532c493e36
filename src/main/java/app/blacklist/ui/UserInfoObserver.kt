/*
 * Updates a UserInfoFragment from several observed values through one Observer: the constructor's
 * kind picks which payload type each value is cast to and which branch handles it. The branches
 * cover loading and updating the profile, showing a balance, paging a list of DynamicModel items,
 * opening a member dialog, checking follow state, and finishing the activity. Both profile
 * branches rebind through UserInfoFragment.bindUser and then post a RefreshEvent on the default
 * EventBus. The branches read and write the fragment's nextId, isFollowed and loadingDialog, so
 * each kind must be paired with the source that emits its payload type.
 */
package app.blacklist.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import app.account.cache.PageState
import app.account.cache.UserSessionCache
import app.dialog.PrimaryMemberDialog
import app.event.RefreshEvent
import app.event.ConsumedEvent
import app.model.misc.ProductModel
import app.base.util.Logger
import app.ui.base.Resource
import app.util.ext.toast

import com.zenmelin.base.model.DynamicModel
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.R
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.greenrobot.eventbus.EventBus

/**
 * target must be a UserInfoFragment, or the cast at the start of onChanged throws
 * ClassCastException for every kind; a kind with no branch throws NullPointerException.
 */
class UserInfoObserver<T>(val kind:Int,val target:Any?) : Observer<T> {
    override fun onChanged(it: T) {
      val u=target as UserInfoFragment
         when(kind){
           0-> {
               val rs = it as Resource<UserModel>
               val view =
                   u.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
               // The spinner is stopped before the result is checked, so it stops for success,
               // error and any other state alike.
               view.isRefreshing = false
               if (rs.isSuccess()) {
                   // A success with null data returns here, without binding or posting a refresh.
                   val userModel = rs.data ?: return
                   UserInfoFragment.bindUser(u,userModel)
                   EventBus.getDefault().post(RefreshEvent())
               } else if (rs.isError()) {
                   u.toast("用户信息获取失败，请稍候再试")
               }
           }
             1->{
                 val ce = it as ConsumedEvent<Resource<UserModel>>
                 // An event that is already consumed is skipped, so a repeated delivery of the
                 // same event does not toast or rebind again.
                 if (ce.consumed) return@onChanged
                 val rs: Resource<UserModel>? = ce.consume()

                 if (rs != null) {
                     if (rs.isSuccess()) {
                         u.toast("资料更新成功")
                         val userModel = rs.data ?: return@onChanged
                         UserInfoFragment.bindUser(u,userModel)
                         EventBus.getDefault().post(RefreshEvent())
                     } else {
                         val msg = rs.message
                         // A failure with no message falls back to the fixed text.
                         u.toast(msg ?: "资料更新失败")
                     }
                 }
             }

             2->{
                 val rs = it as Resource<Int>
                 // When not a success, the cached balance of the logged-in member is used; null becomes
                 // 0.
                 val kb:Int=
                     if (rs.isSuccess()) rs.data?:0
                 else{
                     UserSessionCache.getUserExtra()?.kbBalance?:0
                 }
                 // Only userType 0 shows the balance, in the second child of the third child of
                 // userInfoLayout, so this depends on the layout's child order.
                 if (u.userType == 0){
                     val layout=u.requireView().findViewById<LinearLayout>(R.id.userInfoLayout)
                         .getChildAt(2) as ViewGroup
                     (layout.getChildAt(1) as TextView).apply {
                         // For example, 25000 gives 25000 / 10000f = 2.5 and shows "2.5W", while
                         // exactly 10000 is not above the limit and shows "10000"; format uses the
                         // default locale.
                         text = if (kb > 10000) {
                             String.format("%.1fW", kb / 10000f)
                         } else {
                             kb.toString()
                         }
                     }
                 }
             }

              3->{
                  val state=it as PageState<DynamicModel>
                  if (state is PageState.Refresh){
                      val page = state.page
                      // A null page sets nextId to null.
                      u.nextId = page?.next
                      Logger.log("UserFragment","${u.nextId}  from refresh")
                      u.userUIController.adapter?.setNewData(state.page?.items?.toList())
                      // A page with fewer items than pageSize is the last one (count 7 with
                      // pageSize 20 ends load-more); a null page counts as 0.
                      if ((page?.count?:0) < u.pageSize) {
                          u.userUIController.adapter?.loadMoreEnd(true)
                      }
                  }else if (state is PageState.Load){
                      val page = state.page
                      u.nextId = page?.next
                      Logger.log("UserFragment","${u.nextId}  from load")
                      // Load appends to the adapter's data, where Refresh replaces it.
                      state.page?.items?.let { u.userUIController.adapter?.addData(it) }
                      if ((page?.count?:0) < u.pageSize) {
                          u.userUIController.adapter?.loadMoreEnd(true)
                      } else {
                          // A full page completes this load so the adapter can ask for the next
                          // one.
                          u.userUIController.adapter?.loadMoreComplete()
                      }
                  }else if (state is PageState.Error){
                      // An error only marks load-more as failed and leaves the list data as it is.
                      u.userUIController.adapter?.loadMoreFail()
                  }
              }

                   5->{
                       val resource=it as Resource<ProductModel>
                       // isFollowed is reset before the result is checked, so it is false after
                       // both outcomes.
                       u.isFollowed = false
                       if (resource.isSuccess()) {
                           // Throws if a success result has no data.
                           val productModel = resource.data!!
                           // The dialog is created once and then reused, so later successes keep
                           // showing the first productModel.
                           if (u.loadingDialog == null) {
                               u.loadingDialog =
                                   PrimaryMemberDialog(productModel, MemberOptionHandler(u,productModel), u.activity)
                           }
                           // The dialog is shown only while the fragment is attached.
                           if (u.isDetached.not()) {
                               u.loadingDialog?.show()
                           }
                       } else {
                           u.toast(resource.message ?: "信息获取失败，请稍后重试")
                       }
                   }
                      6->{
                          val resource=it as Resource<Boolean>
                          // Only a success result carrying true counts as success; false or null
                          // data goes to the toast.
                          if (resource.isSuccess() && resource.data == true) {
                              u.isFollowed = true
                              u.showMoreDialog(UserInfoFragment.getUserModel(u))

                          } else {
                              u.isFollowed = false
                              u.toast(resource.message ?: "信息获取失败，请稍后重试")
                          }
                      }
             4->{
                 val resource = it as Resource<Boolean>
                 if (resource.isSuccess() && resource.data == true) {
                     // A null activity makes this null == false, which is false, so nothing is
                     // finished.
                     if (u.activity?.isFinishing == false) {
                         u.activity?.finish()
                     }
                 }
             }
             else -> throw NullPointerException()
         }
    }

}
