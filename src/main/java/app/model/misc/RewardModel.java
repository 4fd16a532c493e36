/*
 * Records a coin reward tied to a post, linking the sending user to the receiving user, and
 * equality and hashing cover all five fields. The post is reachable both as a public field and
 * through a getter that returns the same reference.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;
import com.zenmelin.base.model.PostSimpleModel;
import com.zenmelin.base.model.SimpleUser;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardModel {

  @SerializedName("id")
  public long id;

  @NotNull
  public final PostSimpleModel getPost() {
    return post;
  }

  @SerializedName("coin")
  public int coin;

  @SerializedName("post")
  @NotNull
  public PostSimpleModel post;

  /**
   * The JSON key "user" maps to the sender, so in serialized form "user" is the giver and "toUser"
   * is the recipient.
   */
  @SerializedName("user")
  @NotNull
  public SimpleUser fromUser;

  @SerializedName("toUser")
  @NotNull
  public SimpleUser toUser;

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof RewardModel) {
        RewardModel that = (RewardModel)other;
        // For the post and both users, equality delegates to the equals methods of PostSimpleModel
        // and SimpleUser, so what counts as the same reward depends on those classes.
        if (this.id == that.id && this.coin == that.coin && Intrinsics.areEqual(this.post, that.post) && Intrinsics.areEqual(this.fromUser, that.fromUser) && Intrinsics.areEqual(this.toUser, that.toUser)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    // The hash folds the fields in the order id, coin, post, fromUser, toUser, multiplying by 31
    // at each step. Swapping the sender and recipient therefore changes the hash unless the two
    // users hash alike.
    int result = (int)(this.id ^ this.id >>> 32);
    result = result * 31 + this.coin;
    PostSimpleModel postValue = this.post;
    result = result * 31 + (postValue != null ? postValue.hashCode() : 0);
    SimpleUser userValue = this.fromUser;
    result = result * 31 + (userValue != null ? userValue.hashCode() : 0);
    userValue = this.toUser;
    result = result * 31 + (userValue != null ? userValue.hashCode() : 0);
    return result;
  }

  @NotNull
  public String toString() {
    return "RewardModel(id=" + this.id + ", coin=" + this.coin + ", post=" + this.post + ", fromUser=" + this.fromUser + ", toUser=" + this.toUser + ")";
  }
}
