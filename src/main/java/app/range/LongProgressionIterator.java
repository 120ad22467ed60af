package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.RangeMarker;

public final class LongProgressionIterator implements Iterator, RangeMarker {
    public final long step;
    public boolean hasNext;
    public final long end;
    public long next;

    public LongProgressionIterator(long j, long j2, long j3) {
        this.step = j3;
        this.end  = j2;
        // The range is empty when the start is already past the end for the step's direction, e.g.
        // 5..3 with step 1.
        boolean z = j3 > 0 ? j <= j2 : j >= j2;
        this.hasNext = z;
        this.next    = !z ? j2 : j;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        long j = this.next;
        // end is returned exactly once and then hasNext is cleared. A further call throws
        // NoSuchElementException.
        if (j != this.end) {
            this.next = this.step + j;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return Long.valueOf(j);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
