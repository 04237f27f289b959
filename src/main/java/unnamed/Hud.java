/*
 * Draws the heads-up overlay and keeps the running score, star count and lives. These three values
 * are static, so gameplay code such as the block grid can change them through collectStar and
 * addScore without a Hud instance. init loads the images and effect paths that render and
 * collectStar use, so it must run before the first star is collected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// =====================================================================
// HUD overlay: lives, stars, and score
// =====================================================================
public class Hud {

    private ImageSprite playerIcon;
    private Image lifeIcon;
    /**
     * Static, and set to 3 by every init call; render draws one icon per life.
     */
    private static int lives;
    private ImageSprite starBackIcon;
    private ImageSprite starIcon;
    private Image scoreDigits;
    private Image starDigits;
    private static int score = 0;
    private static int starCount = 0;
    private int starX;
    private int starY;
    /**
     * Drawn in front of the star count and the score to pad them to a fixed width.
     */
    private static String padChar = "0";
    private int scoreX;
    private int scoreY;
    /**
     * Set by init and passed on to the effect list by collectStar, so they stay null until init
     * has run.
     */
    private static String starSpritePath;
    private static String starImagePath;
    private static String scoreStarSpritePath;
    private static String scoreStarImagePath;

    /**
     * Drops only the image references; the static score, stars and lives remain.
     */
    public void release() {
        playerIcon = null;
        lifeIcon = null;
        starBackIcon = null;
        starIcon = null;
        scoreDigits = null;
        starDigits = null;
    }

    public static void resetScore() {
        score = 0;
        starCount = 0;
    }

    public static void addScore(int points) {
        score += points;
    }

    /**
     * Each 100 stars roll over into a 10000-point bonus; otherwise each call scores 100. With 99
     * stars, collecting one reaches 100, which drops back to 0, adds 10000 and spawns both bonus
     * effects.
     */
    public static void collectStar(int amount, int x, int y) {
        starCount += amount;
        if (starCount >= 100) {
            starCount -= 100;
            EffectLists.spawnSecondaryEffect("/ui/score10000.sprite", "/ui/score10000.png", x + 10, y - 16);
            EffectLists.spawnSecondaryEffect("/ui/reward10000.sprite", "/ui/reward10000.png", x + 12, y - 12);
            addScore(10000);
        } else {
            EffectLists.spawnEffect(starSpritePath, starImagePath, x, y);
            EffectLists.spawnSecondaryEffect(scoreStarSpritePath, scoreStarImagePath, x, y);
            addScore(100);
        }
    }

    public void init() {
        playerIcon = new ImageSprite();
        playerIcon.setImage(ResourceLoader.loadImage("/ui/playerIcon.png"));
        playerIcon.setPosition(0, 0);
        playerIcon.setAnchor(Graphics.LEFT | Graphics.TOP);

        lifeIcon = ResourceLoader.loadImage("/ui/lifeIcon.png");
        lives = 3;

        starBackIcon = new ImageSprite();
        starBackIcon.setImage(ResourceLoader.loadImage("/ui/starBackIcon.png"));
        starBackIcon.setPosition(ScreenConfig.screenWidth - starBackIcon.image.getWidth(), 0);
        starBackIcon.setAnchor(Graphics.LEFT | Graphics.TOP);

        starIcon = new ImageSprite();
        starIcon.setImage(ResourceLoader.loadImage("/ui/starIcon.png"));
        starIcon.setPosition(ScreenConfig.screenWidth - starBackIcon.image.getWidth() + 12, 5);
        starIcon.setAnchor(Graphics.LEFT | Graphics.TOP);

        scoreDigits = ResourceLoader.loadImage("/ui/numberW.png");
        starDigits = ResourceLoader.loadImage("/ui/numberY.png");

        // The count starts 35 px into the star panel and the star icon 12 px in, both measured
        // from the panel's left edge at the right side of the screen.
        starX = ScreenConfig.screenWidth - starBackIcon.image.getWidth() + 35;
        starY = 6;
        scoreX = playerIcon.image.getWidth() + 6;
        scoreY = 6;

        starSpritePath = "/block/star.sprite";
        starImagePath = "/block/star.png";
        scoreStarSpritePath = "/ui/scoreStar.sprite";
        scoreStarImagePath = "/ui/scoreStar.png";

        ResourceLoader.loadAnimation(starSpritePath, starImagePath);
        ResourceLoader.loadAnimation(scoreStarSpritePath, scoreStarImagePath);
    }

    public static int getLives() {
        return lives;
    }

    public static void setLives(int lives) {
        Hud.lives = lives;
    }

    public void render(Graphics g, long time) {
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        playerIcon.draw(g, time);

        // Life icons start at x 38 and step 15 px apart.
        for (int i = 0; i < lives; i++) {
            g.drawImage(lifeIcon, 38 + i * 15, 10, Graphics.LEFT | Graphics.TOP);
        }

        starBackIcon.draw(g, time);
        starIcon.draw(g, time);

        int drawX = starX;
        String starText = "" + starCount;
        int starTextLen = starText.length();
        // Left-pads the star count to two digits, so 7 draws as 0 and then 7, each 9 px wide.
        for (int i = 0; i < 2 - starTextLen; i++) {
            Utils.drawDigits(g, starDigits, padChar, drawX, starY, 9, 14);
            drawX += 9;
        }
        Utils.drawDigits(g, starDigits, starText, drawX, starY, 9, 14);

        int drawScoreX = scoreX;
        String scoreText = "" + score;
        int scoreTextLen = scoreText.length();
        // The score is padded the same way to eight digits, so 1500 draws four zeros before it;
        // longer values skip the padding and extend to the right.
        for (int i = 0; i < 8 - scoreTextLen; i++) {
            Utils.drawDigits(g, scoreDigits, padChar, drawScoreX, starY, 9, 14);
            drawScoreX += 9;
        }
        Utils.drawDigits(g, scoreDigits, scoreText, drawScoreX, scoreY, 9, 14);
    }
}
