/*
 * Abstract fragment base that fixes the order of setup hooks and forwards messages to its host.
 * onAttach keeps the context only when it is a BaseActivity; showMessage calls are delegated there
 * and dropped silently otherwise. onCreateView calls prepareView and then inflates getLayoutId().
 * onViewCreated optionally registers with the default EventBus, then runs initViews, initData and
 * setupListeners in that order. onDestroyView unregisters before releaseResources, and onResume
 * and onPause log and report page start and end to MobclickAgent.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.util.Logger;

import com.zenmelin.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements MessageSink {

    /**
     * Set in onAttach and not reset by this class; it stays null if the host is not a
     * BaseActivity.
     */
    public BaseActivity activity;

    public void prepareView() {
    }

    /**
     * Subclasses return true to be registered on the default EventBus from onViewCreated until
     * onDestroyView.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void showMessage(@NotNull String msg, int duration) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showMessage(msg, duration);
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews(@NotNull View view);

    public abstract void initData();

    public abstract void setupListeners(@NotNull View view);

    @Nullable
    public final BaseActivity getBaseActivity() {
        return activity;
    }

    public void releaseResources() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(
            @NotNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        prepareView();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check keeps a fragment that was never registered from being
        // unregistered.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Subclass cleanup hook, run after EventBus unregistration and the framework's own view
        // teardown.
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        if ( !((Object) this instanceof String) ) {
            if ((Object) this instanceof Activity) {
            } else if ((Object) this instanceof View) {
            }
            // The page name is the runtime subclass's simple name, so each concrete fragment is
            // reported under its own name; onResume sends the matching start.
            String simpleName = getClass().getSimpleName();
            Logger.log("UMmeng", "onPage(" + simpleName + ")End");

            MobclickAgent.onPageEnd(getClass().getSimpleName());
        } else {
            MobclickAgent.onPageEnd((String) (Object) this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( !((Object) this instanceof String) ) {
            if ((Object) this instanceof Activity) {
            } else if ((Object) this instanceof View) {
            }
            String simpleName = getClass().getSimpleName();
            Logger.log("UMmeng", "onPage(" + simpleName + ")Start");

            MobclickAgent.onPageStart(getClass().getSimpleName());
        } else {
            MobclickAgent.onPageStart((String) (Object) this);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before initViews and initData, so events posted during initialization
        // can reach this fragment's subscriber methods.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // initData runs after initViews so it can use the views already found, and listeners are
        // attached last.
        initViews(view);
        initData();
        setupListeners(view);
    }

    @Override
    public void showMessage(@NotNull final String msg, final boolean success) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.showMessage(msg, success);
        }
    }
}
