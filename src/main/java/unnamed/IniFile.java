/*
 * Reads a text resource of key=value lines into a table of trimmed strings and answers typed
 * lookups with defaults. load pulls lines one at a time through readLine, and the two share the
 * eof flag. The table is cleared only after the stream opens, so a missing resource leaves earlier
 * entries in place. getPath reports the last path given to load, even when opening failed.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

public class IniFile {

    /**
     * A repeated key keeps the value from its last line, since put replaces the earlier entry.
     */
    private Hashtable properties = new Hashtable();
    private String path;
    /**
     * Reset by load and set by readLine at end of stream; once it is set, readLine returns null
     * without reading.
     */
    private boolean eof;

    public void load(String path) {
        eof = false;
        this.path = path;
        InputStream stream = ResourceLoader.openResource(path);
        if (stream == null) {
            DebugLog.printLine("openIni wrong:" + path);
            return;
        }
        try {
            this.properties.clear();

            while (true) {
                String line = this.readLine(stream);
                if (line == null) {
                    break;
                }
                // Lines starting with '/' are comments.
                if (line.length() > 2 && line.charAt(0) != '/') {
                    int pos = line.indexOf("=");
                    if (pos == -1)
                        continue;
                    String key = line.substring(0, pos);
                    String value = line.substring(pos + 1, line.length());
                    key = key.trim();
                    value = value.trim();
                    this.properties.put(key, value);
                }
            }
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Collects bytes into a 1024-byte buffer until a newline, which stays in the string, or end of
     * stream, then decodes them as UTF-8. At end of stream the -1 read is dropped, and a last
     * unterminated line is returned only if it has at least two bytes.
     */
    private String readLine(InputStream stream) {
        String line = null;
        int idx = 0;
        int ch = 0;
        byte[] buffer = new byte[1024];
        while (!this.eof) {
            try {
                ch = stream.read();
                buffer[idx] = (byte) ch;
                ++idx;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ch == 10) {
                try {
                    line = new String(buffer, 0, idx, "UTF-8");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ch == -1) {
                this.eof = true;
                if (idx > 2) {
                    try {
                        line = new String(buffer, 0, idx - 1, "UTF-8");
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                line = null;
                break;
            }
        }
        return line;
    }

    public int getInt(String key, int defaultValue) {
        String value = (String) this.properties.get(key);
        if (value == null) {
            return defaultValue;
        }
        // A value that is not a decimal integer makes parseInt throw NumberFormatException to the
        // caller.
        return Integer.parseInt(value);
    }

    public String getString(String key, String defaultValue) {
        String value = (String) this.properties.get(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }
}
