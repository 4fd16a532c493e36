package com.zenmelin.base.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * A user as the server sends it: profile, membership expiries (ms), K-coin balance and whether
 * the user is verified. weixin is only filled for the user's own profile or after paying to see it.
 */
@Parcelize
data class UserModel(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("birthday")
    val birthday: Long? = null,
    @SerializedName("occupation")
    val occupation: String? = null,
    @SerializedName("company")
    val company: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("weixin")
    val wxNumber: String? = null,
    @SerializedName("identify")
    val identify: Boolean = false,
    @SerializedName("vipExpire")
    val vipExpire: Long? = null,
    @SerializedName("chatVipExpire")
    val chatVipExpire: Long? = null,
    @SerializedName("balance")
    val balance: Int = 0
) : Parcelable
