/*
 * Loads the screen size and font metrics once from /config.txt into static fields that the rest of
 * the program reads. A missing screen key leaves 0. A missing font key falls back to a measurement
 * of the default font, and a missing height defaults to that width plus 1.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class ScreenConfig {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int cjkWidth = 0;
    public static int cjkHeight = 0;
    public static int asciiWidth = 0;
    public static int asciiHeight = 0;
    public static int lineHeight = 0;

    public static void load() {
        IniFile iniFile = ResourceLoader.loadConfig("/config.txt");
        screenWidth = iniFile.getInt("sw", 0);
        screenHeight = iniFile.getInt("sh", 0);
        cjkWidth = iniFile.getInt("ufw", Font.getDefaultFont().stringWidth("好"));
        cjkHeight = iniFile.getInt("ufh", cjkWidth + 1);
        asciiWidth = iniFile.getInt("afw", Font.getDefaultFont().stringWidth("m"));
        asciiHeight = iniFile.getInt("afh", asciiWidth + 1);
        lineHeight = iniFile.getInt("elh", Font.getDefaultFont().getHeight());
    }
}
