package app.range;

import java.util.Iterator;

import android.support.v4.media.session.ProgressionMath;

import markers.RangeMarker;

/**
 * A progression of characters with step 1.
 */
public abstract class CharProgression implements Iterable<Character>, RangeMarker {
    /** First value in the progression. */
    public final char first;
    /** Last value in the progression. */
    public final char last;
    /** Step size (always 1). */
    public final int step;

    public CharProgression(char start, char endInclusive) {
        this.first = start;
        // The end passes through lastElement with step 1, and the cast narrows the result back to
        // char.
        this.last  = (char) ProgressionMath.lastElement(start, endInclusive, 1);
        // The step is fixed at 1 and handed unchanged to the iterator.
        this.step  = 1;
    }

    @Override
    public final Iterator<Character> iterator() {
        return new CharProgressionIterator(first, last, step);
    }
}
