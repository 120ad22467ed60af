/*
 * Steps through a long progression from start toward an inclusive end, boxing each value as a
 * Long, following the same rules as the int iterator.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.RangeMarker;

public final class LongProgressionIterator implements Iterator, RangeMarker {
    public final long step;
    public boolean hasNext;
    public final long end;
    public long next;

    public LongProgressionIterator(long startValue, long endInclusive, long stepValue) {
        this.step = stepValue;
        this.end  = endInclusive;
        // A zero or negative step counts as descending and needs start >= end; e.g. (3, 3, 0)
        // yields 3 once.
        boolean nonEmpty = stepValue > 0 ? startValue <= endInclusive : startValue >= endInclusive;
        this.hasNext = nonEmpty;
        this.next    = !nonEmpty ? endInclusive : startValue;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        long value = this.next;
        // A value other than end advances next by step; reaching end returns it once and clears
        // hasNext, so a further call throws NoSuchElementException.
        if (value != this.end) {
            this.next = this.step + value;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return Long.valueOf(value);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
