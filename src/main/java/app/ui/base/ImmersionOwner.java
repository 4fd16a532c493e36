package app.ui.base;

/**
 * A fragment whose lazy loading and status bar setup ImmersionHelper drives by visibility.
 */
public interface ImmersionOwner {

    boolean isLazyLoadEnabled();

    void onLazyCreate();

    void onLazyLoad();

    void onVisible();

    void onInvisible();

    default void initImmersion() {
    }

    default void onFirstVisible() {
    }
}
