/*
 * Offers small helpers through a singleton: building asset URLs, checking phone numbers, and
 * reading a channel string from manifest meta-data. isTargetChannel calls getChannel with the
 * global application from AppHolder, so that application must be set first. Each method that takes
 * a parameter throws through the Kotlin intrinsics when it is null.
 */
package app.base.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import app.core.AppHolder;

import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUtils {
    public static final AppUtils INSTANCE = new AppUtils();

    static {
        String[] names = {"", "", "", "",
                "", "", "", "",
                "", "", "", "",
                ""};
        Integer[] numbers = new Integer[12];
        numbers[0] = 20;
        numbers[1] = 19;
        numbers[2] = 21;
        numbers[3] = 20;
        numbers[4] = 21;
        numbers[5] = 22;
        numbers[6] = 23;
        numbers[7] = 23;
        numbers[8] = 23;
        numbers[9] = 24;
        numbers[10] = 23;
        numbers[11] = 22;
    }

    @NotNull
    public final String buildAssetUrl(@NotNull String path, @NotNull String name) {
        if (path == null) {
            Intrinsics.throwNpe("path");
            throw null;
        } else if (name != null) {
            return "file:///android_asset" + path + "/" + name;
        } else {
            Intrinsics.throwNpe("name");
            throw null;
        }
    }

    // Reads the channel from the application's manifest meta-data
    @Nullable
    public final String getChannel(@NotNull Context context) {
        // Every lookup failure is printed and gives null instead of an exception, including a
        // missing meta-data bundle, which fails inside the try. A missing key also gives null.
        // Only a null context throws.
        if (context != null) {
            try {
                Context applicationContext = context.getApplicationContext();
                return applicationContext.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("zenmelin_channel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        Intrinsics.throwNpe("context");
        throw null;
    }

    public final boolean matchesNumberPattern(@NotNull String number) {
        if (number != null) {
            return Pattern.compile("").matcher(number).matches();
        }
        Intrinsics.throwNpe("number");
        throw null;
    }

    public final boolean isValidPhone(@NotNull String countryCode, @NotNull String phoneNumber) {
        if (countryCode == null) {
            Intrinsics.throwNpe("countryCode");
            throw null;
        }
        boolean bool;
        if (phoneNumber == null) {
            Intrinsics.throwNpe("phoneNumber");
            throw null;
        }
        // For code "86" the number must be exactly 11 characters long and be a 1 followed by
        // digits. For example, "10000000000" passes, and a 10-digit number fails the length check.
        if (Intrinsics.areEqual(countryCode, "86")) {
            if (phoneNumber.length() == 11) {
                bool = new Regex("1[0-9]{10,}").matches(phoneNumber);
            } else {
                bool = false;
            }
        } else {
            // Any other code accepts one or more digits of any length. Regex.matches tests the
            // whole string, not a substring.
            bool = new Regex("[0-9]{1,}").matches(phoneNumber);
        }
        return bool;
    }

    /**
     * Compares the channel from getChannel with a fixed value. A null channel, as returned after a
     * failed lookup, never equals it, so the result is false. Throws if AppHolder.application is
     * not set.
     */
    public final boolean isTargetChannel() {
        Application application = AppHolder.application;
        if (application != null) {
            Context applicationContext = application.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "application!!.applicationContext");
            return Intrinsics.areEqual("", getChannel(applicationContext));
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
