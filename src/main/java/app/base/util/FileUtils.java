/*
 * Deletes file trees and sums file sizes, with the cache folder taken from the application in
 * AppHolder. computeSize adds to the static accumulatedSize and never clears it, so a caller
 * wanting one folder's size sets it to 0 first.
 */
package app.base.util;

import java.io.File;

import app.core.AppHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();
    /**
     * Running byte total shared by all computeSize calls, nested ones included.
     */
    public static long accumulatedSize;
    public static File targetFile;

    /** The application's cache folder. */
    @NotNull
    public final File getCacheDir() {
        return AppHolder.application.getCacheDir();
    }

    public final void deleteRecursively(@NotNull File fileOrDirectory) {
        if (fileOrDirectory == null) {
            Intrinsics.throwNpe("fileOrDirectory");
            throw null;
        }
        if (!fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            // listFiles gives null when the folder cannot be read, which throws here and stops the
            // deletion.
            File[] listFiles = fileOrDirectory.listFiles();
            if (listFiles == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            for (File file : listFiles) {
                Intrinsics.checkNotNullExpressionValue((Object) file, "file");
                deleteRecursively(file);
            }
        }
        // Runs after the children are removed because File.delete only removes an empty folder.
        // Its result is ignored, so a failed deletion is silent.
        fileOrDirectory.delete();
    }

    // Adds the sizes of all files below dir to the running total and returns it
    public final long computeSize(@NotNull File dir) {
        if (dir != null) {
            // A missing path returns 0 and leaves the total untouched.
            if (dir.exists()) {
                if (!dir.isDirectory()) {
                    accumulatedSize = dir.length() + accumulatedSize;
                } else {
                    File[] listFiles = dir.listFiles();
                    if (listFiles == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    for (File file : listFiles) {
                        Intrinsics.checkNotNullExpressionValue((Object) file, "file");
                        if (!file.isDirectory()) {
                            accumulatedSize = file.length() + accumulatedSize;
                        } else {
                            // The return value is not needed; the nested call has already added
                            // its files to the total.
                            computeSize(file);
                        }
                    }
                }
                return accumulatedSize;
            }
            return 0;
        }
        Intrinsics.throwNpe("dir");
        throw null;
    }
}
