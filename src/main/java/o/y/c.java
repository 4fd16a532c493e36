/*
 * Iterates ints from start to end in steps of step, and end must be reachable from start in whole
 * steps. For example, start 1, end 7 and step 3 give 1, 4 and 7.
 */
package o.y;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class c extends IntIterator {

    public final int d;

    public final int a;

    public boolean b;

    public int c;

    public c(int start, int end, int step) {
        this.d = step;
        this.a = end;
        // With a positive step the range is empty when start is above end; with any other step it
        // is empty when start is below end.
        this.b = this.d > 0 ? start <= end : start >= end;
        // An empty progression starts at its end so that next() fails right away.
        this.c = b ? start : this.a;
    }

    @Override
    public boolean hasNext() {
        return b;
    }

    @Override
    public int nextInt() {
        int next = this.c;
        // Reaching end clears b, so end is returned once and the next call throws
        // NoSuchElementException.
        if (next == a) {
            if (!b) throw new NoSuchElementException();
            b = false;
        } else {
            this.c = next + d;
        }
        return next;
    }
}
