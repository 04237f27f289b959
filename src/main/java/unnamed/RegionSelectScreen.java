/*
 * Lets the player cycle through four regions with two keys and confirm one of them. The choice
 * lives in the static selectedIndex, so it outlives each instance and initScreen restores it.
 * selectItem maps an index to a fixed frame position and the region image to show. draw paints the
 * globe, the chosen region, both arrows and the frame, then handles keys, so any change shows on
 * the next frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** 区域选择界面，用户通过左右键切换目标区域 */
public class RegionSelectScreen extends Scene {
    /** 地球背景图像 */
    private ImageSprite earth;

    /** 左箭头精灵 */
    private AnimatedSprite leftArrow;

    /** 右箭头精灵 */
    private AnimatedSprite rightArrow;

    /** 左箭头 X 坐标 */
    private int leftArrowX;

    /** 右箭头 X 坐标 */
    private int rightArrowX;

    /** 箭头 Y 坐标 */
    private int arrowY;

    /** 当前区域图像 */
    private ImageSprite regionImage;

    /** 森林区域图像 */
    private ImageSprite forestRegion;

    /** 雪山区域图像 */
    private ImageSprite snowRegion;

    /** 小镇区域图像 */
    private ImageSprite townRegion;

    /** 城堡区域图像 */
    private ImageSprite fortRegion;

    /** 选中框精灵 */
    private AnimatedSprite selectFrame;

    /** 选中框 X 坐标 */
    private int selectX;

    /** 选中框 Y 坐标 */
    private int selectY;

    /** 区域数量 */
    public static int itemCount = 4;

    /** 当前选中的区域索引 */
    public static int selectedIndex = 0;

    /** @param index 区域索引: 0=森林, 1=雪山, 2=小镇, 3=城堡 */
    public void selectItem(int index) {
        // Only indexes 0 to 3 are handled, and any other value leaves the frame position and
        // region image unchanged. Frame positions are fixed pixel coordinates and are not scaled
        // to the screen size.
        if (index == 0) {
            selectX = 70;
            selectY = 100;
            regionImage = forestRegion;
        } else if (index == 1) {
            selectX = 170;
            selectY = 110;
            regionImage = snowRegion;
        } else if (index == 2) {
            selectX = 90;
            selectY = 230;
            regionImage = townRegion;
        } else if (index == 3) {
            selectX = 180;
            selectY = 210;
            regionImage = fortRegion;
        }
    }

    /** 初始化区域选择屏幕 */
    public void initScreen() {
        int centerX = ScreenConfig.screenWidth / 2;
        int topY = 16;
        earth = new ImageSprite();
        earth.setImage(ResourceLoader.loadImage("/ui/earth.png"));
        earth.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
        earth.setPosition(ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight / 2);
        leftArrow = ResourceLoader.loadAnimation("/ui/leftArrowBig.sprite", "/ui/leftArrowBig.png");
        rightArrow = ResourceLoader.loadAnimation("/ui/rightArrowBig.sprite", "/ui/rightArrowBig.png");
        int arrowWidth = 98;
        // The arrows sit 54 pixels either side of center (half of 98, plus 5), so on a 240-wide
        // screen leftArrowX is 66 and rightArrowX is 174.
        leftArrowX = ScreenConfig.screenWidth / 2 - arrowWidth / 2 - 5;
        rightArrowX = ScreenConfig.screenWidth / 2 + arrowWidth / 2 + 5;
        arrowY = topY;
        selectFrame = ResourceLoader.loadAnimation("/ui/select.sprite", "/ui/select.png");
        // These starting coordinates are replaced when selectItem runs at the end of init.
        selectX = 180;
        selectY = 210;
        forestRegion = new ImageSprite();
        forestRegion.setImage(ResourceLoader.loadImage("/ui/shenlin.png"));
        forestRegion.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
        // All four region images share one position, centered horizontally at arrowY, and draw
        // paints only the selected one.
        forestRegion.setPosition(ScreenConfig.screenWidth / 2, arrowY);
        snowRegion = new ImageSprite();
        snowRegion.setImage(ResourceLoader.loadImage("/ui/xueshan.png"));
        snowRegion.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
        snowRegion.setPosition(ScreenConfig.screenWidth / 2, arrowY);
        townRegion = new ImageSprite();
        townRegion.setImage(ResourceLoader.loadImage("/ui/xiaozhen.png"));
        townRegion.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
        townRegion.setPosition(ScreenConfig.screenWidth / 2, arrowY);
        fortRegion = new ImageSprite();
        fortRegion.setImage(ResourceLoader.loadImage("/ui/chengbao.png"));
        fortRegion.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
        fortRegion.setPosition(ScreenConfig.screenWidth / 2, arrowY);
        // selectedIndex must be 0 to 3 here, because only selectItem sets regionImage and draw
        // uses it.
        selectItem(selectedIndex);
    }

    /** 处理按键输入，支持左右切换区域和确定选择 */
    private void handleKeys() {
        if (KeyConfig.consumeKey(32800)) {
            // Moving left wraps from 0 to itemCount - 1, which is 3.
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = itemCount - 1;
            }
            selectItem(selectedIndex);
            // Each branch returns, so at most one action runs per frame, and the left key is
            // checked first.
            return;
        } else if (KeyConfig.consumeKey(65664)) {
            // Moving right wraps from 3 back to 0, so itemCount bounds both directions.
            if (selectedIndex >= itemCount - 1) {
                selectedIndex = 0;
            } else if (selectedIndex < itemCount - 1) {
                selectedIndex++;
            }
            selectItem(selectedIndex);
            return;
        } else if (KeyConfig.isPressed(131136)) {
            // Confirming passes the selected index as the choice. Unlike the left and right keys,
            // which use consumeKey, this key is read with isPressed.
            owner.onTick(depth, selectedIndex, 0, 0, null);
            return;
        }
    }

    /** 渲染区域选择界面内容 */
    public void draw(Graphics g, long time) {
        earth.draw(g, time);
        regionImage.draw(g, time);
        leftArrow.render(g, time, leftArrowX, arrowY);
        rightArrow.render(g, time, rightArrowX, arrowY);
        selectFrame.render(g, time, selectX, selectY);
        handleKeys();
    }
}
