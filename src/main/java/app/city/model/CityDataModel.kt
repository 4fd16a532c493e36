package app.city.model

/** The provinces with their cities, and the indices of the current selection. */
class CityDataModel(
    val cityList: List<ItemEntry>?,
    val areaList: List<List<String>>?,
    val provinceSelectedIndex: Int,
    val citySelectedIndex: Int
)
