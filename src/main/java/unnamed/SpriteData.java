/*
 * Parses a binary sprite file into collision boxes, parts and frames, storing each part and frame
 * row as a short array that begins with its own header. load must run once before the accessors,
 * which index those rows directly. Each frame lists part indexes, optionally paired with a
 * transform value, and holds a duration. Of the two static tables, rotationTable combines two of
 * the eight transform values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * SpriteX 格式的精灵数据对象.
 * 保存碰撞框、图块与动画帧数据.
 *
 */
public class SpriteData {
    /**
     * 变换组合表, 共 8 种变换
     */
    public static final int rotationTable[][] = {
            {0, 1, 2, 3, 4, 5, 6, 7},
            {1, 0, 3, 2, 5, 4, 7, 6},
            {2, 3, 0, 1, 6, 7, 4, 5},
            {3, 2, 1, 0, 7, 6, 5, 4},
            {4, 6, 5, 7, 0, 2, 1, 3},
            {5, 7, 4, 6, 1, 3, 0, 2},
            {6, 4, 7, 5, 2, 0, 3, 1},
            {7, 5, 6, 4, 3, 1, 2, 0},
    };

    /**
     * rotationTable has 0 as its identity, since row 0 and column 0 both read 0 to 7 in order.
     * flipTable has one row for each of the eight values and four columns, and each row holds four
     * distinct values.
     */
    public static final int flipTable[][] = {
            {6, 5, 2, 1},
            {7, 4, 3, 0},
            {4, 7, 0, 3},
            {5, 6, 1, 2},
            {1, 2, 5, 6},
            {0, 3, 4, 7},
            {3, 0, 7, 4},
            {2, 1, 6, 5},
    };
    //
    // frame:
    // [0] length
    // [1] entry count
    // [2] use pairs
    // [3] duration
    //

    /** 动画步骤 */
    public short[][] frames;

    /** 动画步骤数 */
    public int frameCount;

    /** 形态 */
    public short[][] parts;

    /** 图块数 */
    public int partCount;

    /** 碰撞框 */
    public short[][] boxes;

    /** 碰撞框数 */
    public int boxCount;

    /** 精灵原点坐标 */
    public int originX, originY;

    public int getFrameDuration(int frameID) {
        // The duration comes from an int in the file but is stored as a short, so only its low 16
        // bits are kept.
        return frames[frameID][3];
    }

    public int getFrameValue(int frameID, int index) {
        // In pair format, entry i sits at 4 + 2i; otherwise it sits at 4 + i. For a pair frame
        // with entries (3, 5) and (7, 0), the row is [8, 2, 1, d, 3, 5, 7, 0], so index 1 returns
        // 7.
        if (hasPairs(frameID)) {
            return frames[frameID][4 + index * 2];
        } else {
            return frames[frameID][4 + index];
        }
    }

    public int getPartFirstCount(int frameID) {
        // Despite the parameter name, this indexes parts and returns the first-group count stored
        // at position 1.
        return parts[frameID][1];
    }

    public boolean hasPairs(int frameID) {
        // Only a flag of exactly 1 marks pair format; any other value means a frame of single part
        // indexes.
        if (frames[frameID][2] == 1) {
            return true;
        }
        return false;
    }

    public int getPartValue(int partID, int index) {
        return parts[partID][index];
    }

    /**
     * Despite the parameter name, this indexes frames and returns the entry count at position 1.
     */
    public int getFrameEntryCount(int partID) {
        return frames[partID][1];
    }

    public int getFramePairValue(int partID, int pairID) {
        // Returns the transform of pair pairID from position 4 + 2 * pairID + 1, so for the frame
        // above pairID 1 gives 0. It does not check hasPairs, so it is meaningful only for pair
        // frames.
        return frames[partID][4 + pairID * 2 + 1];
    }

