package items;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A vertical list of FlyCanvItem drawn between the label image and the task bar. In component mode
 * the arrows move the focus. In coordinate mode they scroll by pixels, kept as topIndex plus the
 * offset approx. Subclasses supply getHeight and getWidth.
 */
public abstract class FlyCanvForm extends Canvas
{
  /**
   * Shared by every form. It is created once, at the size of the form that first paints without
   * device double buffering.
   */
  static Image bufferImage = null;
  protected FlyFont ff;
  // СТИЛИ ВЫДЕЛЕНИЯ ЭЛЕМЕНТОВ СПИСКА
  public final static int SEL_FLOOD = 2;     // Цветом

  // Режим скроллинга по компонентам
  public final static int SCROLL_MODE_COMPONENT = 0;
  // Режим скроллинга по координатам
    public final static int SCROLL_MODE_COORDINATE = 1;
  public static int LABLE_SPLITCOLOR = 0;
  private int scrollMode;

  // Постоянные для вычисления даннх в компонентах при их прокрутки
  private final int LINE_STEP = 13;
  // Позиция( точный отступ от вехнего индекса компонента )
  private int approx;
  /**
   * The pending scroll distance in pixels. checkTop consumes it and always resets it to 0.
   */
  private int dApprox;
  // Максимальный отступ от корневого компонента
  private int maxApprox;

  private int indent;
  private int selStyle;
  protected Image lableImage, taskBarImage, backImage;
  // Лист компонент
  private Vector items;
  // Текущий индекс компонент
  private int currIndex;
  private int topIndex;
  // Крайний топиндекс
  private int maxTopIndex;
  // Индексы последнего компонента
  private int lastCurrIndex, lastTopIndex;

  private boolean enabledControls;
  private boolean showCursor;
  private boolean lockControl, lockRepaint;
  private boolean clipRepaint;
  private boolean showScroll;

  protected boolean handled;
  // ОТРИСОВКА ПРОКРУТКИ
  private FlySpaceBar scroll;
  // Параметры комопнентов
  private int componentX;
  private int componentWidth;

  // Интерфейс для событий
  protected FlyCanvCommands commands;

  public FlyCanvForm()
  {
    items = new Vector();
    scroll = new FlySpaceBar(1, 0, 0, 0, 0, 0);
    indent = 4;
    lableImage = backImage = taskBarImage = null;
    commands = null;
    lockControl = false;
    lockRepaint = false;
    clipRepaint = false;
    showScroll = false;
    showCursor = true;
    enabledControls = true;

    lastCurrIndex = 0;
    lastTopIndex = 0;

    topIndex = 0;
    // -1 means the list is empty and nothing has focus. append sets 0 when the first item arrives.
    currIndex = -1;

    // ПАРАМЕТРЫ ПРОКРТУКИ ЛИСТА
    approx = 0;
    screenStep = 10;
    // СМЕЩЕНИЕ И ШЕРИНА СОДЕРЖИМОГО КОМПОНАНТОВ
    componentX = 4;
    componentWidth = 120;
    // РЕЖИМ СКРОЛЛИНГА
    scrollMode = SCROLL_MODE_COMPONENT;
  }
  // Отображение текущей формы
  public void view(MIDlet midlet)
  {
    Display.getDisplay(midlet).setCurrent(this);
  }
  // Получить режим скролинга
  public int getScrollMode()
  {
    return scrollMode;
  }
  // Задать текущий режим скролинга 
  public void setScrollMode(int scrollMode)
  {
    this.scrollMode = scrollMode;
    // Limits are recomputed before checkTop, because checkTop clamps against maxTopIndex and
    // maxApprox.
    calculateMaxValues();
    if(this.scrollMode == SCROLL_MODE_COMPONENT)
      approx = 0;
    else checkTop();
  }
  // Смещение всего листа на величину offset
  public void setApprox(int offset)
  {
    approx = offset;
  }
  // Показать\Спрятать кнроссор
  public void showCursor(boolean show)
  {
    showCursor = show;
  }
  
