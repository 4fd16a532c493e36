package app.blacklist.ui;

import androidx.lifecycle.Observer;

import app.ui.base.Resource;

/**
 * Expects each value to be a Resource. Any other type throws ClassCastException.
 */
public final class ResultObserver<T> implements Observer<T> {
    public ResultObserver() {
    }

    @Override
    public final void onChanged(T t) {
        // The value is only cast; nothing else is done with it.
        Resource resource = (Resource) t;
    }
}
