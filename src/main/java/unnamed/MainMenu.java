/*
 * Title scene with a cycling menu. Six item images share one spot near the bottom of the screen
 * and only the selected one is drawn, between two arrow animations. Each draw call renders the
 * frame and then polls keys, so a change of selection appears on the next frame. Confirming sends
 * the selected item's label string to the owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// =====================================================================
// Main menu screen
// =====================================================================
public class MainMenu extends Scene {

    private ImageSprite titleImage;
    private int selectedIndex;
    private AnimatedSprite leftArrowSprite;
    private AnimatedSprite rightArrowSprite;
    /**
     * Images and labels share indices, so the label array must match menuItems, whose length also
     * sets the wrap-around.
     */
    private ImageSprite[] menuItems;
    private String[] menuLabels;
    private int itemWidth;
    private int leftX;
    private int rightX;
    private int buttonY;

    public void init() {
        selectedIndex = 0;

        leftArrowSprite = ResourceLoader.loadAnimation("/ui/leftArrowBig.sprite", "/ui/leftArrowBig.png");
        rightArrowSprite = ResourceLoader.loadAnimation("/ui/rightArrowBig.sprite", "/ui/rightArrowBig.png");

        int centerX = ScreenConfig.screenWidth / 2;
        // The item sits 28 px above the bottom edge, and the arrows use the same y.
        int itemY = ScreenConfig.screenHeight - 28;

        menuLabels = new String[6];

        menuItems = new ImageSprite[6];
        menuItems[0] = new ImageSprite();
        menuItems[0].setImage(ResourceLoader.loadImage("/ui/kaishiyouxi.png"));
        menuItems[0].setPosition(centerX, itemY);
        menuItems[0].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        menuLabels[0] = "\u5f00\u59cb\u6e38\u620f";

        menuItems[1] = new ImageSprite();
        menuItems[1].setImage(ResourceLoader.loadImage("/ui/gengduoyouxi.png"));
        menuItems[1].setPosition(centerX, itemY);
        menuItems[1].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        menuLabels[1] = "\u66f4\u591a\u6e38\u620f";

        menuItems[2] = new ImageSprite();
        menuItems[2].setImage(ResourceLoader.loadImage("/ui/youxishezhi.png"));
        menuItems[2].setPosition(centerX, itemY);
        menuItems[2].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        menuLabels[2] = "\u6e38\u620f\u8bbe\u7f6e";

        menuItems[3] = new ImageSprite();
        menuItems[3].setImage(ResourceLoader.loadImage("/ui/youxibangzhu.png"));
        menuItems[3].setPosition(centerX, itemY);
        menuItems[3].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        menuLabels[3] = "\u6e38\u620f\u5e2e\u52a9";

        menuItems[4] = new ImageSprite();
        menuItems[4].setImage(ResourceLoader.loadImage("/ui/guanyuyouxi.png"));
        menuItems[4].setPosition(centerX, itemY);
        menuItems[4].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        menuLabels[4] = "\u5173\u4e8e\u6e38\u620f";

        menuItems[5] = new ImageSprite();
        menuItems[5].setImage(ResourceLoader.loadImage("/ui/tuichuyouxi.png"));
        menuItems[5].setPosition(centerX, itemY);
        menuItems[5].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        menuLabels[5] = "\u9000\u51fa\u6e38\u620f";

        titleImage = new ImageSprite();
        titleImage.setImage(ResourceLoader.loadImage("/ui/title.png"));
        titleImage.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        titleImage.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);

        // Arrow spacing comes from the first item's width only, so every item image is expected to
        // share it. With a 240 px screen and a 100 px item, the arrows sit at x 65 and 175.
        itemWidth = menuItems[0].image.getWidth();
        leftX = ScreenConfig.screenWidth / 2 - itemWidth / 2 - 5;
        rightX = ScreenConfig.screenWidth / 2 + itemWidth / 2 + 5;
        buttonY = itemY;
    }

    private void handleInput() {
        // previous item
        if (KeyConfig.consumeKey(32800)) {
            // Wraps from the first item to the last, so index 0 becomes 5.
            if (selectedIndex > 0) selectedIndex--;
            else selectedIndex = menuItems.length - 1;
            // Returning after a consumed key means at most one action is handled per frame.
            return;
        }
        // next item
        if (KeyConfig.consumeKey(65664)) {
            // Wraps from the last item back to index 0.
            if (selectedIndex < menuItems.length - 1) selectedIndex++;
            else selectedIndex = 0;
            return;
        }
        // confirm selection
        if (KeyConfig.consumeKey(131136)) {
            // The depth identifies this scene, and the label at the selected index is the payload.
            owner.onTick(depth, 0, 0, 0, menuLabels[selectedIndex]);
            return;
        }
    }

    public void draw(Graphics g, long time) {
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        titleImage.draw(g, time);
        leftArrowSprite.render(g, time, leftX, buttonY);
        rightArrowSprite.render(g, time, rightX, buttonY);
        // Restores the full-screen clip before the item is drawn, whatever clip the arrow
        // rendering left behind.
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        menuItems[selectedIndex].draw(g, time);
        handleInput();
    }
}
