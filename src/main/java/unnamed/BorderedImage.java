/*
 * Builds a resizable framed panel from one image that an INI file slices into four corner pieces,
 * four edge strips and a fill tile. load reads the image path and every source rectangle once. For
 * any target size, draw first calls computeLayout, which places the corners and counts how many
 * whole edge and fill tiles fit. It then paints each piece through a clip rectangle, so only that
 * piece's region of the shared image shows. Fill is painted first, edges next and corners last, so
 * later pieces cover earlier ones where they overlap, and createImage runs the same drawing into a
 * new off-screen image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 边框图像
 */
public class BorderedImage {

    /** 图像对象 */
    private Image image;

    /** 左上角绘制坐标 */
    private int drawX, drawY;

    /** 左上角切图坐标 */
    private int leftTopAngleX, leftTopAngleY, leftTopAngleWidth, leftTopAngleHeight;

    /** 左下角绘制坐标 */
    private int leftDownX, leftDownY;

    /** 左下角切图坐标 */
    private int leftDownAngleX, leftDownAngleY, leftDownAngleWidth, leftDownAngleHeight;

    /** 右上角绘制坐标 */
    private int rightTopX, rightTopY;

    /** 右上角切图坐标 */
    private int rightTopAngleX, rightTopAngleY, rightTopAngleWidth, rightTopAngleHeight;

    /** 右下角绘制坐标 */
    private int rightDownX, rightDownY;

    /** 右下角切图坐标 */
    private int rightDownAngleX, rightDownAngleY, rightDownAngleWidth, rightDownAngleHeight;

    /** 左边界切图坐标 */
    private int leftBorderX, leftBorderY, leftBorderWidth, leftBorderHeight, leftBorderCount;

    /** 上边界切图坐标 */
    private int topBorderX, topBorderY, topBorderWidth, topBorderHeight, topBorderCount;

    /** 下边界切图坐标 */
    private int downBorderX, downBorderY, downBorderWidth, downBorderHeight, downBorderCount;

    /** 右边界切图坐标 */
    private int rightBorderX, rightBorderY, rightBorderWidth, rightBorderHeight, rightBorderCount;

    /** 重复布满内容切图坐标 */
    private int groundX, groundY, groundWidth, groundHeight, groundColumns, groundRows;

    /**
     * Every rectangle and count stays zero until load is called.
     */
    public BorderedImage() {}

