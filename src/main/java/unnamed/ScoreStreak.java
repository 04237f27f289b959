package unnamed;

public class ScoreStreak {
    public static int delayMillis;
    public static PeriodicTimer clock;
    public static boolean timerRunning;

    public static void reset() {
        if (clock == null) {
            clock = PeriodicTimer.create();
        }

        timerRunning = false;
        delayMillis = 0;
    }

    public static void tick(long deltaMs) {
        if (clock.tick(deltaMs, 800L)) {
            timerRunning = false;
            delayMillis = 0;
        }
    }

    public static int nextDelay(int baseDelay) {
        if (delayMillis == 0) {
            delayMillis = baseDelay;
            timerRunning = true;
            clock.reset();
            return baseDelay;
        } else if (timerRunning) {
            // 在计时内再次调用时延迟加倍, 上限 1000
            delayMillis *= 2;
            if (delayMillis >= 1000) {
                delayMillis = 1000;
            }
            timerRunning = true;
            clock.reset();
            return delayMillis;
        } else {
            delayMillis = 0;
            return baseDelay;
        }
    }
}
