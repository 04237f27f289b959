/*
 * Moves and animates a side-view character on a tile map as a state machine keyed by the integer
 * stateId, testing lists of points, each an {x, y} offset from posX/posY, against a TileCollider.
 * Each render call first runs updatePhysics, which applies the current state's motion and
 * collision, then reads keys through KeyConfig to change state, then picks walk and run rates from
 * the slope under the slope points; after that it draws, or skips drawing while blinking. The
 * enter* methods set stateId, choose a sprite sequence for the facing side and register this
 * object as the sprite's listener, so onTick can end timed states such as landing, takeoff and
 * head bumps. Distances come from TickAccumulator steps and from arc formulas over elapsed
 * milliseconds. Once a side is set, every update uses the screen and the walk and run timers, so
 * these must be configured before rendering.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implements TickListener so the sprite can call onTick with the ids that notifyState registered.
 */
public class Player implements TickListener {

    /**
     * Sprite whose sequence the enter* methods choose and whose listener slot notifyState fills;
     * render either draws it or, on hidden blinking frames, only advances it.
     */
    private AnimatedSprite screen;
    // 1 = facing left, 2 = facing right
    private int side;
    /**
     * Reference point of the character: every point offset is added to it, and render draws the
     * sprite at this position minus the camera.
     */
    private int posX;
    /**
     * Grows downward: arcs set it to baseY minus the rise, and falls add the drop to baseY.
     */
    private int posY;
    /**
     * Current state. Values 1 to 23 are each set by one enter* method, for example 4 by
     * enterWalkState and 21 by enterRollSkidState; updateInput also switches 18 to 14 and 19 to 5
     * directly. resetState sets 0, which matches no branch in updateState or updateInput, so
     * nothing moves until another enter* call.
     */
    private int stateId;

    // walking speeds in pixels per second: uphill, on the flat, downhill
    private int walkStartFrame;
    /**
     * Source of the walking step; setSpeedsForSlope resets its rate on every update to one of the
     * three walk values, and updateHurt also takes its knockback step from it.
     */
    private TickAccumulator walkTimer;
    /**
     * Flat-ground walking rate, and also the rate the timer is created with.
     */
    private int walkEndFrame;
    /**
     * Downhill walking rate, used when facing right over a falling-slope hit or facing left over a
     * rising-slope hit.
     */
    private int walkLoopFrame;

    // feet points when moving left (A) and right (B)
    private int hitboxCount;
    /**
     * Feet offsets used while side is 1; the landing tests in updateFall and updateRunFall also
     * pair each row with the hitboxB row of the same index.
     */
    private int[][] hitboxA;
    /**
     * Feet offsets used while side is 2; the landing tests read their slope heights at these rows
     * whichever way the character faces.
     */
    private int[][] hitboxB;

    // side points on the ground, left (C) and right (D); slope probes, right (E) and left (F)
    private int boxCCount;
    /**
     * Ground-level side points for leftward movement; row 0 also places the character after a wall
     * stop and in the corner slide of updateJump.
     */
    private int[][] boxC;
    /**
     * Ground-level side points for rightward movement, sharing boxCCount with boxC; row 0 plays
     * the same placing roles.
     */
    private int[][] boxD;
    /**
     * Row count shared by boxE and boxF; with 0 no slope is detected and isOnFallingSlope and
     * isOnRisingSlope return false.
     */
    private int boxECount;
    /**
     * Offsets tested only with isRisingSlope and getRisingSlopeY.
     */
    private int[][] boxE;
    /**
     * Offsets tested only with isFallingSlope and getFallingSlopeY.
     */
    private int[][] boxF;

    // running speeds: uphill, on the flat, downhill
    private TickAccumulator animTimer;
    /**
     * Uphill running rate, chosen under the same slope conditions as walkStartFrame.
     */
    private int frameS;
    /**
     * Flat running rate, and also the rate animTimer is created with.
     */
    private int frameT;
    /**
     * Downhill running rate, chosen together with walkLoopFrame.
     */
    private int frameU;

    /**
     * Milliseconds a skid (state 8 or 21) lasts before skid end; fixed at 200 by the constructor,
     * with no setter.
     */
    private long idleLimit;
    /**
     * Milliseconds spent in the current skid, zeroed by both skid enter methods.
     */
    private long idleTime;

    /**
     * Step source for skid and skid-end movement. enterSkidState sets its rate back to jumpSpeed,
     * while enterRollSkidState gives it a rate derived from the roll.
     */
    private TickAccumulator jumpTimer;
    /**
     * Base skid rate; updateRoll also scales it by the roll's duration to get the roll skid rate.
     */
    private int jumpSpeed;

    /**
     * Milliseconds in the hurt state; at 200 the knockback ends in enterFallState.
     */
    private long deathTime;

    /**
     * Roll step source; each step is applied to both x and y, so the roll follows a 45-degree
     * line.
     */
    private TickAccumulator dashTimer;
    /**
     * posY at the start of the current jump, fall or bounce; the arc formulas measure from here,
     * not from the previous frame's position.
     */
    private int baseY;
    /**
     * Downward acceleration in pixels per second squared, since each factor of elapsed
     * milliseconds is divided by 1000 in the formulas.
     */
    private int gravity;
    /**
     * Initial upward speed, in pixels per second, of jump and run-jump arcs.
     */
    private int jumpPower;
    /**
     * Milliseconds since baseY was taken, for jump, run jump, fall and run fall; capped at
     * fallLimit while rising.
     */
    private long stateTime;
    /**
     * Millisecond length of a jump's rising phase; when stateTime reaches it the jump turns into a
     * fall.
     */
    private long fallLimit;

    /**
     * Step source for air steering in states 14 and 5; reset by enterFallState and enterJumpState.
     */
    private TickAccumulator landTimer;
    // head points when moving left (G) and right (H); side points in the air, left (I) and right (J)
    private int boxGCount;
    /**
     * Head points tested for overlap in every jump-like update, and also with isRectFree and
     * hasRectTrigger on the leftward or side-1 paths.
     */
    private int[][] boxG;
    /**
     * Head points for the rightward or side-2 variants of the isRectClear and hasRectTrigger
     * tests; shares boxGCount with boxG.
     */
    private int[][] boxH;
    /**
     * Row count shared by boxI and boxJ.
     */
    private int boxICount;
    /**
     * Side points used while moving left in the air and, in updateRunLeft, to clamp the run step.
     */
    private int[][] boxI;
    /**
     * Side points used while moving right in the air.
     */
    private int[][] boxJ;
    /**
     * Milliseconds since enterStopState; the double-tap window in updateInput closes at 200.
     */
    private long tickTime;

    /**
     * Step source for sideways motion in run jump, run fall and run stomp bounce.
     */
    private TickAccumulator slideTimer;
    /**
     * Milliseconds spent rolling, turned into the roll skid rate when the slope ends.
     */
    private long dashTime;
    /**
     * Initial upward speed, in pixels per second, of both stomp bounce arcs.
     */
    private int jumpHeight;
    /**
     * Milliseconds since the bounce began, capped at holdLimit.
     */
    private long holdTime;
    /**
     * Millisecond length of a bounce's rise before it turns into a fall or a run fall.
     */
    private long holdLimit;
    /**
     * Milliseconds in idle or fidget, restarted by each of those two enter methods.
     */
    private long stateSubTime;
    /**
     * Collision queries for all movement; mapLayer and mapType are passed unchanged as the first
     * two arguments of each rect test.
     */
    private TileCollider map;
    private int mapLayer;
    private int mapType;

    /**
     * While true, render hides every other frame until blinkTime reaches 1500 ms.
     */
    private boolean blinking;
    /**
     * Milliseconds since startBlinking.
     */
    private long blinkTime;
    /**
     * Frame counter whose parity decides whether a blinking frame is drawn.
     */
    private int blinkFrame;

    // attack box (x and y offsets, width, height) for rolling and stomping
    public int spriteOffsetX;
    public int hitLeft;
    public int hitRight;
    public int hitTop;
    // body box (x and y offsets, width, height) that enemies hit
    public int spriteOffsetY;
    public int hitBottom;
    public int hitWidth;
    public int hitHeight;

    /**
     * posY when dying began; the death arc is measured from here.
     */
    private int fallBaseY;
    /**
     * Milliseconds since enterDieState.
     */
    private long fallTime;

    /**
     * Initial upward speed, in pixels per second, of the death arc; 400 by default, with no
     * setter.
     */
    private int fallAcceleration;

    /**
     * Fields not set here start at zero or null. Side is 0, so until faceLeft or faceRight runs,
     * setAnimation, notifyState, render and every side-dependent branch do nothing; posX and posY
     * start at 0.
     */
    public Player() {
        this.idleLimit = 200L;
        this.fallAcceleration = 400;
        this.spriteOffsetX = 0;
        this.hitLeft = -12;
        this.hitRight = 27;
        // -6 + 18 evaluates to 12, so the attack box runs from y offset -12 with height 12, while
        // the body box below runs from -6 with height 6.
        this.hitTop = -6 + 18;
        this.spriteOffsetY = 0;
        this.hitBottom = -6;
        this.hitWidth = 27;
        this.hitHeight = 6;
    }

