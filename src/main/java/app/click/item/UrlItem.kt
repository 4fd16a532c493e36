/*
 * Defines list items whose view type is fixed at construction, with a factory for an empty
 * placeholder (type -1) and a URL entry (type 0).
 */
package app.click.item

import androidx.core.util.ObjectsCompat
import com.chad.library.adapter.base.entity.MultiItemEntity

open class UrlItem(
    private val type: Int,
    var url: String? = null,
    var key: String? = null
) : MultiItemEntity {
    override fun getItemType(): Int = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as UrlItem
        // Equality uses only the view type and url, so two items differing only in key count as
        // equal, and the hash code covers the same two fields.
        return itemType == other.itemType && ObjectsCompat.equals(url, other.url)
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(url, itemType)
    }

    companion object UrlItemFactory {
        fun createEmpty(): UrlItem {
            return UrlItem(-1)
        }

        fun createUrl(url: String, key: String?): UrlItem {
            return UrlItem(0, url, key)
        }
    }
}