    /**
     * 从 INI 配置文件加载边框图像数据
     *
     * @param file INI 配置文件路径
     */
    public void load(String file) {
        // Each piece is read as x, y, width and height inside the one image, and every key
        // defaults to 0.
        IniFile config = ResourceLoader.loadConfig(file);
        String imageFile = config.getString("Image", "");
        image = ResourceLoader.loadImage(imageFile);
        // If the image does not load, the rectangles are not read and keep their previous values.
        if (image == null) {
            return;
        }
        leftTopAngleX = config.getInt("LEFT_TOP_ANGLE_X", 0);
        leftTopAngleY = config.getInt("LEFT_TOP_ANGLE_Y", 0);
        leftTopAngleWidth = config.getInt("LEFT_TOP_ANGLE_WIDTH", 0);
        leftTopAngleHeight = config.getInt("LEFT_TOP_ANGLE_HEIGHT", 0);
        leftDownAngleX = config.getInt("LEFT_DOWN_ANGLE_X", 0);
        leftDownAngleY = config.getInt("LEFT_DOWN_ANGLE_Y", 0);
        leftDownAngleWidth = config.getInt("LEFT_DOWN_ANGLE_WIDTH", 0);
        leftDownAngleHeight = config.getInt("LEFT_DOWN_ANGLE_HEIGHT", 0);
        rightTopAngleX = config.getInt("RIGHT_TOP_ANGLE_X", 0);
        rightTopAngleY = config.getInt("RIGHT_TOP_ANGLE_Y", 0);
        rightTopAngleWidth = config.getInt("RIGHT_TOP_ANGLE_WIDTH", 0);
        rightTopAngleHeight = config.getInt("RIGHT_TOP_ANGLE_HEIGHT", 0);
        rightDownAngleX = config.getInt("RIGHT_DOWN_ANGLE_X", 0);
        rightDownAngleY = config.getInt("RIGHT_DOWN_ANGLE_Y", 0);
        rightDownAngleWidth = config.getInt("RIGHT_DOWN_ANGLE_WIDTH", 0);
        rightDownAngleHeight = config.getInt("RIGHT_DOWN_ANGLE_HEIGHT", 0);
        leftBorderX = config.getInt("LEFT_BORDER_X", 0);
        leftBorderY = config.getInt("LEFT_BORDER_Y", 0);
        leftBorderWidth = config.getInt("LEFT_BORDER_WIDTH", 0);
        leftBorderHeight = config.getInt("LEFT_BORDER_HEIGHT", 0);
        topBorderX = config.getInt("TOP_BORDER_X", 0);
        topBorderY = config.getInt("TOP_BORDER_Y", 0);
        topBorderWidth = config.getInt("TOP_BORDER_WIDTH", 0);
        topBorderHeight = config.getInt("TOP_BORDER_HEIGHT", 0);
        downBorderX = config.getInt("DOWN_BORDER_X", 0);
        downBorderY = config.getInt("DOWN_BORDER_Y", 0);
        downBorderWidth = config.getInt("DOWN_BORDER_WIDTH", 0);
        downBorderHeight = config.getInt("DOWN_BORDER_HEIGHT", 0);
        rightBorderX = config.getInt("RIGHT_BORDER_X", 0);
        rightBorderY = config.getInt("RIGHT_BORDER_Y", 0);
        rightBorderWidth = config.getInt("RIGHT_BORDER_WIDTH", 0);
        rightBorderHeight = config.getInt("RIGHT_BORDER_HEIGHT", 0);
        // The fill tile's width and height must be positive before draw, and so must each edge
        // strip's repeat size, because computeLayout divides by them.
        groundX = config.getInt("GROUND_X", 0);
        groundY = config.getInt("GROUND_Y", 0);
        groundWidth = config.getInt("GROUND_WIDTH", 0);
        groundHeight = config.getInt("GROUND_HEIGHT", 0);
    }

    /**
     * 创建边框图像
     *
     * @param width  宽度
     * @param height 高度
     * @return 创建的图像对象
     */
    public Image createImage(int width, int height) {
        // The local image is the drawing target, while draw still reads its slices from the image
        // field, which load must have set.
        Image image = Image.createImage(width, height);
        draw(image.getGraphics(), 0, 0, width, height);
        return image;
    }

