/*
 * An enemy that walks back and forth along the ground and is driven entirely from render. The
 * phase field selects the behaviour: 1 walks, 2 plays the stomp animation until sprite event 2
 * arrives in onTick, 3 flies off in a parabolic arc after knockOff, and 0 leaves nothing drawn.
 * The inherited state field holds direction: 1 moves x down and uses animation sequences shifted
 * by 7, 2 moves x up and uses the base sequences. initialize must run before the first render,
 * because it creates the TickAccumulators that move and applyGravity use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GroundEnemy extends GameObject implements TickListener {
	/**
	 * Phase 0 is gone, 1 walking, 2 stomped, 3 knocked off. render also accepts 4.
	 */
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
	private int startY;
	private long elapsed;
	private int initialVelocity;
	private int gravity;
	private TickAccumulator driftSpeed;
	public GroundEnemy() {
	}
	
	private void startIdle() {
		phase = 1;
		playAnimation(1);
	}
	
	public void playAnimation(int sequence) {
		if (state == 1) {
			// A state other than 1 or 2 leaves the current sequence unchanged.
			sprite.setSequence(sequence + 7);
		} else if (state == 2) {
			sprite.setSequence(sequence);
		}
	}
	
	public void playAnimationAt(int sequence, int start, int end) {
		if (state == 1) {
			sprite.setSequenceLoop(sequence + 7, start, end);
		} else if (state == 2) {
			sprite.setSequenceLoop(sequence, start, end);
		}
	}
	
	private void initBounds() {
		width = 3;height = -25;speedX = 30;speedY = 25;delay = 3;frame = -25;timer = 30;lifetime = 8;
	}
	
	private void startDying() {
		phase = 2;
		sprite.setListener(2, this);
		playAnimationAt(2, 1, 2);
	}
	
	public void initialize() {
		visible = true;
		activate();
		startIdle();
		initBounds();
		moveSpeed = TickAccumulator.create(20);
		// Probe offsets relative to x and y. move uses checkLeft, checkTop, boundLeft and
		// boundRight when state is 1, and hitLeft, hitTop, checkRight and checkBottom when state
		// is 2.
		boundLeft = -5;boundRight = 5;checkLeft = -5;checkTop = -5;checkRight = 40;checkBottom = 5;hitLeft = 40;this.hitTop = -5;
		// jump arc: rise 48 px in 300 ms
		int height = 48;
		long fallDuration = 300L;
		// From height 48 and 300 ms: gravity = 96,000,000 / 300 / 300 = 1066 after truncation, and
		// initialVelocity = 96,000 / 300 = 320. The arc therefore peaks about 48 px up after 300
		// ms. The int product fits in range, and dividing by the long promotes the rest of the
		// arithmetic.
		gravity = (int) (height * 2 * 1000 * 1000 / fallDuration / fallDuration);
		initialVelocity = (int) (height * 2 * 1000 / fallDuration);
		driftSpeed = TickAccumulator.create(80);
	}
	
	/**
	 * Only states 1 and 2 are flipped. Each flip restarts the walk animation in the new
	 * direction's sequence set.
	 */
	private void reverseDirection() {
        if (state == 1) {
            state = 2;
            playAnimation(1);
        } else if (state == 2) {
            state = 1;
            playAnimation(1);
        }
	}
	
	/**
	 * First the probe rectangle at the proposed x must lie inside the level; if it does not, the
	 * enemy turns without moving. Otherwise x advances, and if the probe point is free the enemy
	 * turns on the spot and returns, having already moved. Only when neither check turns it is y
	 * re-snapped with level.getLeftEdge, using a point half a tile below the current y.
	 */
	private void move(long delta) {
		int moved;
        if (state == 1) {
            moved = x - moveSpeed.accumulate(delta);
            if (!level.isRectInside(moved + checkLeft, y + checkTop, moved + boundLeft, y + boundRight)) {
                reverseDirection();
                return;
            }
            x = moved;
            if (level.isPointFree(moved + checkLeft, y + checkTop)) {
                reverseDirection();
                return;
            }
            y = level.getLeftEdge(y + level.getTileSize() / 2);
		} else if (state == 2) {
			moved = x + moveSpeed.accumulate(delta);
            if (!level.isRectInside(moved + hitLeft, y + hitTop, moved + checkRight, y + checkBottom)) {
                reverseDirection();
                return;
            }
            x = moved;
            if (level.isPointFree(moved + hitLeft, y + hitTop)) {
                reverseDirection();
                return;
            }
            y = level.getLeftEdge(y + level.getTileSize() / 2);
			
		}
	}
	/**
	 * The flags value becomes the new state, so it sets the direction of the flight.
	 */
	public void knockOff(int flags) {
		startRunning(flags);
	}
	/**
	 * The parameter y is first stored as the direction state and is then reused to hold the
	 * awarded score. startY and the reset elapsed and driftSpeed give applyGravity a fresh arc
	 * starting from the current height.
	 */
	public void startRunning(int y)
	{
		state = y;
		phase = 3;
		playAnimation(3);
		 y = ScoreStreak.nextScore(score);
		ScoreSprites.showScorePopup(y, x, this.y);
		Hud.addScore(y);
		visible = false;
		startY = this.y;
		elapsed = 0;
		driftSpeed.reset();
	}
	/**
	 * Only acts while walking, so a second stomp during phase 2 or 3 awards no further score.
	 */
	public void stomp() {
		if (phase == 1) {
            visible = false;
            int scoreValue = ScoreStreak.nextScore(score);
            ScoreSprites.showScorePopup(scoreValue, x, y);
            Hud.addScore(scoreValue);
            startDying();
		}
	}
	public void disappear()
	{
		phase = 0;
		visible = false;
	}
	private void applyGravity(long delta)
	{
		elapsed = elapsed + delta;
		// y = startY - v*t + g*t*t/2, with t in milliseconds. At elapsed 300: 320*300/1000 = 96,
		// and 1066*300*300/1000/1000/2 = 47, so y = startY - 49. Horizontal drift continues in the
		// state direction at driftSpeed.
		y = (int) (startY - initialVelocity * elapsed / 1000 + gravity * elapsed * elapsed / 1000 / 1000 / 2);
		if (state == 1) {
            x = x - driftSpeed.accumulate(delta);
		} else if (state == 2) {
            x = x + driftSpeed.accumulate(delta);
		}
		// Once the enemy has fallen 30 px past the level height, it is switched to phase 0.
		if (y > level.getHeight() + 30) {
            disappear();
		}
	}
	/**
	 * Only phase 1 advances position before drawing, and phase 3 advances the arc. Phases 2 and 4
	 * draw in place, and phase 0 draws nothing.
	 */
	public void render(Graphics g, long delta, int offsetX, int offsetY) {
        if (phase == 1) {
			move(delta);
            sprite.render(g, delta, x - offsetX, y - offsetY);
		} else if (phase == 2) {
            sprite.render(g, delta, x - offsetX, y - offsetY);
		} else if (phase == 4) {
            sprite.render(g, delta, x - offsetX, y - offsetY);
		} else if (phase == 3) {
            applyGravity(delta);
            sprite.render(g, delta, x - offsetX, y - offsetY);
		}
	}
	public void onTick(int event, int value, int x, int y, String name) {
		// Event 2 comes from the listener registered in startDying. The enemy is removed and
		// level.drawTile receives the sprite, with x shifted by 12 when state is 1.
		if (event == 2) {
			disappear();
			if (state == 1) {
				level.drawTile(3, state, this.x + 12, this.y, sprite);
			} else if (state == 2) {
				level.drawTile(3, state, this.x, this.y, sprite);
			}
		}
	}
}