    /**
     * 1 means facing left, 2 facing right, and 0 before either face method has run.
     */
    public int getSide() {
        return this.side;
    }

    public int getStateId() {
        return this.stateId;
    }

    /**
     * blinkFrame starts at 1, so the increment in the first blinking render makes it 2 and that
     * frame is hidden. Calling this while already blinking restarts the 1500 ms window.
     */
    public void startBlinking() {
        this.blinkTime = 0L;
        this.blinking = true;
        this.blinkFrame = 1;
    }

    public boolean isBlinking() {
        return this.blinking;
    }

    /**
     * Stores the uphill, flat and downhill walk rates. The timer is created once, at the flat
     * rate; later calls only replace the stored values, which setSpeedsForSlope applies on the
     * next update.
     */
    public void setWalkFrames(int startFrame, int endFrame, int loopFrame) {
        this.walkStartFrame = startFrame;
        this.walkEndFrame = endFrame;
        this.walkLoopFrame = loopFrame;
        if (this.walkTimer == null) {
            this.walkTimer = TickAccumulator.create(endFrame);
        }
    }

    /**
     * Same pattern for the running rates: animTimer is created once at frameT, and
     * setSpeedsForSlope switches among the three values afterwards.
     */
    public void setSpriteFrames(int frameS, int frameT, int frameU) {
        this.frameS = frameS;
        this.frameT = frameT;
        this.frameU = frameU;
        if (this.animTimer == null) {
            this.animTimer = TickAccumulator.create(frameT);
        }
    }

    // speeds: dash = rolling, jump = skidding, land = in the air, slide = in the air after a run
    public void setDashDuration(int duration) {
        // The first call creates the timer; later calls keep the same object and only change its
        // rate. The land and slide setters below follow the same rule.
        if (this.dashTimer == null) {
            this.dashTimer = TickAccumulator.create(duration);
        } else {
            this.dashTimer.setRate(duration);
        }
    }

    /**
     * jumpSpeed is kept because enterSkidState restores the timer to it after enterRollSkidState
     * has set a roll-derived rate, and because updateRoll scales it.
     */
    public void setJumpSpeed(int speed) {
        this.jumpSpeed = speed;

        if (this.jumpTimer == null) {
            this.jumpTimer = TickAccumulator.create(speed);
        } else {
            this.jumpTimer.setRate(speed);
        }
    }

    public void setLandDuration(int duration) {
        if (this.landTimer == null) {
            this.landTimer = TickAccumulator.create(duration);
        } else {
            this.landTimer.setRate(duration);
        }
    }

    public void setSlideDuration(int duration) {
        if (this.slideTimer == null) {
            this.slideTimer = TickAccumulator.create(duration);
        } else {
            this.slideTimer.setRate(duration);
        }
    }

    /**
     * Read by every arc and fall formula. With 0, a fall never descends because its displacement
     * stays 0, and a jump rises in a straight line at jumpPower pixels per second until fallLimit.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setJumpPower(int jumpPower) {
        this.jumpPower = jumpPower;
    }

    /**
     * In milliseconds; 0 makes the first jump update reach the limit and switch to falling at
     * once.
     */
    public void setFallLimit(long fallLimit) {
        this.fallLimit = fallLimit;
    }

    public void setJumpHeight(int jumpHeight) {
        this.jumpHeight = jumpHeight;
    }

    /**
     * In milliseconds; the bounce counterpart of fallLimit.
     */
    public void setHoldLimit(long holdLimit) {
        this.holdLimit = holdLimit;
    }

    /**
     * mapLayer and mapType are passed through to the collider's rect queries; the slope and edge
     * lookups use only coordinates.
     */
    public void setMap(int mapLayer, int mapType, TileCollider tileCollider) {
        this.mapLayer = mapLayer;
        this.mapType = mapType;
        this.map = tileCollider;
    }

    public void setScreen(AnimatedSprite screen) {
        this.screen = screen;
    }

    public void faceLeft() {
        this.side = 1;
    }

    public void faceRight() {
        this.side = 2;
    }

    /**
     * baseY is not changed, so during a jump or bounce the next update recomputes posY from the
     * old baseY and overrides the new y.
     */
    public void setPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    /**
     * Allocates both feet lists with one count. Rows stay {0, 0} until their setters run, and an
     * index at or beyond the count throws ArrayIndexOutOfBoundsException. The other init methods
     * follow the same pairing.
     */
    public void initHitboxA(int count) {
        this.hitboxCount = count;
        this.hitboxA = new int[count][2];
        this.hitboxB = new int[count][2];
    }

    public void setHitboxAEntry(int index, int x, int y) {
        this.hitboxA[index][0] = x;
        this.hitboxA[index][1] = y;
    }

    public void setHitboxBEntry(int index, int x, int y) {
        this.hitboxB[index][0] = x;
        this.hitboxB[index][1] = y;
    }

    /**
     * Replaces both ground side lists, so rows set earlier are lost.
     */
    public void initBoxC(int count) {
        this.boxCCount = count;
        this.boxC = new int[count][2];
        this.boxD = new int[count][2];
    }

    public void setBoxCEntry(int index, int x, int y) {
        this.boxC[index][0] = x;
        this.boxC[index][1] = y;
    }

    public void setBoxDEntry(int index, int x, int y) {
        this.boxD[index][0] = x;
        this.boxD[index][1] = y;
    }

    public void initBoxG(int count) {
        this.boxGCount = count;
        this.boxG = new int[count][2];
        this.boxH = new int[count][2];
    }

    public void setBoxGEntry(int index, int x, int y) {
        this.boxG[index][0] = x;
        this.boxG[index][1] = y;
    }

    public void setBoxHEntry(int index, int x, int y) {
        this.boxH[index][0] = x;
        this.boxH[index][1] = y;
    }

    public void initBoxI(int count) {
        this.boxICount = count;
        this.boxI = new int[count][2];
        this.boxJ = new int[count][2];
    }

    public void setBoxIEntry(int index, int x, int y) {
        this.boxI[index][0] = x;
        this.boxI[index][1] = y;
    }

    public void setBoxJEntry(int index, int x, int y) {
        this.boxJ[index][0] = x;
        this.boxJ[index][1] = y;
    }

    /**
     * Sizes the slope lists: boxE is read only for rising slopes and boxF only for falling ones.
     */
    public void initBoxE(int count) {
        this.boxECount = count;
        this.boxE = new int[count][2];
        this.boxF = new int[count][2];
    }

    public void setBoxEEntry(int index, int x, int y) {
        this.boxE[index][0] = x;
        this.boxE[index][1] = y;
    }

    public void setBoxFEntry(int index, int x, int y) {
        this.boxF[index][0] = x;
        this.boxF[index][1] = y;
    }

    /**
     * Sets only the id: no sequence, listener or timer changes, and state 0 has no update branch.
     */
    public void resetState() {
        this.stateId = 0;
    }

    /**
     * Restarting stateSubTime begins a new 1000 ms wait before the random fidget-or-rest choice.
     * Reached from fidget, from stop after 200 ms, and from onTick ids 6 and 9.
     */
    public void enterIdleState() {
        this.stateId = 1;
        this.stateSubTime = 0L;
        setAnimation(0);
        notifyState(1, this);
    }

    /**
     * Lasts until stateSubTime passes 2000 ms in updateState, then returns to idle.
     */
    public void enterFidgetState() {
        this.stateId = 2;
        this.stateSubTime = 0L;
        setAnimation(1);
        notifyState(2, this);
    }

    /**
     * Has no timer: updateState skips state 3, so only a key in updateInput leaves it.
     */
    public void enterRestState() {
        this.stateId = 3;
        this.stateSubTime = 0L;
        playAnimation(2, 1, 2);
        notifyState(3, this);
    }

    /**
     * walkTimer is reset after the sequence and listener are set; the rate itself is left to
     * setSpeedsForSlope.
     */
    public void enterWalkState() {
        this.stateId = 4;
        setAnimation(3);
        notifyState(4, this);

        this.walkTimer.reset();
    }

