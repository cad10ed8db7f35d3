/*
 * Scrolls an item's text sideways on timer ticks: run waits eight ticks, then moves the indent two
 * pixels per tick and asks the item to repaint, and check holds the indent once the text's
 * overflow has been passed and, after eight held ticks, resets everything to the start.
 */
package items;

import java.util.TimerTask;

class StringRunTimerTask extends TimerTask {

    private static final byte FREESTEP_MAX = 8;
    private static final byte STEP = 2;

    private FlyCoolStringItem sitem;
    private int indent;
    private byte freeStep1;
    private byte freeStep2;

    /**
     * конструктор
     * @param sitem внутренний обьект, содержащий Run String
     */
    public StringRunTimerTask(FlyCoolStringItem sitem) {
        this.sitem = sitem;
        freeStep1 = 0;
        freeStep2 = 0;
        indent = 0;
    }

    /**
     * проверка, пора ли останавливать текст
     * если да, то сбрасываем вообще все
     */
    private void check() {
        int width = sitem.getWidth();
        FlyImageList imageList = FlyResources.getImageList(sitem.getListIndex());
        if (imageList != null && sitem.getImageIndex() >= 0
                && sitem.getImageIndex() < imageList.size()) {
            // The icon and its gap take up part of the width, leaving less room for the text.
            width -= imageList.getWidth() + sitem.getStringIndent();
        }
        if (indent > sitem.getStringWidth(sitem.text) - width + FREESTEP_MAX) {
            if (freeStep2 == FREESTEP_MAX) {
                indent = 0;
                freeStep1 = 0;
                freeStep2 = 0;
            } else {
                freeStep2++;
                // Example: with text 100 wide and room 60, the limit is 48, so an indent of 50 is
                // pulled back to 48 and stays there.
                indent -= STEP;
            }
        }
    }

    /**
     * собственно, сдвиг текста
     */
    public void run() {
        if (freeStep1 == FREESTEP_MAX) {
            indent += STEP;
            check();
            sitem.needInvalidate();
        } else {
            freeStep1++;
        }
    }

    /**
     * получение текущего отступа
     * @return
     */
    public int getIndent() {
        return indent;
    }
}
