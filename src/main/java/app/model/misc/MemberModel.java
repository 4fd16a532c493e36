/*
 * Holds membership figures read from JSON, namely two expiry values and a balance. There is no
 * explicit constructor, so all three start at zero until they are assigned. Equality and hashing
 * use those three numbers alone.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberModel {

  @SerializedName("vipExpire")
  public long vipExpire;

  @SerializedName("chatVipExpire")
  public long chatVipExpire;

  @SerializedName("balance")
  public int balance;

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof MemberModel) {
        MemberModel that = (MemberModel)other;
        if (this.vipExpire == that.vipExpire && this.chatVipExpire == that.chatVipExpire && this.balance == that.balance) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    // Each long is folded to an int by XORing its upper half onto its lower half, and the running
    // result is multiplied by 31 before the next field is added.
    int result = (int)(this.vipExpire ^ this.vipExpire >>> 32);
    result = result * 31 + (int)(this.chatVipExpire ^ this.chatVipExpire >>> 32);
    result = result * 31 + this.balance;
    return result;
  }

  @NotNull
  public String toString() {
    return "MemberModel(vipExpire=" + this.vipExpire + ", chatVipExpire=" + this.chatVipExpire + ", kbBalance=" + this.balance + ")";
  }
}
