package app.range;

import java.util.Iterator;

import markers.RangeMarker;

public final class LongProgression implements Iterable<Long>, RangeMarker {
    public final long last;
    public final long step;
    public final long first;

    public LongProgression(long j, long j2) {
        this.first = j;
        // With modulus 1 every remainder is 0, so j5 is 0 and last equals the given end, e.g. (3,
        // 7) gives 3..7.
        long j3 = j2 % 1;
        if (j3 < 0) {
            j3 += 1;
        }
        long j4 = j % 1;
        if (j4 < 0) {
            j4 += 1;
        }
        long j5 = (j3 - j4) % 1;
        if (j5 < 0) {
            j5 += 1;
        }
        j2 = j < j2 ? j2 - j5 : j2;
        this.last = j2;
        this.step = 1;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof LongProgression) {
            long j;
            long j2 = this.first;
            long j3 = this.last;
            // Two empty progressions are equal whatever their bounds.
            if (j2 > j3) {
                LongProgression other = (LongProgression) obj;
                long j4 = other.first;
                j = other.last;
                if (j4 > j) {
                    return true;
                }
            }
            LongProgression other = (LongProgression) obj;
            return j2 == other.first && j3 == other.last;
        }
        return false;
    }

    public final int hashCode() {
        long j = this.first;
        long j2 = this.last;
        // Each long is folded high into low bits, all empty progressions share hash -1, and step
        // is ignored.
        return j > j2 ? -1 : (int) (31 * (j ^ (j >>> 32)) + (j2 ^ (j2 >>> 32)));
    }

    @Override
    public final Iterator iterator() {
        return new LongProgressionIterator(this.first, this.last, this.step);
    }

    public final String toString() {
        return this.first + ".." + this.last;
    }
}
