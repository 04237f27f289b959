/*
 * Reads a binary table of item entries into ItemInfo objects, keeping them in a vector that
 * clear() must create before load runs. The stream begins with a big-endian int and one byte that
 * are read and discarded. A little-endian short then gives the entry count, and each entry follows
 * with width and height bytes, little-endian origin shorts, a string and a little-endian int of
 * flags.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

public class LevelLoader {
    private Vector entries;

    public void load(InputStream stream) {
        Utils.readBigEndianInt(stream);
        Utils.readByte(stream);
        // A count of 0 adds no entries. Entries are appended, so loading twice without clear keeps
        // the earlier ones.
        int count = Utils.readLittleEndianShort(stream);
        for (int i = 0; i < count; i++) {
            ItemInfo item = new ItemInfo();
            item.width = Utils.readByte(stream);
            item.height = Utils.readByte(stream);
            item.originX = Utils.readLittleEndianShort(stream);
            item.originY = Utils.readLittleEndianShort(stream);
            item.label = Utils.readString(stream);
            item.flags = Utils.readLittleEndianInt(stream);
            entries.addElement(item);
        }
    }

    public Vector getEntries() {
        return entries;
    }

    public void clear() {
        if (entries == null) {
            entries = new Vector();
        }
        entries.removeAllElements();
    }
}
