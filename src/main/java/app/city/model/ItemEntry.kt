package app.city.model

import com.contrarywind.interfaces.IPickerViewData

/** A province and its cities. */
class ItemEntry(val cityName: String, val areaNames: List<String>) : IPickerViewData {
    override fun getPickerViewText(): String = cityName
}
