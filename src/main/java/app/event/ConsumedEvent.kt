/*
 * Wraps a value that consume hands out only once; every later call returns null.
 */
package app.event

open class ConsumedEvent<out T>(val value:T?) {

    var consumed = false

    fun consume():T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            value
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals this class; consumed
        // also counts, so an event stops equalling an unconsumed copy once consumed.
        if (ConsumedEvent::class.java != other?.javaClass) return false

        other as ConsumedEvent<*>

        if (value != other.value) return false
        if (consumed != other.consumed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + consumed.hashCode()
        return result
    }


}
