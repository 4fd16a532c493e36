/*
 * Shows a one-to-one chat backed by a JMessage conversation and lets text be sent only after the
 * server's permission answer. initData registers for IM events and asks the view model for the
 * conversation and the chat permission. The observers then fill the list once, append messages the
 * view model publishes, set chatAllowed from allowOne2One, and show or dismiss the member dialog
 * from chatPermission. Incoming IM messages arrive through onEventMainThread between the
 * registration in initData and the unregistration in onDestroy. The send button goes through
 * ChatMenuListener, which sends only while chatAllowed is true and otherwise asks the server
 * again.
 */
package com.zenmelin.mf.ui.message.chatting

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.cache.UserSessionCache
import app.blacklist.data.DynamicViewModelFactory
import app.blacklist.data.UserSafetyViewModel
import app.chat.action.AvatarClickListener
import app.chat.action.AvatarLoader
import app.chat.action.ChatListSyncRunnable
import app.chat.action.ChatMessageListener
import app.chat.action.ConversationListViewModel
import app.chat.action.MessageClickListener
import app.chat.action.MessageItem
import app.chat.action.MessageRefreshRunnable
import app.chat.action.PrivateChatMenuAction
import app.chat.action.PrivateChatViewModelFactory
import app.chat.action.SendMessageListener
import app.chat.action.StatsSendCallback
import app.common.util.ToastUtil
import app.dialog.PaymentMethodDialog
import app.dialog.PrimaryMemberDialog
import app.event.ResetEvent
import app.huawei.HuaweiPay
import app.model.misc.ProductModel
import app.pay.PayManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.Conversation
import com.zenmelin.base.ViewModelActivity
import com.zenmelin.base.model.SimpleUser
import com.zenmelin.jichat.chatlist.messages.MsgListAdapter
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.kbi.KBiRechargeActivity
import kotlinx.android.synthetic.main.activity_private_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The one-to-one chat with a user: the conversation's messages, new ones as they arrive, and the
 * input that sends text once the server allows this chat (member, or the chat paid for).
 */
class PrivateChatActivity : ViewModelActivity<ConversationListViewModel>() {

    /**
     * Built by PrivateChatViewModelFactory; it publishes the conversation, new messages and both
     * permission answers that initObservers watches.
     */
    override val viewModel by viewModels<ConversationListViewModel> { PrivateChatViewModelFactory() }

    /**
     * Observed here only for its toast text and unblock results; code outside the class reaches it
     * through getUserViewModel.
     */
    private val userViewModel by viewModels<UserSafetyViewModel> { DynamicViewModelFactory() }

    /**
     * Set from the intent in initWidgets; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chattingUser: SimpleUser
    private lateinit var messageAdapter: MsgListAdapter<MessageItem>
    /**
     * A single instance for the activity's life, called by the send button.
     */
    private val chatMenuListener = ChatMenuListener()
    /**
     * Stays null until the first conversation is published, so a send before then returns false
     * and the history is loaded only once.
     */
    private var conversation: Conversation? = null
    /**
     * True only after allowOne2One reports success with data true; every other result, errors
     * included, sets it back to false.
     */
    private var chatAllowed = false
    /**
     * The member dialog on screen, kept so a newer permission answer or an allowed chat can
     * dismiss it; at most one is held.
     */
    private var gateDialog: PrimaryMemberDialog? = null

    /** The conversation's messages loaded so far, oldest first. */
    @JvmField
    var messageList: MutableList<MessageItem> = mutableListOf()

    @JvmField
    var isConversationReady = false

