/*
 * Loads configs, images and sprite data from the classpath. Images are cached in ImageCache and
 * sprite data in Registry, both keyed by path, so repeated requests reuse the first load;
 * clearCaches empties both stores.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ResourceLoader {
    public static IniFile loadConfig(String path) {
        IniFile cfg = new IniFile();
        cfg.load(path);
        return cfg;
    }

    public static InputStream openResource(String path) {
        // An absolute path resolves from the classpath root, and Class.getResourceAsStream returns
        // null when the resource is missing.
        return "".getClass().getResourceAsStream(path);
    }

    public static Image loadImage(String path) {
        // Image.createImage runs only for a path that is not yet cached; if it fails, the error is
        // printed and the path stays uncached.
        if (ImageCache.indexOf(path) == -1) {
            try {
                ImageCache.add(path, Image.createImage(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ImageCache.getImage(ImageCache.indexOf(path));
    }

    public static AnimatedSprite loadAnimation(String dataPath, String imagePath) {
        // An animation pairs the cached sprite data for dataPath with the cached image for
        // imagePath.
        return new AnimatedSprite(loadSpriteData(dataPath), loadImage(imagePath));
    }

    public static void clearCaches() {
        ImageCache.clear();
        Registry.clear();
    }

    public static SpriteData loadSpriteData(String dataPath) {
        if (Registry.indexOf(dataPath) == -1) {
            try {
                SpriteData data = new SpriteData();
                data.load(openResource(dataPath));
                // SpriteData.load catches its own errors, so data that fails to parse is still
                // registered and is returned on later calls without a retry.
                Registry.register(dataPath, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Registry.getValueAt(Registry.indexOf(dataPath));
    }
}
