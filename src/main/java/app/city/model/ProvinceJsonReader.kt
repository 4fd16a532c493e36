package app.city.model

import app.core.AppHolder
import app.ui.base.ProvinceDataSource

/** Reads the province/city list the app ships (assets/province.json). */
class ProvinceJsonReader : ProvinceDataSource {
    fun loadJson(): String? {
        return try {
            AppHolder.application!!.assets.open("province.json").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
    }
}
