/*
 * Shows a full-screen black confirmation prompt with three layouts, chosen by the shared static
 * mode. Mode 1 asks about returning to the main menu, mode 2 about quitting, and mode 3 is a
 * follow-up page with a logo and three text lines. Each draw paints the layout for the current
 * mode, then polls two key codes and reports the answer to the owner's onTick with the id
 * GameManager matches for that mode: 55, 54 or 53. Callers must set mode before the screen is
 * shown. For mode 3 they must also call load() first, because only load() assigns the logo.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExitPromptScreen extends Scene {
    private Image logo;
    /**
     * Static, so every instance shares one value, and GameManager sets it through the instance
     * just before showing the screen. Any value other than 1, 2 or 3 draws nothing but a console
     * line, and no keys are handled for it.
     */
    public static int mode = 2;

    /**
     * Runs once per draw, after painting. In every mode key 262144 picks the answer drawn in the
     * bottom-left corner and key 524288 the one drawn bottom-right, so swapping labels in draw
     * needs the same swap here.
     */
    private void handleInput() {
        switch (mode) {
            case 1: //mode:1 -> 主菜单退出
                if (KeyConfig.consumeKey(262144)) {

                    System.out.println("int the 是否返回主菜单: 是");
                    // Both answers report id 55, and GameManager tells them apart only with equals
                    // on this string, so the text must match its check exactly.
                    owner.onTick(55, 0, 0, 0, "是返回主菜单");
                } else if (KeyConfig.consumeKey(524288)) {
                    System.out.println("int the 是否返回主菜单: 否");
                    owner.onTick(55, 0, 0, 0, "不返回主菜单");
                }
                break;
            case 2: //mode:2 -> 游戏退出
                if (KeyConfig.consumeKey(262144)) {
                    System.out.println("是否退出游戏: 否");
                    // The answer '否' reports stage 1, which GameManager uses to return to the
                    // title. '是' below reports stage 0, which leads on to the mode 3 prompt.
                    owner.onTick(54, 1, 0, 0, null);
                } else if (KeyConfig.consumeKey(524288)) {
                    System.out.println("是否退出游戏: 是");
                    owner.onTick(54, 0, 0, 0, null);
                }
                break;
            case 3:
                if (KeyConfig.consumeKey(262144)) {
                    System.out.println("更多精彩游戏: 确认");
                    owner.onTick(53, 1, 0, 0, null);
                } else if (KeyConfig.consumeKey(524288)) {
                    System.out.println("更多精彩游戏: 退出");
                    owner.onTick(53, 0, 0, 0, null);
                }
                break;
        }
    }

    public void load() {
        logo = ResourceLoader.loadImage("/ui/logo_5.png");
    }

    /**
     * Resets the clip to the whole screen before painting so the black fill covers everything. It
     * then draws the layout for the current mode and only afterwards polls input.
     */
    public void draw(Graphics g, long deltaTime) {
        //setClip --- clipX、clipY、clipWidth、clipHeight
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        switch (mode) {
            case 1: //mode:1 -> 主菜单退出

                g.setColor(0);
                //屏幕全黑
                g.fillRect(0, 0, ScreenConfig.screenWidth,
                        ScreenConfig.screenHeight);
                // The prompt starts 3.5 character widths left of the center. With screenWidth 240
                // and cjkWidth 12 that gives x = 120 - (36 + 6) = 78.
                g.setColor(0xffffff);
                //在屏幕中间显示"退出到菜单?"
                g.drawString("Выйти в меню?", ((ScreenConfig.screenWidth / 2)
                        - ((ScreenConfig.cjkWidth * 3) + (ScreenConfig.cjkWidth / 2))), ScreenConfig.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
                //在右下角显示"否"
                g.drawString("Нет", (ScreenConfig.screenWidth -
                        ScreenConfig.cjkWidth), (ScreenConfig.screenHeight
                        - ScreenConfig.cjkHeight - 5), Graphics.TOP | Graphics.LEFT);
                //在左下角显示"是"
                g.drawString("Да", 0, (ScreenConfig.screenHeight
                        - ScreenConfig.cjkHeight - 5), Graphics.TOP | Graphics.LEFT);

                break;

            case 2: //mode:2 -> 游戏退出

                g.setColor(0);
                //屏幕全黑
                g.fillRect(0, 0, ScreenConfig.screenWidth,
                        ScreenConfig.screenHeight);
                g.setColor(0xFFFFFF);
                //在屏幕中间显示"是否退出游戏?"
                g.drawString("Выйти?", ((ScreenConfig.screenWidth / 2)
                        - (ScreenConfig.cjkWidth * 2)),
                        (ScreenConfig.screenHeight / 2), Graphics.TOP | Graphics.LEFT);
                //在右下角显示"是"
                g.drawString("Да", (ScreenConfig.screenWidth -
                        ScreenConfig.cjkWidth), (ScreenConfig.screenHeight
                        - ScreenConfig.cjkHeight - 5), Graphics.TOP | Graphics.LEFT);
                //在左下角显示"否"
                g.drawString("Нет", 0, (ScreenConfig.screenHeight
                        - ScreenConfig.cjkHeight - 5), Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                g.setColor(0);
                //屏幕全黑
                g.fillRect(0, 0, ScreenConfig.screenWidth,
                        ScreenConfig.screenHeight);
                // The logo is centered by subtracting half its size from the screen center, so a
                // 100x60 logo on a 240x320 screen lands at (70, 130).
                g.setColor(0xFFFFFF);
                //在屏幕中间显示"logo"
                g.drawImage(logo, (ScreenConfig.screenWidth / 2) -
                        (logo.getWidth() / 2), (ScreenConfig.screenHeight / 2)
                        - (logo.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                //屏幕中间显示文字
                //在屏幕中间显示"想要下载"

                g.drawString("Хотите скачать", ((ScreenConfig.screenWidth / 2)
                        - (ScreenConfig.cjkWidth * 3)), ((ScreenConfig.screenHeight / 2)
                        - ScreenConfig.cjkHeight
                        - (ScreenConfig.cjkHeight / 2)), Graphics.TOP | Graphics.LEFT);

                // The three text lines sit at 1.5 and 0.5 character heights above the center and
                // 0.5 below it, one cjkHeight apart. With screenHeight 320 and cjkHeight 16 that
                // is y = 136, 152 and 168.
                g.drawString("новые игры на", ((ScreenConfig.screenWidth / 2)
                        - (ScreenConfig.cjkWidth * 3)), ((ScreenConfig.screenHeight / 2)
                        + ScreenConfig.cjkHeight
                        - ScreenConfig.cjkHeight - (ScreenConfig.cjkHeight / 2)), Graphics.TOP | Graphics.LEFT);

                g.drawString("fansite.example", ((ScreenConfig.screenWidth / 2)
                        - (ScreenConfig.cjkWidth * 3)), ((ScreenConfig.screenHeight / 2)
                        + ScreenConfig.cjkHeight * 2
                        - ScreenConfig.cjkHeight - (ScreenConfig.cjkHeight / 2)), Graphics.TOP | Graphics.LEFT);

                //在右下角显示"否"
                g.drawString("Нет", (ScreenConfig.screenWidth -
                        ScreenConfig.cjkWidth * 2), (ScreenConfig.screenHeight
                        - ScreenConfig.cjkHeight - 5), Graphics.TOP | Graphics.LEFT);
                //在左下角显示"是"
                g.drawString("Да", 0, (ScreenConfig.screenHeight
                        - ScreenConfig.cjkHeight - 5), Graphics.TOP | Graphics.LEFT);
                break;
            default:
                System.out.println(" M : GameOver.paint     E*****");
                break;
        }

        handleInput();
    }
}
