/*
 * Represents one reward entry as a numeric id, a count and an icon string filled from JSON.
 * Equality and hashing use all three fields.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardItemModel {

  @SerializedName("id")
  public long id;

  @SerializedName("num")
  public int num;

  @SerializedName("icon")
  @NotNull
  public String icon;

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof RewardItemModel) {
        RewardItemModel that = (RewardItemModel)other;
        if (this.id == that.id && this.num == that.num && Intrinsics.areEqual(this.icon, that.icon)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    // For an id below 2^32 the high half is zero, so id 5 yields 5, and the next step gives 5 * 31
    // + num.
    int result = (int)(this.id ^ this.id >>> 32);
    result = result * 31 + this.num;
    String iconValue = this.icon;
    // A null icon contributes 0 rather than throwing.
    result = result * 31 + (iconValue != null ? iconValue.hashCode() : 0);
    return result;
  }

  @NotNull
  public String toString() {
    return "RewardItemModel(id=" + this.id + ", num=" + this.num + ", icon=" + this.icon + ")";
  }
}
