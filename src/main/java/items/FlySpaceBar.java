/*
 * Draws a vertical scroll bar on a MIDP Graphics. A thumb scrollHeight pixels tall slides within
 * height in proportion to position over maxPosition. Setters store the geometry, the colours and a
 * position clamped to 0..maxPosition, and paint reads them all each time.
 */
package items;

import javax.microedition.lcdui.Graphics;

public class FlySpaceBar {

    public int x;
    public int y;
    public int width;
    public int height;
    public int scrollHeight;
    public int maxPosition;
    public int position;
    public int splashHeight;
    public int mainColor;
    public int splashColor;
    public int backColor;
    public int borderColor;

    public FlySpaceBar(int maxPos, int pos, int x, int y, int width, int height) {
        // Default colours: black thumb and splash, white background, black border.
        this(maxPos, pos, x, y, width, height, 0x000000, 0x000000, 0xffffff, 0x000000 );
    }

    public FlySpaceBar(int maxPos, int pos, int x, int y, int width, int height,
            int mainColor, int splashColor, int backColor, int borderColor ) {
        // Max is set first so setPosition clamps against it and not against the field default of
        // zero.
        setMaxPosition(maxPos);
        setPosition(pos);
        setLocation(x, y, width, height, 1);
        setColors(mainColor, splashColor, backColor, borderColor);
    }

    public void setScrollHeight(int height) {
        // Heights under 10 become 10; until this is called scrollHeight is 0.
        this.scrollHeight = height < 10 ? 10 : height;
    }

    public int getPosition() {
        return position;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void paint(Graphics gr) {
        int dy;
        try {
            // Thumb offset in whole pixels: with height 100, scrollHeight 20, position 5 and
            // maxPosition 10, dy = 80*5/10 = 40.
            dy = (height - scrollHeight) * position / maxPosition;
            // Keeps the thumb one pixel below the top border line.
            if ( position == 0 ) dy = 1;
        } catch (Exception e) {
            // maxPosition == 0: no thumb to draw
            dy = 1;
            // Zeroing scrollHeight hides the thumb, and it stays zero for later paints.
            scrollHeight = 0;
        }
        // A negative colour skips its layer.
        if ( backColor >= 0 ) { gr.setColor(backColor);gr.fillRect(x + 1, y + 1, width - 1, height - 1); }
        if ( mainColor >= 0 ) { gr.setColor(mainColor); gr.fillRect(x + 1, y + dy, width,  scrollHeight); }
        if ( splashColor >= 0 ) {
            // Two splash strips mark the thumb's top and bottom edges.
            gr.setColor(splashColor); gr.fillRect(x + 1, y + dy, width,  splashHeight);
            gr.fillRect(x + 1, y + dy + scrollHeight - splashHeight, width,  splashHeight);
        }
        if ( borderColor >= 0 ) { gr.setColor(borderColor); gr.drawRect(x, y, width, height); }
    }

    public void setLocation(int x, int y, int width, int height, int splashHeight ) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.splashHeight = splashHeight;
    }

    public void setColors(int mainColor, int splashColor, int backColor, int borderColor) {
        this.mainColor = mainColor;
        this.splashColor = splashColor;
        this.backColor = backColor;
        this.borderColor = borderColor;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        // Pulls the position down to a lowered maximum.
        if (position > this.maxPosition) { position = this.maxPosition; }
    }

    public void setPosition(int pos) {
        position = pos > maxPosition ? maxPosition : pos < 0 ? 0 : pos;
    }

}