  // Блокировать отрисовку
  public void lockRepaint()
  {
    lockRepaint = true;
  }
  // Разблокировать отрисовку и согласовать состояние
  // текущего компонента листа текущей комманде
  public void unLockRepaint()
  {
    lockRepaint = false;
    // Если используется скрол компонент присваиваем его состояние активности считывания при его определении
    if( scrollMode == FlyCanvForm.SCROLL_MODE_COMPONENT )
      if( focus() != null ) focus().onSetFocus();
    invalidate();
  }

  // Блокировать внешнее управление
  public void lockControl()
  {
    lockControl = true;
  }
  // Разблокировать внешнее управление
  public void unLockControl()
  {
    lockControl = false;
  }
  // Получить текущий компонет с фокусом
  public FlyCanvItem focus()
  {
    // Null for an empty list or an index outside 0..size-1.
    return currIndex>=0 && currIndex<=items.size()-1?(FlyCanvItem)items.elementAt(currIndex):null;
  }
  // Умничка удаляет все компоненты с листа и обнуляет индексы...
  public void deleteAll()
  {
    // Если используется скрол компонент его состояние при удалении лишается считывание онажатия клавиш
    if( scrollMode == FlyCanvForm.SCROLL_MODE_COMPONENT )
      if( focus() != null ) focus().onLostFocus();
    // Focus was released above before clearing, because focus() returns null once the list is
    // empty.
    items.removeAllElements();
    currIndex = -1;
    topIndex = 0;
  }
  // Получить ширину компонента
  public int getComponentWidth(){    return componentWidth;  }
  // Получить лэйаут компонента
  public int getComponentX(){       return componentX;  }
  // Задать ширину компонента
  public void setComponentWidth(int comWidth){    componentWidth = comWidth;  }
  // Задать смещение содержимого копмонентов
  public void setComponentX(int x1){    componentX = x1;  }
  // Показать\скрыть скрол
  public void showScroll(boolean showScroll){    this.showScroll = showScroll;  }
  // Задать отступ между компонентами листа
  public void setIndent(int indent){    this.indent = indent;  }
  // Стиль выделения
  public void setSelStyle(int selStyle){    this.selStyle = selStyle;  }
  // Фоновое изображение листа
  public void setBackImage(Image back){    backImage = back;  }
  // Задать текущий компонет
  public final void setCurrIndex(int index)
  {
    currIndex = index;
    // Only moves topIndex so the new index is in view. It fires no focus events and does not
    // repaint.
    checkTopIndex();
  }
  // Задать позицию с которой отрисовываются компоненты
  public final void setTopIndex(int topIndex){    this.topIndex = topIndex;  }
  // Задать шапку списка
  public void setLable(Image lable){    lableImage = lable;  }
  // Шрифт
  public void setFont(FlyFont f){    ff = f;  }
  // Обработчик комманд
  public void setCommands(FlyCanvCommands actions){    this.commands = actions;  }
  // Задать панель комманд
  public void setTaskBarImage(Image taskBarImage){    this.taskBarImage = taskBarImage;  }
  // Получить полосу скрола
  public FlySpaceBar getScroll(){    return scroll;  }
  // Получить количество компонентов на листе
  public int getSize(){    return items.size();  }
  // Высота шапки
  public int getLableHeight(){    return lableImage.getHeight();  }
  // Ширина листа
  public int getClientWidth(){     return showScroll?getWidth()-scroll.getWidth()-1:getWidth();  }
  // Высота видимой части экрана
  public int getClientHeight(){    return getHeight() - getTaskBarHeight() - getLableHeight();  }
  // Получить индекс текущего( с фокусом ) компонента
  public int getCurrIndex(){    return currIndex;  }
  // Получить первый видимый компонент экрана
  public int getTopIndex(){    return topIndex;  }
  
  public abstract int getHeight();

  public abstract int getWidth();

