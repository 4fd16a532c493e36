/*
 * Describes an app release as a version, a description, a forced-update version and a download
 * URL. The no-argument constructor fills every field with a fixed string, and Gson, which uses a
 * no-argument constructor when one exists, starts from these values and overwrites only the keys
 * present in the JSON. Equality and hashing compare all four strings.
 */
package app.model.misc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VersionInfo {

  /**
   * Only version is non-final, so it is the one field that plain Java code can reassign after
   * construction.
   */
  @SerializedName("version")
  @NotNull
  public String version;

  @NotNull
  public final String getAppUrl() {
    return appUrl;
  }

  @SerializedName("description")
  @NotNull
  public final String description;

  @SerializedName("forceUpdateVersion")
  @NotNull
  public final String forceUpdateVersion;

  @SerializedName("appUrl")
  @NotNull
  public final String appUrl;

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof VersionInfo) {
        VersionInfo that = (VersionInfo)other;
        if (Intrinsics.areEqual(this.version, that.version) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.forceUpdateVersion, that.forceUpdateVersion) && Intrinsics.areEqual(this.appUrl, that.appUrl)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    String value = this.version;
    // Combines the four strings as ((h(version) * 31 + h(description)) * 31 +
    // h(forceUpdateVersion)) * 31 + h(appUrl), where any null adds 0.
    int result = (value != null ? value.hashCode() : 0) * 31;
    value = this.description;
    result += value != null ? value.hashCode() : 0;
    result *= 31;
    value = this.forceUpdateVersion;
    result += value != null ? value.hashCode() : 0;
    result *= 31;
    value = this.appUrl;
    result += value != null ? value.hashCode() : 0;
    return result;
  }

  @NotNull
  public String toString() {
    return "VersionInfo(version=" + this.version + ", description=" + this.description + ", forceUpdateVersion=" + this.forceUpdateVersion + ", appUrl=" + this.appUrl + ")";
  }

  public VersionInfo() {
    // null checks on the constant defaults never fail
    if ("1.0.0" == null) {
      Intrinsics.throwNpe("version");
      throw null;
    }
    if ("更新描述" == null) {
      Intrinsics.throwNpe("description");
      throw null;
    }
    if ("1.0.0" == null) {
      Intrinsics.throwNpe("forceUpdateVersion");
      throw null;
    }
    if ("http://www.baidu.com" == null) {
      Intrinsics.throwNpe("appUrl");
      throw null;
    }
    // version and forceUpdateVersion start out with the same string, so a default instance has no
    // gap between the two.
    this.version = "1.0.0";
    this.description = "更新描述";
    this.forceUpdateVersion = "1.0.0";
    this.appUrl = "http://www.baidu.com";
  }
}
