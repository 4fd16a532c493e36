package app.ui.base.mgrs

import androidx.lifecycle.MutableLiveData

/** The toast channel of a view model: the screen observing it shows each message. */
class ToastMgr : MutableLiveData<String>() {

    fun show(msg: String?) {
        postValue(msg)
    }
}
