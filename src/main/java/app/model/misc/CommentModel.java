/*
 * Holds one comment on a post as mapped from JSON by Gson, with equality, hashing and a text dump
 * that cover all seven fields. Only the author is rejected when null at construction, while the
 * parent id, text and reply target may be absent. Every field is final except the reply count,
 * which can be changed in place after the object is built.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;
import com.zenmelin.base.model.SimpleUser;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentModel {

  @SerializedName("postId")
  public final long postId;

  @SerializedName("id")
  public final long id;

  @SerializedName("parentId")
  @Nullable
  public final Long parentId;

  @SerializedName("content")
  @Nullable
  public final String content;

  @SerializedName("user")
  @NotNull
  public final SimpleUser user;

  @SerializedName("replyUser")
  @Nullable
  public final SimpleUser replyTo;

  /**
   * This field is not final, and it feeds equals and hashCode. Changing it while the object sits
   * in a HashSet or is a HashMap key would leave the object filed under its old hash.
   */
  @SerializedName("replyNum")
  public int replyNum;

  @Nullable
  public final SimpleUser getReplyTo() {
    return replyTo;
  }

  public CommentModel(long postId, long id, @Nullable Long parentId, @Nullable String content, @NotNull SimpleUser user, @Nullable SimpleUser replyTo, int replyNum) {
    // Fails fast with a NullPointerException that names the parameter, which enforces the NotNull
    // contract on user before any field is set.
    if (user == null) {
      Intrinsics.throwNpe("user");
      throw null;
    }
    this.postId = postId;
    this.id = id;
    this.parentId = parentId;
    this.content = content;
    this.user = user;
    this.replyTo = replyTo;
    this.replyNum = replyNum;
  }

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof CommentModel) {
        CommentModel that = (CommentModel)other;
        // Nullable fields are compared through Intrinsics.areEqual, which treats two nulls as
        // equal, and primitive fields are compared with ==.
        if (this.postId == that.postId && this.id == that.id && Intrinsics.areEqual(this.parentId, that.parentId) && Intrinsics.areEqual(this.content, that.content) && Intrinsics.areEqual(this.user, that.user) && Intrinsics.areEqual(this.replyTo, that.replyTo) && this.replyNum == that.replyNum) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    // Folds the long into an int by XORing its high 32 bits onto its low 32, the same way
    // Long.hashCode does. For example, postId 2^32+1 gives (2^32+1) ^ 1 = 2^32, which casts to 0.
    int result = (int)(this.postId ^ this.postId >>> 32);
    result = result * 31 + (int)(this.id ^ this.id >>> 32);
    Long parentIdValue = this.parentId;
    // A null contributes 0 here, so a comment with no parent still hashes without throwing.
    result = result * 31 + (parentIdValue != null ? parentIdValue.hashCode() : 0);
    String contentValue = this.content;
    result = result * 31 + (contentValue != null ? contentValue.hashCode() : 0);
    SimpleUser userValue = this.user;
    result = result * 31 + (userValue != null ? userValue.hashCode() : 0);
    userValue = this.replyTo;
    result = result * 31 + (userValue != null ? userValue.hashCode() : 0);
    result = result * 31 + this.replyNum;
    return result;
  }

  @NotNull
  public String toString() {
    return "CommentModel(postId=" + this.postId + ", id=" + this.id + ", parentId=" + this.parentId + ", content=" + this.content + ", user=" + this.user + ", replyTo=" + this.replyTo + ", replayCount=" + this.replyNum + ")";
  }
}
