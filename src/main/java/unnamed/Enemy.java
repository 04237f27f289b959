/*
 * Runs a patrolling enemy that walks along level tiles, can be stomped or knocked off, and moves
 * and draws itself each time render is called. The inherited state field holds the direction: 1
 * moves left and 2 moves right, and it also picks the sprite sequence. state3 picks what render
 * does: walk, hold a hit pose, or follow a falling arc. stomp and launch both award a streak
 * score. stomp waits for onTick to hide the enemy, while the arc hides it once it drops below the
 * level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Enemy extends GameObject implements TickListener {
	private int state3; // 0:inactive 1:moving 2:hit 3:falling
	private TickAccumulator motion;

	/**
	 * Offsets from x and y of the collision rectangle and corner point checked while moving left
	 * (state 1).
	 */
	private int boxRight;
	private int boxBottom;
	private int boxLeft;
	private int boxTop;
	/**
	 * The same offsets, used while moving right (state 2).
	 */
	private int mirrorRight;
	private int mirrorBottom;
	private int mirrorLeft;
	private int mirrorTop;
	private int probeCount;
	private int[][] frontProbes;
	private int[][] ledgeProbes;

	private int startY;
	private long elapsedTime;
	/**
	 * In pixels per second (and per second squared for gravity), derived in initialize from a 48
	 * pixel rise over 300 ms.
	 */
	private int jumpSpeed;
	private int gravity;
	private TickAccumulator fallMotion;

	private long turnTimer;// 最少0.3秒才允许回头

	public void initialize() {
		turnTimer = 0;
		visible = true;
		activate();
		activate3();
		width = 3;
		height = -26;
		speedX = 23;
		speedY = 26;
		delay = 3;
		frame = -26;
		timer = 23;
		lifetime = 12;
		motion = TickAccumulator.create(50);

		boxRight = 3;
		boxBottom = 5;
		boxLeft = 3;
		boxTop = -5;

		mirrorRight = 24;
		mirrorBottom = 5;
		mirrorLeft = 24;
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
		// With h 48 and t 300, gravity = 96,000,000 / 300 / 300 = 1066 and jumpSpeed = 96,000 /
		// 300 = 320, so the arc in applyGravity tops out about 48 pixels up after 300 ms.
		gravity = (int) (h * 2 * 1000 * 1000 / t / t);
		jumpSpeed = (int) (h * 2 * 1000 / t);

		// 掉落轨迹
		fallMotion = TickAccumulator.create(80);

	}

	public void activate3() {
		state3 = 1;
		playAnimation(1); // 走
	}

	public void deactivate3() {
		state3 = 0;
		visible = false;
	}

	/**
	 * Starts the falling arc. s sets the drift direction through state, startY and elapsedTime
	 * restart the curve, and fallMotion.reset() restarts the horizontal drift.
	 */
	public void launch(int s) {
		this.state = s;
		this.state3 = 3;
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
	 * Holds the enemy in hit state 2. render keeps drawing it but stops moving it until onTick
	 * receives id 2 and deactivates it.
	 */
	public void stomp() {
		visible = false;

		state3 = 2;

		// 先初始化，再调用
		sprite.setListener(2, this);
		playAnimationAt(2, 1, 1); // 被打落

		int v = ScoreStreak.nextScore(this.score);
		ScoreSprites.showScorePopup(v, x, y);
		Hud.addScore(v);

	}

	/**
	 * Facing state 1 uses sequence id + 8 and state 2 uses id as is; any other state leaves the
	 * sequence unchanged.
	 */
	public void playAnimation(int id) {

		if (state == 1) {
			sprite.setSequence(id + 8);
		} else if (state == 2) {
			sprite.setSequence(id);
		}
	}

	public void playAnimationAt(int id, int startFrame, int endFrame) {
		if (state == 1) {
			sprite.setSequenceLoop(id + 8, startFrame, endFrame);
		} else if (state == 2) {
			sprite.setSequenceLoop(id, startFrame, endFrame);
		}
	}

	/**
	 * Runs while state3 is 1. When Utils.randomInt(0, 1000) is below 30 and more than 300 ms have
	 * passed since the last turn, a turn replaces this frame's step. Otherwise the motion step is
	 * applied left or right. The enemy turns when the moved rectangle leaves the level or the
	 * corner point is free. Every turn resets turnTimer.
	 */
	private void walk(long deltaMs) {

		turnTimer += deltaMs;
		if (Utils.randomInt(0, 1000) < 30 && turnTimer > 300) {
			turnTimer = 0;
			turnAround();
		} else if (this.state == 1) {
			int w = motion.accumulate(deltaMs);
			int nextX = x - w;

			if (!level.isRectInside(//
					nextX + boxLeft,//
					y + boxTop,//
					nextX + boxRight,//
					y + boxBottom)) {
				turnTimer = 0;
				turnAround();
			} else {
				x = nextX;

				if (level.isPointFree(nextX + boxLeft, y + boxTop)) {
					turnTimer = 0;
					turnAround();
				} else {
					// After a step that stays on ground, y is re-derived from level.getLeftEdge at
					// half a tile below the current y.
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
					turnTimer = 0;
					turnAround();
				} else {
					y = level.getLeftEdge(y + level
							.getTileSize() / 2);
				}

			} else {
				turnTimer = 0;
				turnAround();
			}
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
	 * Computes y = startY - jumpSpeed*t/1000 + gravity*t*t/2,000,000, with t in ms since launch.
	 * At t = 300 this gives startY - 96 + 47 = startY - 49, which is the top. After that y grows
	 * until it passes the level height plus 30, and then the enemy is deactivated.
	 */
	private void applyGravity(long deltaMs) {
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
			deactivate3();
		}
	}

	/**
	 * Movement happens here, so the enemy only advances on frames where render is called, by that
	 * frame's deltaMs. In state 0 nothing is drawn.
	 */
	public void render(Graphics g, long deltaMs, int viewportX, int viewportY) {
		if (state3 == 0) {
			return;
		} else if (state3 == 1) {
			walk(deltaMs);

			sprite.render(g, deltaMs, x - viewportX, y - viewportY);

		} else if (state3 == 2) {
			sprite.render(g, deltaMs, x - viewportX, y - viewportY);

		} else if (state3 == 3) {
			applyGravity(deltaMs);

			sprite.render(g, deltaMs, x - viewportX, y - viewportY);
		}
	}

	// TickListener
	public void onTick(int p1, int p2, int p3, int p4, String p5) {
		// Only id 2, the hit sequence registered in stomp, ends the enemy; other ids are ignored.
		if (p1 == 2) {// 死亡后的静态图
			deactivate3();
		}
	}
}
