/*
 * Plays a sequence of a SpriteData frame set over one image and draws the current frame's parts
 * with Graphics.drawRegion. render calls update, which steps frameIndex through advanceFrame when
 * the PeriodicTimer fires for the current frame's time value, at most one frame per call.
 * setSequence restarts a sequence looping forever; setSequenceLoop sets a pass count and an end
 * mode that decide whether the sprite finishes and what the TickListener hears. A finished sprite
 * neither updates nor draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {
	private Image image;
	private SpriteData frameSet;

	private int sequence;

	private PeriodicTimer timer;
	private int frameIndex;
	private int loopsLeft;
	private int playMode;
	private boolean finished;
	private TickListener listener;
	private int listenerId;

	public void setListener(int listenerId, TickListener listener) {
		this.listenerId = listenerId;
		this.listener = listener;
	}

	public AnimatedSprite(SpriteData frameSet, Image image) {
		this.image = image;
		this.frameSet = frameSet;
		timer = PeriodicTimer.create();
		sequence = 0;
		frameIndex = 0;

		loopsLeft = -1;
		playMode = 1;
		finished = false;
	}

	public void update(long elapsed) {
		if (finished) {
			return;
		}
		if (timer.tick(elapsed, frameSet.getFramePairValue(sequence, frameIndex)))
			advanceFrame();
	}

	public void setSequence(int sequence) {
		// Asking for the sequence already set changes nothing, so a sprite that finished on it
		// stays finished; setSequenceLoop has no such check.
		if (this.sequence == sequence) {
			return;
		}
		if (sequence < 0 || sequence >= frameSet.frameCount)
			throw new IndexOutOfBoundsException();

		this.sequence = sequence;
		frameIndex = 0;

		loopsLeft = -1;
		playMode = 1;
		finished = false;
	}

	/**
	 * loops counts passes: with 3 frames and loops 2 it shows 0,1,2,0,1,2 and then applies mode; 0
	 * and 1 both give one pass, and any negative value other than -1 repeats without end and never
	 * notifies.
	 */
	public void setSequenceLoop(int sequence, int loops, int mode) {
		if (sequence < 0 || sequence >= frameSet.frameCount)
			throw new IndexOutOfBoundsException();

		this.sequence = sequence;
		frameIndex = 0;

		loopsLeft = loops;
		playMode = mode;
		finished = false;
	}

	private void advanceFrame() {
		timer.reset();

		if (loopsLeft == -1) {
			frameIndex = (frameIndex + 1) % frameSet.getFrameEntryCount(sequence);
		} else if (frameIndex + 1 == frameSet.getFrameEntryCount(sequence)) {
			if (loopsLeft > 0) {
				loopsLeft -= 1;
			}
			// At zero, mode 1 marks the sprite finished and sends event 1 once; mode 2 sends event
			// 2 but stays unfinished on the last frame, so every later timer expiry sends it
			// again; other modes hold the last frame silently.
			if (loopsLeft == 0) {
				if (playMode == 1) {
					finished = true;
					if (listener != null)
						listener.onTick(listenerId, 1, 0, 0, null);
				} else if (playMode == 2) {
					if (listener != null)
						listener.onTick(listenerId, 2, 0, 0, null);
					return;
				}
			} else {
				frameIndex = 0;
			}
		} else {
			frameIndex = (frameIndex + 1) % frameSet.getFrameEntryCount(sequence);
		}
	}

	public void render(Graphics graphics, long elapsed, int x, int y) {
		if (finished) {
			return;
		}
		update(elapsed);
		x -= frameSet.originX;
		y -= frameSet.originY;
		// Zero draws parts at their stored offsets; other values mirror or exchange them around
		// (x, y) in the switch below.
		int transform = frameSet.getFrameDuration(sequence);
		int sourceX;
		int sourceY;
		int sourceWidth;
		int sourceHeight;
		int partCount;
		int partId;
		int posX;
		int posY;
		int flags;
		int drawX;
		int drawY;
		int index;
		int frameId;
		if (transform == 0) {
			index = frameSet.getFrameValue(sequence, frameIndex);

			partCount = frameSet.getPartFirstCount(index);

			// Part data starts at offset 8 with four values per part: box index, x offset, y
			// offset and drawRegion transform; each boxes row holds source x, y, width and height.
			partId = 8;
			for (int i = 0; i < partCount; i++) {
				frameId = frameSet.getPartValue(index, partId);
				posX = frameSet.getPartValue(index, 1 + partId) + x;
				posY = frameSet.getPartValue(index, 2 + partId) + y;
				flags = frameSet.getPartValue(index, 3 + partId);

				drawX = frameSet.boxes[frameId][0];
				drawY = frameSet.boxes[frameId][1];
				short frameWidth = frameSet.boxes[frameId][2];
				short frameHeight = frameSet.boxes[frameId][3];
				short clipWidth;
				short clipHeight;
				// bit 4 of the transform rotates the part, swapping its on-screen size
				if ((flags & 4) != 0) {
					clipWidth = frameHeight;
					clipHeight = frameWidth;
				} else {
					clipWidth = frameWidth;
					clipHeight = frameHeight;
				}
				graphics.setClip(posX, posY, clipWidth, clipHeight);
				graphics.drawRegion(image, drawX, drawY, frameWidth, frameHeight, flags,
						posX, posY, 20);
				partId += 4;
			}
		} else {
			index = frameSet.getFrameValue(sequence, frameIndex);
			partCount = frameSet.getPartFirstCount(index);
			partId = 8;
			for (int i = 0; i < partCount; i++) {
				frameId = frameSet.getPartValue(index, partId);
				posX = frameSet.getPartValue(index, 1 + partId) + x;
				posY = frameSet.getPartValue(index, 2 + partId) + y;
				flags = frameSet.getPartValue(index, 3 + partId);

				sourceX = frameSet.boxes[frameId][0];
				sourceY = frameSet.boxes[frameId][1];
				sourceWidth = frameSet.boxes[frameId][2];
				sourceHeight = frameSet.boxes[frameId][3];

				int rotatedWidth;
				int rotatedHeight;
				if ((flags & 4) != 0) {
					rotatedWidth = sourceHeight;
					rotatedHeight = sourceWidth;
				} else {
					rotatedWidth = sourceWidth;
					rotatedHeight = sourceHeight;
				}
				// dx and dy are the negated offsets; in case 2 with x 100, offset 5 and width 10,
				// posX becomes 100 - (10 + 5) = 85, so the part spans 85 to 95, mirroring 105 to
				// 115.
				int dx = x - posX;
				int dy = y - posY;
				// The clip below swaps width and height by this table-combined transform, not by
				// the part's own.
				flags = SpriteData.rotationTable[flags][transform];
				switch (transform) {
				case 1:
					posY = y - (rotatedHeight - dy);
					break;
				case 2:
					posX = x - (rotatedWidth - dx);
					break;
				case 3:
					posX = x - (rotatedWidth - dx);
					posY = y - (rotatedHeight - dy);
					break;
				case 4:
					posX = x - dy;
					posY = y - dx;
					break;
				case 5:
					posX = x - (rotatedHeight - dy);
					posY = y - dx;
					break;
				case 6:
					posX = x - dy;
					posY = y - (rotatedWidth - dx);
					break;
				case 7:
					posX = x - (rotatedHeight - dy);
					posY = y - (rotatedWidth - dx);
				}

				int clipWidth;
				int clipHeight;
				if ((flags & 4) != 0) {
					clipWidth = sourceHeight;
					clipHeight = sourceWidth;
				} else {
					clipWidth = sourceWidth;
					clipHeight = sourceHeight;
				}
				graphics.setClip(posX, posY, clipWidth, clipHeight);
				graphics.drawRegion(image, sourceX, sourceY, sourceWidth, sourceHeight, flags,
						posX, posY, 20);
				partId += 4;
			}
		}
	}
}
