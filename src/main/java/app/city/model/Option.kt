package app.city.model

import com.contrarywind.interfaces.IPickerViewData

/** One choice of a picker: its code and the label shown. */
class Option(@JvmField val code: Int, @JvmField val label: String) : IPickerViewData {
    override fun getPickerViewText(): String = label
}