    /**
     * Starting stateTime at 0 with baseY at the current y makes the drop begin from rest here,
     * whatever vertical speed the previous state had.
     */
    public void enterFallState() {
        this.stateId = 5;
        setAnimation(4);
        notifyState(5, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.landTimer.reset();
    }

    /**
     * Waits for the sprite to report id 6, which onTick turns into idle; updateState gives state 6
     * no motion.
     */
    public void enterLandState() {
        this.stateId = 6;
        playAnimation(5, 1, 2);
        notifyState(6, this);
    }

    /**
     * The rate of the run steps is picked by setSpeedsForSlope.
     */
    public void enterRunState() {
        this.stateId = 7;
        setAnimation(6);
        notifyState(7, this);

        this.animTimer.reset();
    }

    /**
     * Registers listener id 8 and restores the skid timer to jumpSpeed, replacing any rate a roll
     * skid set.
     */
    public void enterSkidState() {
        this.stateId = 8;
        setAnimation(7);
        notifyState(8, this);

        this.idleTime = 0L;
        this.jumpTimer.setRate(jumpSpeed);
        this.jumpTimer.reset();
    }

    /**
     * Uses state 21 but the skid sequence and listener id 8, so the sprite reports a normal skid;
     * updateState and updateInput treat 21 exactly like 8, and only the speed differs.
     */
    public void enterRollSkidState(int speed) {
        this.stateId = 21;
        setAnimation(7);
        notifyState(8, this);

        this.idleTime = 0L;
        this.jumpTimer.setRate(speed);
        this.jumpTimer.reset();
    }

    /**
     * Motion continues through the skid-end update until the sprite reports id 9 and onTick
     * returns to idle.
     */
    public void enterSkidEndState() {
        this.stateId = 9;
        playAnimation(8, 1, 2);
        notifyState(9, this);
    }

    /**
     * Starts blinking and a 200 ms knockback measured by deathTime; baseY and stateTime are also
     * reset.
     */
    public void enterHurtState() {
        startBlinking();
        this.stateId = 10;
        setAnimation(9);
        notifyState(10, this);

        this.deathTime = 0L;
        this.stateTime = 0L;
        this.baseY = this.posY;

        this.slideTimer.reset();
    }

    /**
     * dashTime restarts so the roll skid rate reflects this roll only.
     */
    public void enterRollState() {
        this.stateId = 11;
        setAnimation(10);
        notifyState(11, this);

        this.dashTimer.reset();
        this.dashTime = 0L;
    }

    /**
     * Starts the death arc from the current y; onTick ignores id 12, so state 12 lasts until
     * another enter call.
     */
    public void enterDieState() {
        this.stateId = 12;
        setAnimation(11);
        notifyState(12, this);

        this.fallBaseY = this.posY;
        this.fallTime = 0L;
    }

    /**
     * The jump proper starts when the sprite reports id 13 and onTick calls enterJumpState.
     */
    public void enterTakeoffState() {
        this.stateId = 13;
        playAnimation(14, 1, 2);
        notifyState(13, this);
    }

    /**
     * The rise is measured from the y at this moment, and the landTimer reset restarts air
     * steering.
     */
    public void enterJumpState() {
        this.stateId = 14;
        setAnimation(15);
        notifyState(14, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.landTimer.reset();
    }

    /**
     * Uses the jump sequence and listener id 14 but state 22, so updateStompBounce runs instead of
     * updateJump; holdTime drives the arc, not stateTime.
     */
    public void enterStompBounceState() {
        this.stateId = 22;
        setAnimation(15);
        notifyState(14, this);

        this.holdTime = 0L;
        this.baseY = this.posY;
    }

    /**
     * Like enterStompBounceState but state 23, whose update also moves sideways with slideTimer;
     * slideTimer is not reset here.
     */
    public void enterRunStompBounceState() {
        this.stateId = 23;
        setAnimation(15);
        notifyState(14, this);

        this.holdTime = 0L;
        this.baseY = this.posY;
    }

    /**
     * Ends when the sprite reports id 15, which onTick turns into a fall.
     */
    public void enterHeadBumpState() {
        this.stateId = 15;
        playAnimation(16, 1, 2);
        notifyState(15, this);
    }

    /**
     * Plays sequence 17 with 1, 1; no update branch moves state 16 and onTick has no case for it.
     */
    public void enterDoorState() {
        this.stateId = 16;
        playAnimation(17, 1, 1);
        notifyState(16, this);
    }

    /**
     * tickTime starts the 200 ms window in which updateInput turns a repeated press into a run.
     */
    public void enterStopState() {
        this.stateId = 17;
        playAnimation(0, 1, 2);
        notifyState(17, this);
        this.tickTime = 0L;
    }

    /**
     * Shares the jump arc formula with state 14 but moves sideways with slideTimer through
     * updateRunJumpLeft and updateRunJumpRight.
     */
    public void enterRunJumpState() {
        this.stateId = 18;
        setAnimation(15);
        notifyState(18, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.slideTimer.reset();
    }

    /**
     * Falls from rest at the current y while still moving sideways with slideTimer.
     */
    public void enterRunFallState() {
        this.stateId = 19;
        setAnimation(4);
        notifyState(19, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.slideTimer.reset();
    }

    /**
     * Id 20 comes back through onTick as a run fall rather than a plain fall.
     */
    public void enterRunHeadBumpState() {
        this.stateId = 20;
        playAnimation(16, 1, 2);
        notifyState(20, this);
    }

    /**
     * Both branches make the same call; the side test only means nothing is registered while side
     * is 0. The id passed can differ from stateId, as it does for states 21, 22 and 23.
     */
    public void notifyState(int stateId, TickListener listener) {
        if (this.side == 1) {
            this.screen.setListener(stateId, listener);
        } else if (this.side == 2) {
            this.screen.setListener(stateId, listener);
        }
    }

    // left-facing sequences are stored 19 entries after the right-facing ones
    public void setAnimation(int animationIndex) {
        if (this.side == 1) {
            this.screen.setSequence(animationIndex + 19);
        } else if (this.side == 2) {
            this.screen.setSequence(animationIndex);
        }
    }

    /**
     * Left-facing uses index + 19, as setAnimation does; frameStart and frameEnd go to
     * setSequenceLoop unchanged.
     */
    public void playAnimation(int animationIndex, int frameStart, int frameEnd) {
        if (this.side == 1) {
            this.screen.setSequenceLoop(animationIndex + 19, frameStart, frameEnd);
        } else if (this.side == 2) {
            this.screen.setSequenceLoop(animationIndex, frameStart, frameEnd);
        }
    }

    /**
     * Order matters: state motion runs first, so a transition made there is seen by updateInput in
     * the same call, and the slope rates chosen last only affect the next update's steps.
     */
    private void updatePhysics(long deltaTime) {
        updateState(deltaTime);
        updateInput(deltaTime);
        setSpeedsForSlope(deltaTime);
    }

    /**
     * Picks rates by side and slope. Facing right, a rising-slope hit on any boxE row chooses the
     * uphill rates and a falling-slope hit on boxF the downhill ones; facing left the two tests
     * swap roles. The first loop that hits wins, and with no hit the flat rates apply. Rates are
     * set in every state, not only while walking or running.
     */
    private void setSpeedsForSlope(long deltaTime) {
        if (this.side == 1) {
            for (int i = 0; i < this.boxECount; i++) {
                if (this.map.isFallingSlope(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                    this.walkTimer.setRate(this.walkStartFrame);
                    this.animTimer.setRate(this.frameS);
                    return;
                }
            }
            for (int i = 0; i < this.boxECount; i++) {
                if (this.map.isRisingSlope(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                    this.walkTimer.setRate(this.walkLoopFrame);
                    this.animTimer.setRate(this.frameU);
                    return;
                }
            }
            this.walkTimer.setRate(this.walkEndFrame);
            this.animTimer.setRate(this.frameT);
        } else if (this.side == 2) {
            for (int i = 0; i < this.boxECount; i++) {
                if (this.map.isRisingSlope(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                    this.walkTimer.setRate(this.walkStartFrame);
                    this.animTimer.setRate(this.frameS);
                    return;
                }
            }
            for (int i = 0; i < this.boxECount; i++) {
                if (this.map.isFallingSlope(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                    this.walkTimer.setRate(this.walkLoopFrame);
                    this.animTimer.setRate(this.frameU);
                    return;
                }
            }
            this.walkTimer.setRate(this.walkEndFrame);
            this.animTimer.setRate(this.frameT);
        }
    }

    /**
     * Run-jump update facing left: rise along the jump arc, stop at ceilings, then move left by
     * slideTimer with wall clamping.
     */
    private void updateRunJumpLeft(long deltaTime) {
        this.stateTime += deltaTime;
        if (this.stateTime > this.fallLimit) {
            this.stateTime = this.fallLimit;
        }
        long elapsed = this.stateTime;
        // Computes v·t − g·t²/2 in integer steps. With jumpPower 300, gravity 600 and 500 ms: 600
        // − 300 = 300, halved to 150, times 500 over 1000 gives 75, so posY is baseY − 75. Halving
        // before the multiply truncates an odd bracket.
        long displacement = (2 * this.jumpPower - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        // Reaching the limit switches to run fall, which resets stateTime and baseY; there is no
        // return, so the ceiling and wall checks below still run in this call.
        if (this.stateTime == this.fallLimit) {
            enterRunFallState();
        }
        int collision = 0;
        // No break: each overlapping head point moves posY so that point sits at getTileX's value,
        // so the last one wins; any hit ends the update before sideways motion.
        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], this.posY + this.boxG[i][1])) {
                collision = 1;
                this.posY = this.map.getTileX(this.posX + this.boxG[i][0], this.posY + this.boxG[i][1]) - this.boxG[i][1];
                enterRunHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        // A true isRectFree on any head point is handled as a ceiling: posY is placed so head row
        // 0 sits at getBottomEdge's value.
        collision = 0;
        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], this.posY + this.boxG[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 1) {
            this.posY = this.map.getBottomEdge(this.posY + this.boxG[0][1]) - this.boxG[0][1];
            enterRunHeadBumpState();
        }
        // The step is applied first, then clamped: an overlapping side point moves candidateX so
        // that point sits at getTileFlags's value.
        int candidateX = this.posX - this.slideTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxICount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                candidateX = this.map.getTileFlags(candidateX + this.boxI[i][0], this.posY + this.boxI[i][1]) - this.boxI[i][0];
                break;
            }
        }
        // A true isRectFree on any side point blocks the move, and posX is placed so side row 0
        // sits at getTopEdge's value.
        int blocked = 0;
        for (int i = 0; i < this.boxICount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                blocked = 1;
                break;
            }
        }
        if (blocked == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getTopEdge(candidateX + this.boxI[0][0]) - this.boxI[0][0];
        }
    }

    /**
     * Mirror of updateRunJumpLeft moving right, with boxH and isRectClear for the ceiling test,
     * boxJ with getTileId for the clamp, and getRightEdge for the block.
     */
    private void updateRunJumpRight(long deltaTime) {
        this.stateTime += deltaTime;
        if (this.stateTime > this.fallLimit) {
            this.stateTime = this.fallLimit;
        }
        long elapsed = this.stateTime;
        long displacement = (2 * this.jumpPower - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.stateTime == this.fallLimit) {
            enterRunFallState();
        }
        int collision = 0;
        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], this.posY + this.boxG[i][1])) {
                collision = 1;
                this.posY = this.map.getTileX(this.posX + this.boxG[i][0], this.posY + this.boxG[i][1]) - this.boxG[i][1];
                enterRunHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, this.posX + this.boxH[i][0], this.posY + this.boxH[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 1) {
            this.posY = this.map.getBottomEdge(this.posY + this.boxH[0][1]) - this.boxH[0][1];
            enterRunHeadBumpState();
        }
        int candidateX = this.posX + this.slideTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxICount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                candidateX = this.map.getTileId(candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1]) - this.boxJ[i][0];
                break;
            }
        }
        int blocked = 0;
        for (int i = 0; i < this.boxICount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                blocked = 1;
                break;
            }
        }
        if (blocked == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getRightEdge(candidateX + this.boxJ[0][0]) - this.boxJ[0][0];
        }
    }

    /**
     * Bounce arc after a stomp while running: rises with jumpHeight over holdTime, moves sideways
     * by the facing side, then checks trigger tiles overhead.
     */
    private void updateRunStompBounce(long deltaTime) {
        this.holdTime += deltaTime;
        if (this.holdTime > this.holdLimit) {
            this.holdTime = this.holdLimit;
        }
        long elapsed = this.holdTime;
        // Same arc as a jump with jumpHeight as the starting speed. With jumpHeight 200, gravity
        // 800 and 250 ms: 400 − 200 = 200, halved to 100, times 250 over 1000 gives 25 pixels
        // above baseY.
        long displacement = (2 * this.jumpHeight - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        // At the limit the bounce becomes a run fall and returns, skipping the checks below.
        if (this.holdTime == this.holdLimit) {
            enterRunFallState();
            return;
        }
        // A ceiling overlap moves the head point onto getTileX's value and starts the plain head
        // bump (state 15), not the run variant.
        int collision = 0;
        int probeY = this.posY;

        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], probeY + this.boxG[i][1])) {
                collision = 1;
                this.posY = this.map.getTileX(this.posX + this.boxG[i][0], probeY + this.boxG[i][1]) - this.boxG[i][1];
                enterHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        // The sideways step follows the facing side, with the same clamp and block as the run
        // jump.
        if (this.side == 1) {
            int candidateX = this.posX - this.slideTimer.accumulate(deltaTime);
            for (int i = 0; i < this.boxICount; i++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                    candidateX = this.map.getTileFlags(candidateX + this.boxI[i][0], this.posY + this.boxI[i][1]) - this.boxI[i][0];
                    break;
                }
            }
            int blocked = 0;
            for (int i = 0; i < this.boxICount; i++) {
                if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                    blocked = 1;
                    break;
                }
            }
            if (blocked == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getTopEdge(candidateX + this.boxI[0][0]) - this.boxI[0][0];
            }
        } else if (this.side == 2) {
            int candidateX = this.posX + this.slideTimer.accumulate(deltaTime);
            for (int i = 0; i < this.boxICount; i++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                    candidateX = this.map.getTileId(candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1]) - this.boxJ[i][0];
                    break;
                }
            }
            int blocked = 0;
            for (int i = 0; i < this.boxICount; i++) {
                if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                    blocked = 1;
                    break;
                }
            }
            if (blocked == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getRightEdge(candidateX + this.boxJ[0][0]) - this.boxJ[0][0];
            }
        }
        // After the move, a hasRectTrigger hit on the leading head points places head row 0 at
        // getBottomEdge's value and starts a head bump.
        if (this.side == 1) {
            collision = 0;
            for (int i = 0; i < this.boxGCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], this.posY + this.boxG[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getBottomEdge(this.posY + this.boxG[0][1]) - this.boxG[0][1];
                enterHeadBumpState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (int i = 0; i < this.boxGCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.boxH[i][0], this.posY + this.boxH[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getBottomEdge(this.posY + this.boxH[0][1]) - this.boxH[0][1];
                enterHeadBumpState();
            }
        }
    }

    /**
     * Stationary version of the bounce: same arc and head checks, no sideways step, and a plain
     * fall at holdLimit.
     */
    private void updateStompBounce(long deltaTime) {
        this.holdTime += deltaTime;
        if (this.holdTime > this.holdLimit) {
            this.holdTime = this.holdLimit;
        }
        long elapsed = this.holdTime;
        long displacement = (2 * this.jumpHeight - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.holdTime == this.holdLimit) {
            enterFallState();
            return;
        }
        int collision = 0;
        int probeY = this.posY;

        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], probeY + this.boxG[i][1])) {
                collision = 1;
                this.posY = this.map.getTileX(this.posX + this.boxG[i][0], probeY + this.boxG[i][1]) - this.boxG[i][1];
                enterHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        if (this.side == 1) {
            collision = 0;
            for (int i = 0; i < this.boxGCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], this.posY + this.boxG[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getBottomEdge(this.posY + this.boxG[0][1]) - this.boxG[0][1];
                enterHeadBumpState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (int i = 0; i < this.boxGCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.boxH[i][0], this.posY + this.boxH[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getBottomEdge(this.posY + this.boxH[0][1]) - this.boxH[0][1];
                enterHeadBumpState();
            }
        }
    }

    /**
     * Jump update: rise along the arc, handle ceilings with a 9-pixel corner allowance for the
     * first two head points, then check trigger tiles. Sideways steering for state 14 happens in
     * updateInput, not here.
     */
    private void updateJump(long deltaTime) {
        this.stateTime += deltaTime;
        if (this.stateTime > this.fallLimit) {
            this.stateTime = this.fallLimit;
        }
        long elapsed = this.stateTime;
        long displacement = (2 * this.jumpPower - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        // Unlike the run jump, reaching fallLimit enters the fall and returns at once.
        if (this.stateTime == this.fallLimit) {
            enterFallState();
            return;
        }
        int collision = 0;
        int probeX = this.posX;
        int probeY = this.posY;

        int collisionIndex = -1;
        int collisionTileValue = 0;
        int collisionTileFlags = 0;
        boolean foundCollision = false;
        // Finds the first overlapping head point and keeps the collider's getTileId and
        // getTileFlags values for it before any shift.
        for (int i = 0; i < this.boxGCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[i][0], probeY + this.boxG[i][1])) {
                collision = 1;
                collisionTileValue = this.map.getTileId(this.posX + this.boxG[i][0], probeY + this.boxG[i][1]);
                collisionTileFlags = this.map.getTileFlags(this.posX + this.boxG[i][0], probeY + this.boxG[i][1]);
                foundCollision = true;
                collisionIndex = i;
                break;
            }
        }
        // a hit on the first or second head point may be a corner: retry shifted sideways before sliding off it
        if (collisionIndex == 0 && collision == 1 && collision == 1) {
            collision = 0;
            for (int k = 0; k < this.boxGCount; k++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + 9 + this.boxG[k][0], probeY + this.boxG[k][1])) {
                    collision = 1;
                    this.posY = this.map.getTileX(this.posX + 9 + this.boxG[k][0], probeY + this.boxG[k][1]) - this.boxG[k][1];
                    enterHeadBumpState();
                    break;
                }
            }
            if (collision == 0) {
                this.posX = collisionTileFlags - this.boxC[0][0];
                foundCollision = false;
            }
        }
        // Row 1 mirrors this 9 pixels to the left, using the saved getTileId value and boxD[0][0].
        if (collisionIndex == 1 && collision == 1 && collision == 1) {
            collision = 0;
            for (int k = 0; k < this.boxGCount; k++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX - 9 + this.boxG[k][0], probeY + this.boxG[k][1])) {
                    collision = 1;
                    this.posY = this.map.getTileX(this.posX - 9 + this.boxG[k][0], probeY + this.boxG[k][1]) - this.boxG[k][1];
                    enterHeadBumpState();
                    break;
                }
            }
            if (collision == 0) {
                this.posX = collisionTileValue - this.boxD[0][0];
                foundCollision = false;
            }
        }
        if (foundCollision) {
            this.map.getTileX(probeX + this.boxG[collisionIndex][0], probeY + this.boxG[collisionIndex][1]);
        }
        // Still 1 when row 0 or 1 hits even after the shift, or when the first hit was row 2 or
        // later; in that last case posY keeps its arc value.
        if (collision == 1) {
            enterHeadBumpState();
            return;
        }
        // Trigger tiles over the leading head points end the rise at getBottomEdge's value, as in
        // the bounce updates.
        if (this.side == 1) {
            collision = 0;
            for (int k = 0; k < this.boxGCount; k++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.boxG[k][0], this.posY + this.boxG[k][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getBottomEdge(this.posY + this.boxG[0][1]) - this.boxG[0][1];
                enterHeadBumpState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (int k = 0; k < this.boxGCount; k++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.boxH[k][0], this.posY + this.boxH[k][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getBottomEdge(this.posY + this.boxH[0][1]) - this.boxH[0][1];
                enterHeadBumpState();
            }
        }
    }

    /**
     * Skid-end motion facing left, with the same steps as updateSkidLeft: step by jumpTimer,
     * follow slopes, stop at walls, align to the ground and fall when unsupported.
     */
    private void updateSkidEndLeft(long deltaTime) {
        int candidateX = this.posX - this.jumpTimer.accumulate(deltaTime);
        // A falling-slope hit at the new x takes the move and puts y on the slope, returning
        // before the wall and support checks.
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(candidateX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        // A true isRectFree on any ground side point is a wall: posX is placed so side row 0 sits
        // at getTopEdge's value.
        int collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxC[i][0], this.posY + this.boxC[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getTopEdge(candidateX + this.boxC[0][0]) - this.boxC[0][0];
        }
        // After the move, a rising-slope hit sets y to the slope and skips the ground alignment.
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        // k records whether any foot overlaps; y is realigned only when none does.
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                k = 1;
                break;
            }
        }
        // When y differs from getLeftEdge(y), y becomes getLeftEdge of a point half a tile lower;
        // with a tile size of 16 the lookup is made 8 pixels down.
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        // Supported if any foot is inside or overlapping; with neither, the skid ends in a fall.
        collision = 0;
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    /**
     * Mirror of updateSkidEndLeft facing right: rising slopes ahead, isRectClear on boxD with
     * getRightEdge for walls, falling slopes after the move, and hitboxB for the feet.
     */
    private void updateSkidEndRight(long deltaTime) {
        int candidateX = this.posX + this.jumpTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(candidateX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxD[i][0], this.posY + this.boxD[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getRightEdge(candidateX + this.boxD[0][0]) - this.boxD[0][0];
        }
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    /**
     * Same steps as updateSkidEndLeft; skids (8 and 21) and skid end (9) differ only in how the
     * state ends.
     */
    private void updateSkidLeft(long deltaTime) {
        int candidateX = this.posX - this.jumpTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(candidateX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxC[i][0], this.posY + this.boxC[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getTopEdge(candidateX + this.boxC[0][0]) - this.boxC[0][0];
        }
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    /**
     * Same steps as updateSkidEndRight.
     */
    private void updateSkidRight(long deltaTime) {
        int candidateX = this.posX + this.jumpTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(candidateX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxD[i][0], this.posY + this.boxD[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getRightEdge(candidateX + this.boxD[0][0]) - this.boxD[0][0];
        }
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    /**
     * Running left follows the skid pattern with three differences: the animTimer step is first
     * clamped with the air side points boxI, hitting a wall starts a skid, and losing support
     * starts a run fall instead of a fall.
     */
    private void updateRunLeft(long deltaTime) {
        int candidateX = this.posX - this.animTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxICount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                candidateX = this.map.getTileFlags(candidateX + this.boxI[i][0], this.posY + this.boxI[i][1]) - this.boxI[i][0];
                break;
            }
        }
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(candidateX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        int collision = 0;

        for (int j = 0; j < this.boxCCount; j++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxC[j][0], this.posY + this.boxC[j][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            // After placing against the wall enterSkidState runs, yet the slope and support checks
            // below still run in this call and may start a run fall.
            this.posX = this.map.getTopEdge(candidateX + this.boxC[0][0]) - this.boxC[0][0];
            enterSkidState();
        }

        for (int j = 0; j < this.boxECount; j++) {
            if (this.map.isRisingSlope(this.posX + this.boxE[j][0], this.posY + this.boxE[j][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[j][0], this.posY + this.boxE[j][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;

        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterRunFallState();
        }
    }

    /**
     * Running right mirrors updateRunLeft without the boxJ clamp before the slope test.
     */
    private void updateRunRight(long deltaTime) {
        int candidateX = this.posX + this.animTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(candidateX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        int collision = 0;

        for (int j = 0; j < this.boxCCount; j++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxD[j][0], this.posY + this.boxD[j][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            // Hitting a wall while running right places the character against it and starts a
            // skid; the checks below still run.
            this.posX = this.map.getRightEdge(candidateX + this.boxD[0][0]) - this.boxD[0][0];
            enterSkidState();
        }

        for (int j = 0; j < this.boxECount; j++) {
            if (this.map.isFallingSlope(this.posX + this.boxF[j][0], this.posY + this.boxF[j][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[j][0], this.posY + this.boxF[j][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;

        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterRunFallState();
        }
    }

    /**
     * Walking left: step by walkTimer, follow a falling slope, stop at walls, follow a rising
     * slope, align to the ground, and fall when unsupported.
     */
    private void updateWalkLeft(long deltaTime) {
        int candidateX = this.posX - this.walkTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(candidateX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            // An overlapping ground side point puts that point at getTileFlags's value and ends
            // the update, skipping the wall check and support test for this frame.
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxC[i][0], this.posY + this.boxC[i][1])) {
                collision = 1;
                this.posX = this.map.getTileFlags(candidateX + this.boxC[i][0], this.posY + this.boxC[i][1]) - this.boxC[i][0];
                break;
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int j = 0; j < this.boxCCount; j++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxC[j][0], this.posY + this.boxC[j][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getTopEdge(candidateX + this.boxC[0][0]) - this.boxC[0][0];
        }
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        // A fall starts only when no foot is inside or overlapping after the move.
        int supported = 0;
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                supported = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                supported = 1;
                break;
            }
        }
        if (supported == 0) {
            enterFallState();
        }
    }

    /**
     * Mirror of updateWalkLeft: rising slopes ahead, getTileId with boxD for overlaps, isRectClear
     * with getRightEdge for walls, falling slopes after the move, hitboxB for the feet.
     */
    private void updateWalkRight(long deltaTime) {
        int candidateX = this.posX + this.walkTimer.accumulate(deltaTime);
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(candidateX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxD[i][0], this.posY + this.boxD[i][1])) {
                collision = 1;
                this.posX = this.map.getTileId(candidateX + this.boxD[i][0], this.posY + this.boxD[i][1]) - this.boxD[i][0];
                break;
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int i = 0; i < this.boxCCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxD[i][0], this.posY + this.boxD[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getRightEdge(candidateX + this.boxD[0][0]) - this.boxD[0][0];
        }
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.hitboxCount; j++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getLeftEdge(this.posY) && k == 0) {
            this.posY = this.map.getLeftEdge(this.posY + this.map.getTileSize() / 2);
        }
        int supported = 0;
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                supported = 1;
                break;
            }
        }
        for (int i = 0; i < this.hitboxCount; i++) {
            if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                supported = 1;
                break;
            }
        }
        if (supported == 0) {
            enterFallState();
        }
    }

    /**
     * Run fall: sideways motion by facing side with slideTimer first, then the drop, then landing,
     * which returns to running instead of the landing state.
     */
    private void updateRunFall(long deltaTime) {
        if (this.side == 1) {
            int candidateX = this.posX - this.slideTimer.accumulate(deltaTime);
            for (int i = 0; i < this.boxICount; i++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                    candidateX = this.map.getTileFlags(candidateX + this.boxI[i][0], this.posY + this.boxI[i][1]) - this.boxI[i][0];
                    break;
                }
            }
            int collision = 0;

            for (int j = 0; j < this.boxICount; j++) {
                if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxI[j][0], this.posY + this.boxI[j][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getTopEdge(candidateX + this.boxI[0][0]) - this.boxI[0][0];
            }
        } else if (this.side == 2) {
            int candidateX = this.posX + this.slideTimer.accumulate(deltaTime);
            for (int i = 0; i < this.boxICount; i++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                    candidateX = this.map.getTileId(candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1]) - this.boxJ[i][0];
                    break;
                }
            }
            int collision = 0;

            for (int j = 0; j < this.boxICount; j++) {
                if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxJ[j][0], this.posY + this.boxJ[j][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getRightEdge(candidateX + this.boxJ[0][0]) - this.boxJ[0][0];
            }
        }

        this.stateTime += deltaTime;
        long elapsed = this.stateTime;
        // Computes g·t²/2 with t in seconds. With gravity 600 and 100 ms: 600 × 100 × 100 =
        // 6,000,000, over 1,000,000 gives 6, halved to 3 pixels below baseY.
        long displacement = this.gravity * elapsed * elapsed / 1000L / 1000L / 2L;
        // fall at most 15 pixels per update
        if ((int) (this.baseY + displacement) - this.posY > 15) {
            // posY then lags the formula; each later update compares against the full target again
            // and catches up 15 pixels at a time, so a target staying 40 below takes three
            // updates: 15, 15, 10.
            this.posY += 15;
        } else {
            this.posY = (int) (this.baseY + displacement);
        }

        // An overlapping foot puts y one pixel below getBottomEdgeAt's value for that point and
        // resumes running.
        if (this.side == 1) {
            for (int i = 0; i < this.hitboxCount; i++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                    this.posY = this.map.getBottomEdgeAt(this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1]) + 1;
                    enterRunState();
                    return;
                }
            }
        } else if (this.side == 2) {
            for (int i = 0; i < this.hitboxCount; i++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                    this.posY = this.map.getBottomEdgeAt(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1]) + 1;
                    enterRunState();
                    return;
                }
            }
        }

        // A foot inside a tile counts as support unless posY is still above the rising-slope y at
        // the paired hitboxB point (posY smaller), in which case the next foot is tried; otherwise
        // posY takes that slope y. Off a falling slope the test ends supported; on one, posY must
        // be at or below the falling-slope y, which it then takes, or support is cleared and the
        // loop goes on.
        int support;
        if (this.side == 1) {
            support = 0;
            for (int i = 0; i < this.hitboxCount; i++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                    support = 1;
                    if (this.map.isRisingSlope(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                            support = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1]);
                        break;
                    }

                    support = 0;
                }
            }

            // Landing aligns y with getLeftEdge and resumes running.
            if (support == 1) {
                this.posY = this.map.getLeftEdge(this.posY);
                enterRunState();
            }
        } else if (this.side == 2) {
            support = 0;
            for (int i = 0; i < this.hitboxCount; i++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                    support = 1;
                    if (this.map.isRisingSlope(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                            support = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.hitboxA[i][0], this.posY + this.hitboxA[i][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.hitboxB[i][0], this.posY + this.hitboxB[i][1]);
                        break;
                    }

                    support = 0;
                }
            }

            if (support == 1) {
                this.posY = this.map.getLeftEdge(this.posY);
                enterRunState();
            }
        }
    }

    /**
     * Hurt knockback for 200 ms: each update rises by the walkTimer step and moves the same
     * distance sideways, with head and side collision; side 2 is pushed left using boxI, side 1
     * right using boxJ.
     */
    private void updateHurt(long deltaTime) {
        int i;
        int candidateX;
        if (this.side == 2) {
            this.deathTime += deltaTime;
            if (this.deathTime >= 200L) {
                enterFallState();
            } else {
                // One step serves both axes, so a step of 3 lifts the character 3 pixels and moves
                // it 3 pixels sideways, a 45-degree path.
                i = this.walkTimer.accumulate(deltaTime);
                this.posY -= i;
                int collision = 0;

                int k;
                for (k = 0; k < this.boxGCount; k++) {
                    if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[k][0], this.posY + this.boxG[k][1])) {
                        collision = 1;
                        this.posY = this.map.getTileX(this.posX + this.boxG[k][0], this.posY + this.boxG[k][1]) - this.boxG[k][1];
                    }
                }

                // A ceiling overlap sets y and ends this update without sideways motion; later
                // updates keep trying until the 200 ms pass.
                if (collision == 1) {
                    return;
                }

                collision = 0;
                for (k = 0; k < this.boxGCount; k++) {
                    if (this.map.isRectFree(this.mapLayer, this.mapType, this.posX + this.boxG[k][0], this.posY + this.boxG[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 1) {
                    this.posY = this.map.getBottomEdge(this.posY + this.boxG[0][1]) - this.boxG[0][1];
                }
                // Side 2 is pushed left, opposite to its facing.
                candidateX = this.posX - i;
                for (k = 0; k < this.boxICount; k++) {
                    if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[k][0], this.posY + this.boxI[k][1])) {
                        candidateX = this.map.getTileFlags(candidateX + this.boxI[k][0], this.posY + this.boxI[k][1]) - this.boxI[k][0];
                        break;
                    }
                }
                collision = 0;

                for (k = 0; k < this.boxICount; k++) {
                    if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxI[k][0], this.posY + this.boxI[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 0) {
                    this.posX = candidateX;
                } else {
                    this.posX = this.map.getTopEdge(candidateX + this.boxI[0][0]) - this.boxI[0][0];
                }
            }
        } else if (this.side == 1) {
            this.deathTime += deltaTime;
            if (this.deathTime >= 200L) {
                enterFallState();
            } else {
                i = this.walkTimer.accumulate(deltaTime);
                this.posY -= i;
                int collision = 0;

                int k;
                for (k = 0; k < this.boxGCount; k++) {
                    if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.boxG[k][0], this.posY + this.boxG[k][1])) {
                        collision = 1;
                        this.posY = this.map.getTileX(this.posX + this.boxG[k][0], this.posY + this.boxG[k][1]) - this.boxG[k][1];
                    }
                }

                if (collision == 1) {
                    return;
                }

                collision = 0;
                for (k = 0; k < this.boxGCount; k++) {
                    if (this.map.isRectClear(this.mapLayer, this.mapType, this.posX + this.boxH[k][0], this.posY + this.boxH[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 1) {
                    this.posY = this.map.getBottomEdge(this.posY + this.boxH[0][1]) - this.boxH[0][1];
                }
                // Side 1 is pushed right, opposite to its facing.
                candidateX = this.posX + i;
                for (k = 0; k < this.boxICount; k++) {
                    if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxJ[k][0], this.posY + this.boxJ[k][1])) {
                        candidateX = this.map.getTileId(candidateX + this.boxJ[k][0], this.posY + this.boxJ[k][1]) - this.boxJ[k][0];
                        break;
                    }
                }
                collision = 0;

                for (k = 0; k < this.boxICount; k++) {
                    if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxJ[k][0], this.posY + this.boxJ[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 0) {
                    this.posX = candidateX;
                } else {
                    this.posX = this.map.getRightEdge(candidateX + this.boxJ[0][0]) - this.boxJ[0][0];
                }
            }
        }
    }

    /**
     * Roll down a slope: each dashTimer step moves the same distance sideways and down. Facing
     * left it continues while a rising-slope point still hits, facing right while a falling-slope
     * point does; then y is aligned with getLeftEdge and a roll skid starts.
     */
    private void updateRoll(long deltaTime) {
        int i;
        if (this.side == 1) {
            this.dashTime += deltaTime;
            i = this.dashTimer.accumulate(deltaTime);
            this.posX -= i;
            this.posY += i;

            if (!isOnRisingSlope()) {
                this.posY = this.map.getLeftEdge(this.posY);
                // The skid rate scales with roll length: 300 ms of rolling gives jumpSpeed itself,
                // and 600 ms with jumpSpeed 50 gives 600 × 50 / 300 = 100.
                enterRollSkidState((int) (this.dashTime * this.jumpSpeed / 300L));
            }
        } else if (this.side == 2) {
            this.dashTime += deltaTime;
            i = this.dashTimer.accumulate(deltaTime);
            this.posX += i;
            this.posY += i;

            if (!isOnFallingSlope()) {
                this.posY = this.map.getLeftEdge(this.posY);
                enterRollSkidState((int) (this.dashTime * this.jumpSpeed / 300L));
            }
        }
    }

    /**
     * Plain fall: drop by the same capped formula as the run fall, land on overlapping feet, or
     * else run the slope-aware support test and land on slopes or aligned ground. Sideways
     * steering for state 5 is in updateInput.
     */
    private void updateFall(long deltaTime) {
        int collision;
        int j;
        int k;
        this.stateTime += deltaTime;
        long elapsed = this.stateTime;
        long displacement = this.gravity * elapsed * elapsed / 1000L / 1000L / 2L;
        // fall at most 15 pixels per update
        if ((int) (this.baseY + displacement) - this.posY > 15) {
            this.posY += 15;
        } else {
            this.posY = (int) (this.baseY + displacement);
        }

        if (this.side == 1) {
            // The loop counter is named collision here; the first overlapping foot puts y one
            // pixel below getBottomEdgeAt's value and lands.
            for (collision = 0; collision < this.hitboxCount; collision++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxA[collision][0], this.posY + this.hitboxA[collision][1])) {
                    this.posY = this.map.getBottomEdgeAt(this.posX + this.hitboxA[collision][0], this.posY + this.hitboxA[collision][1]) + 1;
                    enterLandState();
                    return;
                }
            }
        } else if (this.side == 2) {
            for (collision = 0; collision < this.hitboxCount; collision++) {
                if (this.map.isRectOverlapping(this.mapLayer, this.mapType, this.posX + this.hitboxB[collision][0], this.posY + this.hitboxB[collision][1])) {
                    this.posY = this.map.getBottomEdgeAt(this.posX + this.hitboxB[collision][0], this.posY + this.hitboxB[collision][1]) + 1;
                    enterLandState();
                    return;
                }
            }
        }

        if (this.side == 1) {
            collision = 0;
            for (j = 0; j < this.hitboxCount; j++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                    collision = 1;
                    if (this.map.isRisingSlope(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                            collision = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1]);
                        break;
                    }

                    collision = 0;
                }
            }

            // When supported, falling-slope points are tried before rising ones and the first hit
            // puts y on that slope; with neither, y is aligned with getLeftEdge.
            if (collision == 1) {
                for (k = 0; k < this.boxECount; k++) {
                    if (this.map.isFallingSlope(this.posX + this.boxF[k][0], this.posY + this.boxF[k][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[k][0], this.posY + this.boxF[k][1]);
                        enterLandState();
                        return;
                    }
                }

                for (k = 0; k < this.boxECount; k++) {
                    if (this.map.isRisingSlope(this.posX + this.boxE[k][0], this.posY + this.boxE[k][1])) {
                        this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[k][0], this.posY + this.boxE[k][1]);
                        enterLandState();
                        return;
                    }
                }

                this.posY = this.map.getLeftEdge(this.posY);
                enterLandState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (j = 0; j < this.hitboxCount; j++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                    collision = 1;
                    if (this.map.isRisingSlope(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                            collision = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.hitboxA[j][0], this.posY + this.hitboxA[j][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.hitboxB[j][0], this.posY + this.hitboxB[j][1]);
                        break;
                    }

                    collision = 0;
                }
            }

            if (collision == 1) {
                for (k = 0; k < this.boxECount; k++) {
                    if (this.map.isFallingSlope(this.posX + this.boxF[k][0], this.posY + this.boxF[k][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.boxF[k][0], this.posY + this.boxF[k][1]);
                        enterLandState();
                        return;
                    }
                }

                for (k = 0; k < this.boxECount; k++) {
                    if (this.map.isRisingSlope(this.posX + this.boxE[k][0], this.posY + this.boxE[k][1])) {
                        this.posY = this.map.getRisingSlopeY(this.posX + this.boxE[k][0], this.posY + this.boxE[k][1]);
                        enterLandState();
                        return;
                    }
                }

                this.posY = this.map.getLeftEdge(this.posY);
                enterLandState();
            }
        }
    }

    /**
     * Time-driven motion for the current state. States 3, 6, 13, 15, 16, 17 and 20 have no branch
     * and wait for input or an onTick report, and 21 shares the skid updates with 8.
     */
    private void updateState(long deltaTime) {
        if (this.stateId == 1) {
            this.stateSubTime += deltaTime;
            if (this.stateSubTime > 1000L) {
                // After more than 1000 ms of idling, a value above 15 starts fidgeting and 15 or
                // less starts resting.
                int r = Utils.randomInt(0, 99);
                if (r > 15) {
                    enterFidgetState();
                } else {
                    enterRestState();
                }
            }
        } else if (this.stateId == 2) {
            this.stateSubTime += deltaTime;
            if (this.stateSubTime > 2000L) {
                enterIdleState();
            }
        } else if (this.stateId != 3) {
            if (this.stateId == 4) {
                if (this.side == 1) {
                    updateWalkLeft(deltaTime);
                } else if (this.side == 2) {
                    updateWalkRight(deltaTime);
                }
            } else if (this.stateId == 11) {
                updateRoll(deltaTime);
            } else if (this.stateId == 5) {
                updateFall(deltaTime);
            } else if (this.stateId != 6) {
                if (this.stateId == 7) {
                    if (this.side == 1) {
                        updateRunLeft(deltaTime);
                    } else if (this.side == 2) {
                        updateRunRight(deltaTime);
                    }
                } else if (this.stateId == 8) {
                    if (this.side == 1) {
                        updateSkidLeft(deltaTime);
                    } else if (this.side == 2) {
                        updateSkidRight(deltaTime);
                    }
                } else if (this.stateId == 21) {
                    if (this.side == 1) {
                        updateSkidLeft(deltaTime);
                    } else if (this.side == 2) {
                        updateSkidRight(deltaTime);
                    }
                } else if (this.stateId == 9) {
                    if (this.side == 1) {
                        updateSkidEndLeft(deltaTime);
                    } else if (this.side == 2) {
                        updateSkidEndRight(deltaTime);
                    }
                } else if (this.stateId == 10) {
                    updateHurt(deltaTime);
                } else if (this.stateId != 11 && this.stateId != 13) {
                    if (this.stateId == 14) {
                        updateJump(deltaTime);
                    } else if (this.stateId != 15 && this.stateId != 20) {
                        if (this.stateId == 18) {
                            if (this.side == 1) {
                                updateRunJumpLeft(deltaTime);
                            } else if (this.side == 2) {
                                updateRunJumpRight(deltaTime);
                            }
                        } else if (this.stateId == 19) {
                            updateRunFall(deltaTime);
                        } else if (this.stateId == 22) {
                            updateStompBounce(deltaTime);
                        } else if (this.stateId == 23) {
                            updateRunStompBounce(deltaTime);
                        } else if (this.stateId == 12) {
                            // Death arc that starts upward at fallAcceleration and turns under
                            // gravity. With gravity 800 and 500 ms: 400 × 500 / 1000 = 200 up and
                            // 800 × 250000 / 1000000 / 2 = 100 down, so posY is fallBaseY − 100.
                            this.fallTime += deltaTime;
                            long elapsed = this.fallTime;
                            this.posY = (int) (this.fallBaseY - this.fallAcceleration * elapsed / 1000L + this.gravity * elapsed * elapsed / 1000L / 1000L / 2L);
                            // map.reset is called once y is below both its start and the map
                            // height.
                            if (this.posY > this.fallBaseY && this.posY > this.map.getHeight()) {
                                this.map.reset();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any boxF row hits a falling slope at the current position; false when boxECount is
     * 0.
     */
    private boolean isOnFallingSlope() {
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isFallingSlope(this.posX + this.boxF[i][0], this.posY + this.boxF[i][1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any boxE row hits a rising slope at the current position; false when boxECount is
     * 0.
     */
    private boolean isOnRisingSlope() {
        for (int i = 0; i < this.boxECount; i++) {
            if (this.map.isRisingSlope(this.posX + this.boxE[i][0], this.posY + this.boxE[i][1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Key-driven transitions per state. The codes 32800 and 4 lead to faceLeft, 65664 and 16 to
     * faceRight, 8200, 4 and 16 to jumps, and 16896 to rolls or skids; states with no branch here
     * ignore keys.
     */
    public void updateInput(long deltaTime) {
        if (this.stateId != 1 && this.stateId != 2) {
            if (this.stateId == 3) {
                // A roll starts only on a slope: a falling-slope hit rolls facing right, otherwise
                // a rising-slope hit rolls facing left; on flat ground the checks below run
                // instead.
                if (KeyConfig.isPressed(16896)) {
                    if (isOnFallingSlope()) {
                        faceRight();
                        enterRollState();
                        return;
                    }
                    if (isOnRisingSlope()) {
                        faceLeft();
                        enterRollState();
                        return;
                    }
                }
                // Left is tested first, then right, then jump; since 4 and 16 are caught by the
                // direction tests, the jump test here only succeeds through 8200.
                if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                    faceLeft();
                    enterWalkState();
                } else if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                    faceRight();
                    enterWalkState();
                } else if (KeyConfig.isPressed(8200) || KeyConfig.isPressed(4) || KeyConfig.isPressed(16)) {
                    enterTakeoffState();
                }
            } else if (this.stateId == 4) {
                if (KeyConfig.isPressed(16896)) {
                    if (isOnFallingSlope()) {
                        faceRight();
                        enterRollState();
                        return;
                    }
                    if (isOnRisingSlope()) {
                        faceLeft();
                        enterRollState();
                        return;
                    }
                }
                // While walking, releasing the facing direction starts a stop, and a jump code
                // afterwards replaces it with takeoff in the same update.
                if (this.side == 1) {
                    if (!KeyConfig.isPressed(32800) && !KeyConfig.isPressed(4)) {
                        enterStopState();
                    }
                    if (KeyConfig.isPressed(8200) || KeyConfig.isPressed(4) || KeyConfig.isPressed(16)) {
                        enterTakeoffState();
                    }
                } else if (this.side == 2) {
                    if (!KeyConfig.isPressed(65664) && !KeyConfig.isPressed(16)) {
                        enterStopState();
                    }
                    if (KeyConfig.isPressed(8200) || KeyConfig.isPressed(4) || KeyConfig.isPressed(16)) {
                        enterTakeoffState();
                    }
                }
            } else if (this.stateId == 17) {
                if (KeyConfig.isPressed(16896)) {
                    if (isOnFallingSlope()) {
                        faceRight();
                        enterRollState();
                        return;
                    }
                    if (isOnRisingSlope()) {
                        faceLeft();
                        enterRollState();
                        return;
                    }
                }
                // Double tap: within 200 ms of stopping, pressing the same direction again starts
                // a run and pressing the opposite one turns and walks; at 200 ms the character
                // idles. For example, releasing left and pressing it again 150 ms later starts a
                // run.
                this.tickTime += deltaTime;
                if (this.tickTime < 200L) {
                    if (this.side == 1) {
                        if (!KeyConfig.isPressed(32800) && !KeyConfig.isPressed(4)) {
                            if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                                faceRight();
                                enterWalkState();
                            }
                        } else {
                            enterRunState();
                        }
                    } else if (this.side == 2) {
                        if (!KeyConfig.isPressed(65664) && !KeyConfig.isPressed(16)) {
                            if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                                faceLeft();
                                enterWalkState();
                            }
                        } else {
                            enterRunState();
                        }
                    }
                } else {
                    enterIdleState();
                }
            } else if (this.stateId == 11) {
                // A jump code during a roll launches a run jump from the roll's position.
                if (KeyConfig.isPressed(8200) || KeyConfig.isPressed(4) || KeyConfig.isPressed(16)) {
                    enterRunJumpState();
                }
            } else if (this.stateId == 7) {
                // Running continues without any key held. Facing left, pressing right skids;
                // otherwise a jump code starts a run jump, and with neither the 16896 code skids.
                // Facing right mirrors this.
                if (this.side == 1) {
                    if (!KeyConfig.isPressed(65664) && !KeyConfig.isPressed(16)) {
                        if (!KeyConfig.isPressed(8200) && !KeyConfig.isPressed(4) && !KeyConfig.isPressed(16)) {
                            if (KeyConfig.isPressed(16896)) {
                                enterSkidState();
                            }
                        } else {
                            enterRunJumpState();
                        }
                    } else {
                        enterSkidState();
                    }
                } else if (this.side == 2) {
                    if (!KeyConfig.isPressed(32800) && !KeyConfig.isPressed(4)) {
                        if (!KeyConfig.isPressed(8200) && !KeyConfig.isPressed(4) && !KeyConfig.isPressed(16)) {
                            if (KeyConfig.isPressed(16896)) {
                                enterSkidState();
                            }
                        } else {
                            enterRunJumpState();
                        }
                    } else {
                        enterSkidState();
                    }
                }
            } else if (this.stateId == 8) {
                // Skids last idleLimit ms, 200, and then move to skid end, which onTick finishes.
                this.idleTime += deltaTime;
                if (this.idleTime > this.idleLimit) {
                    enterSkidEndState();
                }
            } else if (this.stateId == 21) {
                this.idleTime += deltaTime;
                if (this.idleTime > this.idleLimit) {
                    enterSkidEndState();
                }
            } else if (this.stateId == 14) {
                // Air steering during a jump: left codes take priority over right, and the
                // landTimer step is clamped with boxI or boxJ as in the other air moves.
                int candidateX;
                int blocked;
                if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                    candidateX = this.posX - this.landTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.boxICount; i++) {
                        if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                            candidateX = this.map.getTileFlags(candidateX + this.boxI[i][0], this.posY + this.boxI[i][1]) - this.boxI[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.boxICount; j++) {
                        if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxI[j][0], this.posY + this.boxI[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getTopEdge(candidateX + this.boxI[0][0]) - this.boxI[0][0];
                    }
                    // faceLeft and setAnimation(15) run on every update the key is held, so the
                    // facing follows the latest steering.
                    faceLeft();
                    setAnimation(15);
                } else if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                    candidateX = this.posX + this.landTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.boxICount; i++) {
                        if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                            candidateX = this.map.getTileId(candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1]) - this.boxJ[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.boxICount; j++) {
                        if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxJ[j][0], this.posY + this.boxJ[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getRightEdge(candidateX + this.boxJ[0][0]) - this.boxJ[0][0];
                    }
                    faceRight();
                    setAnimation(15);
                }
            } else if (this.stateId == 5) {
                // Same steering while falling, keeping the fall sequence 4.
                int candidateX;
                int blocked;
                if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                    candidateX = this.posX - this.landTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.boxICount; i++) {
                        if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxI[i][0], this.posY + this.boxI[i][1])) {
                            candidateX = this.map.getTileFlags(candidateX + this.boxI[i][0], this.posY + this.boxI[i][1]) - this.boxI[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.boxICount; j++) {
                        if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.boxI[j][0], this.posY + this.boxI[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getTopEdge(candidateX + this.boxI[0][0]) - this.boxI[0][0];
                    }
                    faceLeft();
                    setAnimation(4);
                } else if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                    candidateX = this.posX + this.landTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.boxICount; i++) {
                        if (this.map.isRectOverlapping(this.mapLayer, this.mapType, candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1])) {
                            candidateX = this.map.getTileId(candidateX + this.boxJ[i][0], this.posY + this.boxJ[i][1]) - this.boxJ[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.boxICount; j++) {
                        if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.boxJ[j][0], this.posY + this.boxJ[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getRightEdge(candidateX + this.boxJ[0][0]) - this.boxJ[0][0];
                    }
                    faceRight();
                    setAnimation(4);
                }
            } else if (this.stateId == 18) {
                // Pressing against the run jump's facing switches to state 14 without
                // enterJumpState, so stateTime and baseY carry over and the arc continues, now
                // steered with landTimer.
                if (this.side == 1) {
                    if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                        this.stateId = 14;
                    }
                } else if (this.side == 2) {
                    if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                        this.stateId = 14;
                    }
                }
            } else if (this.stateId == 19) {
                // Likewise state 19 becomes 5, keeping the fall's stateTime and baseY.
                if (this.side == 1) {
                    if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                        this.stateId = 5;
                    }
                } else if (this.side == 2) {
                    if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                        this.stateId = 5;
                    }
                }
            }
        } else {
            // Idle and fidget use the same key handling as rest.
            if (KeyConfig.isPressed(16896)) {
                if (isOnFallingSlope()) {
                    faceRight();
                    enterRollState();
                    return;
                }
                if (isOnRisingSlope()) {
                    faceLeft();
                    enterRollState();
                    return;
                }
            }
            if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                faceLeft();
                enterWalkState();
            } else if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                faceRight();
                enterWalkState();
            } else if (KeyConfig.isPressed(8200) || KeyConfig.isPressed(4) || KeyConfig.isPressed(16)) {
                enterTakeoffState();
            }
        }
    }

    /**
     * Updates first, then draws. While blinking, even-numbered frames only advance the sprite and
     * skip drawing, and blinking ends once blinkTime reaches 1500 ms. The draw position is
     * relative to the camera: with cameraX 100, a posX of 130 draws at 30.
     */
    public void render(Graphics g, long deltaTime, int cameraX, int cameraY) {
        updatePhysics(deltaTime);
        if (this.blinking) {
            this.blinkTime += deltaTime;
            if (this.blinkTime >= 1500L) {
                this.blinking = false;
            } else {
                // blink: skip drawing every other frame
                this.blinkFrame++;
                // With blinkFrame starting at 1, the 1st, 3rd and later odd-numbered blinking
                // renders are hidden and the rest drawn.
                if (this.blinkFrame % 2 == 0) {
                    if (this.side == 1) {
                        this.screen.update(deltaTime);
                        return;
                    }
                    if (this.side == 2) {
                        this.screen.update(deltaTime);
                        return;
                    }
                }
            }
        }
        // Both branches draw the same way; with side 0 nothing is drawn or advanced.
        if (this.side == 1) {
            this.screen.render(g, deltaTime, this.posX - cameraX, this.posY - cameraY);
        } else if (this.side == 2) {
            this.screen.render(g, deltaTime, this.posX - cameraX, this.posY - cameraY);
        }
    }

    /**
     * Ends timed states when the sprite reports an id registered by notifyState: 6 and 9 go to
     * idle, 13 to the jump, 15 to a fall and 20 to a run fall, while 12 and any other id change
     * nothing. The id is matched, not stateId, so a report acts whatever the current state is.
     */
    public void onTick(int tickId, int stage, int frame, int loop, String eventName) {
        if (tickId == 6) {
            enterIdleState();
        } else if (tickId == 9) {
            enterIdleState();
        } else if (tickId == 12) {
            // ignored
        } else if (tickId == 13) {
            enterJumpState();
        } else if (tickId == 15) {
            enterFallState();
        } else if (tickId == 20) {
            enterRunFallState();
        }
    }
}
