/*
 * Holds the login response fields that Gson fills by the serialized names needInfo, accessToken
 * and user, and each of them may be null. Equality, hashing and the string form use all three
 * fields, so two instances with the same values compare equal and hash alike.
 */
package app.login.model;

import com.google.gson.annotations.SerializedName;
import com.zenmelin.base.model.UserModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginInfo {

    @SerializedName("needInfo")
    public @Nullable Boolean needInfo;
    @SerializedName("accessToken") public @Nullable String accessToken;
    @SerializedName("user") public @Nullable UserModel user;

    public boolean equals(@Nullable Object obj) {
    if (this != obj) {
        if (obj instanceof LoginInfo) {
          LoginInfo other = (LoginInfo)obj;
          if (Intrinsics.areEqual(this.needInfo, other.needInfo) && Intrinsics.areEqual((Object) this.accessToken, (Object) other.accessToken) && Intrinsics.areEqual(this.user, other.user)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
   }

   /**
    * Combines the three field hashes with multiplier 31, and a null field counts as 0. With all
    * fields null the result is (0*31+0)*31+0 = 0.
    */
   public int hashCode() {
      Boolean needInfo = this.needInfo;
      int result = (needInfo != null ? needInfo.hashCode() : 0) * 31;
      String accessToken = this.accessToken;
      result = (result + (accessToken != null ? accessToken.hashCode() : 0)) * 31;
      UserModel user = this.user;
      return result + (user != null ? user.hashCode() : 0);
   }

   @NotNull
   public String toString() {
      return new StringBuilder("Login(needInfo=").append(this.needInfo).append(", accessToken=").append(this.accessToken).append(", user=").append(this.user).append(")").toString();
   }
}
