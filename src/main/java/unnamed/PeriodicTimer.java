/*
 * Adds up elapsed time and reports each passed interval, keeping the rest: interval 100 with
 * deltas 60 and 60 fires on the second tick and keeps 20.
 */
package unnamed;

public class PeriodicTimer {
    private long elapsed = 0L;

    public static PeriodicTimer create() {
        return new PeriodicTimer();
    }

    private PeriodicTimer() {
    }

    public void reset() {
        this.elapsed = 0L;
    }

    public boolean tick(long delta, long interval) {
        this.elapsed += delta;
        if (this.elapsed >= interval) {
            this.elapsed -= interval;
            return true;
        }
        return false;
    }
}