    companion object {
        /**
         * Extra key shared by start and initWidgets; its value is the Parcelable SimpleUser being
         * chatted with.
         */
        private const val KEY_USER = "chatting_user"

        @JvmStatic
        fun start(context: Context, user: SimpleUser) {
            context.startActivity(Intent(context, PrivateChatActivity::class.java).putExtra(KEY_USER, user))
        }

        /**
         * These static accessors let code outside the class read private state; the lateinit ones
         * throw if read before initWidgets or initViews sets them.
         */
        @JvmStatic
        fun getChattingUser(activity: PrivateChatActivity): SimpleUser = activity.chattingUser

        @JvmStatic
        fun getUserViewModel(activity: PrivateChatActivity): UserSafetyViewModel = activity.userViewModel

        @JvmStatic
        fun getMessageAdapter(activity: PrivateChatActivity): MsgListAdapter<MessageItem> = activity.messageAdapter

        /** Pays for this chat (pay type 3, for the chatting user) with the method the user picks. */
        @JvmStatic
        fun uploadFileAndSendFor(activity: PrivateChatActivity, product: ProductModel) {
            PaymentMethodDialog(activity, true) { PayManager.createOrder(3, it, product, activity.chattingUser.id) }.show()
        }
    }

    override fun getLayoutId() = R.layout.activity_private_chat

    override fun initWidgets() {
        // The !! throws when the activity is started without the user extra; start always puts it.
        chattingUser = intent.getParcelableExtra(KEY_USER)!!
    }

    override fun initViews() {
        titleBarView.setTitle(chattingUser.nickname)
        messageAdapter = MsgListAdapter(AvatarLoader(this))
        // Both custom subtypes share the notice layout and CustomNTViewHolder, so action and
        // notice messages look the same.
        messageAdapter.addCustomMsgType(ToastUtil.SUB_TYPE_ACTION, R.layout.item_chat_notice) { CustomNTViewHolder(it) }
        messageAdapter.addCustomMsgType(ToastUtil.SUB_TYPE_NOTICE, R.layout.item_chat_notice) { CustomNTViewHolder(it) }
        msgListView.layoutManager = LinearLayoutManager(this)
        msgListView.adapter = messageAdapter
    }

    override fun initData() {
        // Pairs with unRegisterEventReceiver in onDestroy; from here on onEventMainThread receives
        // IM message events.
        JMessageClient.registerEventReceiver(this)
        viewModel.loadConversation(chattingUser, null)
        // The permission check runs on every open; its answers drive chatAllowed and the member
        // dialog.
        viewModel.checkChatPermission(chattingUser.id)
    }

    override fun initListeners() {
        messageAdapter.msgClickListener = MessageClickListener<MessageItem>(this)
        messageAdapter.avatarClickListener = AvatarClickListener<MessageItem>(this)
        messageAdapter.messageSendListener = SendMessageListener<MessageItem>(this)
        messageAdapter.messageListener = ChatMessageListener(this)
        btnSend.setOnClickListener {
            // The input is cleared only when a message was actually sent, so blocked or blank text
            // stays for another try.
            if (chatMenuListener.onSendTextMessage(chatInput.text)) {
                chatInput.setText("")
            }
        }
    }

    override fun initObservers() {
        viewModel.conversation.observe(this, Observer { conversation ->
            // The first one published fills the list; later ones (after a send) are the same chat.
            if (this.conversation == null) {
                this.conversation = conversation
                // The history goes in at index 0, ahead of anything already in messageList, and
                // the same items go to ChatListSyncRunnable for the adapter.
                val history = conversation.allMessage.map { MessageItem(it) }
                messageList.addAll(0, history)
                runOnUiThread(ChatListSyncRunnable(this, history))
            }
        })
        // Each published event adds at most one row, and only when consume() returns a message.
        viewModel.latestMessage.observe(this, Observer { event ->
            event.consume()?.let { messageAdapter.addMessage(MessageItem(it), true) }
        })
        viewModel.allowOne2One.observe(this, Observer {
            // For example, success with data false leaves chatAllowed false and any member dialog
            // open, while success with true closes the dialog.
            chatAllowed = it.isSuccess() && it.data == true
            if (chatAllowed) {
                gateDialog?.dismiss()
            }
            // An error both blocks chatting and shows its message, or an empty toast when the
            // message is null.
            if (it.isError()) {
                showMessage(it.message ?: "", Toast.LENGTH_SHORT)
            }
        })
        userViewModel.toastMsg.observe(this, Observer { showMessage(it ?: return@Observer, Toast.LENGTH_SHORT) })
        userViewModel.unblockResult.observe(this, Observer { result ->
            // The unblock started from a block tip hands back that tip's message id as the position.
            messageAdapter.messages.firstOrNull { result.isSuccess() && it.message.id == result.data?.position }
                ?.let { messageAdapter.removeMessage(it) }
        })
        viewModel.chatPermission.observe(this, Observer {
            if (it.isSuccess()) {
                // A success carrying a product replaces any member dialog on screen with a new one
                // for that product; a success with null data shows nothing.
                it.data?.let { product -> gateDialog?.dismiss(); gateDialog = PrimaryMemberDialog(product, PrivateChatMenuAction(this, product), this).apply { show() } }
            } else if (it.isError()) {
                showMessage(it.message ?: "", Toast.LENGTH_SHORT)
            }
        })
    }

