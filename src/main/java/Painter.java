/*
 * Wraps a MIDP Graphics context in drawing helpers that fix the anchors of text and images, so
 * callers can draw text, images, lines, rectangles and ellipse outlines without passing anchor
 * constants. Each instance method acts on the wrapped Graphics, so a colour or font set here
 * carries over to later calls. drawImageRegion is the only method that changes the clip, and
 * afterward it leaves the clip at 0, 0, 240, 320 instead of restoring the earlier clip.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {
    public Graphics graphics;
    public Painter(final Graphics graphics) {
        this.graphics = graphics;
    }


    public final void setFont(final Font font) {
        this.graphics.setFont(font);
    }

    public final void setColor(final int color) {
        this.graphics.setColor(color);
    }

    /**
     * Draws the outline of the ellipse that fits the width by height box at x, y, as a full
     * 360-degree arc.
     */
    public final void drawEllipse(final int x, final int y, final int width, final int height) {
        this.graphics.drawArc(x, y, width, height, 0, 360);
    }

    public static int rgb(final int red, final int green, final int blue) {
        // Each channel is cut to 8 bits before packing. For example, rgb(255, 128, 0) is
        // 0xFF8000, and a channel of 256 is taken as 0.
        return (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
    }

    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * The text is anchored at its bottom-left, so y gives the bottom edge of the text, not its
     * top.
     */
    public final void drawString(final String string, final int x, final int y) {
        this.graphics.drawString(string, x, y, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * x is the horizontal centre of the text and y its bottom edge.
     */
    public final void drawStringCentered(final String string, final int x, final int y) {
        this.graphics.drawString(string, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public final void drawString(final String string, final int x, final int y, final int anchor) {
        this.graphics.drawString(string, x, y, anchor);
    }

    public final void drawImage(final Image image, final int x, final int y) {
        this.graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shows a width by height window of the image, starting at offsetX, offsetY inside it, at x,
     * y. For example, offsets 16, 0 with width 16 show the image's second 16-pixel column at x.
     */
    public final void drawImageRegion(final Image image, final int x, final int y, final int offsetX, final int offsetY,
                                       final int width, final int height) {
        this.graphics.setClip(x, y, width, height);
        this.graphics.drawImage(image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
        this.graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Unlike the other image helpers, this passes the source region, transform and anchor to
     * drawRegion unchanged.
     */
    public final void drawImageRegionEx(final Image image, final int x, final int y, final int width, final int height,
                                      final int transform, final int dx, final int dy, final int anchor) {
        this.graphics.drawRegion(image, x, y, width, height, transform, dx, dy, anchor);
    }

    public final void drawRect(final int x, final int y, final int width, final int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public final void fillRect(final int x, final int y, final int width, final int height) {
        this.graphics.fillRect(x, y, width, height);
    }
}
