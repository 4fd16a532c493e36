/*
 * Describes a closed range of comparable values by its start and inclusive end.
 */
package o.y;

import org.jetbrains.annotations.NotNull;

public interface a<T extends Comparable<? super T>> {

    @NotNull
    T getStart();

    @NotNull
    T getEndInclusive();
}
