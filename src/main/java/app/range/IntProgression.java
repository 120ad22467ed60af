/*
 * Gives an int progression built by the base class value semantics: emptiness, hashing and the
 * "first..last" text form read only first and last, while equality also compares step unless both
 * sides are empty.
 */
package app.range;

public final class IntProgression extends IntProgressionBase {
    /**
     * With first 1 above last 0 this instance is empty, so by equals it matches every other empty
     * progression.
     */
    public static final IntProgression EMPTY = new IntProgression(1, 0, 1);

    public IntProgression(int start, int endInclusive, int stepValue) {
        super(start, endInclusive, stepValue);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntProgression)) {
            return false;
        }
        // Any two empty progressions are equal; others need the same bounds and step.
        if (!isEmpty() || !((IntProgression) obj).isEmpty()) {
            IntProgression other = (IntProgression) obj;
            if (this.first != other.first || this.last != other.last) {
                return false;
            }
            if (this.step != other.step) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Step is left out of the hash, so 1..5 with step 1 and with step 2 share hash 36 while
        // equals tells them apart; empty gives -1 to agree with equals.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
