/*
 * Routes the game between its screens. The first tick builds and shows the view, and afterwards
 * each screen reports through onTick(screenId, stageId, ..., paramC), where the matching branch
 * removes that screen, clears resource caches and opens the next. The main path runs logo (52),
 * music choice (60), intro (50), title menu (11), new-game dialog (18) or region select (19),
 * loading (40), then the level (10), which can raise message, continue, in-game menu and exit
 * screens. Most screen fields are created lazily by the show methods and nulled after removal, so
 * a later visit builds a fresh object.
 */
package unnamed;

import basic.BeginMidlet;

import javax.microedition.lcdui.Display;

public class GameManager implements TickListener {
    public BeginMidlet controller;
    private GameView gameView;
    /**
     * Static, so these outlive this instance. firstRun lets only the first tick run initGame, and
     * gameActive/gamePaused gate pauseGame and resumeGame so each acts only from the opposite
     * state.
     */
    private static boolean firstRun = true, gamePaused,
            gameActive = false;
    public static int difficulty = 1;

    private PauseScreen pauseScreen;
    private LevelScene levelScene;
    private MainMenu titleScreen;
    private PanelScreen helpScreen;
    private SettingsScreen settingsScreen;
    private ConfirmScreen newGameDialog;
    private RegionSelectScreen regionSelectScreen;
    private MessageDialog messageDialog;
    private ContinueScreen continueScreen;
    private GameMenuScreen gameMenuScreen;
    private LoadingScreen loadingScreen;
    private CpLogoScreen introScreen;
    private LogoScreen logoScreen;
    private MusicScreen musicScreen;
    private ExitPromptScreen exitPromptScreen;

    public GameManager(BeginMidlet app) {
        controller = app;
    }

    /**
     * The first call initializes everything. Every later call only resumes if pauseGame left the
     * game paused, so calling it while running has no effect.
     */
    public void tick() {
        if (firstRun) {
            firstRun = false;
            initGame();
        } else {
            resumeGame();
        }
    }

    private void initViewport() {
        BackgroundPattern.setBounds(0, 0, ScreenConfig.screenWidth,
                ScreenConfig.screenHeight);
        // 修改背景颜色
        BackgroundPattern.setBaseColor(12904);
        BackgroundPattern.setPattern(7747, 16, 16);
    }

    /**
     * Sounds, key settings and screen settings are loaded before the view is created and made
     * current. initViewport is called after ScreenConfig.load() and reads ScreenConfig's screen
     * size. The logo screen is the first screen pushed, and its id 52 report starts the chain in
     * onTick.
     */
    private void initGame() {
        MusicPlayer.loadFormats();
        KeyConfig.loadKeyConfig();
        ScreenConfig.load();
        gameView = new GameView(this);
        Display.getDisplay(controller).setCurrent(gameView);
        gameView.start();
        gameActive = true;
        initViewport();

        logoScreen = new LogoScreen();
        logoScreen.initialize();
        logoScreen.setDuration(640);
        logoScreen.init(52, this);
        GameView.pushScreen(logoScreen);
    }

    //显示开始游戏的界面
    public void showNewGameDialog() {
        if (newGameDialog == null) {
            newGameDialog = new ConfirmScreen();
        }

        newGameDialog.done = true;
        newGameDialog.initScreen();
        newGameDialog.init(18, this);
        GameView.showScreen(newGameDialog);
    }

    //显示游戏主界面
    public void showTitleScreen() {
        if (titleScreen == null) {
            titleScreen = new MainMenu();
        }

        titleScreen.done = true;
        titleScreen.init();
        titleScreen.init(11, this);
        GameView.pushScreen(titleScreen);
        // Any previous track is released before the title music starts, and the score display is
        // reset each time the title appears.
        MusicPlayer.release();
        MusicPlayer.play("/music/title.mid", -1);
        MusicPlayer.resume();
        Hud.resetScore();
    }

    //显示开始页面
    public void showIntro() {
        if (introScreen == null) {
            introScreen = new CpLogoScreen();
        }

        introScreen.init();
        introScreen.init(50, this);
        GameView.pushScreen(introScreen);
    }

