/*
 * A patrolling enemy with the same walk, stomp and knock-off flow as a ground walker, all driven
 * from render through the phase field: 1 walks, 2 waits for sprite event 2 after a stomp, 3
 * follows a parabolic knock-off arc, and 0 draws nothing. The inherited state field holds
 * direction: 1 moves x down and uses sequences shifted by 4, 2 moves x up and uses the base
 * sequences. initialize must run before render, because it creates the accumulators and fills the
 * probe offsets and path tables.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PatrolEnemy extends GameObject implements TickListener {
    private int phase;
    private TickAccumulator moveSpeed;
    private int boundLeft;
    private int boundRight;
    private int checkLeft;
    private int checkTop;
    private int checkRight;
    private int checkBottom;
    private int hitLeft;
    private int hitTop;
    private int pathCount;
    private int[][] pathOffsets;
    private int[][] pathSteps;

    private int startY;
    private long elapsed;
    private int initialVelocity;
    private int gravity;
    private TickAccumulator driftSpeed;

    public void initialize() {
        visible = true;
        activate();
        startPatrol();
        width = 0;
        height = -30;
        speedX = 24;
        speedY = 30;
        delay = 0;
        frame = -30;
        timer = 24;
        lifetime = 12;
        // The walk accumulator is created with 55, against 80 for the knock-off drift.
        moveSpeed = TickAccumulator.create(55);
        boundLeft = 0;
        boundRight = 5;
        checkLeft = 0;
        checkTop = -5;
        checkRight = 24;
        checkBottom = 5;
        hitLeft = 24;
        this.hitTop = -5;
        // Two path rows of x/y pairs. The second row repeats the first with the y value negated.
        pathCount = 2;
        pathOffsets = new int[pathCount][2];
        pathSteps = new int[pathCount][2];
        pathOffsets[0][0] = 5;
        pathOffsets[0][1] = 5;
        pathOffsets[1][0] = 5;
        pathOffsets[1][1] = -5;
        pathSteps[0][0] = 18;
        pathSteps[0][1] = 5;
        pathSteps[1][0] = 18;
        pathSteps[1][1] = -5;
        // jump arc: rise 48 px in 300 ms
        int dropHeight = 48;
        long fallDuration = 300L;
        // Same arc as the ground walker: gravity 1066 and initialVelocity 320, giving a rise of
        // about 48 px at 300 ms.
        gravity = (int) (dropHeight * 2 * 1000 * 1000 / fallDuration / fallDuration);
        initialVelocity = (int) (dropHeight * 2 * 1000 / fallDuration);
        driftSpeed = TickAccumulator.create(80);
    }

    public void startPatrol() {
        phase = 1;
        playAnimation(1);
    }

    public void disappear() {
        phase = 0;
        visible = false;
    }

    /**
     * The direction becomes state and phase 3 starts the arc. Score is awarded through
     * ScoreStreak, and startY, elapsed and driftSpeed are reset so applyGravity starts from the
     * current height.
     */
    public void respawn(int direction) {
        state = direction;
        phase = 3;
        playAnimation(3);
        int scoreValue = ScoreStreak.nextScore(score);
        ScoreSprites.showScorePopup(scoreValue, x, y);
        Hud.addScore(scoreValue);
        visible = false;
        startY = y;
        elapsed = 0L;
        driftSpeed.reset();
    }

    public void knockOff(int event) {
        respawn(event);
    }

    /**
     * There is no phase check, so each call sets phase 2 and awards score again. The listener on
     * sequence 2 is what later delivers event 2 to onTick.
     */
    public void stomp() {
        visible = false;
        phase = 2;
        sprite.setListener(2, this);
        playAnimationAt(2, 1, 1);
        int scoreValue = ScoreStreak.nextScore(score);
        ScoreSprites.showScorePopup(scoreValue, x, y);
        Hud.addScore(scoreValue);
    }

    public void playAnimation(int sequence) {
        if (state == 1) {
            // A state other than 1 or 2 leaves the current sequence unchanged.
            sprite.setSequence(sequence + 4);
        } else if (state == 2) {
            sprite.setSequence(sequence);
        }
    }

    public void playAnimationAt(int sequence, int startFrame, int endFrame) {
        if (state == 1) {
            sprite.setSequenceLoop(sequence + 4, startFrame, endFrame);
        } else if (state == 2) {
            sprite.setSequenceLoop(sequence, startFrame, endFrame);
        }
    }

    /**
     * Moving toward lower x works like the ground walker: if the rectangle check fails it turns
     * without moving, and if the point check succeeds it turns after moving, and in both cases it
     * returns before the y snap.
     */
    private void move(long delta) {
        if (state == 1) {
            int distance = moveSpeed.accumulate(delta);
            int nextX = x - distance;
            if (!level.isRectInside(nextX + checkLeft, y + checkTop, nextX + boundLeft, y + boundRight)) {
                reverseDirection();
                return;
            }
            x = nextX;
            if (level.isPointFree(nextX + checkLeft, y + checkTop)) {
                reverseDirection();
                return;
            }
            y = level.getLeftEdge(y + level.getTileSize() / 2);
        } else if (state == 2) {
            int distance = moveSpeed.accumulate(delta);
            int nextX = x + distance;
            // Moving toward higher x differs: when the rectangle check fails the enemy turns but
            // still re-snaps y, and only the free-point case returns before the snap.
            if (level.isRectInside(nextX + hitLeft, y + hitTop, nextX + checkRight, y + checkBottom)) {
                x = nextX;
                if (level.isPointFree(nextX + hitLeft, y + hitTop)) {
                    reverseDirection();
                    return;
                }
            } else {
                reverseDirection();
            }
            y = level.getLeftEdge(y + level.getTileSize() / 2);
        }
    }

    private void reverseDirection() {
        if (state == 1) {
            state = 2;
            playAnimation(1);
        } else if (state == 2) {
            state = 1;
            playAnimation(1);
        }
    }

    private void applyGravity(long delta) {
        elapsed = elapsed + delta;
        // With t in milliseconds, at elapsed 300 the enemy is 96 - 47 = 49 px above startY. Once
        // it falls 30 px past the level height, it disappears.
        y = (int) (startY - initialVelocity * elapsed / 1000 + gravity * elapsed * elapsed / 1000 / 1000 / 2);
        if (state == 1) {
            int distance = driftSpeed.accumulate(delta);
            x = x - distance;
        } else if (state == 2) {
            int distance = driftSpeed.accumulate(delta);
            x = x + distance;
        }
        if (y > level.getHeight() + 30) {
            disappear();
        }
    }

    /**
     * Phase 0 returns early. Only phases 1 and 3 change position before drawing.
     */
    public void render(Graphics g, long delta, int cameraX, int cameraY) {
        if (phase == 0) {
            return;
        }
        if (phase == 1) {
            move(delta);
            sprite.render(g, delta, x - cameraX, y - cameraY);
        } else if (phase == 2) {
            sprite.render(g, delta, x - cameraX, y - cameraY);
        } else if (phase == 3) {
            applyGravity(delta);
            sprite.render(g, delta, x - cameraX, y - cameraY);
        }
    }

    public void onTick(int event, int value1, int value2, int value3, String text) {
        // Event 2 is reported by the listener set in stomp and ends the stomped phase.
        if (event == 2) {
            disappear();
        }
    }
}
