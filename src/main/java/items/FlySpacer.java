package items;

import javax.microedition.lcdui.Graphics;

// #### Spacer() ####
public class FlySpacer extends FlyCanvItem {

    private int height;

    /**
     * конструктор, задающий изначальную высоту спейсера
     * @param height
     */
    public FlySpacer(FlyCanvForm container, int height) {
        super(container);
        this.height = height;
        this.setFixed(true);
    }

    /**
     * отрисовка спейсера
     * @param g
     * @param y
     * @return
     */
    protected int paint(Graphics g, int y) {
        return y + height;
    }

    /**
     * запись новой высоты спейсера
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * получение абсолютной высоты спейсера
     * @return абсолютная высота спейсера
     */
    public int getItemHeight() {
        return height;
    }

    /**
     * получение видимой высоты спейсера
     * @return видимая высота спейсера
     */
    public int getVisibleItemHeight() {
        return getItemHeight();
    }

    /**
     * в нем нет нажаний
     * @param keyCode
     * @return false
     */
    public boolean keyPressed(int keyCode) {
        return false;
    }
}
