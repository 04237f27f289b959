/*
 * Runs a patrolling enemy with three movement patterns chosen by movePattern. Pattern 1 is plain
 * walking; patterns 2 and 3 follow slopes by testing probe points before the usual box check. The
 * inherited state field holds the direction (1 left, 2 right) and picks the sprite sequence.
 * state2 selects what render does each frame. stomp, launch and onTick move the enemy through the
 * hit pose, the falling arc and deactivation, awarding a streak score on stomp and launch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class WalkingEnemy extends GameObject implements TickListener {
	private int state2; // 0:inactive 1:moving 2:hit 3:falling
	private int movePattern; // 1:walk 2/3:walk with probes
	private TickAccumulator motion;

	private int boxRight;
	private int boxBottom;
	private int boxLeft;
	private int boxTop;
	private int mirrorRight;
	private int mirrorBottom;
	private int mirrorLeft;
	private int mirrorTop;
	private int probeCount;
	/**
	 * Probe offsets {dx, dy} from the next x and current y. frontProbes are tested for falling
	 * slopes and ledgeProbes for rising ones, probeCount entries each.
	 */
	private int[][] frontProbes;
	private int[][] ledgeProbes;

	private int startY;
	private long elapsedTime;
	private int jumpSpeed;
	private int gravity;
	private TickAccumulator fallMotion;

	/**
	 * Must be called before initialize, which reads movePattern to choose the motion rate. A value
	 * other than 1 to 3 leaves the enemy standing in its moving state.
	 */
	public void setMovePattern(int i) {
		this.movePattern = i;
	}

	public void initialize() {
		visible = true;
		activate();
		activate2();
		width = 2;
		height = -20;
		speedX = 18;
		speedY = 20;
		delay = 2;
		frame = -20;
		timer = 18;
		lifetime = 5;
		motion = TickAccumulator.create(35);
		// Pattern 3 steps at rate 50 instead of the default 35; this is the only difference
		// between patterns 2 and 3.
		if (movePattern == 3)
			motion.setRate(50);

		boxRight = 5;
		boxBottom = 5;
		boxLeft = 5;
		boxTop = -5;

		mirrorRight = 20;
		mirrorBottom = 5;
		mirrorLeft = 20;
		mirrorTop = -5;

		probeCount = 2;
		frontProbes = new int[probeCount][2];
		ledgeProbes = new int[probeCount][2];

		frontProbes[0][0] = 5;
		frontProbes[0][1] = 5;
		frontProbes[1][0] = 5;
		frontProbes[1][1] = -5;

		ledgeProbes[0][0] = 18;
		ledgeProbes[0][1] = 5;
		ledgeProbes[1][0] = 18;
		ledgeProbes[1][1] = -5;

		int h = 48; // 跳跃高度
		long t = 300; // 跳跃时间
		// With h 48 and t 300, gravity is 1066 and jumpSpeed 320, giving an arc that tops out
		// about 48 pixels up after 300 ms.
		gravity = (int) (h * 2 * 1000 * 1000 / t / t);
		jumpSpeed = (int) (h * 2 * 1000 / t);

		// 掉落轨迹
		fallMotion = TickAccumulator.create(80);

	}

	public void activate2() {
		state2 = 1;
		playAnimation(1); // 走
	}

	public void deactivate2() {
		state2 = 0;
		visible = false;
	}

	/**
	 * Starts the falling arc. s sets the drift direction, startY and elapsedTime restart the
	 * curve, and a streak score is shown and added to the HUD.
	 */
	public void launch(int s) {
		this.state = s;
		this.state2 = 3;
		playAnimation(3);
		int v = ScoreStreak.nextScore(this.score);
		ScoreSprites.showScorePopup(v, x, y);
		Hud.addScore(v);

		visible = false;
		startY = y;
		elapsedTime = 0;
		fallMotion.reset();
	}

	public void knockOff(int s) {
		launch(s);
	}

	/**
	 * Holds the enemy in hit state 2 and registers for id 2, so onTick can deactivate it; it
	 * awards the same streak score as launch.
	 */
	public void stomp() {
		visible = false;

		state2 = 2;

		// 先初始化，再调用
		sprite.setListener(2, this);
		playAnimationAt(2, 1, 1); // 被打落

		int v = ScoreStreak.nextScore(this.score);
		ScoreSprites.showScorePopup(v, x, y);
		Hud.addScore(v);

	}

	/**
	 * Facing state 1 uses sequence id + 4 and state 2 uses id as is; other states leave the
	 * sequence unchanged.
	 */
	public void playAnimation(int id) {

		if (state == 1) {
			sprite.setSequence(id + 4);
		} else if (state == 2) {
			sprite.setSequence(id);
		}
	}

	public void playAnimationAt(int id, int startFrame, int endFrame) {
		if (state == 1) {
			sprite.setSequenceLoop(id + 4, startFrame, endFrame);
		} else if (state == 2) {
			sprite.setSequenceLoop(id, startFrame, endFrame);
		}
	}

	/**
	 * Pattern 1 step. It moves by the motion step and turns when the moved rectangle leaves the
	 * level or the corner point is free; otherwise y is re-derived from level.getLeftEdge. Moving
	 * right, y is re-derived even after an out-of-level turn; moving left it is not.
	 */
	private void walk(long deltaMs) {
		if (this.state == 1) {
			int w = motion.accumulate(deltaMs); // 增量
			int nextX = x - w;

			if (!level.isRectInside(//
					nextX + boxLeft,//
					y + boxTop,//
					nextX + boxRight,//
					y + boxBottom)) {
				turnAround();
			} else {
				x = nextX;

				if (level.isPointFree(nextX + boxLeft, y + boxTop)) {
					turnAround();
				} else {
					y = level.getLeftEdge(y + level
							.getTileSize() / 2);
				}
			}
		} else if (this.state == 2) {
			int w = motion.accumulate(deltaMs); // 增量
			int nextX = x + w;

			if (level.isRectInside(nextX + mirrorLeft, y + mirrorTop, nextX
					+ mirrorRight, y + mirrorBottom)) {
				x = nextX;

				if (level.isPointFree(nextX + mirrorLeft, y + mirrorTop)) {
					turnAround();
				} else {
					y = level.getLeftEdge(y + level
							.getTileSize() / 2);
				}

			} else {
				turnAround();
				y = level.getLeftEdge(y + level.getTileSize()
						/ 2);
			}
		}
	}

	/**
	 * Pattern 3 step. The first probe that lands on a slope wins: x becomes nx, y comes from that
	 * slope, and the method returns before any box check. Example: with x 100 and a step of 2
	 * moving left, nx is 98 and the front probes test (103, y+5) and (103, y-5).
	 */
	private void moveWithProbes(long deltaMs) {
		// Moving left tests falling slopes before rising ones, while moving right tests rising
		// slopes first.
		if (this.state == 1) {
			int w = motion.accumulate(deltaMs); // 增量
			int nx = x - w;

			for (int i = 0; i < probeCount; i++) {
				if (level.isFallingSlope(nx + frontProbes[i][0], y
						+ frontProbes[i][1])) {
					x = nx;
					y = level.getFallingSlopeY(x + frontProbes[i][0], y
							+ frontProbes[i][1]);
					return;
				}
			}

			for (int i = 0; i < probeCount; i++) {
				if (level.isRisingSlope(nx + ledgeProbes[i][0], y
						+ ledgeProbes[i][1])) {
					x = nx;
					y = level.getRisingSlopeY(x + ledgeProbes[i][0], y
							+ ledgeProbes[i][1]);
					return;
				}
			}

			if (!level.isRectInside(nx + boxLeft, y + boxTop, nx + boxRight,
					y + boxBottom)) {
				turnAround();
			} else {
				x = nx;
				y = level.getLeftEdge(y + level.getTileSize() / 2);
			}
		} else if (this.state == 2) {
			int w = motion.accumulate(deltaMs); // 增量
			int nx = x + w;

			for (int i = 0; i < probeCount; i++) {
				if (level.isRisingSlope(nx + ledgeProbes[i][0], y
						+ ledgeProbes[i][1])) {
					x = nx;
					y = level.getRisingSlopeY(x + ledgeProbes[i][0], y
							+ ledgeProbes[i][1]);
					return;
				}
			}

			for (int i = 0; i < probeCount; i++) {
				if (level.isFallingSlope(nx + frontProbes[i][0], y
						+ frontProbes[i][1])) {
					x = nx;
					y = level.getFallingSlopeY(x + frontProbes[i][0], y
							+ frontProbes[i][1]);
					return;
				}
			}

			if (level.isRectInside(nx + mirrorLeft, y + mirrorTop, nx
					+ mirrorRight, y + mirrorBottom)) {
				x = nx;
			} else {
				turnAround();
			}
			// Runs even right after a turn, so y is re-derived on every right-moving frame that
			// found no slope.
			y = level.getLeftEdge(y + level.getTileSize() / 2);
		}
	}

	/**
	 * Pattern 2 step. Its body matches moveWithProbes step for step, so a change meant for both
	 * patterns must be made in both methods.
	 */
	private void moveWithLedgeCheck(long deltaMs) {
		if (this.state == 1) {
			int w = motion.accumulate(deltaMs); // 增量
			int nx = x - w;

			for (int i = 0; i < probeCount; i++) {
				if (level.isFallingSlope(nx + frontProbes[i][0], y
						+ frontProbes[i][1])) {
					x = nx;
					y = level.getFallingSlopeY(x + frontProbes[i][0], y
							+ frontProbes[i][1]);
					return;
				}
			}

			for (int i = 0; i < probeCount; i++) {
				if (level.isRisingSlope(nx + ledgeProbes[i][0], y
						+ ledgeProbes[i][1])) {
					x = nx;
					y = level.getRisingSlopeY(x + ledgeProbes[i][0], y
							+ ledgeProbes[i][1]);
					return;
				}
			}

			if (!level.isRectInside(nx + boxLeft, y + boxTop, nx + boxRight,
					y + boxBottom)) {
				turnAround();
			} else {
				x = nx;
				y = level.getLeftEdge(y + level.getTileSize() / 2);
			}
		} else if (this.state == 2) {
			int w = motion.accumulate(deltaMs); // 增量
			int nx = x + w;

			for (int i = 0; i < probeCount; i++) {
				if (level.isRisingSlope(nx + ledgeProbes[i][0], y
						+ ledgeProbes[i][1])) {
					x = nx;
					y = level.getRisingSlopeY(x + ledgeProbes[i][0], y
							+ ledgeProbes[i][1]);
					return;
				}
			}

			for (int i = 0; i < probeCount; i++) {
				if (level.isFallingSlope(nx + frontProbes[i][0], y
						+ frontProbes[i][1])) {
					x = nx;
					y = level.getFallingSlopeY(x + frontProbes[i][0], y
							+ frontProbes[i][1]);
					return;
				}
			}

			if (level.isRectInside(nx + mirrorLeft, y + mirrorTop, nx
					+ mirrorRight, y + mirrorBottom)) {
				x = nx;
			} else {
				turnAround();
			}

			y = level.getLeftEdge(y + level.getTileSize() / 2);
		}
	}

	/**
	 * Dispatches the per-frame step by movePattern.
	 */
	private void updateMovement(long deltaMs) {
		if (movePattern == 1) {
			walk(deltaMs);
		} else if (movePattern == 2) {
			moveWithLedgeCheck(deltaMs);
		} else if (movePattern == 3) {
			moveWithProbes(deltaMs);
		}
	}

	private void turnAround() {
		if (this.state == 1) {
			this.state = 2;
			playAnimation(1); // 走
		} else if (this.state == 2) {
			this.state = 1;
			playAnimation(1); // 走
		}
	}

	/**
	 * Same arc as in launch: y follows startY - jumpSpeed*t/1000 + gravity*t*t/2,000,000. x drifts
	 * by fallMotion in the facing direction, and the enemy is deactivated once y passes the level
	 * height plus 30.
	 */
	private void updateArc(long deltaMs) {
		elapsedTime += deltaMs;
		long t = elapsedTime;
		y = (int) (startY - jumpSpeed * t / 1000 + gravity * t * t / 1000
				/ 1000 / 2);

		if (this.state == 1) {
			x -= fallMotion.accumulate(deltaMs); // 增量
		} else if (this.state == 2) {
			x += fallMotion.accumulate(deltaMs);
		}
		if (y > level.getHeight() + 30) {
			deactivate2();
		}
	}

	/**
	 * Movement and the arc advance here by deltaMs before drawing, so they only progress on frames
	 * where render is called; in hit state 2 the sprite is drawn in place.
	 */
	public void render(Graphics g, long deltaMs, int viewportX, int viewportY) {
		if (state2 == 0) {
			return;
		} else if (state2 == 1) {
			updateMovement(deltaMs);

			sprite.render(g, deltaMs, x - viewportX, y - viewportY);

		} else if (state2 == 2) {
			sprite.render(g, deltaMs, x - viewportX, y - viewportY);

		} else if (state2 == 3) {
			updateArc(deltaMs);

			sprite.render(g, deltaMs, x - viewportX, y - viewportY);
		}
	}

	// TickListener
	public void onTick(int p1, int p2, int p3, int p4, String p5) {
		// Only id 2, registered in stomp, deactivates the enemy; other ids are ignored.
		if (p1 == 2) {// 死亡后的静态图
			deactivate2();
		}
	}
}
