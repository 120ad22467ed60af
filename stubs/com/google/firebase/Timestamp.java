// Stand-in for com.google.firebase.Timestamp (Firebase is not served here): seconds and nanoseconds since the epoch.
package com.google.firebase;

import java.io.Serializable;
import java.util.Date;

public final class Timestamp implements Comparable<Timestamp>, Serializable {
    private final long seconds;
    private final int nanoseconds;

    /**
     * No range check here; the real class throws IllegalArgumentException for nanoseconds outside
     * 0 to 999,999,999.
     */
    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        this(Math.floorDiv(date.getTime(), 1000L), (int) Math.floorMod(date.getTime(), 1000L) * 1000000);
    }

    public static Timestamp now() {
        return new Timestamp(new Date());
    }

    public long getSeconds() {
        return seconds;
    }

    public int getNanoseconds() {
        return nanoseconds;
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1000000);
    }

    @Override
    public int compareTo(Timestamp other) {
        return seconds != other.seconds ? Long.compare(seconds, other.seconds) : Integer.compare(nanoseconds, other.nanoseconds);
    }
}
