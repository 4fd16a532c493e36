package app.location

import androidx.lifecycle.MutableLiveData
import app.ui.base.LoadingSender

/** The loading channel of a view model: the screen observing it shows or hides its loading dialog. */
class LoadingMgr : MutableLiveData<LoadingSender>() {

    fun show(sender: LoadingSender) {
        postValue(sender)
    }
}
