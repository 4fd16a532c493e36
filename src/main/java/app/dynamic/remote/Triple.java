/*
 * Immutable holder of three values with value-based equals and hashCode, used for menu entries in
 * ContentMenuData and the share list given to the share adapter.
 */
package app.dynamic.remote;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("Pair(first=");
        builder.append(this.first);
        builder.append(", second=");
        builder.append(this.second);
        builder.append(", third=");
        builder.append(this.third);
        builder.append(")");
        return builder.toString();
    }

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Combines the three hashes with multiplier 31, counting null as 0. For example, hashes 1, 2
     * and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
     */
    @Override
    public int hashCode() {
        A first = this.first;
        int i = 0;
        int hashCode = (first != null ? first.hashCode() : 0) * 31;
        B second = this.second;
        int hashCode2 = (hashCode + (second != null ? second.hashCode() : 0)) * 31;
        C third = this.third;
        if (third != null) {
            i = third.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Triple) {
            Triple triple = (Triple) obj;
            // Any field mismatch returns false, and nulls match only nulls. Type arguments are not
            // checked, so two triples with equal values compare equal whatever their declared
            // types.
            if (!Intrinsics.areEqual((Object) this.first, (Object) triple.first) || !Intrinsics.areEqual((Object) this.second, (Object) triple.second) || !Intrinsics.areEqual((Object) this.third, (Object) triple.third)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
