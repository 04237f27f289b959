/*
 * Tracks a static score streak. reset() must run first because it creates the clock. nextScore
 * doubles the previous streak value up to 1000 while running, and tick ends the streak once
 * clock.tick(deltaMs, 800) reports true.
 */
package unnamed;

public class ScoreStreak {
    public static int streakScore;
    public static PeriodicTimer clock;
    public static boolean running;

    public static void reset() {
        if (clock == null) {
            clock = PeriodicTimer.create();
        }

        running = false;
        streakScore = 0;
    }

    public static void tick(long deltaMs) {
        if (clock.tick(deltaMs, 800L)) {
            running = false;
            streakScore = 0;
        }
    }

    public static int nextScore(int baseScore) {
        if (streakScore == 0) {
            streakScore = baseScore;
            running = true;
            clock.reset();
            return baseScore;
        } else if (running) {
            // 在计时内再次得分时分数加倍, 上限 1000
            streakScore *= 2;
            // For example base 300 gives 300, 600, then 1000 rather than 1200. Later base values
            // are ignored while the streak runs.
            if (streakScore >= 1000) {
                streakScore = 1000;
            }
            running = true;
            clock.reset();
            return streakScore;
        } else {
            streakScore = 0;
            return baseScore;
        }
    }
}
