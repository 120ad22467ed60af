/*
 * Walks an int progression from start toward an inclusive end by adding step on each call,
 * returning boxed Integer values through next and primitives through nextInt.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.RangeMarker;

public final class IntProgressionIterator implements Iterator, RangeMarker {
    public final int step;
    public boolean hasNext;
    public final int end;
    public int next;

    public IntProgressionIterator(int start, int endInclusive, int stepValue) {
        this.step = stepValue;
        this.end  = endInclusive;
        // A positive step needs start <= end and any other step needs start >= end; e.g. (5, 1,
        // -2) is non-empty.
        boolean nonEmpty = stepValue > 0 ? start <= endInclusive : start >= endInclusive;
        this.hasNext = nonEmpty;
        // An empty iterator parks next on end, so a later nextInt takes the end branch and throws.
        this.next    = !nonEmpty ? endInclusive : start;
    }

    public final int nextInt() {
        int value = this.next;
        // Stopping relies on reaching end exactly: for (1, 5, 2) the calls return 1, 3, 5, and the
        // call returning 5 clears hasNext.
        if (value != this.end) {
            this.next = this.step + value;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
