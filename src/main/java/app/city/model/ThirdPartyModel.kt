package app.city.model

import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.Serializable

/**
 * A third-party account as the sign-in handed it back: the platform (null for Huawei ID) and its
 * fields (uid, name, gender, iconurl, province, city).
 */
class ThirdPartyModel(val media: SHARE_MEDIA?, val data: Map<String, String>?) : Serializable {

    val shareMediaCode: Int? get() = media?.ordinal

    val gender: String? get() = data?.get("gender")

    /** "province city" as the profile's location reads it. */
    val address: String?
        get() = listOfNotNull(data?.get("province"), data?.get("city")).filter { it.isNotEmpty() }
            .joinToString(" ").ifEmpty { null }
}
