/*
 * Holds a static Application slot, null until assigned, and one shared instance.
 */
package app.core;

import android.app.Application;

public final class AppHolder {
    public static final AppHolder instance = new AppHolder();
    public static Application application;
}
