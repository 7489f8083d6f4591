/*
 * Tracks a seconds counter in which -1 means unset; text shows only while the count is positive,
 * so 0 and -1 both display as empty.
 */
package name.welbeza.android.launcher.activity.location;

/**
 * Encapsulation of int-counter.
 */
public class Countdown {
    private int count = -1;

    public void decrement() {
        count--;
        // Keeps the floor at -1: from 0 a decrement gives -1, and from -1 it gives -2, which is
        // reset back to -1.
        if (count < -1) reset();
    }

    public String getCountText() {
        if (count > 0) return String.valueOf(count);
        else return "";
    }

    public boolean isZero() {
        return count == 0;
    }

    public boolean isUnset() {
        return count <= -1;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void reset() {
        count = -1;
    }
}
