/*
 * Orders conversations so the one whose latest message was created most recently comes first; both
 * latest messages must be non-null.
 */
package app.chat.action

import cn.jpush.im.android.api.model.Conversation

object LatestFirstComparator: Comparator<Conversation> {

  override fun compare(o1: Conversation, o2: Conversation): Int {
      return if (o1.latestMessage.createTime > o2.latestMessage.createTime) {
          -1
      } else if (o1.latestMessage.createTime < o2.latestMessage.createTime) {
          1
      } else {
          0
      }
  }
}
