/*
 * Holds a mutable pair of long bounds and tests points or other intervals against them. The
 * contains checks include both ends, while after and before are strict. Equality and hashing use
 * both bounds, but ordering uses only end, so compareTo returns zero for unequal intervals that
 * share an end.
 */
package com.obmelia.drmagent.v2.subtitles;

/**
 * Time interval with a start and an end.
 */
public class Interval implements Comparable<Interval> {
    /** This constant represents 'no interval'. */
    public static final Interval NO_INTERVAL = new Interval(Long.MIN_VALUE, Long.MIN_VALUE);

    private long end;
    private long start;

    /**
     * Bounds are stored as given; with start 5 and end 3, contains(long) is false for every value.
     */
    public Interval(long start, long end) {
        set(start, end);
    }

    /**
     * An end of 10 gives after(9) true but after(10) false.
     */
    public boolean after(long aLong) {
        return end > aLong;
    }

    public boolean before(long aLong) {
        return start < aLong;
    }

    @Override
    public int compareTo(Interval another) {
        // Orders by end, descending: a.end 10 and b.end 30 give a positive a.compareTo(b), so b sorts
        // first. Start takes no part.
        return Long.compare(another.end, end);
    }

    public boolean contains(long aLong) {
        return (start <= aLong && aLong <= end);
    }

    public boolean contains(Interval another) {
        return (start <= another.start && another.end <= end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Interval)) {
            return false;
        }

        Interval interval = (Interval) o;

        return end == interval.end && start == interval.start;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (start ^ (start >>> 32)) + (int) (end ^ (end >>> 32));
    }

    /**
     * Changing the bounds changes hashCode, so an interval must not be reset while it sits in a
     * hash-based collection.
     */
    public void set(long start, long end) {
        this.start = start;
        this.end = end;
    }
    @Override
    public String toString() {
        return "Interval{end=" + end + ", start=" + start + "} " + super.toString();
    }
}
