/*
 * Splash scene that clears the screen to black and loops a logo animation at the screen centre.
 * When the animation reports callback code 20, it tells its owner to move on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Splash screen showing the CP logo
// =====================================================================
public class CpLogoScreen extends Scene implements TickListener {

    private AnimatedSprite logoSprite;

    public void init() {
        logoSprite = ResourceLoader.loadAnimation("/ui/cplogo.sprite", "/ui/cplogo.png");
        logoSprite.setSequenceLoop(0, 1, 2);
        logoSprite.setListener(20, this);
    }

    public void draw(Graphics g, long time) {
        Utils.clearScreen(g, 0x000000);
        logoSprite.render(g, time, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);
    }

    public void onTick(int type, int x, int y, int param, String name) {
        if (type == 20) {
            // The owner receives this scene's depth together with code 10 as the finish signal.
            owner.onTick(depth, 10, 0, 0, null);
        }
    }
}
