/*
 * Holds one user's registration profile, turns it into a key/value map for sending, and carries it
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, since a Parcel holds no field names. equals and hashCode
 * both cover all nine fields, including avatarFilePath, even though toMap leaves that field out.
 */
package com.zenmelin.mf.ui.registry.data

import android.os.Parcel
import android.os.Parcelable

class Registry(var name: String?,
               var gender: Int,
               var avatar: String?,
               var avatarFilePath: String?,
               var birthday: Long?,
               var profession: String?,
               var company: String?,
               var location: String?,
               var weixin: String?) : Parcelable {

    /**
     * Several keys differ from the property names: name goes out as "nickname", profession as
     * "occupation" and gender as "sex". avatarFilePath is not included, and null fields stay in
     * the map as null values.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "avatar" to this.avatar,
                "nickname" to this.name,
                "location" to this.location,
                "birthday" to this.birthday,
                "occupation" to this.profession,
                "sex" to this.gender,
                "company" to this.company,
                "weixin" to this.weixin
        )
    }

    /**
     * Each write must stay in the same position as its read in createFromParcel. Swapping two
     * writeString calls would not fail; it would silently swap those fields in the copy.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(gender)
        dest.writeString(avatar)
        dest.writeString(avatarFilePath)
        // Written as a value so that a null birthday comes back as null and the copy stays
        // equal to the original.
        dest.writeValue(birthday)
        dest.writeString(profession)
        dest.writeString(company)
        dest.writeString(location)
        dest.writeString(weixin)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Registry) return false
        return name == other.name && gender == other.gender && avatar == other.avatar && avatarFilePath == other.avatarFilePath && birthday == other.birthday && profession == other.profession && company == other.company && location == other.location && weixin == other.weixin
    }


    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with a null field adding 0.
        // It uses the same fields as equals, so equal objects get equal hashes.
        var r = name?.hashCode() ?: 0
        r = 31 * r + gender
        r = 31 * r + (avatar?.hashCode() ?: 0)
        r = 31 * r + (avatarFilePath?.hashCode() ?: 0)
        r = 31 * r + (birthday?.hashCode() ?: 0)
        r = 31 * r + (profession?.hashCode() ?: 0)
        r = 31 * r + (company?.hashCode() ?: 0)
        r = 31 * r + (location?.hashCode() ?: 0)
        r = 31 * r + (weixin?.hashCode() ?: 0)
        return r
    }

    override fun toString(): String {
        return "Registry(name=$name, gender=$gender, avatar=$avatar, avatarFilePath=$avatarFilePath, birthday=$birthday, profession=$profession, company=$company, location=$location, weixin=$weixin)"
    }


    /**
     * The companion is named CREATOR so that the Parcelable machinery finds it as the class's
     * static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Registry> {
        override fun createFromParcel(source: Parcel): Registry {
            // Reads in exactly the order writeToParcel wrote. birthday is read back with readValue
            // and cast to Long?, which restores a null birthday as null.
            return Registry(
                    name = source.readString(),
                    gender = source.readInt(),
                    avatar = source.readString(),
                    avatarFilePath = source.readString(),
                    birthday = source.readValue(Long::class.java.classLoader) as Long?,
                    profession = source.readString(),
                    company = source.readString(),
                    location = source.readString(),
                    weixin = source.readString()
            )
        }

        /**
         * Every slot starts as null, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<Registry?> {
            return arrayOfNulls(size)
        }
    }
}
