package app.location

/** A located place. */
data class LocationInfo(val latitude: Double, val longitude: Double, val province: String?, val city: String?) {
    val address: String get() = (province ?: "") + (city ?: "")
}

/** One location fix: status 0 with data on success, else the locator's error code and message. */
data class LocationResult(val status: Int, val data: LocationInfo?, val message: String?)
