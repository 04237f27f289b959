/*
 * Moves a shell through the phases held in state6: resting in place, sliding along the ground and
 * over slopes, or flying in an arc until it drops out of the level. state doubles as direction, 1
 * toward smaller x and 2 toward larger x, and selects the sprite sequence set. render performs
 * each frame's movement before drawing, so the shell only moves while it is rendered.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Shell extends GameObject {
	// 0 = gone, 1 = resting, 2 = sliding, 3 = falling
	public int state6;
	public int sideX;
	public int sideY;
	public int sideWidth;
	public int sideHeight;
	public int frontX;
	public int frontY;
	public int frontWidth;
	public int frontHeight;
	private TickAccumulator jumpCurve;
	private int probeCount;
	private int[][] walkProbes;
	private int[][] ledgeProbes;
	private int upX;
	private int upY;
	private int downX;
	private int downY;
	private int aheadX;
	private int aheadY;
	private int fallX;
	private int fallY;
	private int jumpStartY;
	private int initialVelocity;
	private int gravity;
	private long elapsedTime;
	private TickAccumulator fallCurve;

	public void init() {
		visible = true;
		width = 0;
		height = -12;
		speedX = 22;
		speedY = 12;
		sideX = 0;
		sideY = -12;
		sideWidth = 2;
		sideHeight = 12;
		frontX = 20;
		frontY = -12;
		frontWidth = 2;
		frontHeight = 12;
		state6 = 1;
		// state should already be 1 or 2 here; any other value leaves the sprite's sequence
		// unchanged.
		if (state == 1) {
			sprite.setSequence(11);
		} else if (state == 2) {
			sprite.setSequence(4);
		}
		// jumpCurve supplies the horizontal step while sliding, and fallCurve supplies it during
		// the arc.
		jumpCurve = TickAccumulator.create(130);
		probeCount = 2;
		walkProbes = new int[probeCount][2];
		ledgeProbes = new int[probeCount][2];
		walkProbes[0][0] = 2;
		walkProbes[0][1] = 5;

		walkProbes[1][0] = 2;
		walkProbes[1][1] = -5;

		ledgeProbes[0][0] = 14;
		ledgeProbes[0][1] = 5;

		ledgeProbes[1][0] = 14;
		ledgeProbes[1][1] = -5;

		upX = 1;
		upY = 5;
		downX = 1;
		downY = -5;
		aheadX = 12;
		aheadY = 5;
		fallX = 12;
		fallY = -5;
		int distance = 48;
		long duration = 300L;
		// Units are pixels per second and per second squared: gravity 96000000 / 300 / 300 = 1066
		// and initialVelocity 96000 / 300 = 320. At 300 ms updateJump gives jumpStartY - 96 + 47,
		// the top of the arc.
		gravity = (int) (distance * 2 * 1000 * 1000 / duration / duration);
		initialVelocity = (int) (distance * 2 * 1000 / duration);
		fallCurve = TickAccumulator.create(80);
	}

	/**
	 * Direction 1 sequences sit 7 above direction 2 ones, so index 5 gives sequence 12 or 5.
	 */
	public void setAnimation(int index) {
		if (state == 1) {
			sprite.setSequence(index + 7);
		} else if (state == 2)
			sprite.setSequence(index);
	}

	public void slideLeft() {
		activate();
		state6 = 2;
		setAnimation(5);
	}

	public void slideRight() {
		deactivate();
		state6 = 2;
		setAnimation(5);
	}

	public void updateWalk(long elapsed) {
		if (state == 1) {
			// The leading side is probed for slopes first, walkProbes (x + 2) toward smaller x and
			// ledgeProbes (x + 14) toward larger x, each at y + 5 and y - 5. A hit snaps y to the
			// slope and ends the step.
			int nextX = x - jumpCurve.accumulate(elapsed);
			for (int probe = 0; probe < probeCount; probe++)
				if (level.isFallingSlope(nextX + walkProbes[probe][0], y
						+ walkProbes[probe][1])) {
					x = nextX;
					y = level.getFallingSlopeY(x + walkProbes[probe][0], y
							+ walkProbes[probe][1]);
					return;
				}
			for (int probe = 0; probe < probeCount; probe++)
				if (level.isRisingSlope(nextX + ledgeProbes[probe][0], y
						+ ledgeProbes[probe][1])) {
					x = nextX;
					y = level.getRisingSlopeY(x + ledgeProbes[probe][0], y
							+ ledgeProbes[probe][1]);
					return;
				}
			// If isRectFree reports true, the shell turns to direction 2 without moving x; the
			// test below still runs.
			if (!level.isRectFree(0, 0, nextX + downX, y + downY))
				x = nextX;
			else {
				state = 2;
				setAnimation(5);
			}
			// While isRectClear is false at this point, y grows by 3 per frame and the shell moves
			// down the screen; otherwise y is taken from getLeftEdge half a tile lower.
			if (!level.isRectClear(0, 0, nextX + aheadX, y + aheadY)) {
				y += 3;
				return;
			}
			y = level.getLeftEdge(y + level.getTileSize() / 2);
		} else if (state == 2) {
			int nextX = x + jumpCurve.accumulate(elapsed);
			for (int probe = 0; probe < probeCount; probe++)
				if (level.isRisingSlope(nextX + ledgeProbes[probe][0], y
						+ ledgeProbes[probe][1])) {
					x = nextX;
					y = level.getRisingSlopeY(x + ledgeProbes[probe][0], y
							+ ledgeProbes[probe][1]);
					return;
				}
			for (int probe = 0; probe < probeCount; probe++)
				if (level.isFallingSlope(nextX + walkProbes[probe][0], y
						+ walkProbes[probe][1])) {
					x = nextX;
					y = level.getFallingSlopeY(x + walkProbes[probe][0], y
							+ walkProbes[probe][1]);
					return;
				}
			if (!level.isRectBlocked(0, 0, nextX + fallX, y + fallY))
				x = nextX;
			else {
				state = 1;
				setAnimation(5);
			}
			if (!level.isRectClear(0, 0, nextX + upX, y + upY)) {
				y += 3;
				return;
			}
			y = level.getLeftEdge(y + level.getTileSize() / 2);
		}
	}

	@Override
	public void knockOff(int newState) {
		startJump(newState);
	}

	public void startJump(int newState) {
		state = newState;
		state6 = 3;
		sprite.setSequence(4);
		jumpStartY = y;
		elapsedTime = 0L;

		fallCurve.reset();
	}

	private void updateJump(long elapsed) {
		elapsedTime += elapsed;

		long time = elapsedTime;
		y = (int) (jumpStartY - initialVelocity * time / 1000L + gravity * time
				* time / 1000L / 1000L / 2L);

		if (state == 1)
			x -= fallCurve.accumulate(elapsed);
		else if (state == 2) {
			x += fallCurve.accumulate(elapsed);
		}
		// Falling 30 pixels past the level height ends the arc.
		if (y > level.getHeight() + 30)
			stop();
	}

	public void stop() {
		state6 = 0;
		visible = false;
	}

	@Override
	public void render(Graphics graphics, long elapsed, int cameraX, int cameraY) {
		if (state6 == 1) {
			sprite.render(graphics, elapsed, x - cameraX, y - cameraY);
		} else if (state6 == 2) {
			updateWalk(elapsed);
			sprite.render(graphics, elapsed, x - cameraX, y - cameraY);
			// The slide ends once the shell is more than half a screen left of the camera or past
			// 1.5 screens right of it; on a 240-wide screen that is below -120 or above 360.
			if (x - cameraX < -ScreenConfig.screenWidth / 2) {
				stop();
				return;
			}
			if (x - cameraX > ScreenConfig.screenWidth * 3 / 2) {
				stop();
				return;
			}
		} else if (state6 == 3) {
			updateJump(elapsed);
			sprite.render(graphics, elapsed, x - cameraX, y - cameraY);
		}
	}
}
