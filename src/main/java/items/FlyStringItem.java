package items;

import javax.microedition.lcdui.Graphics;

// #### StringItem() ####

public class FlyStringItem extends FlyCanvItem {

    protected String text;

    /**
     * Конструктор
     * @param container
     * @param string
     */
    public FlyStringItem(FlyCanvForm container, String string) {
        super(container);
        this.text = string;
    }

    /**
     * получение текста обьекта
     * @return
     */
    public String getText() {
        return this.text;
    }

    /**
     * прорисовка
     * @param gr
     * @param y
     * @return
     */
    int paint(Graphics gr, int y) {
        drawString(gr, text, x, y);
        return y + getHeight();
    }

    /**
     * получение высоты всего обьекта
     * @return
     */
    public int getItemHeight() {
        return getFontHeight();
    }

    /**
     * получение видимой высоты
     * @return
     */
    public int getVisibleItemHeight() {
        return getItemHeight();
    }

    /**
     * в ней нет нажатий
     * @param keyCode
     * @return
     */
    boolean keyPressed(int keyCode) {
        return false;
    }
}
