/*
 * Represents a long range with step fixed at 1, iterated by LongProgressionIterator; equality and
 * hashing treat every empty range (first above last) as one value.
 */
package app.range;

import java.util.Iterator;

import markers.RangeMarker;

public final class LongProgression implements Iterable<Long>, RangeMarker {
    public final long last;
    public final long step;
    public final long first;

    public LongProgression(long start, long endInclusive) {
        this.first = start;
        // With modulus 1 every remainder is 0, so difference is 0 and last equals the given end, e.g. (3,
        // 7) gives 3..7.
        long endRemainder = endInclusive % 1;
        if (endRemainder < 0) {
            endRemainder += 1;
        }
        long startRemainder = start % 1;
        if (startRemainder < 0) {
            startRemainder += 1;
        }
        long difference = (endRemainder - startRemainder) % 1;
        if (difference < 0) {
            difference += 1;
        }
        // The adjustment applies only when start is below end; otherwise last is the given end,
        // and the range is empty when start exceeds it, e.g. (7, 3) gives 7..3.
        endInclusive = start < endInclusive ? endInclusive - difference : endInclusive;
        this.last = endInclusive;
        this.step = 1;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof LongProgression) {
            long otherLast;
            long thisFirst = this.first;
            long thisLast = this.last;
            // Two empty ranges are equal whatever their bounds, so (7, 3) equals (9, 2); step is
            // never compared because every instance uses 1.
            if (thisFirst > thisLast) {
                LongProgression other = (LongProgression) obj;
                long otherFirst = other.first;
                otherLast = other.last;
                if (otherFirst > otherLast) {
                    return true;
                }
            }
            LongProgression other = (LongProgression) obj;
            return thisFirst == other.first && thisLast == other.last;
        }
        return false;
    }

    public final int hashCode() {
        long thisFirst = this.first;
        long thisLast = this.last;
        // Each 64-bit bound is folded into 32 bits by XOR of its high and low halves before
        // combining with 31; empty ranges give -1 to stay consistent with equals.
        return thisFirst > thisLast ? -1 : (int) (31 * (thisFirst ^ (thisFirst >>> 32)) + (thisLast ^ (thisLast >>> 32)));
    }

    @Override
    public final Iterator iterator() {
        // Each call returns a fresh iterator, so the range can be traversed again.
        return new LongProgressionIterator(this.first, this.last, this.step);
    }

    public final String toString() {
        return this.first + ".." + this.last;
    }
}
