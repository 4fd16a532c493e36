/*
 * Page of results that Gson fills: a list of items with a count and a next value, all public and
 * mutable, with equality, hashing and the text form over the three fields.
 */
package app.image.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Page<T> {

    @SerializedName("next")
    public int next;

    @SerializedName("count")
    public int count;

    @SerializedName("items")
    @NotNull
    public List<T> items;

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; items compare through List equality, which is
        // order-sensitive.
        if (this != other) {
            if (!(other instanceof Page)) {
                return false;
            }

            Page that = (Page) other;
            if (this.next != that.next) {
                return false;
            }

            if (this.count != that.count) {
                return false;
            }

            if (!Intrinsics.areEqual(this.items, that.items)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds next and then count with the 31 multiplier; null items would add 0.
        int result = (this.next * 31 + this.count) * 31;
        List list = this.items;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // The items are printed under the label list, not items.
        return "Page(next=" + this.next + ", count=" + this.count + ", list=" + this.items + ')';
    }


}
