/*
 * Backs the chat screens: builds the filtered, newest-first conversation list from the JMessage
 * client, publishes a single chat with a given user, sends a greeting push at most once and
 * decides whether the user may chat one-to-one. Results leave only through the LiveData fields,
 * and the list and the latest message are wrapped in ConsumedEvent. Work runs in launch blocks,
 * with lookups and network calls put inside withContext. The permission check tries VIP status
 * first, then friend status, and only then loads a product to offer.
 */
package app.chat.action

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.cache.AccessTokenStore
import app.account.cache.UserSessionCache
import app.base.util.Logger
import app.chat.model.ConversationHolder
import app.chat.send.repo.NotificationRepository
import app.event.ConsumedEvent
import app.im.ImManager
import app.image.request.ApiResult
import app.message.data.MessageFetcher
import app.model.misc.ProductModel
import app.product.ProductRepository
import app.ui.base.BaseViewModel
import app.ui.base.Resource
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.mf.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ConversationListViewModel(
  private val repository: NotificationRepository,
  private val appRepository: ProductRepository) : BaseViewModel() {

    /**
     * Created on first use by checkChatPermission and shares this model's repository.
     */
    private val allowOne2OneUseCase by lazy { app.chat.send.vm.FriendStatusUseCase(repository) }

    private val getProductUseCase by lazy { MessageFetcher(appRepository) }

    /**
     * Left internal so code outside the class can set it; the UI observes latestMessage.
     */
    internal val mutableLatestMessage = MutableLiveData<ConsumedEvent<Message>>()
    val latestMessage: LiveData<ConsumedEvent<Message>> = mutableLatestMessage

    private val mutableAllowOne2One = MutableLiveData<Resource<Boolean>>()
    val allowOne2One: LiveData<Resource<Boolean>> = mutableAllowOne2One

    private val mutableChatPermission = MutableLiveData<Resource<ProductModel>>()
    val chatPermission: LiveData<Resource<ProductModel>> = mutableChatPermission

    private val mutableConversations = MutableLiveData<ConsumedEvent<Resource<List<ConversationHolder>>>>()
    val conversations: LiveData<ConsumedEvent<Resource<List<ConversationHolder>>>> = mutableConversations

    private val mutableConversation = MutableLiveData<Conversation>()
    val conversation: LiveData<Conversation> = mutableConversation

    /**
     * Kept so loadConversations can skip a call while an earlier load is still running.
     */
    private var loadJob: Job? = null

  fun resetCachedSession() {
      if (!ImManager.getInstance().isLoggedBefore()) {
          toastMsg.show("")
          AccessTokenStore.getInstance().imToken?.let {
              ImManager.getInstance().login(it)
          }
      }
  }

    fun loadConversations() {

      // A second call during a load returns at once instead of building the list twice.
      if (loadJob?.isActive == true) return

     // If launching throws, loadJob becomes null, so the guard above lets the next call start
     // again.
     loadJob =  try {
          launch(Dispatchers.Default) {
              launch{ mutableConversations.value = ConsumedEvent(Resource.loading()) }

              // The list may be null or empty; then an empty success list is published.
              val list = JMessageClient.getConversationList()
              val conversations = arrayListOf<ConversationHolder>()

              if (list?.isNotEmpty() == true) {
                  val sortedList = list.asSequence()
                      .filter {
                          // Conversations without a latest message are dropped, which keeps
                          // LatestFirstComparator from meeting a null message.
                          if (it.latestMessage == null) {
                              false
                          } else {
                              if (it.latestMessage.contentType == ContentType.text) {
                                  // The cast only runs for text content, as checked on the line
                                  // above.
                                  val content = it.latestMessage.content as TextContent
                                  //消息类型
                                  val type = content.getNumberExtra("msgType")?.toInt()
                                  // 隐藏类型为 1000 的会话，以及只有一条消息且类型为 1002 的会话
                                  if (type == 1000 ||
                                      (it.getMessagesFromNewest(
                                          0,
                                          10
                                      ).size == 1 && type == 1002)
                                  ) {
                                      return@filter false
                                  }
                              }
                              val targetInfo = it.targetInfo
                              // Only user targets are checked against the blacklist; conversations
                              // with any other kind of target are kept.
                              if (targetInfo is UserInfo) {
                                  if (ImManager.getInstance().isBlacklisted(targetInfo.userName)) {
                                      false
                                  } else {
                                      true
                                  }
                              } else {
                                  true
                              }
                          }
                      }
                      .toList().let {
                          // Lists of zero or one conversation are returned unsorted, since there
                          // is nothing to order.
                          when (it.size <= 1) {
                              true -> it
                              false -> it.sortedWith(LatestFirstComparator)
                          }
                      }

                  sortedList.forEach {
                      conversations.add(ConversationHolder(it))
                  }
              }

              // postValue is used because this block runs on Dispatchers.Default, not the main
              // thread.
              mutableConversations.postValue(
                  ConsumedEvent(Resource.success(conversations.toList()))
              )
          }
      } catch (e: Exception){
          e.printStackTrace()
          null
      }
    }

    /**
     * Publishes the chat with user (the one given, else the one kept, else a new one) and puts the
     * safety warning in it while the user has sent nothing there.
     */
    fun loadConversation(user: SimpleUser, known: Conversation?) {
        launch {
            val conversation = known ?: withContext {
                JMessageClient.getSingleConversation(user.id.toString())
                    ?: Conversation.createSingleConversation(user.id.toString())
            }
            // Nothing is published or checked if neither a lookup nor a creation gave a
            // conversation.
            if (conversation != null) {
                mutableConversation.value = conversation
                LatestMessageCheck(this, conversation).check()
            }
        }
    }

    fun openConversation(conversation: Conversation) {
        launch {
            // Publishes the conversation's latest message, which may be null, wrapped as a
            // one-time event.
            mutableLatestMessage.value = ConsumedEvent(conversation.latestMessage)
        }
    }

    /**
     * Set before the push starts and never reset, so each view model sends at most one greeting,
     * even if that push fails.
     */
    private var isSendGreeting = false
    fun sendGreeting(user: SimpleUser, username: String?) {
        if (!isSendGreeting) {
            isSendGreeting = true
            launch {
                when (withContext {
                    // The push result is only logged, on both success and failure; no LiveData
                    // changes.
                    repository.remoteDataSource.pushNotification(user, username)
                }) {
                    is ApiResult.Success -> Logger.log("Chatting", "")
                    else -> Logger.log("Chatting", "")
                }
            }
        }
    }

    fun checkChatPermission(receiverId: Long) {
        launch {
            val isVip = withContext {
                // A missing user extra gives null, which counts as not VIP below.
                UserSessionCache.getUserExtra()?.isPrimaryVipValid(App.instance.getCorrectedTime())
            }

            // VIPs are allowed at once, with no friend-status or product lookup.
            if (isVip == true) {
                mutableAllowOne2One.value = Resource.success(true)
            } else {
                val status = withContext {
                    allowOne2OneUseCase.checkFriendStatus(receiverId)
                }

                // Continues to the product path only when the check succeeded and data is not
                // true. For example, success with false loads products, while success with true,
                // or any failed check, goes to the else branch.
                if (status.isSuccess() && when (status.data) {
                        true -> false
                        else -> true
                    }) {
                    when (val apiResult = withContext {
                        // Products are requested with argument 4, and only the first item of the
                        // result is used.
                        getProductUseCase.repository.loadProducts(4) }) {
                        is ApiResult.Success -> {
                            // Unchecked cast; an empty or null list publishes an error instead of
                            // a product.
                            val list = apiResult.data as List<ProductModel>?
                            if (list.isNullOrEmpty()) {
                                mutableChatPermission.value = Resource.error("")
                            } else {
                                mutableChatPermission.value =
                                    Resource.success(list[0])
                            }
                        }
                        is ApiResult.Error -> {
                            mutableChatPermission.value =
                                Resource.error(apiResult.error.msg)
                        }
                    }
                } else {
                    // Friend status is forwarded as is: a success of true allows the chat, and a
                    // failure reports the error.
                    mutableAllowOne2One.value = status
                }
            }
        }
    }
}
