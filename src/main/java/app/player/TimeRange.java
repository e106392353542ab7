/*
 * Holds an integer start and end; equality compares only start, so ranges sharing a start are
 * equal.
 */
package app.player;

public class TimeRange {
    public int start;
    public int end;

    public TimeRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || (obj instanceof TimeRange && (((TimeRange) obj).start == start));
    }
}
