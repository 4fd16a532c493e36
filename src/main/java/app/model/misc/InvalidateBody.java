/*
 * Carries a product id and a purchase token as a JSON body, and refuses null for either one at
 * construction. Two bodies are equal when both strings match.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InvalidateBody {

  @SerializedName("productId")
  @NotNull
  public final String productId;

  @SerializedName("purchaseToken")
  @NotNull
  public final String purchaseToken;

  /**
   * Each null argument throws a NullPointerException naming it before any assignment, so this
   * constructor never yields a half-filled body.
   */
  public InvalidateBody(@NotNull String product_id, @NotNull String token) {
    if (product_id == null) {
      Intrinsics.throwNpe("productId");
      throw null;
    }
    if (token == null) {
      Intrinsics.throwNpe("token");
      throw null;
    }
    this.productId = product_id;
    this.purchaseToken = token;
  }

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof InvalidateBody) {
        InvalidateBody that = (InvalidateBody)other;
        if (Intrinsics.areEqual((Object) this.productId, (Object) that.productId) && Intrinsics.areEqual((Object) this.purchaseToken, (Object) that.purchaseToken)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    String value = this.productId;
    // Combines the two strings with multiplier 31, as hash = 31 * h(productId) + h(purchaseToken).
    // A null string would add 0.
    int result = (value != null ? value.hashCode() : 0) * 31;
    value = this.purchaseToken;
    result += value != null ? value.hashCode() : 0;
    return result;
  }

  @NotNull
  public String toString() {
    return "InvalidateBody(productId=" + this.productId + ", token=" + this.purchaseToken + ")";
  }
}
