/*
 * Pairs a name string with an image; both fields are package-visible.
 */
package unnamed;

import javax.microedition.lcdui.Image;

class NamedImage {
    String name;
    Image image;

}
