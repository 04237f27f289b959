/*
 * Turns elapsed milliseconds into whole ticks at rate per second, carrying the leftover fraction
 * between calls.
 */
package unnamed;

public class TickAccumulator {
    private int rate, remainder;
    private long elapsedMs;
    public static TickAccumulator create(int rate) {
        return new TickAccumulator(rate);
    }

    private TickAccumulator(int rate) {
        this.rate = rate;
        elapsedMs = 0;
        remainder = 0;
    }

    public void reset() {
        elapsedMs = 0;
        remainder = 0;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * For example, rate 30 and 50 ms gives 1500, so 1 tick with remainder 500. The next 50 ms
     * gives 2000, so 2 ticks and remainder 0. Below 1000, time keeps adding up.
     */
    public int accumulate(long elapsedMs) {
        this.elapsedMs += elapsedMs;
        if (rate * this.elapsedMs + remainder >= 1000L) {
            int ret = (int)((rate * this.elapsedMs + remainder) / 1000L);
            remainder = (int)(rate * this.elapsedMs + remainder - (ret * 1000));
            this.elapsedMs = 0L;
            return ret;
        } else {
            return 0;
        }
    }
}
