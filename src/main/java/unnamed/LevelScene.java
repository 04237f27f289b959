/*
 * Runs one playable level. loadLevel builds the tile map, the player with its boxes and jump
 * physics, and the blocks, enemies, doors, boards and landscapes named by map objects, then starts
 * music picked from the background image. Each frame draw paints every layer at the current scroll
 * and then calls update, which moves the camera and resolves shell, attack, hazard, fall, door and
 * board contacts. The TileCollider methods answer the player's tile queries, and game events go to
 * the owner as onTick codes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LevelScene extends Scene implements TickListener, TileCollider {

    private TileMap map;
    /**
     * Camera top-left in map pixels, set by updateCamera and clampCamera; static, so it is shared
     * by every instance.
     */
    public static int scrollX;
    public static int scrollY;

    /**
     * Scroll bounds; the minimums are 0 and the maximums are the map size minus one screen, all
     * set in loadLevel.
     */
    private int minScrollX;
    private int minScrollY;
    private int maxScrollX;
    private int maxScrollY;

    /**
     * Only 0 is ever assigned here, and updateCamera follows the player only while it is 0.
     */
    private int cameraLocked;
    Player player;

    /**
     * Configs loaded during spawnObjects, searched by path so that objects with the same label
     * share one IniFile.
     */
    private Vector iniCache;
    private BlockGrid blocks;
    private ScrollBackground background;
    private EntityManager enemies;

    private boolean gameOver;
    private DoorList doors;
    private BoardList boards;
    private LandscapeList landscapes;
    public static String levelPath;

    private ImageSprite menu;
    private AnimatedSprite congratsSprite;
    /**
     * Set when the player enters a door; draw then shows the congratulations animation.
     */
    private boolean messageShown;
    /**
     * doorId and nextLevel are copied from the door the player entered; doorId goes to the owner
     * from onTick and nextLevel is read through getNextLevel.
     */
    private String doorId;
    private String nextLevel;
    private Hud hud;

    /**
     * Drops the level's objects and frees the HUD while keeping the map and the emptied landscape
     * list; loadLevel must run again before the next draw.
     */
    public void release() {
        doors = null;
        blocks = null;
        background = null;
        enemies = null;
        boards = null;
        menu = null;
        congratsSprite = null;
        player = null;
        hud.release();
        landscapes.clear();
    }

    public void loadLevel(String levelPath) {
        ScoreStreak.reset();
        ScoreSprites.loadSprites();
        messageShown = false;

        congratsSprite = ResourceLoader.loadAnimation(
                "/ui/congratulations.sprite",
                "/ui/congratulations.png");

        // onTick acts only when its first argument is 5, the value registered here, and then
        // forwards the entered door's id.
        congratsSprite.setListener(5, this);

        congratsSprite.setSequenceLoop(0, 1, 2);

        LevelScene.levelPath = levelPath;
        gameOver = false;

        menu = new ImageSprite();
        menu.setImage(ResourceLoader.loadImage("/ui/menu.png"));
        // Keeps the menu image 2 px in from the bottom-left corner of the screen.
        menu.setPosition(2, ScreenConfig.screenHeight - 2);
        menu.setAnchor(Graphics.BOTTOM | Graphics.LEFT);

        map = new TileMap();
        map.loadMap(levelPath);
        map.setViewport(
                0,
                0,
                ScreenConfig.screenWidth,
                ScreenConfig.screenHeight);

        scrollX = 0;
        scrollY = 0;
        minScrollX = 0;
        minScrollY = 0;

        // Largest scroll that still fills the screen: with 16 px tiles, 100 columns and a 240 px
        // screen, maxScrollX is 1600 − 240 = 1360.
        this.maxScrollX = map.getTileWidth() * map.getColumns() - ScreenConfig.screenWidth;
        this.maxScrollY = map.getTileHeight() * map.getRows() - ScreenConfig.screenHeight;

        player = new Player();
        // Passes this scene, which implements TileCollider, to the player.
        player.setMap(1, 0, this);
        player.setScreen(
                ResourceLoader.loadAnimation(
                        "/actor/actor.sprite",
                        "/actor/actor.png"));
        player.faceRight();
        player.enterIdleState();

        // Places the player at the map cell given by getIndexX and getIndexY, converted to pixels,
        // with y one pixel lower.
        player.setPosition(
                map.getIndexX() * map.getTileWidth(),
                1 + map.getIndexY() * map.getTileHeight());

        player.setWalkFrames(60, 80, 100);
        player.setSpriteFrames(90, 120, 150);
        player.setDashDuration(180);
        player.setJumpSpeed(30);
        player.setLandDuration(80);
        player.setSlideDuration(120);
        player.initHitboxA(3);
        player.setHitboxAEntry(0, 7, 0);
        player.setHitboxAEntry(1, 17, 0);
        player.setHitboxAEntry(2, 27, 0);
        player.setHitboxBEntry(0, 7, 0);
        player.setHitboxBEntry(1, 17, 0);
        player.setHitboxBEntry(2, 27, 0);
        player.initBoxC(2);
        player.setBoxCEntry(0, 7, -4);
        player.setBoxCEntry(1, 7, -19);
        player.setBoxDEntry(0, 27, -4);
        player.setBoxDEntry(1, 27, -19);
        player.initBoxG(2);
        player.setBoxGEntry(0, 7, -41);
        player.setBoxGEntry(1, 27, -41);
        player.setBoxHEntry(0, 7, -41);
        player.setBoxHEntry(1, 27, -41);
        player.initBoxI(2);
        player.setBoxIEntry(0, 7, -2);
        player.setBoxIEntry(1, 7, -17);
        player.setBoxJEntry(0, 27, -2);
        player.setBoxJEntry(1, 27, -17);
        player.initBoxE(2);
        player.setBoxEEntry(0, 27, -4);
        player.setBoxEEntry(1, 27, 0);
        player.setBoxFEntry(0, 7, -4);
        player.setBoxFEntry(1, 7, 4);

        // Gravity and jump speed are derived from the jump height in pixels and the rise time in ms.
        int jumpTiles = 9 * map.getTileHeight() / 2 + map.getTileHeight() / 4;
        long fallTime = 500L;
        // Uses h = g·t²/2 and v = g·t, scaled by 1000 per second: with 16 px tiles jumpTiles is 72
        // + 4 = 76, gravity is 2,000,000·76/500/500 = 608 and jump power is 2000·76/500 = 304,
        // truncated by the int casts.
        player.setGravity((int) (1000 * 1000 * 2 * jumpTiles / fallTime / fallTime));
        player.setJumpPower((int) (1000 * 2 * jumpTiles / fallTime));
        player.setFallLimit(fallTime);

        long holdTime = 200L;
        int holdTiles = 2 * map.getTileHeight();

        // The same speed formula for a two-tile rise over 200 ms: with 16 px tiles holdTiles is 32
        // and 2000·32/200 = 320.
        player.setJumpHeight((int) (1000 * 2 * holdTiles / holdTime));
        player.setHoldLimit(holdTime);

        cameraLocked = 0;

        this.blocks = new BlockGrid();
        this.blocks.init();
        this.enemies = new EntityManager();
        this.enemies.clear();
        this.enemies.setLevel(this);

        this.doors = new DoorList();
        this.doors.clear();

        this.boards = new BoardList();
        this.boards.clear();

        this.landscapes = new LandscapeList();
        this.landscapes.init();

        // spawnObjects fills the lists created above, so it must come after them.
        this.spawnObjects();
        EffectLists.clear();

        background = new ScrollBackground();
        background.setImage(ResourceLoader.loadImage(map.getBackground()));

        hud = new Hud();
        hud.init();

        // Music follows the background path, so the map must be loaded first.
        playMusicFor(map.getBackground());
    }

    public String getNextLevel() {
        return this.nextLevel;
    }

    /**
     * Only the five listed background paths pick a track. Any playing music is released before the
     * new one starts.
     */
    private void playMusicFor(String backgroundPath) {
        String musicPath = "";
        if (backgroundPath.equals("/background/background1.png")) {
            musicPath = "/music/background1.mid";
        } else if (backgroundPath.equals("/background/background2.png")) {
            musicPath = "/music/background2.mid";
        } else if (backgroundPath.equals("/background/background3.png")) {
            musicPath = "/music/background3.mid";
        } else if (backgroundPath.equals("/background/background4.png")) {
            musicPath = "/music/background4.mid";
        } else if (backgroundPath.equals("/background/background5.png")) {
            musicPath = "/music/background5.mid";
        }

        MusicPlayer.release();
        MusicPlayer.play(musicPath, -1);
        MusicPlayer.resume();
    }

    /**
     * Each map object's label names the config /obj/<label>.txt, whose TYPE sends it to one list
     * at the object's origin; objects with any other TYPE, or none, are skipped.
     */
    private void spawnObjects() {
        if (iniCache == null) {
            iniCache = new Vector();
        }
        // Emptied on every load, so configs are shared only within one level.
        iniCache.removeAllElements();

        Vector objects = map.getObjects();
        int count = objects.size();

        for (int i = 0; i < count; i++) {
            ItemInfo item = (ItemInfo) objects.elementAt(i);

            IniFile iniFile = getIniFile("/obj/" + item.label + ".txt");

            String type = iniFile.getString("TYPE", "");

            if (type.equals("BLOCK")) {
                blocks.addBlock(iniFile, item.originX, item.originY);
            } else if (type.equals("ENEMY")) {
                enemies.spawnFromConfig(iniFile, item.originX, item.originY);
            } else if (type.equals("DOOR")) {
                doors.addDoor(iniFile, item.originX, item.originY);
            } else if (type.equals("BOARD")) {
                boards.addBoard(iniFile, item.originX, item.originY);
            } else if (type.equals("LANDSCAPE")) {
                landscapes.addLandscape(iniFile, item.originX, item.originY);
            }
        }
    }

    /**
     * Linear search by path. On a miss the file is loaded and cached even if loading failed, so a
     * bad path yields the same empty config for the rest of the level.
     */
    private IniFile getIniFile(String path) {
        int count = iniCache.size();
        for (int i = 0; i < count; i++) {
            IniFile file = (IniFile) iniCache.elementAt(i);
            if (file.getPath().equals(path)) {
                return file;
            }
        }

        IniFile file = new IniFile();
        file.load(path);
        iniCache.addElement(file);
        return file;
    }

    /**
     * Called once per frame at the end of draw. Key mask 262144 sends code 23 to the owner and
     * skips every check for that frame. The camera is moved and clamped first because the later
     * checks cull objects by scrollX.
     */
    private void update(long elapsed) {
        if (KeyConfig.consumeKey(262144)) {
            owner.onTick(depth, 23, 0, 0, null);
            return;
        }

        updateCamera(elapsed);
        clampCamera();
        updateShells();
        checkAttacks();
        checkHazards();
        checkFall();
        checkDoors();
        updateBoards();
        ScoreStreak.tick(elapsed);
    }

    /**
     * Boards can be read only in player states 4 or 7, and at most one per frame: the first unread
     * board whose x is within −10 to +20 of the player's (board at 100: player 90 to 120) is
     * marked read. Its message goes to the owner as code 20, and its hint as code 21 when longer
     * than one character. A board marked read is never matched again.
     */
    private void updateBoards() {
        if (player.getStateId() != 4 &&
                player.getStateId() != 7) {
            return;
        }

        Vector list = this.boards.getBoards();
        for (int i = 0; i < list.size(); i++) {
            Board board = (Board) list.elementAt(i);

            if (board.isUnread() &&
                    board.posX - 10 <= player.getPosX() &&
                    board.posX + 20 >= player.getPosX()) {
                board.markRead();
                owner.onTick(depth, 20, 0, 0, board.message);
                if (board.hint.length() > 1) {
                    owner.onTick(depth, 21, 0, 0, board.hint);
                }
                break;
            }
        }
    }

    /**
     * In states 4 or 7, the first door whose x is within 3 px of the player's snaps the player
     * onto it, starts the door state, closes the door and records its id and next level. Door y is
     * not compared.
     */
    private void checkDoors() {
        if (player.getStateId() != 4 &&
                player.getStateId() != 7) {
            return;
        }

        Vector list = this.doors.getItems();

        for (int i = 0; i < list.size(); i++) {
            Door door = (Door) list.elementAt(i);

            if (door.posX <= player.getPosX() + 3 &&
                    door.posX >= player.getPosX() - 3) {
                player.setPosition(door.posX, door.posY);
                player.enterDoorState();
                door.close();
                this.doorId = door.doorId;
                this.nextLevel = door.nextLevel;

                messageShown = true;
                break;
            }
        }
    }

    /**
     * Dying needs the player more than 50 px below map.maxY and not in state 12 or 0; gameOver
     * then freezes the other animations in draw.
     */
    private void checkFall() {
        if (player.getPosY() > map.maxY + 50 &&
                player.getStateId() != 12 &&
                player.getStateId() != 0) {
            player.enterDieState();
            this.gameOver = true;
        }
    }

    /**
     * Every element of getMonsters is cast to Shell. For a shell with state6 1, an overlap with
     * the player's body box (the one checkHazards uses) slides it right when the player's x − 4 is
     * below the shell's x, else left: shell at 100, player at 103 gives right, player at 104 gives
     * left.
     */
    private void updateShells() {
        Vector monsters = enemies.getMonsters();

        for (int i = 0; i < monsters.size(); i++) {
            Shell moving = (Shell) monsters.elementAt(i);

            if (moving.state6 == 1) {
                if (Utils.rectsOverlap(
                        moving.width + moving.x,
                        moving.height + moving.y,
                        moving.speedX,
                        moving.speedY,
                        player.getPosX() + player.spriteOffsetY,
                        player.getPosY() + player.hitBottom,
                        player.hitWidth,
                        player.hitHeight)) {
                    if (player.getPosX() - 4 < moving.x) {
                        moving.slideRight();
                    } else {
                        moving.slideLeft();
                    }
                }
            } else if (moving.state6 == 2) {
                // In player state 11, the attack box from checkAttacks knocks this shell toward
                // the player's side; the return then ends all shell handling for this frame, the
                // second loop included.
                if (player.getStateId() == 11 &&
                        Utils.rectsOverlap(
                                moving.width + moving.x,
                                moving.height + moving.y,
                                moving.speedX,
                                moving.speedY,
                                player.getPosX() + player.spriteOffsetX,
                                player.getPosY() + player.hitLeft,
                                player.hitRight,
                                player.hitTop)) {
                    moving.knockOff(player.getSide());
                    return;
                }

                // A state6 2 shell whose state is 1 or 2 knocks off each visible object near the
                // screen that it overlaps, passing that same value.
                if (moving.state == 1) {
                    Vector objects = enemies.getObjects();
                    for (int j = 0; j < objects.size(); j++) {
                        GameObject obj = (GameObject) objects.elementAt(j);

                        // Objects count only when visible and with x from scrollX − 32 to scrollX
                        // + screen width, the same window checkAttacks and checkHazards use.
                        if (obj.visible &&
                                obj.x >= scrollX - 32 &&
                                obj.x <= scrollX + ScreenConfig.screenWidth) {
                            if (Utils.rectsOverlap(
                                    obj.width + obj.x,
                                    obj.height + obj.y,
                                    obj.speedX,
                                    obj.speedY,
                                    moving.x + moving.width,
                                    moving.y + moving.height,
                                    moving.speedX,
                                    moving.speedY)) {
                                obj.knockOff(1);
                            }
                        }
                    }
                } else if (moving.state == 2) {
                    Vector objects = enemies.getObjects();
                    for (int j = 0; j < objects.size(); j++) {
                        GameObject obj = (GameObject) objects.elementAt(j);

                        if (obj.visible &&
                                obj.x >= scrollX - 32 &&
                                obj.x <= scrollX + ScreenConfig.screenWidth) {
                            if (Utils.rectsOverlap(
                                    obj.width + obj.x,
                                    obj.height + obj.y,
                                    obj.speedX,
                                    obj.speedY,
                                    moving.x + moving.width,
                                    moving.y + moving.height,
                                    moving.speedX,
                                    moving.speedY)) {
                                obj.knockOff(2);
                            }
                        }
                    }
                }
            }
        }

        // Checks each state6 2 shell against every other shell: a state6 1 shell it touches is
        // knocked off with the mover's state value.
        for (int i = 0; i < monsters.size(); i++) {
            Shell moveA = (Shell) monsters.elementAt(i);
            if (moveA.state6 != 2) {
                continue;
            }

            for (int j = 0; j < monsters.size(); j++) {
                if (j == i) {
                    continue;
                }

                Shell moveB = (Shell) monsters.elementAt(j);

                if (moveB.state6 == 1) {
                    if (Utils.rectsOverlap(
                            moveA.width + moveA.x,
                            moveA.height + moveA.y,
                            moveA.speedX,
                            moveA.speedY,
                            moveB.x + moveB.width,
                            moveB.y + moveB.height,
                            moveB.speedX,
                            moveB.speedY)) {
                        moveB.knockOff(moveA.state);
                    }
                } else if (moveB.state6 == 2 &&
                        Utils.rectsOverlap(
                                moveA.width + moveA.x,
                                moveA.height + moveA.y,
                                moveA.speedX,
                                moveA.speedY,
                                moveB.x + moveB.width,
                                moveB.y + moveB.height,
                                moveB.speedX,
                                moveB.speedY)) {
                    // Two touching state6 2 shells: the other takes the mover's state, and the
                    // mover's state value is swapped between 1 and 2.
                    moveB.knockOff(moveA.state);

                    // The moving one bounces back the other way.
                    if (moveA.state == 1) {
                        moveA.knockOff(2);
                    } else if (moveA.state == 2) {
                        moveA.knockOff(1);
                    }
                }
            }
        }
    }

    /**
     * State 11 knocks each overlapping visible object toward the player's side and returns, so
     * stomps are not checked in that frame.
     */
    private void checkAttacks() {
        if (player.getStateId() == 11) {
            Vector objects = enemies.getObjects();

            for (int i = 0; i < objects.size(); i++) {
                GameObject obj = (GameObject) objects.elementAt(i);

                if (obj.visible &&
                        obj.x >= scrollX - 32 &&
                        obj.x <= scrollX + ScreenConfig.screenWidth &&
                        Utils.rectsOverlap(
                                obj.width + obj.x,
                                obj.height + obj.y,
                                obj.speedX,
                                obj.speedY,
                                player.getPosX() + player.spriteOffsetX,
                                player.getPosY() + player.hitLeft,
                                player.hitRight,
                                player.hitTop)) {
                    obj.knockOff(player.getSide());
                }
            }

            return;
        }

        // In states 19 and 5 the object's box comes from its delay, frame, timer and lifetime
        // fields. The loop does not stop at a hit, so each overlapping object is stomped and the
        // player's bounce state is entered again, the run variant from state 19.
        if (player.getStateId() == 19 ||
                player.getStateId() == 5) {
            Vector objects = enemies.getObjects();

            for (int i = 0; i < objects.size(); i++) {
                GameObject obj = (GameObject) objects.elementAt(i);

                if (obj.visible &&
                        obj.x >= scrollX - 32 &&
                        obj.x <= scrollX + ScreenConfig.screenWidth &&
                        Utils.rectsOverlap(
                                obj.delay + obj.x,
                                obj.frame + obj.y,
                                obj.timer,
                                obj.lifetime,
                                player.getPosX() + player.spriteOffsetX,
                                player.getPosY() + player.hitLeft,
                                player.hitRight,
                                player.hitTop)) {
                    obj.stomp();

                    if (player.getStateId() == 19) {
                        player.enterRunStompBounceState();
                    } else {
                        player.enterStompBounceState();
                    }
                }
            }
        }
    }

    /**
     * Skipped while the player blinks or is in state 12 or 16. Only the first overlapping object
     * costs a life each frame: 3 lives become 2 with the hurt state, and at 1 or fewer lives are
     * set to 0 and the player dies. Unlike checkFall, this does not set gameOver.
     */
    private void checkHazards() {
        if (player.isBlinking() ||
                player.getStateId() == 12 ||
                player.getStateId() == 16) {
            return;
        }

        Vector objects = enemies.getObjects();

        for (int i = 0; i < objects.size(); i++) {
            GameObject obj = (GameObject) objects.elementAt(i);

            if (obj.visible &&
                    obj.x >= scrollX - 32 &&
                    obj.x <= scrollX + ScreenConfig.screenWidth) {
                if (Utils.rectsOverlap(
                        obj.width + obj.x,
                        obj.height + obj.y,
                        obj.speedX,
                        obj.speedY,
                        player.getPosX() + player.spriteOffsetY,
                        player.getPosY() + player.hitBottom,
                        player.hitWidth,
                        player.hitHeight)) {
                    if (Hud.getLives() > 1) {
                        Hud.setLives(Hud.getLives() - 1);
                        player.enterHurtState();
                    } else {
                        Hud.setLives(0);
                        player.enterDieState();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Horizontal follow keeps the player between half the view width −10 and +10 px from scrollX,
     * and vertical follow centres exactly. View 240: player 500 with scroll 300 is 200 ahead,
     * above 130, so scroll becomes 500 − 120 − 10 = 370.
     */
    private void updateCamera(long elapsed) {
        if (cameraLocked == 0) {
            if (player.getPosX() - scrollX < map.getViewX() / 2 - 10) {
                scrollX = player.getPosX() - map.getViewX() / 2 + 10;
            }
            if (scrollX < player.getPosX() - map.getViewX() / 2 - 10) {
                scrollX = player.getPosX() - map.getViewX() / 2 - 10;
            }
            scrollY = player.getPosY() - map.getViewY() / 2;
        }
    }

    /**
     * The maximum checks run last, so on a map smaller than the screen the scroll ends at the
     * negative maximum, not at 0.
     */
    private void clampCamera() {
        if (scrollX < minScrollX) {
            scrollX = minScrollX;
        }
        if (scrollX > maxScrollX) {
            scrollX = maxScrollX;
        }
        if (scrollY < minScrollY) {
            scrollY = minScrollY;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
        }
    }

    /**
     * Paint order sets layering: background, tiles, landscapes, first effects, blocks, doors,
     * boards, player, enemies, second effects, then the menu, congratulations animation and HUD on
     * a full-screen clip.
     */
    public void draw(Graphics graphics, long elapsed) {
        long originalElapsed = elapsed;
        // After game over everything but the player stops animating.
        if (this.gameOver) {
            elapsed = 0;
        }

        background.draw(graphics, elapsed, scrollX, scrollY);
        map.paint(graphics, elapsed, scrollX, scrollY);
        landscapes.draw(graphics, elapsed, scrollX, scrollY);
        EffectLists.drawEffects(graphics, elapsed, scrollX, scrollY);

        blocks.render(graphics, elapsed, scrollX, scrollY);
        doors.render(graphics, elapsed, scrollX, scrollY);
        boards.render(graphics, elapsed, scrollX, scrollY);
        // The player always gets the real elapsed time, so it keeps animating after game over.
        player.render(graphics, originalElapsed, scrollX, scrollY);

        enemies.draw(graphics, elapsed, scrollX, scrollY);
        EffectLists.drawSecondaryEffects(graphics, elapsed, scrollX, scrollY);
        graphics.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        menu.draw(graphics, elapsed);

        if (messageShown) {
            congratsSprite.render(
                    graphics,
                    elapsed,
                    ScreenConfig.screenWidth / 2,
                    ScreenConfig.screenHeight / 2);
        }

        hud.render(graphics, elapsed);
        // Logic runs after painting, so its changes show in the next frame; after game over it
        // receives 0 as elapsed.
        update(elapsed);
    }

    /**
     * This query and the next three test only the destination point against one map check and
     * return its negation; the source coordinates are never read.
     */
    public boolean isRectFree(int srcX, int srcY, int destX, int destY) {
        if (!map.isFloorAt(destX, destY)) {
            return true;
        }
        return false;
    }

    public boolean isRectBlocked(int srcX, int srcY, int destX, int destY) {
        if (!map.isLedgeAt(destX, destY)) {
            return true;
        }
        return false;
    }

    public boolean hasRectTrigger(int srcX, int srcY, int destX, int destY) {
        if (!map.isRightWallAt(destX, destY)) {
            return true;
        }
        return false;
    }

    public boolean isRectClear(int srcX, int srcY, int destX, int destY) {
        if (!map.isBlockingAt(destX, destY)) {
            return true;
        }
        return false;
    }

    /**
     * Snaps y down to its tile row and adds 1: tile height 16, aimY 37 gives 32 + 1 = 33.
     */
    public int getLeftEdge(int aimY) {
        return (1 + aimY / map.getTileHeight() * map.getTileHeight());
    }

    /**
     * Rounds x up to the next tile boundary and keeps an exact multiple: with width 16, 37 gives
     * 48 and 32 stays 32. At or left of map.minX it returns 1.
     */
    public int getTopEdge(int aimX) {
        if (aimX <= map.minX) {
            return 1;
        }
        int ceilX = aimX / map.getTileWidth();
        if (aimX % map.getTileWidth() != 0) {
            ceilX++;
        }
        ceilX *= map.getTileWidth();
        return ceilX;
    }

    /**
     * One pixel left of the tile column's start: with width 16, 37 gives 32 − 1 = 31.
     */
    public int getRightEdge(int aimX) {
        int snappedX = (aimX / map.getTileWidth()) * map.getTileWidth();
        return snappedX - 1;
    }

    /**
     * Start of the next tile row, even for an exact multiple: with height 16, both 37 and 32 give
     * 48.
     */
    public int getBottomEdge(int aimY) {
        int chunkX = aimY / map.getTileHeight();
        chunkX++;
        chunkX *= map.getTileHeight();
        return chunkX;
    }

    public boolean isRisingSlope(int srcX, int srcY) {
        return this.map.isRisingSlopeAt(srcX, srcY);
    }

    public boolean isFallingSlope(int aimX, int aimY) {
        return this.map.isFallingSlopeAt(aimX, aimY);
    }

    /**
     * Surface y on a rising slope: the row's bottom minus x's offset within its tile. With 16 px
     * tiles, (37, 40) has bottom 48 and offset 5, giving 43.
     */
    public int getRisingSlopeY(int centerX, int centerY) {
        int cellX, cellY;
        cellX = centerX / this.map.getTileWidth();
        cellY = centerY / this.map.getTileHeight();
        int ceilRemainder = centerX % this.map.getTileWidth();
        int blockBottomY = (cellY + 1) * this.map.getTileHeight();
        return blockBottomY - ceilRemainder;
    }

    /**
     * Mirror of getRisingSlopeY: the row's bottom minus (tile height − offset). With 16 px tiles,
     * (37, 40) gives 48 − 11 = 37.
     */
    public int getFallingSlopeY(int centerX, int centerY) {
        int cellX, cellY;
        cellX = centerX / this.map.getTileWidth();
        cellY = centerY / this.map.getTileHeight();
        int ceilRemainder = centerX % this.map.getTileWidth();
        int terrainRank = this.map.getTileHeight() - ceilRemainder;
        int blockBottomY = (cellY + 1) * this.map.getTileHeight();
        blockBottomY = blockBottomY - terrainRank;
        return blockBottomY;
    }

    public int getTileSize() {
        return map.getTileHeight();
    }

    /**
     * Tests only the destination point against the block grid; the following getters pass their
     * arguments straight to BlockGrid.
     */
    public boolean isRectOverlapping(int srcX, int srcY, int destX, int destY) {
        return this.blocks.isBlockAt(destX, destY);
    }

    public int getTileX(int srcX, int srcY) {
        return this.blocks.hitBlock(srcX, srcY);
    }

    public int getTileId(int originX, int edgeX) {
        return this.blocks.getBlockLeft(originX, edgeX);
    }

    public int getTileFlags(int originX, int edgeX) {
        return this.blocks.getBlockRight(originX, edgeX);
    }

    public int getBottomEdgeAt(int originY, int edgeY) {
        return this.blocks.getBlockTop(originY, edgeY);
    }

    /**
     * False when the source x is at or past map.minX or map.maxX. Otherwise uses the destination
     * column and the two rows: with 16 px tiles, source (40, 30) and destination (45, 50) check
     * column 2 at rows 1 and 3, and it is true only if the source row is blocked and the
     * destination row is ground.
     */
    public boolean isRectInside(int srcX, int srcY, int destX, int destY) {
        if (srcX <= map.minX) {
            return false;
        }
        if (srcX >= map.maxX) {
            return false;
        }

        int snappedX = 0;
        int gridX = destX / map.getTileWidth();

        int sourceRow = srcY / map.getTileHeight();
        int destRow = destY / map.getTileHeight();
        if (map.isBlockedAt(sourceRow, gridX)) {
            if (map.isGroundAt(destRow, gridX)) {
                return true;
            }
        }
        return false;
    }

    public int getHeight() {
        return map.maxY;
    }

    /**
     * Acts only when the first argument is 3, passing the remaining arguments to
     * enemies.spawnMonster; any other value does nothing.
     */
    public void drawTile(int centerX, int centerY, int tileId, int tick, AnimatedSprite animatedSprite) {
        if (centerX == 3) {
            this.enemies.spawnMonster(centerY, tileId, tick, animatedSprite);
        }
    }

    /**
     * False only when the point passes all four map checks; failing any one of them makes it free.
     */
    public boolean isPointFree(int centerX, int centerY) {
        if (!map.isRightWallAt(centerX, centerY)) {
            return true;
        }
        if (!map.isFloorAt(centerX, centerY)) {
            return true;
        }
        if (!map.isBlockingAt(centerX, centerY)) {
            return true;
        }
        if (!map.isLedgeAt(centerX, centerY)) {
            return true;
        }
        return false;
    }

    /**
     * Resets the player and sends code 22 to the owner.
     */
    public void reset() {
        this.player.resetState();
        owner.onTick(depth, 22, 0, 0, null);
    }

    /**
     * Called by the congratulations animation; the value 5 registered in loadLevel sends the
     * entered door's id to the owner as code 30.
     */
    public void onTick(int srcX, int srcY, int destX, int destY, String keycode) {
        if (srcX == 5) {
            owner.onTick(depth, 30, 0, 0, doorId);
        }
    }

}
