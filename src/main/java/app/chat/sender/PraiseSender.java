/*
 * Pairs a praised flag with a list position; equals and hashCode use both.
 */
package app.chat.sender;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PraiseSender {
    public final boolean praised;
    public final int position;

    public PraiseSender(boolean praised, int position) {
        this.praised = praised;
        this.position = position;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PraiseSender) {
                PraiseSender praiseSender = (PraiseSender) other;
                if (!(this.praised == praiseSender.praised) || this.position != praiseSender.position) {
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
        boolean flag = this.praised;
        if (flag) {
            flag = true;
        }
        // true counts as 1 and false as 0, so true at position 4 gives 35, the same as false at
        // position 35. equals still separates them because it checks the flag.
        return ((flag ? 1 : 0) * 31) + this.position;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("PraiseSender(praised=");
        builder.append(this.praised);
        builder.append(", position=");
        return builder.append(this.position).append(")").toString();
    }
}