  // Получить компонет по номеру
  public FlyCanvItem getItem( int index )
  {
    return index<getSize() && index>=0?(FlyCanvItem)items.elementAt( index ):null;
  }
  // Добавление конпонента в лист
  public void append( FlyCanvItem item )
  {
    // The first item gets index 0 without an onSetFocus call.
    if( getSize() == 0 ) currIndex = 0;
    items.addElement( item );
  }
  // Получить суммарную высоту до компонета под index
  protected int getItemsHeight(int index)
  {
    int sumh = 0; FlyCanvItem item;
    for(int i=0;i<index;i++)
    {
      item = getItem( i );
      // Zero-height items add neither height nor indent. For example heights 10, null and 20 with
      // indent 4 give 14 + 0 + 24 = 38 at index 3.
      sumh += item.isNullHeight()?0:item.getHeight()+indent;
    }
    return sumh;
  }
  // Высота панели действий 
  protected int getTaskBarHeight()
  {
    return taskBarImage!=null?taskBarImage.getHeight():0;
  }
  protected void drawString(Graphics g, String s, int x, int y)
  {
    ff.drawString(g, x, y, s);
  }
  protected int getFontHeight()
  {
    return ff.getHeight();
  }
  protected int getStringWidth(String s)
  {
    return ff.stringWidth(s);
  }
  // Нарисовать taskBar
  protected void drawTaskBar(Graphics g)
  {
    if( taskBarImage != null )
      g.drawImage(taskBarImage, 0, getHeight()-taskBarImage.getHeight(), 
          Graphics.TOP | Graphics.LEFT);
  }
  protected void drawFon(Graphics g, int x, int y)
  {
    g.drawImage(backImage, x, y, Graphics.TOP | Graphics.LEFT);
  }
  protected void drawLable(Graphics g)
  {
    g.drawImage(lableImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }
	// Запомним индекс компонента с фокусом
	private void storeLastItemIndexes()
	{
		lastCurrIndex = currIndex;
		lastTopIndex = topIndex;
	}
	// Получить последний индекст компонента с фокусом
	public int getLastCurrIndex()
	{
		return lastCurrIndex;
	}

  /**
   * Walks up from the last item, spending the space above the task bar until it no longer exceeds
   * the label height. maxTopIndex ends on the first item of the last screen, and maxApprox is the
   * pixels it overhangs the label, plus 2.
   */
  protected void calculateMaxValues()
  {
    int space = getHeight()-getTaskBarHeight();
    for( maxTopIndex = getSize()-1; space>getLableHeight() && maxTopIndex>=0; maxTopIndex-- )
      space -= getItem(maxTopIndex).getHeight() + indent;
    // A negative index means everything fits, so no offset is needed.
    maxApprox = maxTopIndex<0?0:getLableHeight()-space+2;
    maxTopIndex++;
    // A zero-height item stays together with the item after it, so the top never starts between
    // them.
    while(maxTopIndex>0 && getItem(maxTopIndex-1).isNullHeight())
      maxTopIndex--;
    // ВЫЧИСЛИТЬ РАЗМЕРЫ СКРОЛЛА (пустой лист помещается целиком, скролл не нужен)
    int itemsHeight = getItemsHeight(getSize());
    // The thumb is proportional to the visible share. For example client 200, track 100 and
    // content 400 give a thumb of 50. A thumb taller than the track means the content fits.
    if( itemsHeight == 0 )
      showScroll = false;
    else
      scroll.setScrollHeight(getClientHeight()*scroll.getHeight()/itemsHeight);
    if( scroll.scrollHeight > scroll.getHeight() )
      showScroll = false;
    switch(scrollMode)
    {
      case SCROLL_MODE_COMPONENT:
        scroll.setMaxPosition(maxTopIndex);
      break;
      case SCROLL_MODE_COORDINATE:
        // In coordinate mode the maximum position is the content height that does not fit, in
        // pixels.
        scroll.setMaxPosition(itemsHeight-getClientHeight());
      break;
    }
  }
  // Перерисовать, если изменились индексы компонентов
  private void repaintIfLastIndexesChanged()
  {
    if( lastCurrIndex != currIndex || lastTopIndex != topIndex )
      invalidate();
  }
  // Подсчет количества видимых компонентов
  private int getVisCount()
  {
    // Counts only items that fit completely above the task bar. Zero-height items are counted with
    // the next visible item, so they are dropped together when that item is cut off.
    int space, n, a, s;
    space = getHeight() - getTaskBarHeight(); s=n=0;
    // The running bottom starts above the label by approx, because the top item may be partly
    // scrolled off.
    a = getLableHeight() + indent - approx;
    for(int i=topIndex,count=getSize(); i < count; i++)
    {
      // Компоненты нулевой высоты учитываются вместе со следующим видимым
      if( getItem(i).isNullHeight() )
      {
        n++;
        continue;
      }
      a += getItem(i).getItemHeight() + indent; n++;
      if( a >= space )
        break;
      s+=n;n=0;
    }return s;
  }

  protected void drawFlood(Graphics g, int x, int y, int width, int height)
	{
		g.setStrokeStyle(Graphics.SOLID);
    g.fillRect(x, y, width, height);
	}

  private int drawItem(Graphics g, FlyCanvItem item, int y)
  {
    // The selection box is widened by indent and centred on the item, half the indent to each
    // side.
    int w = item.getWidth()+ indent,
      px = item.getX()-(indent>>1);

    item.setDisplayY(y);
    // РИСУЕМ СЕЛЕКТ
    if( item.isSelected() )
      if( showCursor )
        switch( selStyle )
        {
          // The flood reaches 2 pixels above the item and 3 below its visible height.
          case SEL_FLOOD: drawFlood(g, px, y-2, w, item.getVisibleItemHeight() + 5);
            break;
        }

    y = item.paint(g, y);
    // No indent after a zero-height item, matching getItemsHeight.
    return item.isNullHeight()?y:y + indent;
  }
  // Отрисовка компонентов
  private int drawItems(Graphics g, int top)
  {
    FlyCanvItem item;
    top -= approx;
    for(int i=topIndex,count=getSize(),h=getHeight()-getTaskBarHeight(); i < count; i++)
    {
      item = getItem(i);
      item.setDisplayY(top);
      top = drawItem(g, item, top);
      // Drawing stops once the next item would start under the task bar.
      if( top >= h ) break;
    }
    return top;
  }

    protected void paint(Graphics g)
    {
      // The buffer is reused on later paints. Any Exception while creating or drawing into it
      // falls back to painting straight to g.
      if (isDoubleBuffered())
      {
        // устройство само буферизует вывод
        paintAll(g);
      }else
      {
        // используем двойную буферизацию
        try
        {
          // создаем  Image, если его еще нет
          if (bufferImage == null)
            bufferImage = Image.createImage(getWidth(), getHeight());
          // рисуем в Image
          paintAll(bufferImage.getGraphics());
          // рисуем Image на экран
          g.drawImage(bufferImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }catch(Exception e)
        {
          // буфер недоступен, рисуем напрямую
          paintAll(g);
        }
      }
    }
  // Отрисовка полосы скроллинга
  protected void drawScroll(Graphics g)
  {
    if( showScroll )
    {
      // Установить  текущую позицию скролла
      switch(scrollMode)
      {
        case SCROLL_MODE_COMPONENT: scroll.setPosition(topIndex);
        break;
        // The position is the pixel distance from the list start to the top of the visible area.
        case SCROLL_MODE_COORDINATE: scroll.setPosition(getItemsHeight(topIndex)+approx);
        break;
      }

      scroll.paint(g);
    }
  }

  // Отрисовка всего листа или одного его компонента в зависимости от режима
  protected void paintAll(Graphics g)
  {
    // ЕСЛИ ИЗМЕНЕНО СОДЕРЖИМОЕ АКТИВНОГО КОМПОНЕНТА
    if( clipRepaint )
    {
      // Only the invalidated item's rectangle is redrawn over the background. The full clip is
      // then restored for later drawing.
      g.setClip(invalItem.getX(), invalItem.getDisplayY(), invalItem.getWidth(), invalItem.getVisibleItemHeight());
      drawFon(g, 0, 0);
      drawItem(g, invalItem, invalItem.getDisplayY());
      g.setClip(0, 0, getWidth(), getHeight());
      // Следующая отрисовка (в том числе системная) снова рисует весь лист
      clipRepaint = false;
    }
    else
    {
      // ЕСЛИ ИЗМЕНИЛИСЬ ЗОНЫ ОТОБРАЖЕНИЯ КОМПОНЕТОВ ИТИ ИХ ОТСТУПЫ И ПРОЧ...
      g.setClip(0, 0, getWidth(), getHeight());
      drawFon(g, 0, 0);
      drawItems(g, getLableHeight() + indent);
      // The label and task bar are drawn after the items, so they cover items scrolled beneath
      // them.
      drawLable(g);
      drawTaskBar(g);
      drawScroll(g);

      // invalidate() sets lockRepaint, so repeated requests merge into one repaint. Only a full
      // paint releases it, and the single-item path leaves it as it was.
      lockRepaint = false;
    }
  }
  // Определим первый вижимый компонет если фокус сместился
  private void checkTopIndex()
  {
    // В пустом листе нечего прокручивать
    if( this.currIndex > topIndex + getVisCount()-1 && focus() != null )
    {
      // Определяем первый отображаемый видимый компонент от состояния текущего компонента
      FlyCanvItem item; int v, ix=this.currIndex+1;
      // The focus is below the visible items. Walk up from it until the label is reached, so the
      // focused item ends at the bottom.
      v = getHeight()-getTaskBarHeight()-indent;
      while( v > getLableHeight() )
      {
        ix--;
        item = getItem(ix);
        v -= item.getHeight() + (item.isNullHeight()?0:indent);
      }
      // v is at or below the label height here, so approx is how far the new top item sticks up
      // under the label.
      approx = getLableHeight()-v;
      
      while( ix > 0 )
        if( getItem(ix-1).isNullHeight()) ix--; else break;
      topIndex = ix;
    } else if( this.currIndex < topIndex )
     {
       // The focus is above the view, so it becomes the top item and is shown unscrolled.
       int ix = this.currIndex;
       while( ix > 0 )
         if( getItem(ix-1).isNullHeight()) ix--; else break;
       topIndex = ix;
       approx = 0;
     } else {
              int ix = this.currIndex;
              while( ix > 0 )
                if( getItem(ix-1).isNullHeight()) ix--; else break;
              // The focus is already visible. The offset is reset only when it is the top item, so
              // it is never partly hidden.
              if( topIndex == ix ) approx = 0;
            }
  }
  // Проверка корректности индексов компонентов
  private void checkCurrIndex()
  {
    // Moving past either end stops on the first or last item.
    if( currIndex < 0 ) currIndex = 0;
    if( currIndex > getSize() - 1 ) currIndex = getSize() - 1;
    // Изменение текущего комонента, обработка соответствующих событий
    if( currIndex == lastCurrIndex ) return;

    // The old item loses focus before the new one gains it, and commands hear of it only after
    // both.
    getItem(lastCurrIndex).onLostFocus();
    focus().onSetFocus();
    if( commands != null ) commands.onCursorMoved();
  }
  // Переместить курсор текущего итема на размер
  protected void moveCursor( int step )
  {
    // В пустом листе курсора нет
    if( focus() == null ) return;
    // Проверим топ итема и последний видимый запомним
    storeLastItemIndexes();

    // The old indexes were stored first so repaintIfLastIndexesChanged can compare against them.
    currIndex += step;
    checkCurrIndex();

    checkTopIndex();

    // Проверим величину Индекса текущего комонента, если неравен
    // последнему, требуется перерисовка
    repaintIfLastIndexesChanged();
  }

  // СКРОЛИНГ КОМПОНЕНТОВ КОЛЕСОМ МЫШИ | СТРЕЛКАМИ
  
  // Скорость скролла страницы
  private int screenStep;
  private void moveLine( int step )
  {
    // One line is 13 pixels. A screen is screenStep lines, 130 pixels by default.
    dApprox = step*LINE_STEP;
    checkTop();
    invalidate();
  }

  private void moveScreen( int step )
  {
    dApprox = step*screenStep*LINE_STEP;
    checkTop();
    invalidate();
  }
  // Определение первого компонета для отображения
  protected void checkTop()
  {
    // Applies dApprox from the current top. Going down, it sums item heights from the visible
    // start until dApprox is passed or the last item is reached. Going up, it subtracts heights of
    // the items above.
    int sh = topIndex;
    if( dApprox >= 0 )
    {
      int h, c = getSize();
      // The sum starts below zero by the part of the top item already scrolled off.
      h = -(approx+indent);
      do{ h += getItem(sh).getHeight() + (getItem(sh).isNullHeight()?0:indent);
        }while( h <= dApprox && sh<c-1 && ++sh>0 );
      while( sh > 0 )
        if( getItem(sh-1).isNullHeight()) sh--; else break;
      topIndex = sh;
      // The new offset is the part of the new top item that dApprox moved past.
      approx = getItem(topIndex).getItemHeight()-( h - dApprox );
      // The list cannot scroll past the last screen.
      if( topIndex == maxTopIndex  && approx > maxApprox )
        approx = maxApprox;
      if( topIndex > maxTopIndex )
      {
        topIndex = maxTopIndex;
        approx = maxApprox;
      }
    }else
     {
       int h;
       h = -approx;
       while( --sh >= 0 && h >= dApprox )
         h -= getItem(sh).getHeight() + (getItem(sh).isNullHeight()?0:indent);
       sh++;
       while( sh > 0 )
         if( getItem(sh-1).isNullHeight()) sh--; else break;
       topIndex = sh;
       approx = dApprox-h;
       // The list cannot scroll above the first item.
       if( topIndex == 0 && approx < 0 )
         approx = 0;
       if( topIndex < 0 )
       {
         topIndex = 0;
         approx = 0;
       }
     }
    dApprox = 0;
  }
  // Заметим флыг что содержимое требует перерисовки 
  public final void invalidate()
  {
    // Requests while locked or hidden are dropped. Clearing clipRepaint widens any pending
    // single-item repaint to the whole list.
    if( lockRepaint || !isShown() ) return;
    clipRepaint = false;
    lockRepaint = true;
    repaint();
  }
  private FlyCanvItem invalItem;
  // Показанный снова лист рисуется целиком
  protected void showNotify()
  {
    clipRepaint = false;
  }
  // Перерисовать только указанный компонент
  public final void invalidate(FlyCanvItem item)
  {
    // Items not in this list are ignored.
    if( lockRepaint || !isShown() || !items.contains( item ) ) return;
    // Другой компонент еще ждет отрисовки: перерисуем весь лист
    if( clipRepaint && invalItem != item )
    {
      // Only one item can be clip-repainted at a time, so a second one falls back to a full
      // repaint.
      invalidate();
      return;
    }
    invalItem = item;
    clipRepaint = true;
    repaint();
  }
  
  // Обработчики нажатий клавиш
  protected void keyPressed(int keyCode)
  {
    if( lockControl ) return;
    keyReaction(keyCode);
  }
  protected void keyRepeated(int keyCode)
  {
    if( lockControl ) return;
    keyReaction(keyCode);
  }
  // Алгоритмы прокрутки листа
  protected void keyReaction(int keyCode)
  {
    // In component mode with controls enabled, the focused item gets each key first. Keys it does
    // not handle go to list navigation.
    handled = focus() != null && enabledControls && scrollMode == SCROLL_MODE_COMPONENT?focus().keyPressed(keyCode):false;
    if( !handled)
    switch (keyCode )
    {
      case FlyResources.KEY_RIGHT: // вправо
      case Canvas.KEY_NUM6:
        // With controls disabled the arrow keys do nothing, while the soft keys still reach
        // commands.
        if( !enabledControls ) return;
              // Left and right page only in coordinate mode and have no effect in component mode.
              if( scrollMode == SCROLL_MODE_COORDINATE )
                moveScreen(1);
      break;
      case FlyResources.KEY_LEFT: // влево
      case Canvas.KEY_NUM4:
        if( !enabledControls ) return;
              if( scrollMode == SCROLL_MODE_COORDINATE )
                moveScreen(-1);
      break;
      case FlyResources.KEY_UP: // вверх
      case Canvas.KEY_NUM2:
        if( !enabledControls ) return;
              if( scrollMode == SCROLL_MODE_COMPONENT )
                moveCursor(-1);
              else moveLine(-1);
      break;
      case FlyResources.KEY_DOWN: // вниз
      case Canvas.KEY_NUM8:
        if( !enabledControls ) return;
              if( scrollMode == SCROLL_MODE_COMPONENT )
                moveCursor(1);
              else moveLine(1);
      break;
    
      case FlyResources.SOFT_RIGHT: // правая софт-клавиша
          if (commands != null) commands.onRightCommand();
      break;
      case FlyResources.SOFT_LEFT: // левая софт-клавиша
          if (commands != null) commands.onLeftCommand();
      break;
    }
  }
}
