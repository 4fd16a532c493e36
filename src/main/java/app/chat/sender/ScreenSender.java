/*
 * Pairs a success flag with a list position; equals and hashCode use both fields.
 */
package app.chat.sender;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenSender {
    public final boolean success;
    public final int position;

    public ScreenSender(boolean success, int position) {
        this.success = success;
        this.position = position;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ScreenSender) {
                ScreenSender screenSender = (ScreenSender) other;
                if (!(this.success == screenSender.success) || this.position != screenSender.position) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean flag = this.success;
        if (flag) {
            flag = true;
        }
        // success counts as 1 or 0 before the multiply, so true at position 0 gives 31 and false
        // at position 31 also gives 31. equals still tells them apart.
        return ((flag ? 1 : 0) * 31) + this.position;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("ScreenSender(success=");
        builder.append(this.success);
        builder.append(", position=");
        return builder.append(this.position).append(")").toString();
    }
}
