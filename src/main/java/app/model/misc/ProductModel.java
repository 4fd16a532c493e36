/*
 * Describes a purchasable product, with six JSON-mapped fields and two unannotated payment fields
 * that default to null until set. Equality, hashing and toString all cover the eight fields.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductModel {
   @SerializedName("id") @NotNull public String id;
   @SerializedName("prodName") @NotNull public String name;
   @SerializedName("prodType") public int type;
   @SerializedName("prodDesc") @NotNull public String desc;
   @SerializedName("prodAmount") public int amount;
   @SerializedName("prodTotal") public int total;
   @Nullable public String prepayId;
   @Nullable public String outTradeNo;

   public boolean equals(@Nullable Object other) {
      if(this != other) {
         // The labeled block lets a full match break out to the shared return true below it. A
         // mismatch, or an object that is not a ProductModel, falls through to return false, and
         // an identical reference skips the block entirely.
         matched: {
            if(other instanceof ProductModel) {
               ProductModel that = (ProductModel)other;
               // The fields are checked in a different order than they are declared, since desc
               // comes after total, but all eight must match.
               if(Intrinsics.areEqual((Object) this.id, (Object) that.id) && Intrinsics.areEqual((Object) this.name, (Object) that.name) && this.type == that.type && this.amount == that.amount && this.total == that.total && Intrinsics.areEqual((Object) this.desc, (Object) that.desc) && Intrinsics.areEqual((Object) this.prepayId, (Object) that.prepayId) && Intrinsics.areEqual((Object) this.outTradeNo, (Object) that.outTradeNo)) {
                  break matched;
               }
            }

            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      String value = this.id;
      int result = (value != null?value.hashCode():0) * 31;
      value = this.name;
      // Chains the fields in the order id, name, type, amount, total, desc, prepayId, outTradeNo,
      // multiplying by 31 before each addition, and null strings add 0. For example, with every
      // string null, type 1 and both amounts 0, the result ends at 31^5 = 28629151.
      result = ((((result + (value != null?value.hashCode():0)) * 31 + this.type) * 31 + this.amount) * 31 + this.total) * 31;
      value = this.desc;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.prepayId;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.outTradeNo;
      result += value != null?value.hashCode():0;
      return result;
   }

   @NotNull
   public String toString() {
      return "ProductModel(id=" + this.id + ", name=" + this.name + ", type=" + this.type + ", amount=" + this.amount + ", total=" + this.total + ", desc=" + this.desc + ", prepayId=" + this.prepayId + ", outTrandNo=" + this.outTradeNo + ")";
   }

}