    //显示设置界面
    public void showSettings() {
        if (settingsScreen == null) {
            settingsScreen = new SettingsScreen();
        }

        settingsScreen.initButtons();
        settingsScreen.init(16, this);
        settingsScreen.done = true;
        GameView.showScreen(settingsScreen);
    }

    //显示游戏帮助信息
    public void showHelp() {
        if (helpScreen == null) {
            helpScreen = new PanelScreen();
        }

        helpScreen.initScreen();
        // Each "\\n" in this Java source is a backslash followed by n inside the string, not a
        // newline character, so line breaks reach setPanelText as that two-character pair.
        helpScreen.setPanelText("Контроль:\\n1,2,3 - прыжок;\\n8 - скатиться;\\n4,6 - идти;\\nДва раза на 4 или 6\\n - бежать;\\nПриятной игры от\\nFANSITE.EXAMPLE Team");
        helpScreen.done = true;
        helpScreen.init(12, this);
        GameView.showScreen(helpScreen);
    }

    //关于游戏信息
    public void showAbout() {
        // Shares the helpScreen field with showHelp but initializes with 15 instead of 12. The id
        // 12 and 15 branches of onTick both remove the panel and null the field.
        if (helpScreen == null) {
            helpScreen = new PanelScreen();
        }

        helpScreen.initScreen();
        helpScreen.setPanelText("\\nперевёл на русский\\nAlex Sample (Sam)\\nhttp://fansite.example\\n \\nбольше игр\\nна форуме сайта\\n \\n-----\\nразработчик\\nSTUDIO\\nwww.studio.example");
        helpScreen.done = true;
        helpScreen.init(15, this);
        GameView.showScreen(helpScreen);
    }

    //开始默认游戏地图
    public void startDefaultMap() {
        loadMap("/map/map00.txt");
    }

    //恢复游戏
    private void resumeGame() {
        if (gamePaused) {
            gameView.resume();
            gameActive = true;
            gamePaused = false;
        }
    }

    //暂停游戏
    public void pauseGame() {
        // Acts only while the game is active, so a second call while paused does not show another
        // pause screen. The id 200 branch replays the music and removes the pause screen, while
        // the view itself resumes only through resumeGame from tick().
        if (gameActive) {
            MusicPlayer.stop();
            gameView.pause();
            gameActive = false;
            gamePaused = true;
            if (pauseScreen == null) {
                pauseScreen = new PauseScreen();
            }

            //显示暂停界面
            pauseScreen.init(200, this);
            pauseScreen.done = true;
            GameView.showScreen(pauseScreen);
        }
    }

    //游戏退出
    public void exitGame() {
        MusicPlayer.release();
        gameView.stop();
        ResourceLoader.clearCaches();
        controller.notifyDestroyed();
    }

    //开始游戏
    public void showRegionSelect() {
        if (regionSelectScreen == null) {
            regionSelectScreen = new RegionSelectScreen();
        }

        regionSelectScreen.initScreen();
        regionSelectScreen.done = true;
        regionSelectScreen.init(19, this);
        GameView.showScreen(regionSelectScreen);
    }

    //加载地图
    public void loadMap(String mapName) {
        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen();
        }