    public void load(InputStream in) {
        DataInputStream din = new DataInputStream(in);
        try {
            // load header
            int header = din.readInt();
            // The header int, version byte 34 and the low bit of the format byte must all match;
            // otherwise an exception is thrown and caught below.
            if (header == 1397772888) {
                // load data
                int version = din.readByte();
                if (version == 34) {
                    int initFileFormat = din.readByte();
                    if ((initFileFormat & 1) == 0x01) {
                        // 碰撞框
                        boxCount = din.readInt();
                        boxes = new short[boxCount][4];
                        for (int i = 0; i < boxCount; i++) {
                            // left
                            boxes[i][0] = din.readShort();
                            // top
                            boxes[i][1] = din.readShort();
                            // width
                            boxes[i][2] = din.readShort();
                            // height
                            boxes[i][3] = din.readShort();
                        }

                        // 图块
                        partCount = din.readInt();
                        parts = new short[partCount][];
                        for (int i = 0; i < partCount; i++) {
                            int firstEntryCount = din.readInt();
                            int secondEntryCount = din.readInt();
                            int entryCount = din.readInt();
                            // A part row holds a 4-short header, four fixed shorts, 4 shorts per
                            // first-group and second-group entry and 2 per trailing entry. With
                            // counts 2, 1 and 3 the length is 8 + 8 + 4 + 6 = 26, with first
                            // entries at 8 to 15, second at 16 to 19 and pairs at 20 to 25.
                            int partLength = 8 + firstEntryCount * 4 + secondEntryCount * 4 + entryCount * 2;
                            parts[i] = new short[partLength];
                            parts[i][0] = (short) partLength;
                            parts[i][1] = (short) firstEntryCount;
                            parts[i][2] = (short) secondEntryCount;
                            parts[i][3] = (short) entryCount;

                            // 每行的值
                            int valueIndex = 4;
                            // Four fixed shorts follow the part header and come before any
                            // entries.
                            parts[i][valueIndex + 0] = din.readShort();
                            parts[i][valueIndex + 1] = din.readShort();
                            parts[i][valueIndex + 2] = din.readShort();
                            parts[i][valueIndex + 3] = din.readShort();
                            valueIndex += 4;
                            for (int entry = 0; entry < firstEntryCount; entry++) {
                                int x = din.readShort();
                                int y = din.readShort();
                                int w = din.readShort();
                                int h = din.readShort();
                                parts[i][valueIndex + 0] = (short) x;
                                parts[i][valueIndex + 1] = (short) y;
                                parts[i][valueIndex + 2] = (short) w;
                                parts[i][valueIndex + 3] = (short) h;
                                valueIndex += 4;
                            }

                            for (int entry = 0; entry < secondEntryCount; entry++) {
                                int halfX = din.readShort();
                                int halfY = din.readShort();
                                int halfW = din.readShort();
                                int halfH = din.readShort();
                                parts[i][valueIndex + 0] = (short) halfX;
                                parts[i][valueIndex + 1] = (short) halfY;
                                parts[i][valueIndex + 2] = (short) halfW;
                                parts[i][valueIndex + 3] = (short) halfH;
                                valueIndex += 4;
                            }

                            for (int entry = 0; entry < entryCount; entry++) {
                                int itemDX = din.readShort();
                                int itemDY = din.readShort();
                                parts[i][valueIndex + 0] = (short) itemDX;
                                parts[i][valueIndex + 1] = (short) itemDY;
                                valueIndex += 2;
                            }
                        }

                        // 步骤
                        frameCount = din.readInt();
                        frames = new short[frameCount][];
                        for (int i = 0; i < frameCount; i++) {
                            int entryCount = din.readInt();
                            int pairFormat = din.readByte();
                            int frameLength;
                            if (pairFormat == 1) {
                                // After the four header shorts, a pair frame needs two shorts per
                                // entry and a plain frame needs one.
                                frameLength = 4 + entryCount * 2;
                            } else {
                                frameLength = 4 + entryCount;
                            }
                            frames[i] = new short[frameLength];
                            frames[i][0] = (short) frameLength;
                            frames[i][1] = (short) entryCount;
                            frames[i][2] = (short) pairFormat;
                            // The duration is read after the pair flag, which matches the file
                            // order.
                            frames[i][3] = (short) din.readInt();
                            int valueIndex = 4;
                            if (pairFormat == 1) {
                                for (int entry = 0; entry < entryCount; entry++) {
                                    int partIndex = din.readShort();
                                    int transform = din.readShort();
                                    frames[i][valueIndex + 0] = (short) partIndex;
                                    frames[i][valueIndex + 1] = (short) transform;
                                    valueIndex += 2;
                                }
                            } else {
                                for (int entry = 0; entry < entryCount; entry++) {
                                    int partIndex = din.readShort();
                                    frames[i][valueIndex] = (short) partIndex;
                                    valueIndex++;
                                }
                            }
                        }
                    } else {
                        throw new Exception("byte sequence error\n");
                    }
                } else {
                    throw new Exception("version no matching\n");
                }
            } else {
                // Only a header mismatch logs its value before the exception.
                DebugLog.printLine("header:" + header);
                throw new Exception("invalid SpriteX format\n");
            }
            din.close();
            in.close();
        } catch (Exception e) {
            // Errors are printed and not rethrown, so the fields keep whatever was read before the
            // failure.
            e.printStackTrace();
        }
    }
}
