package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.RangeMarker;

public final class IntProgressionIterator implements Iterator, RangeMarker {
    public final int step;
    public boolean hasNext;
    public final int end;
    public int next;

    public IntProgressionIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end  = i2;
        // An empty range, e.g. 5..3 with step 1, starts with hasNext false.
        boolean z = i3 > 0 ? i <= i2 : i >= i2;
        this.hasNext = z;
        this.next    = !z ? i2 : i;
    }

    public final int nextInt() {
        int i = this.next;
        // Values advance until they equal end, which is returned once, e.g. 1..3 gives 1, 2, 3.
        if (i != this.end) {
            this.next = this.step + i;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return i;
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
