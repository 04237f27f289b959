/*
 * Shows an in-game menu of five image items, one at a time, between two animated arrows. load()
 * builds the items with their matching labels. Each draw paints the current item, then reads keys
 * to move the selection or report the chosen label to the owner. The label strings are what
 * GameManager's id 23 branch compares, so items and labels must keep the same index order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameMenuScreen extends Scene {
    private int selected;
    private AnimatedSprite leftArrow, rightArrow;
    private ImageSprite[] items;
    private String[] labels;
    private int itemWidth, itemHeight, leftX, rightX;
    private int arrowY;

    /**
     * Drops the arrow and item references, so load() must run again before the screen can draw.
     */
    public void release() {
        leftArrow = null;
        rightArrow = null;
        if (items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
        }
    }

    public void load() {
        selected = 0;
        leftArrow = ResourceLoader.loadAnimation("/ui/leftArrowBig.sprite", "/ui/leftArrowBig.png");
        rightArrow = ResourceLoader.loadAnimation("/ui/rightArrowBig.sprite", "/ui/rightArrowBig.png");
        int centerX = ScreenConfig.screenWidth / 2;
        int centerY = ScreenConfig.screenHeight / 2;
        labels = new String[5];
        items = new ImageSprite[5];
        items[0] = new ImageSprite();
        items[0].setImage(ResourceLoader.loadImage("/ui/jixuyouxi.png"));
        items[0].setPosition(centerX, centerY);
        items[0].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        labels[0] = "继续游戏";
        items[1] = new ImageSprite();
        items[1].setImage(ResourceLoader.loadImage("/ui/youxishezhi.png"));
        items[1].setPosition(centerX, centerY);
        items[1].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        labels[1] = "游戏设置";
        items[2] = new ImageSprite();
        items[2].setImage(ResourceLoader.loadImage("/ui/youxibangzhu.png"));
        items[2].setPosition(centerX, centerY);
        items[2].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        labels[2] = "游戏帮助";
        items[3] = new ImageSprite();
        items[3].setImage(ResourceLoader.loadImage("/ui/guanyuyouxi.png"));
        items[3].setPosition(centerX, centerY);
        items[3].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        labels[3] = "关于游戏";
        items[4] = new ImageSprite();
        items[4].setImage(ResourceLoader.loadImage("/ui/huizhucaidan.png"));
        items[4].setPosition(centerX, centerY);
        items[4].setAnchor(Graphics.HCENTER | Graphics.VCENTER);
        labels[4] = "回主菜单";
        // Only the first item's image sets the arrow spacing. With screenWidth 240 and a 100-pixel
        // item, leftX = 120 - 50 - 5 = 65 and rightX = 175.
        itemWidth = items[0].image.getWidth();
        itemHeight = items[0].image.getHeight();
        leftX = ScreenConfig.screenWidth / 2 - itemWidth / 2 - 5;
        rightX = ScreenConfig.screenWidth / 2 + itemWidth / 2 + 5;
        arrowY = centerY;
    }

    /**
     * Handles at most one key per frame, because each branch returns. 32800 steps back and 65664
     * steps forward, both wrapping between 0 and 4, and 131136 reports labels[selected].
     */
    private void handleInput() {
        if (KeyConfig.consumeKey(32800)) {
            if (selected > 0) {
                --selected;
            } else {
                selected = items.length - 1;
            }

            return;
        }

        if (KeyConfig.consumeKey(65664)) {
            if (selected < items.length - 1) {
                ++selected;
            } else {
                selected = 0;
            }

            return;
        }

        if (KeyConfig.consumeKey(131136)) {
            owner.onTick(depth, 0, 0, 0, labels[selected]);
            return;
        }
    }

    public void draw(Graphics graphics, long deltaTime) {
        BackgroundPattern.render(graphics, deltaTime);
        leftArrow.render(graphics, deltaTime, leftX, arrowY);
        rightArrow.render(graphics, deltaTime, rightX, arrowY);
        graphics.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        items[selected].draw(graphics, deltaTime);
        // Input is read after painting, so a selection change shows on the next frame.
        handleInput();
    }
}
