/*
 * Immutable profile record for a logged-in user whose fields map to JSON keys through Gson
 * SerializedName annotations; for example, the JSON key id fills userId. Only userId and gender
 * are primitives and can never be null, while the other seven fields may hold null. equals,
 * hashCode and toString cover all nine fields, so two records match only when every field matches.
 */
package app.login.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoggedInUser {

    @SerializedName("id")
    public final long userId;

    @SerializedName("nickname")
    @Nullable public final String nickname;

    @SerializedName("avatar")
    @Nullable public final String avatar;

    @SerializedName("gender")
    public final int gender;

    @SerializedName("birthday")
    @Nullable public final Long birthday;

    // 职业
    @SerializedName("profession")
    @Nullable public final String profession;

    // 公司
    @SerializedName("company")
    @Nullable public final String company;

    // 工作地
    @SerializedName("area")
    @Nullable public final String area;

    @SerializedName("weixin")
    @Nullable public final String weixin;

    /**
     * Checks none of its arguments; each nullable field keeps exactly what was passed.
     */
    public LoggedInUser(long userId, @Nullable String nickname,
                        @Nullable String avatar, int gender, @Nullable Long birthday,
                        @Nullable String profession, @Nullable String company,
                        @Nullable String area, @Nullable String weixin) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
        this.profession = profession;
        this.company = company;
        this.area = area;
        this.weixin = weixin;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof LoggedInUser) {
                LoggedInUser that = (LoggedInUser) other;
                if (userId == that.userId && Intrinsics.areEqual(nickname, that.nickname)
                        && Intrinsics.areEqual(avatar, that.avatar) && gender == that.gender
                        && Intrinsics.areEqual(birthday, that.birthday)
                        && Intrinsics.areEqual(profession, that.profession)
                        && Intrinsics.areEqual(company, that.company)
                        && Intrinsics.areEqual(area, that.area)
                        && Intrinsics.areEqual(weixin, that.weixin)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // userId is folded to an int by XOR of its high and low 32-bit halves, as Long.hashCode
        // does. Each further field is then mixed in declaration order with multiplier 31, with
        // nulls contributing 0.
        int result = ((int) (userId ^ userId >>> 32) * 31 + (nickname != null ? nickname.hashCode() : 0)) * 31;
        result = ((result + (avatar != null ? avatar.hashCode() : 0)) * 31 + gender) * 31;
        result = (result + (birthday != null ? birthday.hashCode() : 0)) * 31;
        result = (result + (profession != null ? profession.hashCode() : 0)) * 31;
        result = (result + (company != null ? company.hashCode() : 0)) * 31;
        result = (result + (area != null ? area.hashCode() : 0)) * 31;
        return result + (weixin != null ? weixin.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints userId under the label id, matching its JSON key, and labels profession as pro;
        // the other fields appear under their own names.
        return new StringBuilder("LoggedInUser(id=").append(userId).append(", nickname=").append(nickname)
                .append(", avatar=").append(avatar).append(", gender=").append(gender)
                .append(", birthday=").append(birthday).append(", pro=").append(profession)
                .append(", company=").append(company).append(", area=").append(area)
                .append(", weixin=").append(weixin).append(")").toString();
    }

}
