/*
 * Connects five score values to popup animations. loadSprites sets the sprite and image paths and
 * loads each animation once through ResourceLoader, and showScorePopup uses those same paths to
 * spawn a secondary effect at a map position.
 */
package unnamed;

public class ScoreSprites {
    private static String score100Sprite;
    private static String score100Png;

    private static String score200Sprite;
    private static String score200Png;

    private static String score400Sprite;
    private static String score400Png;

    private static String score800Sprite;
    private static String score800Png;

    private static String score1000Sprite;
    private static String score1000Png;

    public static void loadSprites() {
        score100Sprite = "/ui/score100.sprite";
        score100Png = "/ui/score100.png";

        score200Sprite = "/ui/score200.sprite";
        score200Png = "/ui/score200.png";

        score400Sprite = "/ui/score400.sprite";
        score400Png = "/ui/score400.png";

        score800Sprite = "/ui/score800.sprite";
        score800Png = "/ui/score800.png";

        score1000Sprite = "/ui/score1000.sprite";
        score1000Png = "/ui/score1000.png";

        // The returned animations are not kept; these calls only load them ahead of the first
        // popup.
        ResourceLoader.loadAnimation(score100Sprite, score100Png);
        ResourceLoader.loadAnimation(score200Sprite, score200Png);
        ResourceLoader.loadAnimation(score400Sprite, score400Png);
        ResourceLoader.loadAnimation(score800Sprite, score800Png);
        ResourceLoader.loadAnimation(score1000Sprite, score1000Png);
    }

    /**
     * Only 100, 200, 400, 800 and 1000 produce a popup, and any other value does nothing.
     * loadSprites must have run first, or the static paths are still null.
     */
    public static void showScorePopup(int points, int x, int y) {
        if (points == 100) {
            EffectLists.spawnSecondaryEffect(score100Sprite, score100Png, x, y);
        } else if (points == 200) {
            EffectLists.spawnSecondaryEffect(score200Sprite, score200Png, x, y);
        } else if (points == 400) {
            EffectLists.spawnSecondaryEffect(score400Sprite, score400Png, x, y);
        } else if (points == 800) {
            EffectLists.spawnSecondaryEffect(score800Sprite, score800Png, x, y);
        } else if (points == 1000) {
            EffectLists.spawnSecondaryEffect(score1000Sprite, score1000Png, x, y);
        }
    }
}