        // The map path is stored in the loading screen before load() runs. In the id 40 branch,
        // onTick hands paramC to levelScene.loadLevel.
        loadingScreen.init(40, this);
        loadingScreen.nextScreen = mapName;
        loadingScreen.load();
        GameView.showScreen(loadingScreen);
    }

    public void onTick(int screenId, int stageId, int paramA, int paramB, String paramC) {
        // Id 60 is the music choice. Stage 0 turns music on and stage 1 turns it off, and either
        // way the intro follows.
        if (screenId == 60) {
            if (stageId == 0) {
                MusicPlayer.setEnabled(true);
                MusicPlayer.replay();
            } else if (stageId == 1) {
                MusicPlayer.release();
                MusicPlayer.setEnabled(false);
            }

            GameView.removeScreen(musicScreen);
            musicScreen = null;
            ResourceLoader.clearCaches();
            showIntro();
        } else if (screenId == 40) {
            // The loading screen is dropped and its field nulled before the level is built, and
            // paramC is taken as the level to load.
            GameView.removeScreen(loadingScreen);
            loadingScreen = null;
            ResourceLoader.clearCaches();
            if (levelScene == null) {
                levelScene = new LevelScene();
            }

            levelScene.init(10, this);
            levelScene.loadLevel(paramC);
            GameView.pushScreen(levelScene);
        } else if (screenId == 50) {
            // The intro hands over to the title only on stage 10. Other stages from it do nothing.
            if (stageId == 10) {
                GameView.removeScreen(introScreen);
                introScreen = null;
                ResourceLoader.clearCaches();
                showTitleScreen();
            }
        } else if (screenId == 23) {
            // Id 23 is the in-game menu, whose labels arrive as paramC. They must match these
            // strings exactly, and a null paramC would throw on equals.
            if (paramC.equals("游戏帮助")) {
                showHelp();
            } else if (paramC.equals("关于游戏")) {
                showAbout();
            } else if (paramC.equals("回主菜单")) {
                // For '回主菜单' a new mode 1 exit prompt is shown over the menu. mode is static, so
                // it is set before the prompt first draws.
                gameView.setActive(true);
                GameView.removeScreen(exitPromptScreen);
                exitPromptScreen = new ExitPromptScreen();

                exitPromptScreen.mode = 1;
                exitPromptScreen.done = true;
                exitPromptScreen.init(55, this);
                GameView.showScreen(exitPromptScreen);
            } else if (paramC.equals("游戏设置")) { //游戏设置
                SettingsScreen.yesFirst = true;
                showSettings();
            } else if (paramC.equals("继续游戏")) {
                // '继续游戏' removes only the menu, leaving the level screen in place.
                GameView.removeScreen(gameMenuScreen);
                gameMenuScreen = null;
                ResourceLoader.clearCaches();
            }
        } else if (screenId == 55) {
            // The confirmed return to the main menu calls release on levelScene and
            // gameMenuScreen, so both must be set. That holds when this prompt was opened from the
            // in-game menu. All screens are cleared before the title is pushed.
            if (paramC.equals("是返回主菜单")) {
                GameView.removeScreen(gameMenuScreen);
                GameView.removeScreen(exitPromptScreen);
                gameView.clearScreens();
                exitPromptScreen = null;
                ResourceLoader.clearCaches();
                levelScene.release();
                gameMenuScreen.release();
                showTitleScreen();
            } else if (paramC.equals("不返回主菜单")) {
                System.out.println("GameManaher:不返回主菜单");
                GameView.removeScreen(exitPromptScreen);
                exitPromptScreen = null;
                // setActive(false) undoes the setActive(true) made when the prompt was opened.
                gameView.setActive(false);
            }
        } else if (screenId == 54) {
            // Id 54 comes from the mode 2 quit prompt. Stage 1 returns to the title, while stage 0
            // clears every screen and pushes a mode 3 prompt, calling load() first so its logo
            // exists.
            if (stageId == 1) {
                GameView.removeScreen(exitPromptScreen);
                exitPromptScreen = null;
                ResourceLoader.clearCaches();
                showTitleScreen();
            } else if (stageId == 0) {
                GameView.removeScreen(exitPromptScreen);
                exitPromptScreen = null;
                ResourceLoader.clearCaches();
                gameView.clearScreens();

                exitPromptScreen = new ExitPromptScreen();
                exitPromptScreen.load();
                exitPromptScreen.mode = 3;
                exitPromptScreen.init(53, this);
                GameView.pushScreen(exitPromptScreen);
            }
        } else if (screenId == 53) {
            // Id 53 comes from the mode 3 prompt. Both answers stop the view, and stage 1 sets
            // reportOnExit first.
            if (stageId == 1) {
                gameView.reportOnExit = true;
                gameView.stop();
            } else if (stageId == 0) {
                gameView.stop();
            }
        } else if (screenId == 200) {
            MusicPlayer.replay();
            GameView.removeScreen(pauseScreen);
            pauseScreen = null;
        } else if (screenId == 11) {
            // Id 11 is the title menu, again matched on the label strings in paramC.
            if (paramC.equals("游戏帮助")) {
                showHelp();
            } else if (paramC.equals("关于游戏")) {
                showAbout();
            } else if (paramC.equals("退出游戏")) {
                //显示结束界面
                exitPromptScreen = null;
                gameView.setActive(true);
                if (exitPromptScreen == null) {
                    exitPromptScreen = new ExitPromptScreen();
                }
                // The quit prompt gets mode 2 and is initialized with 53, but its key handling
                // reports id 54 in mode 2, so the 54 branch receives its answer.
                exitPromptScreen.mode = 2;
                exitPromptScreen.init(53, this);
                GameView.showScreen(exitPromptScreen);
                System.out.println("退出游戏");

            } else if (paramC.equals("游戏设置")) {
                // Opening settings from the title also turns on the settings background. From the
                // in-game menu only yesFirst is set.
                SettingsScreen.yesFirst = true;
                SettingsScreen.showBackground = true;
                showSettings();
            } else if (paramC.equals("开始游戏")) { //开启游戏的界面显示
                // The title is removed and its field nulled before the new-game dialog opens, so
                // showTitleScreen later builds a fresh one.
                GameView.removeScreen(titleScreen);
                titleScreen = null;
                showNewGameDialog();
            } else if (paramC.equals("更多游戏")) {
                gameView.reportOnExit = true;
                gameView.stop();
            }
        } else if (screenId == 12) {
            GameView.removeScreen(helpScreen);
            helpScreen = null;
        } else if (screenId == 15) {
            GameView.removeScreen(helpScreen);
            helpScreen = null;
        } else if (screenId == 16) {
            GameView.removeScreen(settingsScreen);
            settingsScreen = null;
            //获取返回值 0: 开   1: 关
            if (stageId == 0) {
                MusicPlayer.setEnabled(true);
                MusicPlayer.replay();
            } else if (stageId == 1) {
                MusicPlayer.release();
                MusicPlayer.setEnabled(false);
            }
        } else if (screenId == 52) {
            GameView.removeScreen(logoScreen);
            logoScreen = null;
            musicScreen = new MusicScreen();
            musicScreen.initialize();
            musicScreen.init(60, this);
            GameView.showScreen(musicScreen);
        } else if (screenId != 17) {
            if (screenId == 18) { //开始游戏的返回页面
                //获取返回值 0: 新游戏   1: 读取游戏
                if (stageId == 0) {
                    GameView.removeScreen(newGameDialog);
                    newGameDialog = null;
                    ResourceLoader.clearCaches();
                    startDefaultMap();
                } else if (stageId == 1) {
                    // Sets RegionSelectScreen.selectedIndex to 1 before the region screen's
                    // initScreen runs.
                    RegionSelectScreen.selectedIndex = 1;
                    GameView.removeScreen(newGameDialog);
                    newGameDialog = null;
                    ResourceLoader.clearCaches();
                    showRegionSelect();
                }
            } else if (screenId == 10) {
                // Id 10 is the running level. Stage 20 opens a message dialog with paramC as its
                // text, and 21 passes paramC to the open dialog as a picture. Stage 22 swaps the
                // level for the continue screen, 23 opens the in-game menu, and 30 leaves the
                // level according to paramC.
                if (stageId == 20) {
                    if (messageDialog == null) {
                        messageDialog = new MessageDialog();
                    }

                    messageDialog.init(20, this);
                    messageDialog.layoutText(paramC);
                    messageDialog.done = true;
                    GameView.showScreen(messageDialog);
                } else if (stageId == 21) {
                    // Stage 21 does nothing when no dialog exists, as after the dialog's id 20
                    // report has nulled messageDialog.
                    if (messageDialog != null) {
                        messageDialog.showPicture(paramC);
                    }
                } else if (stageId == 22) {
                    GameView.removeScreen(levelScene);
                    levelScene = null;
                    ResourceLoader.clearCaches();
                    if (continueScreen == null) {
                        continueScreen = new ContinueScreen();
                    }

                    continueScreen.init(22, this);
                    continueScreen.init();
                    continueScreen.done = true;
                    GameView.showScreen(continueScreen);
                    Hud.resetScore();
                } else if (stageId == 23) {
                    if (gameMenuScreen == null) {
                        gameMenuScreen = new GameMenuScreen();
                    }

                    gameMenuScreen.init(23, this);
                    gameMenuScreen.load();
                    gameMenuScreen.done = true;
                    GameView.showScreen(gameMenuScreen);
                } else if (stageId == 30) {
                    if (paramC.equals("STAGE_SELECT")) {
                        // The next level is read before levelScene is removed and nulled. The four
                        // known names map to region indexes 0 to 3, and any other name leaves
                        // selectedIndex unchanged.
                        String nextLevel = levelScene.getNextLevel();
                        GameView.removeScreen(levelScene);
                        levelScene = null;
                        ResourceLoader.clearCaches();
                        if (nextLevel.equals("SHEN_LIN")) {
                            RegionSelectScreen.selectedIndex = 0;
                        } else if (nextLevel.equals("XUE_SHAN")) {
                            RegionSelectScreen.selectedIndex = 1;
                        } else if (nextLevel.equals("XIAO_ZHEN")) {
                            RegionSelectScreen.selectedIndex = 2;
                        } else if (nextLevel.equals("CHENG_BAO")) {
                            RegionSelectScreen.selectedIndex = 3;
                        }

                        showRegionSelect();
                    } else if (paramC.equals("LOAD_MAP")) {
                        String levelPath = levelScene.getNextLevel();
                        GameView.removeScreen(levelScene);
                        levelScene = null;
                        ResourceLoader.clearCaches();
                        loadMap(levelPath);
                        return;
                    }
                }
            } else if (screenId == 20) {
                GameView.removeScreen(messageDialog);
                messageDialog = null;
            } else if (screenId == 22) {
                //点击确定 mainscreen
                if (stageId == 0) {
                    GameView.removeScreen(continueScreen);
                    continueScreen = null;
                    ResourceLoader.clearCaches();
                    if (levelScene == null) {
                        levelScene = new LevelScene();
                    }

                    levelScene.init(10, this);
                    // Reloads from the static LevelScene.levelPath, because the levelScene object
                    // was discarded when the continue screen opened.
                    levelScene.loadLevel(LevelScene.levelPath);
                    GameView.pushScreen(levelScene);
                } else if (stageId == 1) { //点击返回 主菜单
                    // For a return to the title, both the level and the continue screen are
                    // removed before the title is pushed.
                    GameView.removeScreen(levelScene);
                    levelScene = null;
                    GameView.removeScreen(continueScreen);
                    continueScreen = null;
                    ResourceLoader.clearCaches();
                    showTitleScreen();
                }
            } else if (screenId == 19) {
                // Region stages 0, 1, 2 and 3 load map11, map21, map31 and map41. Any other stage
                // leaves the region screen up.
                if (stageId == 0) {
                    GameView.removeScreen(regionSelectScreen);
                    regionSelectScreen = null;
                    ResourceLoader.clearCaches();

                    loadMap("/map/map11.txt");
                } else if (stageId == 3) {
                    GameView.removeScreen(regionSelectScreen);
                    regionSelectScreen = null;
                    ResourceLoader.clearCaches();

                    loadMap("/map/map41.txt");
                } else if (stageId == 2) {
                    GameView.removeScreen(regionSelectScreen);
                    regionSelectScreen = null;
                    ResourceLoader.clearCaches();

                    loadMap("/map/map31.txt");
                } else if (stageId == 1) {
                    GameView.removeScreen(regionSelectScreen);
                    regionSelectScreen = null;
                    ResourceLoader.clearCaches();
                    loadMap("/map/map21.txt");
                }
            }
        }
    }
}