    /**
     * onPurchaseEvent is an EventBus subscriber and receives ResetEvent only while this activity
     * is registered.
     */
    override fun needsEventBus() = true

    /** A purchase went through: the chat gate is asked again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: ResetEvent) {
        // The new answer reaches both observers, so an allowed chat sets chatAllowed and dismisses
        // the member dialog.
        viewModel.checkChatPermission(chattingUser.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is passed to HuaweiPay, with the recharge screen's PayCallback
        // taking the outcome.
        if (requestCode == 1004) {
            HuaweiPay.shared.onPayResult(this, requestCode, data, KBiRechargeActivity.PayCallback())
        }
    }

    override fun onResume() {
        super.onResume()
        // The conversation is addressed by the user id as a string, the same form
        // onEventMainThread compares sender names against.
        JMessageClient.enterSingleConversation(chattingUser.id.toString())
    }

    override fun onPause() {
        // Exit comes before super.onPause, so the conversation is left each time the activity
        // leaves the front, pairing with the enter in onResume.
        JMessageClient.exitConversation()
        super.onPause()
    }

    override fun onDestroy() {
        JMessageClient.unRegisterEventReceiver(this)
        super.onDestroy()
    }

    /** A message from the chatting user that arrives while the chat is open. */
    fun onEventMainThread(event: MessageEvent) {
        val message = event.message
        // Events from other senders are ignored; only messages whose sender name equals the
        // chatting user's id string are shown.
        if (message.fromUser.userName == chattingUser.id.toString()) {
            messageAdapter.addMessage(MessageItem(message), true)
        }
    }

    /** The chat input's actions. */
    inner class ChatMenuListener {
        val activity: PrivateChatActivity get() = this@PrivateChatActivity

        /** Sends text to the chatting user once chatting is allowed; otherwise the gate is asked again. */
        fun onSendTextMessage(input: CharSequence): Boolean {
            // Copied into a local so the null check smart-casts a property that an observer may
            // set.
            val conversation = conversation
            // Blank text, spaces only included, or a conversation not loaded yet returns false
            // without asking the server.
            if (input.isBlank() || conversation == null) {
                return false
            }
            // While chatting is not allowed, the server is asked again (which may bring up the
            // member dialog) and the text is kept.
            if (!chatAllowed) {
                viewModel.checkChatPermission(chattingUser.id)
                return false
            }
            // The completion callback is attached before sendMessage, so it is in place when the
            // result comes back.
            val message = conversation.createSendTextMessage(input.toString())
            val item = MessageItem(message)
            message.setOnSendCompleteCallback(StatsSendCallback(this, item))
            JMessageClient.sendMessage(message)
            // The row is shown on the UI thread right after the send starts, without waiting for
            // completion.
            runOnUiThread(MessageRefreshRunnable(this, item))
            // A greeting request follows every sent message, with the signed-in user's nickname,
            // or null when no user is cached.
            viewModel.sendGreeting(chattingUser, UserSessionCache.getLoginUser()?.nickname)
            return true
        }
    }
}
