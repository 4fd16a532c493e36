package ui.post.picker

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.city.model.CityDataModel
import app.post.ui.requestLocationWithPermissionCheck
import b.d.a.c.e
import b.d.a.e.d
import com.contrarywind.view.WheelView
import com.zenmelin.mf.android.R
import com.zenmelin.mf.ui.post.PostContentActivity

class OptionPicker(private val activity: PostContentActivity) {
    private val selectedLabel = MutableLiveData<String>()
    val selectedLabelLive: LiveData<String> = selectedLabel

    private var picker: d<Any>? = null

    private var selectedOption: String? = null
    private var clearButton: TextView? = null

    fun showPicker(model: CityDataModel?) {
        val provinceList = model?.cityList
        val cityList = model?.areaList
        val window = activity.window
        val provinceListener = object : e {
            override fun a(opt1: Int, opt2: Int, opt3: Int, v: View?) {
                // opt1 indexes cityList and opt2 indexes that entry's areaNames; opt3 is unused.
                val city = provinceList?.get(opt1)?.areaNames?.get(opt2)
                setSelectedOption(city.toString())
                selectedLabel.value = selectedOption
            }
        }
        val pvOptions = b.d.a.b.a(1).run {
            Q = activity
            a = provinceListener
            g0 = true
            c0 = getColor(R.color.bottomDialogDividerColor)
            j0 = WheelView.c.FILL
            b0 = getColor(R.color.bottomDialogSelectedTextColor)
            R_2 = "确认"
            X = 15
            a0 = getColor(R.color.bottomDialogUnselectedTextColor)
            Z = 20
            U = getColor(R.color.bottomDialogOptionTextColor)
            k0 = 5
            O = window.decorView.findViewById(android.R.id.content)
            N = R.layout.pickerview_options_post
            f = object : b.d.a.c.a {
                override fun a(v: View) {
                    clearButton = v.findViewById(R.id.clear)
                    // The clear button is selected only while no option is chosen;
                    // setSelectedOption keeps this in step later.
                    clearButton?.isSelected = TextUtils.isEmpty(selectedOption)
                    clearButton?.setOnClickListener(View.OnClickListener {
                        // With an option chosen, the button clears it; with none, it requests
                        // location instead. Either way picker?.a() follows.
                        if (!TextUtils.isEmpty(selectedOption)) {
                            selectedLabel.value = ""
                            setSelectedOption("")
                            picker?.a()
                        } else {
                            activity.requestLocationWithPermissionCheck()
                            picker?.a()
                        }
                    })

                    val btnSubmit = v.findViewById<View>(R.id.btnSubmit)
                    // The listeners read the picker field when clicked, so they use the instance
                    // assigned after it is built.
                    btnSubmit.setOnClickListener {
                        picker?.i()
                        picker?.a()
                    }
                }
            }
            d<Any>(this)
        }

        picker = pvOptions
        picker?.a(provinceList, cityList)
        picker?.g()
    }

    /**
     * clearButton is null until the layout callback runs, so before that only the field changes.
     */
    private fun setSelectedOption(option: String?) {
        selectedOption = option
        clearButton?.isSelected = TextUtils.isEmpty(selectedOption)
    }

    private fun getColor(id: Int): Int {
        return ContextCompat.getColor(activity, id)
    }
}
