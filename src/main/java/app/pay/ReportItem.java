/*
 * Immutable value for one selectable report entry: its type, item id, title and checked state.
 * Equality, hashCode and toString cover all four fields. The shortest constructor defaults checked
 * to false.
 */
package app.pay;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportItem {
    public final int type;
    public final int itemId;
    @NotNull
    public final String title;
    public final boolean checked;

    public ReportItem(int type, int itemId, @NotNull String title, boolean checked) {
        this.type = type;
        this.itemId = itemId;
        this.title = title;
        this.checked = checked;
    }

    public ReportItem(int type, int itemId, @NotNull String title) {
        this(type, itemId, title, false);
    }

    /**
     * Bit 8 of the mask forces checked to false, whatever was passed. Mask 8 with checked true
     * yields false, and mask 0 keeps true.
     */
    public ReportItem(int type, int itemId, String title, boolean checked, int mask) {
        this(type, itemId, title, (mask & 8) != 0 ? false : checked);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ReportItem) {
                ReportItem reportItem = (ReportItem) o;
                if (type == reportItem.type && itemId == reportItem.itemId && Intrinsics.areEqual((Object) title, (Object) reportItem.title) && checked == reportItem.checked) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31 multiplier chain. Type 1 and itemId 2 give (31 + 2) * 31 = 1023, before the
        // title hash is added and the sum is multiplied by 31 again.
        int i = ((type * 31) + itemId) * 31;
        String str = title;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        int checkedHash = checked ? 1 : 0;
        // A checked item adds 1 and an unchecked one adds 0, so items that differ only in checked
        // state get different hashes.
        return hashCode + (checkedHash != 0 ? 1 : checkedHash);
    }

    @Override
    @NotNull
    public String toString() {
        return "ReportItem(type=" + type + ", id=" + itemId
                + ", title=" + title + ", checked=" + checked + ")";
    }
}
