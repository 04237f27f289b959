/*
 * Caches loaded images under their resource names in one static list, so the same name can be
 * looked up again and reused by index. indexOf must be called before add, because it is the only
 * place the vector is created.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageCache {
    private static Vector images;
    /**
     * Leaves a never-created vector as null, which is why indexOf still creates it lazily
     * afterwards.
     */
    public static void clear() {
        if (images != null) {
            images.removeAllElements();
        }
    }
    public static int indexOf(String name) {
        if (images == null) {
            images = new Vector();
        }
        // Searches from the end, so if a name was added twice, the later entry's index is
        // returned. The result is -1 when the name is absent.
        for (int i = images.size() - 1; i >= 0; --i) {
            if (((NamedImage)images.elementAt(i)).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }
    public static void add(String name, Image image) {
        NamedImage entry = new NamedImage();
        entry.name = name;
        entry.image = image;
        images.addElement(entry);
    }
    public static Image getImage(int index) {
        return ((NamedImage)images.elementAt(index)).image;
    }
}