    /**
     * 绘制边框图像
     *
     * @param g      绘图上下文
     * @param startX 起始绘制X坐标
     * @param startY 起始绘制Y坐标
     * @param width  绘制宽度
     * @param height 绘制高度
     */
    public void draw(Graphics g, int startX, int startY, int width, int height) {
        int xStartPosition, yStartPosition;

        xStartPosition = startX;
        yStartPosition = startY;

        // computeLayout has to run before any painting, because the loops below read the corner
        // positions and tile counts that it stores in fields.
        computeLayout(startX, startY, width, height);

        // 重复布满内容切图
        for (int y = 0; y < groundRows; y++) {
            for (int x = 0; x < groundColumns; x++) {
                // Each whole fill tile gets a clip exactly one tile in size, and the full image is
                // drawn shifted back by (groundX, groundY), so only the fill slice lands inside
                // the clip.
                g.setClip(xStartPosition + x * groundWidth, yStartPosition + y * groundHeight, groundWidth,
                        groundHeight);
                g.drawImage(image, xStartPosition + x * groundWidth - groundX, yStartPosition + y * groundHeight - groundY,
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        // x2 and y2 mark where the whole fill tiles stop, and w2 and h2 are the leftover widths.
        // For width 100 and groundWidth 30, groundColumns is 3, x2 is startX + 90 and w2 is 10.
        int x2 = startX + groundWidth * groundColumns;
        int w2 = startX + width - x2;
        int y2 = startY + groundHeight * groundRows;
        int h2 = startY + height - y2;

        // 铺满右侧
        for (int y = 0; y < groundRows; y++) {
            // The leftover column reuses the left part of the fill tile, clipped to w2 so that
            // only part of it shows.
            g.setClip(x2, yStartPosition + y * groundHeight, w2, groundHeight);
            g.drawImage(image, x2 - groundX, yStartPosition + y * groundHeight - groundY, Graphics.LEFT | Graphics.TOP);
        }
        // 铺满下侧
        for (int x = 0; x < groundColumns; x++) {
            g.setClip(xStartPosition + x * groundWidth, y2, groundWidth, h2);
            g.drawImage(image, xStartPosition + x * groundWidth - groundX, y2 - groundY, Graphics.LEFT | Graphics.TOP);
        }
        // 铺满右下角
        g.setClip(x2, y2, w2, h2);
        // The leftover bottom-right cell is w2 by h2, and it is empty when the size divides evenly
        // into tiles.
        g.drawImage(image, x2 - groundX, y2 - groundY, Graphics.LEFT | Graphics.TOP);

        // 左边界切图
        int leftBorderYPointer = startY + leftTopAngleHeight;
        // Left strips start just below the top-left corner and repeat leftBorderCount times. For
        // height 100, corners 10 high and strips 25 high, three strips reach startY + 85.
        for (int rightRows = 0; rightRows < leftBorderCount; rightRows++) {
            g.setClip(startX, leftBorderYPointer, leftBorderWidth, leftBorderHeight);
            g.drawImage(image, startX - leftBorderX, leftBorderYPointer - leftBorderY, Graphics.LEFT | Graphics.TOP);
            leftBorderYPointer = leftBorderYPointer + leftBorderHeight;
        }
        // The last partial strip is clipped to end at leftDownY, where the bottom-left corner
        // begins; in the example above that clip is 5 high.
        g.setClip(startX, leftBorderYPointer, leftBorderWidth, leftDownY - leftBorderYPointer);
        g.drawImage(image, startX - leftBorderX, leftBorderYPointer - leftBorderY, Graphics.LEFT | Graphics.TOP);

        // 上边界切图
        int topBorderXPointer = startX + leftTopAngleWidth;
        // Top strips run rightward from the right edge of the top-left corner, and the trailing
        // partial strip stops at rightTopX.
        for (int rightColumns = 0; rightColumns < topBorderCount; rightColumns++) {
            g.setClip(topBorderXPointer, startY, topBorderWidth, topBorderHeight);
            g.drawImage(image, topBorderXPointer - topBorderX, startY - topBorderY, Graphics.LEFT | Graphics.TOP);
            topBorderXPointer = topBorderXPointer + topBorderWidth;
        }
        g.setClip(topBorderXPointer, startY, rightTopX - topBorderXPointer, topBorderHeight);
        g.drawImage(image, topBorderXPointer - topBorderX, startY - topBorderY, Graphics.LEFT | Graphics.TOP);

        // 下边界切图
        int downBorderXPointer = startX + leftDownAngleWidth;
        for (int rightColumns = 0; rightColumns < downBorderCount; rightColumns++) {
            // Bottom strips sit flush with the bottom edge at startY + height - downBorderHeight
            // and span the gap between the two lower corners, with the remainder clipped at
            // rightDownX.
            g.setClip(downBorderXPointer, startY + height - downBorderHeight, downBorderWidth, downBorderHeight);
            g.drawImage(image, downBorderXPointer - downBorderX, startY + height - downBorderHeight - downBorderY,
                    Graphics.LEFT | Graphics.TOP);
            downBorderXPointer = downBorderXPointer + downBorderWidth;
        }
        g.setClip(downBorderXPointer, startY + height - downBorderHeight, rightDownX - downBorderXPointer, downBorderHeight);
        g.drawImage(image, downBorderXPointer - downBorderX, startY + height - downBorderHeight - downBorderY,
                Graphics.LEFT | Graphics.TOP);

        // 右边界切图
        int rightBorderYPointer = startY + rightTopAngleHeight;
        for (int rightRows = 0; rightRows < rightBorderCount; rightRows++) {
            // Right strips are placed so their right edge meets startX + width, and they stack
            // downward from below the top-right corner until rightDownY.
            g.setClip(startX + width - rightBorderWidth, rightBorderYPointer, rightBorderWidth, rightBorderHeight);
            g.drawImage(image, startX + width - rightBorderWidth - rightBorderX, rightBorderYPointer - rightBorderY,
                    Graphics.LEFT | Graphics.TOP);
            rightBorderYPointer = rightBorderYPointer + rightBorderHeight;
        }
        g.setClip(startX + width - rightBorderWidth, rightBorderYPointer, rightBorderWidth, rightDownY - rightBorderYPointer);
        g.drawImage(image, startX + width - rightBorderWidth - rightBorderX, rightBorderYPointer - rightBorderY,
                Graphics.LEFT | Graphics.TOP);

        // 左上角切图
        g.setClip(drawX, drawY, leftTopAngleWidth, leftTopAngleHeight);
        // Corners are drawn last so that they cover the ends of the edge strips and the fill
        // beneath them.
        g.drawImage(image, drawX - leftTopAngleX, drawY - leftTopAngleY, Graphics.LEFT | Graphics.TOP);
        // 左下角切图
        g.setClip(leftDownX, leftDownY, leftDownAngleWidth, leftDownAngleHeight);
        g.drawImage(image, leftDownX - leftDownAngleX, leftDownY - leftDownAngleY, Graphics.LEFT | Graphics.TOP);
        // 右上角切图
        g.setClip(rightTopX, rightTopY, rightTopAngleWidth, rightTopAngleHeight);
        g.drawImage(image, rightTopX - rightTopAngleX, rightTopY - rightTopAngleY, Graphics.LEFT | Graphics.TOP);
        // 右下角切图
        g.setClip(rightDownX, rightDownY, rightDownAngleWidth, rightDownAngleHeight);
        // After draw returns, the clip is still the bottom-right corner rectangle, so any later
        // drawing on g must set its own clip.
        g.drawImage(image, rightDownX - rightDownAngleX, rightDownY - rightDownAngleY, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * 计算边框图像的布局参数
     *
     * @param startX 起始绘制X坐标
     * @param startY 起始绘制Y坐标
     * @param width  绘制宽度
     * @param height 绘制高度
     */
    private void computeLayout(int startX, int startY, int width, int height) {
        // 缓冲绘制点坐标
        this.drawX = startX;
        this.drawY = startY;
        // 定位绘制点坐标
        this.leftDownX = startX;
        // Corner origins are measured from the far edges, so each corner keeps its own size at any
        // width and height; for example, rightTopX is startX + width - rightTopAngleWidth.
        this.leftDownY = startY + height - leftDownAngleHeight;
        this.rightTopX = startX + width - rightTopAngleWidth;
        this.rightTopY = startY;
        this.rightDownX = startX + width - rightDownAngleWidth;
        this.rightDownY = startY + height - rightDownAngleHeight;

        // 定位绘制边框数量
        this.leftBorderCount = (height - leftTopAngleHeight - leftDownAngleHeight) / leftBorderHeight;
        // Counts are the whole strips that fit between two corners, found by integer division, and
        // draw paints the remainder as a partial strip. Width 100 with 12-wide corners and 20-wide
        // strips gives 76 / 20 = 3. A span smaller than zero gives a count that skips the loop.
        this.topBorderCount = (width - leftTopAngleWidth - rightTopAngleWidth) / topBorderWidth;
        this.downBorderCount = (width - leftDownAngleWidth - rightDownAngleWidth) / downBorderWidth;
        this.rightBorderCount = (height - rightTopAngleHeight - rightDownAngleHeight) / rightBorderHeight;

        // 进行填充
        this.groundColumns = (width) / groundWidth;
        // The fill grid counts whole tiles over the full width and height, including the area that
        // the borders later cover.
        this.groundRows = (height) / groundHeight;
    }
}
