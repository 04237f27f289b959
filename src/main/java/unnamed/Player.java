package unnamed;

import javax.microedition.lcdui.Graphics;

public class Player implements TickListener {

    private AnimatedSprite sprite;
    // 1 = facing left, 2 = facing right
    private int side;
    private int posX;
    private int posY;
    private int stateId;

    private int walkSpeedUphill;
    private TickAccumulator walkTimer;
    private int walkSpeed;
    private int walkSpeedDownhill;

    private int feetCount;
    private int[][] feetLeft;
    private int[][] feetRight;

    private int sideCount;
    private int[][] sideLeft;
    private int[][] sideRight;
    private int slopeCount;
    private int[][] slopeRight;
    private int[][] slopeLeft;

    private TickAccumulator runTimer;
    private int runSpeedUphill;
    private int runSpeed;
    private int runSpeedDownhill;

    private long skidLimit;
    private long skidTime;

    private TickAccumulator skidTimer;
    private int skidSpeed;

    private long deathTime;

    private TickAccumulator rollTimer;
    private int baseY;
    private int gravity;
    private int jumpPower;
    private long stateTime;
    private long riseTime;

    private TickAccumulator airTimer;
    private int headCount;
    private int[][] headLeft;
    private int[][] headRight;
    private int airSideCount;
    private int[][] airSideLeft;
    private int[][] airSideRight;
    private long stopTime;

    private TickAccumulator runAirTimer;
    private long rollTime;
    private int bounceSpeed;
    private long bounceTime;
    private long bounceRiseTime;
    private long idleTime;
    private TileCollider map;
    private int mapLayer;
    private int mapType;

    private boolean blinking;
    private long blinkTime;
    private int blinkFrame;

    public int attackX;
    public int attackY;
    public int attackWidth;
    public int attackHeight;
    public int bodyX;
    public int bodyY;
    public int bodyWidth;
    public int bodyHeight;

    private int dieBaseY;
    private long dieTime;

    private int dieJumpSpeed;

    public Player() {
        this.skidLimit = 200L;
        this.dieJumpSpeed = 400;
        this.attackX = 0;
        this.attackY = -12;
        this.attackWidth = 27;
        this.attackHeight = -6 + 18;
        this.bodyX = 0;
        this.bodyY = -6;
        this.bodyWidth = 27;
        this.bodyHeight = 6;
    }

    public int getSide() {
        return this.side;
    }

    public int getStateId() {
        return this.stateId;
    }

    public void startBlinking() {
        this.blinkTime = 0L;
        this.blinking = true;
        this.blinkFrame = 1;
    }

    public boolean isBlinking() {
        return this.blinking;
    }

    public void setWalkSpeeds(int uphill, int flat, int downhill) {
        this.walkSpeedUphill = uphill;
        this.walkSpeed = flat;
        this.walkSpeedDownhill = downhill;
        if (this.walkTimer == null) {
            this.walkTimer = TickAccumulator.create(flat);
        }
    }

    public void setRunSpeeds(int uphill, int flat, int downhill) {
        this.runSpeedUphill = uphill;
        this.runSpeed = flat;
        this.runSpeedDownhill = downhill;
        if (this.runTimer == null) {
            this.runTimer = TickAccumulator.create(flat);
        }
    }

    public void setRollSpeed(int speed) {
        if (this.rollTimer == null) {
            this.rollTimer = TickAccumulator.create(speed);
        } else {
            this.rollTimer.setRate(speed);
        }
    }

    public void setSkidSpeed(int speed) {
        this.skidSpeed = speed;

        if (this.skidTimer == null) {
            this.skidTimer = TickAccumulator.create(speed);
        } else {
            this.skidTimer.setRate(speed);
        }
    }

    public void setAirSpeed(int speed) {
        if (this.airTimer == null) {
            this.airTimer = TickAccumulator.create(speed);
        } else {
            this.airTimer.setRate(speed);
        }
    }

    public void setRunAirSpeed(int speed) {
        if (this.runAirTimer == null) {
            this.runAirTimer = TickAccumulator.create(speed);
        } else {
            this.runAirTimer.setRate(speed);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setJumpPower(int jumpPower) {
        this.jumpPower = jumpPower;
    }

    public void setRiseTime(long riseTime) {
        this.riseTime = riseTime;
    }

    public void setBounceSpeed(int bounceSpeed) {
        this.bounceSpeed = bounceSpeed;
    }

    public void setBounceRiseTime(long bounceRiseTime) {
        this.bounceRiseTime = bounceRiseTime;
    }

    public void setMap(int mapLayer, int mapType, TileCollider tileCollider) {
        this.mapLayer = mapLayer;
        this.mapType = mapType;
        this.map = tileCollider;
    }

    public void setSprite(AnimatedSprite sprite) {
        this.sprite = sprite;
    }

    public void faceLeft() {
        this.side = 1;
    }

    public void faceRight() {
        this.side = 2;
    }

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

    public void initFeet(int count) {
        this.feetCount = count;
        this.feetLeft = new int[count][2];
        this.feetRight = new int[count][2];
    }

    public void setFeetLeftEntry(int index, int x, int y) {
        this.feetLeft[index][0] = x;
        this.feetLeft[index][1] = y;
    }

    public void setFeetRightEntry(int index, int x, int y) {
        this.feetRight[index][0] = x;
        this.feetRight[index][1] = y;
    }

    public void initSides(int count) {
        this.sideCount = count;
        this.sideLeft = new int[count][2];
        this.sideRight = new int[count][2];
    }

    public void setSideLeftEntry(int index, int x, int y) {
        this.sideLeft[index][0] = x;
        this.sideLeft[index][1] = y;
    }

    public void setSideRightEntry(int index, int x, int y) {
        this.sideRight[index][0] = x;
        this.sideRight[index][1] = y;
    }

    public void initHead(int count) {
        this.headCount = count;
        this.headLeft = new int[count][2];
        this.headRight = new int[count][2];
    }

    public void setHeadLeftEntry(int index, int x, int y) {
        this.headLeft[index][0] = x;
        this.headLeft[index][1] = y;
    }

    public void setHeadRightEntry(int index, int x, int y) {
        this.headRight[index][0] = x;
        this.headRight[index][1] = y;
    }

    public void initAirSides(int count) {
        this.airSideCount = count;
        this.airSideLeft = new int[count][2];
        this.airSideRight = new int[count][2];
    }

    public void setAirSideLeftEntry(int index, int x, int y) {
        this.airSideLeft[index][0] = x;
        this.airSideLeft[index][1] = y;
    }

    public void setAirSideRightEntry(int index, int x, int y) {
        this.airSideRight[index][0] = x;
        this.airSideRight[index][1] = y;
    }

    public void initSlopeProbes(int count) {
        this.slopeCount = count;
        this.slopeRight = new int[count][2];
        this.slopeLeft = new int[count][2];
    }

    public void setSlopeRightEntry(int index, int x, int y) {
        this.slopeRight[index][0] = x;
        this.slopeRight[index][1] = y;
    }

    public void setSlopeLeftEntry(int index, int x, int y) {
        this.slopeLeft[index][0] = x;
        this.slopeLeft[index][1] = y;
    }

    public void resetState() {
        this.stateId = 0;
    }

    public void enterIdleState() {
        this.stateId = 1;
        this.idleTime = 0L;
        setAnimation(0);
        notifyState(1, this);
    }

    public void enterFidgetState() {
        this.stateId = 2;
        this.idleTime = 0L;
        setAnimation(1);
        notifyState(2, this);
    }

    public void enterRestState() {
        this.stateId = 3;
        this.idleTime = 0L;
        playAnimation(2, 1, 2);
        notifyState(3, this);
    }

    public void enterWalkState() {
        this.stateId = 4;
        setAnimation(3);
        notifyState(4, this);

        this.walkTimer.reset();
    }

    public void enterFallState() {
        this.stateId = 5;
        setAnimation(4);
        notifyState(5, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.airTimer.reset();
    }

    public void enterLandState() {
        this.stateId = 6;
        playAnimation(5, 1, 2);
        notifyState(6, this);
    }

    public void enterRunState() {
        this.stateId = 7;
        setAnimation(6);
        notifyState(7, this);

        this.runTimer.reset();
    }

    public void enterSkidState() {
        this.stateId = 8;
        setAnimation(7);
        notifyState(8, this);

        this.skidTime = 0L;
        this.skidTimer.setRate(skidSpeed);
        this.skidTimer.reset();
    }

    public void enterRollSkidState(int speed) {
        this.stateId = 21;
        setAnimation(7);
        notifyState(8, this);

        this.skidTime = 0L;
        this.skidTimer.setRate(speed);
        this.skidTimer.reset();
    }

    public void enterSkidEndState() {
        this.stateId = 9;
        playAnimation(8, 1, 2);
        notifyState(9, this);
    }

    public void enterHurtState() {
        startBlinking();
        this.stateId = 10;
        setAnimation(9);
        notifyState(10, this);

        this.deathTime = 0L;
        this.stateTime = 0L;
        this.baseY = this.posY;

        this.runAirTimer.reset();
    }

    public void enterRollState() {
        this.stateId = 11;
        setAnimation(10);
        notifyState(11, this);

        this.rollTimer.reset();
        this.rollTime = 0L;
    }

    public void enterDieState() {
        this.stateId = 12;
        setAnimation(11);
        notifyState(12, this);

        this.dieBaseY = this.posY;
        this.dieTime = 0L;
    }

    public void enterTakeoffState() {
        this.stateId = 13;
        playAnimation(14, 1, 2);
        notifyState(13, this);
    }

    public void enterJumpState() {
        this.stateId = 14;
        setAnimation(15);
        notifyState(14, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.airTimer.reset();
    }

    public void enterStompBounceState() {
        this.stateId = 22;
        setAnimation(15);
        notifyState(14, this);

        this.bounceTime = 0L;
        this.baseY = this.posY;
    }

    public void enterRunStompBounceState() {
        this.stateId = 23;
        setAnimation(15);
        notifyState(14, this);

        this.bounceTime = 0L;
        this.baseY = this.posY;
    }

    public void enterHeadBumpState() {
        this.stateId = 15;
        playAnimation(16, 1, 2);
        notifyState(15, this);
    }

    public void enterDoorState() {
        this.stateId = 16;
        playAnimation(17, 1, 1);
        notifyState(16, this);
    }

    public void enterStopState() {
        this.stateId = 17;
        playAnimation(0, 1, 2);
        notifyState(17, this);
        this.stopTime = 0L;
    }

    public void enterRunJumpState() {
        this.stateId = 18;
        setAnimation(15);
        notifyState(18, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.runAirTimer.reset();
    }

    public void enterRunFallState() {
        this.stateId = 19;
        setAnimation(4);
        notifyState(19, this);

        this.stateTime = 0L;
        this.baseY = this.posY;

        this.runAirTimer.reset();
    }

    public void enterRunHeadBumpState() {
        this.stateId = 20;
        playAnimation(16, 1, 2);
        notifyState(20, this);
    }

    public void notifyState(int stateId, TickListener listener) {
        if (this.side == 1) {
            this.sprite.setListener(stateId, listener);
        } else if (this.side == 2) {
            this.sprite.setListener(stateId, listener);
        }
    }

    // left-facing sequences are stored 19 entries after the right-facing ones
    public void setAnimation(int animationIndex) {
        if (this.side == 1) {
            this.sprite.setSequence(animationIndex + 19);
        } else if (this.side == 2) {
            this.sprite.setSequence(animationIndex);
        }
    }

    public void playAnimation(int animationIndex, int frameStart, int frameEnd) {
        if (this.side == 1) {
            this.sprite.setSequenceLoop(animationIndex + 19, frameStart, frameEnd);
        } else if (this.side == 2) {
            this.sprite.setSequenceLoop(animationIndex, frameStart, frameEnd);
        }
    }

    private void updatePhysics(long deltaTime) {
        updateState(deltaTime);
        updateInput(deltaTime);
        setSpeedsForSlope(deltaTime);
    }

    private void setSpeedsForSlope(long deltaTime) {
        if (this.side == 1) {
            for (int i = 0; i < this.slopeCount; i++) {
                if (this.map.isFallingSlope(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                    this.walkTimer.setRate(this.walkSpeedUphill);
                    this.runTimer.setRate(this.runSpeedUphill);
                    return;
                }
            }
            for (int i = 0; i < this.slopeCount; i++) {
                if (this.map.isRisingSlope(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                    this.walkTimer.setRate(this.walkSpeedDownhill);
                    this.runTimer.setRate(this.runSpeedDownhill);
                    return;
                }
            }
            this.walkTimer.setRate(this.walkSpeed);
            this.runTimer.setRate(this.runSpeed);
        } else if (this.side == 2) {
            for (int i = 0; i < this.slopeCount; i++) {
                if (this.map.isRisingSlope(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                    this.walkTimer.setRate(this.walkSpeedUphill);
                    this.runTimer.setRate(this.runSpeedUphill);
                    return;
                }
            }
            for (int i = 0; i < this.slopeCount; i++) {
                if (this.map.isFallingSlope(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                    this.walkTimer.setRate(this.walkSpeedDownhill);
                    this.runTimer.setRate(this.runSpeedDownhill);
                    return;
                }
            }
            this.walkTimer.setRate(this.walkSpeed);
            this.runTimer.setRate(this.runSpeed);
        }
    }

    private void updateRunJumpLeft(long deltaTime) {
        this.stateTime += deltaTime;
        if (this.stateTime > this.riseTime) {
            this.stateTime = this.riseTime;
        }
        long elapsed = this.stateTime;
        long displacement = (2 * this.jumpPower - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.stateTime == this.riseTime) {
            enterRunFallState();
        }
        int collision = 0;
        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1])) {
                collision = 1;
                this.posY = this.map.hitBlock(this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1]) - this.headLeft[i][1];
                enterRunHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 1) {
            this.posY = this.map.getCeilingY(this.posY + this.headLeft[0][1]) - this.headLeft[0][1];
            enterRunHeadBumpState();
        }
        int candidateX = this.posX - this.runAirTimer.accumulate(deltaTime);
        for (int i = 0; i < this.airSideCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1]) - this.airSideLeft[i][0];
                break;
            }
        }
        int blocked = 0;
        for (int i = 0; i < this.airSideCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                blocked = 1;
                break;
            }
        }
        if (blocked == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallRightX(candidateX + this.airSideLeft[0][0]) - this.airSideLeft[0][0];
        }
    }

    private void updateRunJumpRight(long deltaTime) {
        this.stateTime += deltaTime;
        if (this.stateTime > this.riseTime) {
            this.stateTime = this.riseTime;
        }
        long elapsed = this.stateTime;
        long displacement = (2 * this.jumpPower - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.stateTime == this.riseTime) {
            enterRunFallState();
        }
        int collision = 0;
        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1])) {
                collision = 1;
                this.posY = this.map.hitBlock(this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1]) - this.headLeft[i][1];
                enterRunHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, this.posX + this.headRight[i][0], this.posY + this.headRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 1) {
            this.posY = this.map.getCeilingY(this.posY + this.headRight[0][1]) - this.headRight[0][1];
            enterRunHeadBumpState();
        }
        int candidateX = this.posX + this.runAirTimer.accumulate(deltaTime);
        for (int i = 0; i < this.airSideCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                candidateX = this.map.getBlockLeft(candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1]) - this.airSideRight[i][0];
                break;
            }
        }
        int blocked = 0;
        for (int i = 0; i < this.airSideCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                blocked = 1;
                break;
            }
        }
        if (blocked == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallLeftX(candidateX + this.airSideRight[0][0]) - this.airSideRight[0][0];
        }
    }

    private void updateRunStompBounce(long deltaTime) {
        this.bounceTime += deltaTime;
        if (this.bounceTime > this.bounceRiseTime) {
            this.bounceTime = this.bounceRiseTime;
        }
        long elapsed = this.bounceTime;
        long displacement = (2 * this.bounceSpeed - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.bounceTime == this.bounceRiseTime) {
            enterRunFallState();
            return;
        }
        int collision = 0;
        int probeY = this.posY;

        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1])) {
                collision = 1;
                this.posY = this.map.hitBlock(this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1]) - this.headLeft[i][1];
                enterHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        if (this.side == 1) {
            int candidateX = this.posX - this.runAirTimer.accumulate(deltaTime);
            for (int i = 0; i < this.airSideCount; i++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                    candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1]) - this.airSideLeft[i][0];
                    break;
                }
            }
            int blocked = 0;
            for (int i = 0; i < this.airSideCount; i++) {
                if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                    blocked = 1;
                    break;
                }
            }
            if (blocked == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getWallRightX(candidateX + this.airSideLeft[0][0]) - this.airSideLeft[0][0];
            }
        } else if (this.side == 2) {
            int candidateX = this.posX + this.runAirTimer.accumulate(deltaTime);
            for (int i = 0; i < this.airSideCount; i++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                    candidateX = this.map.getBlockLeft(candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1]) - this.airSideRight[i][0];
                    break;
                }
            }
            int blocked = 0;
            for (int i = 0; i < this.airSideCount; i++) {
                if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                    blocked = 1;
                    break;
                }
            }
            if (blocked == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getWallLeftX(candidateX + this.airSideRight[0][0]) - this.airSideRight[0][0];
            }
        }
        if (this.side == 1) {
            collision = 0;
            for (int i = 0; i < this.headCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getCeilingY(this.posY + this.headLeft[0][1]) - this.headLeft[0][1];
                enterHeadBumpState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (int i = 0; i < this.headCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.headRight[i][0], this.posY + this.headRight[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getCeilingY(this.posY + this.headRight[0][1]) - this.headRight[0][1];
                enterHeadBumpState();
            }
        }
    }

    private void updateStompBounce(long deltaTime) {
        this.bounceTime += deltaTime;
        if (this.bounceTime > this.bounceRiseTime) {
            this.bounceTime = this.bounceRiseTime;
        }
        long elapsed = this.bounceTime;
        long displacement = (2 * this.bounceSpeed - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.bounceTime == this.bounceRiseTime) {
            enterFallState();
            return;
        }
        int collision = 0;
        int probeY = this.posY;

        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1])) {
                collision = 1;
                this.posY = this.map.hitBlock(this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1]) - this.headLeft[i][1];
                enterHeadBumpState();
            }
        }
        if (collision == 1) {
            return;
        }
        if (this.side == 1) {
            collision = 0;
            for (int i = 0; i < this.headCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], this.posY + this.headLeft[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getCeilingY(this.posY + this.headLeft[0][1]) - this.headLeft[0][1];
                enterHeadBumpState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (int i = 0; i < this.headCount; i++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.headRight[i][0], this.posY + this.headRight[i][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getCeilingY(this.posY + this.headRight[0][1]) - this.headRight[0][1];
                enterHeadBumpState();
            }
        }
    }

    private void updateJump(long deltaTime) {
        this.stateTime += deltaTime;
        if (this.stateTime > this.riseTime) {
            this.stateTime = this.riseTime;
        }
        long elapsed = this.stateTime;
        long displacement = (2 * this.jumpPower - this.gravity * elapsed / 1000L) / 2L * elapsed / 1000L;
        this.posY = (int) (this.baseY - displacement);
        if (this.stateTime == this.riseTime) {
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
        for (int i = 0; i < this.headCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1])) {
                collision = 1;
                collisionTileValue = this.map.getBlockLeft(this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1]);
                collisionTileFlags = this.map.getBlockRight(this.posX + this.headLeft[i][0], probeY + this.headLeft[i][1]);
                foundCollision = true;
                collisionIndex = i;
                break;
            }
        }
        // a hit on the first or second head point may be a corner: retry shifted sideways before sliding off it
        if (collisionIndex == 0 && collision == 1 && collision == 1) {
            collision = 0;
            for (int k = 0; k < this.headCount; k++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + 9 + this.headLeft[k][0], probeY + this.headLeft[k][1])) {
                    collision = 1;
                    this.posY = this.map.hitBlock(this.posX + 9 + this.headLeft[k][0], probeY + this.headLeft[k][1]) - this.headLeft[k][1];
                    enterHeadBumpState();
                    break;
                }
            }
            if (collision == 0) {
                this.posX = collisionTileFlags - this.sideLeft[0][0];
                foundCollision = false;
            }
        }
        if (collisionIndex == 1 && collision == 1 && collision == 1) {
            collision = 0;
            for (int k = 0; k < this.headCount; k++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX - 9 + this.headLeft[k][0], probeY + this.headLeft[k][1])) {
                    collision = 1;
                    this.posY = this.map.hitBlock(this.posX - 9 + this.headLeft[k][0], probeY + this.headLeft[k][1]) - this.headLeft[k][1];
                    enterHeadBumpState();
                    break;
                }
            }
            if (collision == 0) {
                this.posX = collisionTileValue - this.sideRight[0][0];
                foundCollision = false;
            }
        }
        if (foundCollision) {
            this.map.hitBlock(probeX + this.headLeft[collisionIndex][0], probeY + this.headLeft[collisionIndex][1]);
        }
        if (collision == 1) {
            enterHeadBumpState();
            return;
        }
        if (this.side == 1) {
            collision = 0;
            for (int k = 0; k < this.headCount; k++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.headLeft[k][0], this.posY + this.headLeft[k][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getCeilingY(this.posY + this.headLeft[0][1]) - this.headLeft[0][1];
                enterHeadBumpState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (int k = 0; k < this.headCount; k++) {
                if (this.map.hasRectTrigger(this.mapLayer, this.mapType, this.posX + this.headRight[k][0], this.posY + this.headRight[k][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 1) {
                this.posY = this.map.getCeilingY(this.posY + this.headRight[0][1]) - this.headRight[0][1];
                enterHeadBumpState();
            }
        }
    }

    private void updateSkidEndLeft(long deltaTime) {
        int candidateX = this.posX - this.skidTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(candidateX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.sideLeft[i][0], this.posY + this.sideLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallRightX(candidateX + this.sideLeft[0][0]) - this.sideLeft[0][0];
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    private void updateSkidEndRight(long deltaTime) {
        int candidateX = this.posX + this.skidTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(candidateX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.sideRight[i][0], this.posY + this.sideRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallLeftX(candidateX + this.sideRight[0][0]) - this.sideRight[0][0];
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    private void updateSkidLeft(long deltaTime) {
        int candidateX = this.posX - this.skidTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(candidateX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.sideLeft[i][0], this.posY + this.sideLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallRightX(candidateX + this.sideLeft[0][0]) - this.sideLeft[0][0];
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    private void updateSkidRight(long deltaTime) {
        int candidateX = this.posX + this.skidTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(candidateX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.sideRight[i][0], this.posY + this.sideRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallLeftX(candidateX + this.sideRight[0][0]) - this.sideRight[0][0];
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterFallState();
        }
    }

    private void updateRunLeft(long deltaTime) {
        int candidateX = this.posX - this.runTimer.accumulate(deltaTime);
        for (int i = 0; i < this.airSideCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1]) - this.airSideLeft[i][0];
                break;
            }
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(candidateX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int collision = 0;

        for (int j = 0; j < this.sideCount; j++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.sideLeft[j][0], this.posY + this.sideLeft[j][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallRightX(candidateX + this.sideLeft[0][0]) - this.sideLeft[0][0];
            enterSkidState();
        }

        for (int j = 0; j < this.slopeCount; j++) {
            if (this.map.isRisingSlope(this.posX + this.slopeRight[j][0], this.posY + this.slopeRight[j][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[j][0], this.posY + this.slopeRight[j][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;

        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterRunFallState();
        }
    }

    private void updateRunRight(long deltaTime) {
        int candidateX = this.posX + this.runTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(candidateX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int collision = 0;

        for (int j = 0; j < this.sideCount; j++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.sideRight[j][0], this.posY + this.sideRight[j][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallLeftX(candidateX + this.sideRight[0][0]) - this.sideRight[0][0];
            enterSkidState();
        }

        for (int j = 0; j < this.slopeCount; j++) {
            if (this.map.isFallingSlope(this.posX + this.slopeLeft[j][0], this.posY + this.slopeLeft[j][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[j][0], this.posY + this.slopeLeft[j][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        collision = 0;

        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                collision = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            enterRunFallState();
        }
    }

    private void updateWalkLeft(long deltaTime) {
        int candidateX = this.posX - this.walkTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(candidateX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.sideLeft[i][0], this.posY + this.sideLeft[i][1])) {
                collision = 1;
                this.posX = this.map.getBlockRight(candidateX + this.sideLeft[i][0], this.posY + this.sideLeft[i][1]) - this.sideLeft[i][0];
                break;
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int j = 0; j < this.sideCount; j++) {
            if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.sideLeft[j][0], this.posY + this.sideLeft[j][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallRightX(candidateX + this.sideLeft[0][0]) - this.sideLeft[0][0];
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        int supported = 0;
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                supported = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                supported = 1;
                break;
            }
        }
        if (supported == 0) {
            enterFallState();
        }
    }

    private void updateWalkRight(long deltaTime) {
        int candidateX = this.posX + this.walkTimer.accumulate(deltaTime);
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(candidateX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                this.posX = candidateX;
                this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1]);
                return;
            }
        }
        int collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.sideRight[i][0], this.posY + this.sideRight[i][1])) {
                collision = 1;
                this.posX = this.map.getBlockLeft(candidateX + this.sideRight[i][0], this.posY + this.sideRight[i][1]) - this.sideRight[i][0];
                break;
            }
        }
        if (collision == 1) {
            return;
        }
        collision = 0;
        for (int i = 0; i < this.sideCount; i++) {
            if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.sideRight[i][0], this.posY + this.sideRight[i][1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 0) {
            this.posX = candidateX;
        } else {
            this.posX = this.map.getWallLeftX(candidateX + this.sideRight[0][0]) - this.sideRight[0][0];
        }
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1]);
                return;
            }
        }
        int k = 0;
        for (int j = 0; j < this.feetCount; j++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                k = 1;
                break;
            }
        }
        if (this.posY != this.map.getGroundY(this.posY) && k == 0) {
            this.posY = this.map.getGroundY(this.posY + this.map.getTileSize() / 2);
        }
        int supported = 0;
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                supported = 1;
                break;
            }
        }
        for (int i = 0; i < this.feetCount; i++) {
            if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                supported = 1;
                break;
            }
        }
        if (supported == 0) {
            enterFallState();
        }
    }

    private void updateRunFall(long deltaTime) {
        if (this.side == 1) {
            int candidateX = this.posX - this.runAirTimer.accumulate(deltaTime);
            for (int i = 0; i < this.airSideCount; i++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                    candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1]) - this.airSideLeft[i][0];
                    break;
                }
            }
            int collision = 0;

            for (int j = 0; j < this.airSideCount; j++) {
                if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.airSideLeft[j][0], this.posY + this.airSideLeft[j][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getWallRightX(candidateX + this.airSideLeft[0][0]) - this.airSideLeft[0][0];
            }
        } else if (this.side == 2) {
            int candidateX = this.posX + this.runAirTimer.accumulate(deltaTime);
            for (int i = 0; i < this.airSideCount; i++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                    candidateX = this.map.getBlockLeft(candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1]) - this.airSideRight[i][0];
                    break;
                }
            }
            int collision = 0;

            for (int j = 0; j < this.airSideCount; j++) {
                if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.airSideRight[j][0], this.posY + this.airSideRight[j][1])) {
                    collision = 1;
                    break;
                }
            }
            if (collision == 0) {
                this.posX = candidateX;
            } else {
                this.posX = this.map.getWallLeftX(candidateX + this.airSideRight[0][0]) - this.airSideRight[0][0];
            }
        }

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
            for (int i = 0; i < this.feetCount; i++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                    this.posY = this.map.getBlockTop(this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1]) + 1;
                    enterRunState();
                    return;
                }
            }
        } else if (this.side == 2) {
            for (int i = 0; i < this.feetCount; i++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                    this.posY = this.map.getBlockTop(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1]) + 1;
                    enterRunState();
                    return;
                }
            }
        }

        int support;
        if (this.side == 1) {
            support = 0;
            for (int i = 0; i < this.feetCount; i++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                    support = 1;
                    if (this.map.isRisingSlope(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                            support = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1]);
                        break;
                    }

                    support = 0;
                }
            }

            if (support == 1) {
                this.posY = this.map.getGroundY(this.posY);
                enterRunState();
            }
        } else if (this.side == 2) {
            support = 0;
            for (int i = 0; i < this.feetCount; i++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                    support = 1;
                    if (this.map.isRisingSlope(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                            support = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.feetLeft[i][0], this.posY + this.feetLeft[i][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.feetRight[i][0], this.posY + this.feetRight[i][1]);
                        break;
                    }

                    support = 0;
                }
            }

            if (support == 1) {
                this.posY = this.map.getGroundY(this.posY);
                enterRunState();
            }
        }
    }

    private void updateHurt(long deltaTime) {
        int i;
        int candidateX;
        if (this.side == 2) {
            this.deathTime += deltaTime;
            if (this.deathTime >= 200L) {
                enterFallState();
            } else {
                i = this.walkTimer.accumulate(deltaTime);
                this.posY -= i;
                int collision = 0;

                int k;
                for (k = 0; k < this.headCount; k++) {
                    if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[k][0], this.posY + this.headLeft[k][1])) {
                        collision = 1;
                        this.posY = this.map.hitBlock(this.posX + this.headLeft[k][0], this.posY + this.headLeft[k][1]) - this.headLeft[k][1];
                    }
                }

                if (collision == 1) {
                    return;
                }

                collision = 0;
                for (k = 0; k < this.headCount; k++) {
                    if (this.map.isRectFree(this.mapLayer, this.mapType, this.posX + this.headLeft[k][0], this.posY + this.headLeft[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 1) {
                    this.posY = this.map.getCeilingY(this.posY + this.headLeft[0][1]) - this.headLeft[0][1];
                }
                candidateX = this.posX - i;
                for (k = 0; k < this.airSideCount; k++) {
                    if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[k][0], this.posY + this.airSideLeft[k][1])) {
                        candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[k][0], this.posY + this.airSideLeft[k][1]) - this.airSideLeft[k][0];
                        break;
                    }
                }
                collision = 0;

                for (k = 0; k < this.airSideCount; k++) {
                    if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.airSideLeft[k][0], this.posY + this.airSideLeft[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 0) {
                    this.posX = candidateX;
                } else {
                    this.posX = this.map.getWallRightX(candidateX + this.airSideLeft[0][0]) - this.airSideLeft[0][0];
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
                for (k = 0; k < this.headCount; k++) {
                    if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.headLeft[k][0], this.posY + this.headLeft[k][1])) {
                        collision = 1;
                        this.posY = this.map.hitBlock(this.posX + this.headLeft[k][0], this.posY + this.headLeft[k][1]) - this.headLeft[k][1];
                    }
                }

                if (collision == 1) {
                    return;
                }

                collision = 0;
                for (k = 0; k < this.headCount; k++) {
                    if (this.map.isRectClear(this.mapLayer, this.mapType, this.posX + this.headRight[k][0], this.posY + this.headRight[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 1) {
                    this.posY = this.map.getCeilingY(this.posY + this.headRight[0][1]) - this.headRight[0][1];
                }
                candidateX = this.posX + i;
                for (k = 0; k < this.airSideCount; k++) {
                    if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideRight[k][0], this.posY + this.airSideRight[k][1])) {
                        candidateX = this.map.getBlockLeft(candidateX + this.airSideRight[k][0], this.posY + this.airSideRight[k][1]) - this.airSideRight[k][0];
                        break;
                    }
                }
                collision = 0;

                for (k = 0; k < this.airSideCount; k++) {
                    if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.airSideRight[k][0], this.posY + this.airSideRight[k][1])) {
                        collision = 1;
                        break;
                    }
                }
                if (collision == 0) {
                    this.posX = candidateX;
                } else {
                    this.posX = this.map.getWallLeftX(candidateX + this.airSideRight[0][0]) - this.airSideRight[0][0];
                }
            }
        }
    }

    private void updateRoll(long deltaTime) {
        int i;
        if (this.side == 1) {
            this.rollTime += deltaTime;
            i = this.rollTimer.accumulate(deltaTime);
            this.posX -= i;
            this.posY += i;

            if (!isOnRisingSlope()) {
                this.posY = this.map.getGroundY(this.posY);
                enterRollSkidState((int) (this.rollTime * this.skidSpeed / 300L));
            }
        } else if (this.side == 2) {
            this.rollTime += deltaTime;
            i = this.rollTimer.accumulate(deltaTime);
            this.posX += i;
            this.posY += i;

            if (!isOnFallingSlope()) {
                this.posY = this.map.getGroundY(this.posY);
                enterRollSkidState((int) (this.rollTime * this.skidSpeed / 300L));
            }
        }
    }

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
            for (collision = 0; collision < this.feetCount; collision++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetLeft[collision][0], this.posY + this.feetLeft[collision][1])) {
                    this.posY = this.map.getBlockTop(this.posX + this.feetLeft[collision][0], this.posY + this.feetLeft[collision][1]) + 1;
                    enterLandState();
                    return;
                }
            }
        } else if (this.side == 2) {
            for (collision = 0; collision < this.feetCount; collision++) {
                if (this.map.isBlockAt(this.mapLayer, this.mapType, this.posX + this.feetRight[collision][0], this.posY + this.feetRight[collision][1])) {
                    this.posY = this.map.getBlockTop(this.posX + this.feetRight[collision][0], this.posY + this.feetRight[collision][1]) + 1;
                    enterLandState();
                    return;
                }
            }
        }

        if (this.side == 1) {
            collision = 0;
            for (j = 0; j < this.feetCount; j++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                    collision = 1;
                    if (this.map.isRisingSlope(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                            collision = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1]);
                        break;
                    }

                    collision = 0;
                }
            }

            if (collision == 1) {
                for (k = 0; k < this.slopeCount; k++) {
                    if (this.map.isFallingSlope(this.posX + this.slopeLeft[k][0], this.posY + this.slopeLeft[k][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[k][0], this.posY + this.slopeLeft[k][1]);
                        enterLandState();
                        return;
                    }
                }

                for (k = 0; k < this.slopeCount; k++) {
                    if (this.map.isRisingSlope(this.posX + this.slopeRight[k][0], this.posY + this.slopeRight[k][1])) {
                        this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[k][0], this.posY + this.slopeRight[k][1]);
                        enterLandState();
                        return;
                    }
                }

                this.posY = this.map.getGroundY(this.posY);
                enterLandState();
            }
        } else if (this.side == 2) {
            collision = 0;
            for (j = 0; j < this.feetCount; j++) {
                if (this.map.isRectInside(this.mapLayer, this.mapType, this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                    collision = 1;
                    if (this.map.isRisingSlope(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                        if (this.posY < this.map.getRisingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                            collision = 0;
                            continue;
                        }
                        this.posY = this.map.getRisingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1]);
                    }
                    if (!this.map.isFallingSlope(this.posX + this.feetLeft[j][0], this.posY + this.feetLeft[j][1])) {
                        break;
                    }

                    if (this.posY >= this.map.getFallingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.feetRight[j][0], this.posY + this.feetRight[j][1]);
                        break;
                    }

                    collision = 0;
                }
            }

            if (collision == 1) {
                for (k = 0; k < this.slopeCount; k++) {
                    if (this.map.isFallingSlope(this.posX + this.slopeLeft[k][0], this.posY + this.slopeLeft[k][1])) {
                        this.posY = this.map.getFallingSlopeY(this.posX + this.slopeLeft[k][0], this.posY + this.slopeLeft[k][1]);
                        enterLandState();
                        return;
                    }
                }

                for (k = 0; k < this.slopeCount; k++) {
                    if (this.map.isRisingSlope(this.posX + this.slopeRight[k][0], this.posY + this.slopeRight[k][1])) {
                        this.posY = this.map.getRisingSlopeY(this.posX + this.slopeRight[k][0], this.posY + this.slopeRight[k][1]);
                        enterLandState();
                        return;
                    }
                }

                this.posY = this.map.getGroundY(this.posY);
                enterLandState();
            }
        }
    }

    private void updateState(long deltaTime) {
        if (this.stateId == 1) {
            this.idleTime += deltaTime;
            if (this.idleTime > 1000L) {
                int r = Utils.randomInt(0, 99);
                if (r > 15) {
                    enterFidgetState();
                } else {
                    enterRestState();
                }
            }
        } else if (this.stateId == 2) {
            this.idleTime += deltaTime;
            if (this.idleTime > 2000L) {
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
                            this.dieTime += deltaTime;
                            long elapsed = this.dieTime;
                            this.posY = (int) (this.dieBaseY - this.dieJumpSpeed * elapsed / 1000L + this.gravity * elapsed * elapsed / 1000L / 1000L / 2L);
                            if (this.posY > this.dieBaseY && this.posY > this.map.getHeight()) {
                                this.map.reset();
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isOnFallingSlope() {
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isFallingSlope(this.posX + this.slopeLeft[i][0], this.posY + this.slopeLeft[i][1])) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnRisingSlope() {
        for (int i = 0; i < this.slopeCount; i++) {
            if (this.map.isRisingSlope(this.posX + this.slopeRight[i][0], this.posY + this.slopeRight[i][1])) {
                return true;
            }
        }
        return false;
    }

    public void updateInput(long deltaTime) {
        if (this.stateId != 1 && this.stateId != 2) {
            if (this.stateId == 3) {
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
                this.stopTime += deltaTime;
                if (this.stopTime < 200L) {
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
                if (KeyConfig.isPressed(8200) || KeyConfig.isPressed(4) || KeyConfig.isPressed(16)) {
                    enterRunJumpState();
                }
            } else if (this.stateId == 7) {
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
                this.skidTime += deltaTime;
                if (this.skidTime > this.skidLimit) {
                    enterSkidEndState();
                }
            } else if (this.stateId == 21) {
                this.skidTime += deltaTime;
                if (this.skidTime > this.skidLimit) {
                    enterSkidEndState();
                }
            } else if (this.stateId == 14) {
                int candidateX;
                int blocked;
                if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                    candidateX = this.posX - this.airTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.airSideCount; i++) {
                        if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                            candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1]) - this.airSideLeft[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.airSideCount; j++) {
                        if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.airSideLeft[j][0], this.posY + this.airSideLeft[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getWallRightX(candidateX + this.airSideLeft[0][0]) - this.airSideLeft[0][0];
                    }
                    faceLeft();
                    setAnimation(15);
                } else if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                    candidateX = this.posX + this.airTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.airSideCount; i++) {
                        if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                            candidateX = this.map.getBlockLeft(candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1]) - this.airSideRight[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.airSideCount; j++) {
                        if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.airSideRight[j][0], this.posY + this.airSideRight[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getWallLeftX(candidateX + this.airSideRight[0][0]) - this.airSideRight[0][0];
                    }
                    faceRight();
                    setAnimation(15);
                }
            } else if (this.stateId == 5) {
                int candidateX;
                int blocked;
                if (KeyConfig.isPressed(32800) || KeyConfig.isPressed(4)) {
                    candidateX = this.posX - this.airTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.airSideCount; i++) {
                        if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1])) {
                            candidateX = this.map.getBlockRight(candidateX + this.airSideLeft[i][0], this.posY + this.airSideLeft[i][1]) - this.airSideLeft[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.airSideCount; j++) {
                        if (this.map.isRectFree(this.mapLayer, this.mapType, candidateX + this.airSideLeft[j][0], this.posY + this.airSideLeft[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getWallRightX(candidateX + this.airSideLeft[0][0]) - this.airSideLeft[0][0];
                    }
                    faceLeft();
                    setAnimation(4);
                } else if (KeyConfig.isPressed(65664) || KeyConfig.isPressed(16)) {
                    candidateX = this.posX + this.airTimer.accumulate(deltaTime);
                    for (int i = 0; i < this.airSideCount; i++) {
                        if (this.map.isBlockAt(this.mapLayer, this.mapType, candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1])) {
                            candidateX = this.map.getBlockLeft(candidateX + this.airSideRight[i][0], this.posY + this.airSideRight[i][1]) - this.airSideRight[i][0];
                            break;
                        }
                    }
                    blocked = 0;
                    for (int j = 0; j < this.airSideCount; j++) {
                        if (this.map.isRectClear(this.mapLayer, this.mapType, candidateX + this.airSideRight[j][0], this.posY + this.airSideRight[j][1])) {
                            blocked = 1;
                            break;
                        }
                    }
                    if (blocked == 0) {
                        this.posX = candidateX;
                    } else {
                        this.posX = this.map.getWallLeftX(candidateX + this.airSideRight[0][0]) - this.airSideRight[0][0];
                    }
                    faceRight();
                    setAnimation(4);
                }
            } else if (this.stateId == 18) {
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

    public void render(Graphics g, long deltaTime, int cameraX, int cameraY) {
        updatePhysics(deltaTime);
        if (this.blinking) {
            this.blinkTime += deltaTime;
            if (this.blinkTime >= 1500L) {
                this.blinking = false;
            } else {
                // blink: skip drawing every other frame
                this.blinkFrame++;
                if (this.blinkFrame % 2 == 0) {
                    if (this.side == 1) {
                        this.sprite.update(deltaTime);
                        return;
                    }
                    if (this.side == 2) {
                        this.sprite.update(deltaTime);
                        return;
                    }
                }
            }
        }
        if (this.side == 1) {
            this.sprite.render(g, deltaTime, this.posX - cameraX, this.posY - cameraY);
        } else if (this.side == 2) {
            this.sprite.render(g, deltaTime, this.posX - cameraX, this.posY - cameraY);
        }
    }

    public void onTick(int sender, int event, int x, int y, String text) {
        if (sender == 6) {
            enterIdleState();
        } else if (sender == 9) {
            enterIdleState();
        } else if (sender == 12) {
            // ignored
        } else if (sender == 13) {
            enterJumpState();
        } else if (sender == 15) {
            enterFallState();
        } else if (sender == 20) {
            enterRunFallState();
        }
    }
}
