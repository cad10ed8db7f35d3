/*
 * Progress bar item, six pixels high, that draws a border and then a fill for value. The width is
 * split into maxValue equal slots drawn as one bar, as sticks or as circles, depending on style
 * and exstyle. setValue clamps every change, and start schedules a gaugeTimerTask on the gauge's
 * own Timer until stop cancels it.
 */
package items;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/**
 * The FlyGauge is used to draw a progress bar
 *
 */
public class FlyGauge extends FlyCanvItem
{
    
  public static final int STYLE_SQUAD = 0;
  
  public static final int STYLE_ROUNDED = 1;  
  
  public static final int EXSTYLE_NORMAL = 0;
  
  public static final int EXSTYLE_STICK = 1;  
  
  public static final int EXSTYLE_CIRCLE = 2;    
      
  /**
   * One Timer per gauge; each call to start adds another task to it.
   */
  private final Timer time = new Timer();
  
  private gaugeTimerTask gtt; 
  
  private int value;
  
  private int maxValue;
  
  private int borderColor;
  
  private int gaugeColor;
  
  private int style,exstyle;
  
  private int h;
  
  private boolean running=false;
  
  public FlyGauge(FlyCanvForm parent,int maxValue,int value,int borderColor,int gaugeColor,int style,int exstyle)
  {
    super(parent);
    this.maxValue = maxValue;
    setValue(value);
    this.h = 6;
    this.borderColor = borderColor;
    this.gaugeColor  = gaugeColor;
    this.style = style;
    this.exstyle = exstyle;
  }

  public FlyGauge(FlyCanvForm parent,int maxValue,int value)
  {
    this(parent, maxValue, value,0,0xccd2ec,0,0);
  }
  
  /**
   * This method is used to start the progressing process.
   * You may start/stop the gauge at the time you need.
   * @param delay
   * @param interval
   * @param incr
   */
  public void start(int delay,int interval,final  int incr)
  {
    // gtt is only assigned here, so stop must not be called before start.
    gtt = new gaugeTimerTask(this,incr);
    time.schedule(gtt,delay,interval);
    running = true;
  }

  public void stop()
  {
    gtt.cancel();
    running = false;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private void checkValue()
  {
    // Out-of-range values snap to maxValue, so a negative value shows a full bar rather than an
    // empty one.
    if(value > maxValue || value<0)
    {
      value = maxValue;
    }
  }
  
  public void setValue(int value)
  {
    // Equal values return early, so the constructor's setValue with 0 skips checkValue.
    if(this.value == value) return;
    this.value = value;
    checkValue();
  }
  
  public void Inc(int incr)
  {
    // Wraps around: with maxValue 10, value 9 and incr 3, 12 % 11 gives 1.
    setValue((value+incr)%(maxValue+1));
  }
  
  public boolean isRunning()
  {
    return running;
  }
  
  protected void drawBorder(Graphics g,int x,int y,int w,int h)
  {
    g.setColor(borderColor);
    switch(style)
    {
      case STYLE_SQUAD:
        g.drawRect(x-1,y-1,w+1,h+1);
      case STYLE_ROUNDED:
        g.drawRoundRect(x-1,y-1,w+1,h+1, w/20, h/20);
      break;
    }
  }
  
  protected void drawGauge(Graphics g,int x,int y,int h)
  {
    g.setColor(gaugeColor);
    // Integer division: width 100 and maxValue 30 give 3 pixels per value, so a full bar covers 90
    // pixels. maxValue must be positive, or this divides by zero.
    final int roomPerValue = width/maxValue;
    switch(style)
    {
      case STYLE_SQUAD:
        switch(exstyle)
        {
          case EXSTYLE_NORMAL:
            g.fillRect(x,y,roomPerValue*value,h);
            break;
          case EXSTYLE_STICK:
            for(int i=1;i<=value;i++)
            {
              // Each stick fills 5/6 of its slot and leaves a gap; with 3-pixel slots that is 2
              // pixels.
              g.fillRect(x+(i-1)*roomPerValue,y,roomPerValue*5/6,h);
            }
            break;
          case EXSTYLE_CIRCLE:
            for(int i=1;i<=value;i++)
            {
              // A circle of diameter roomPerValue, shifted right by a sixth of a slot and centred
              // on the bar's middle row.
              g.drawArc(x+(i-1)*roomPerValue+roomPerValue/6,y+h/2-roomPerValue/2,roomPerValue,roomPerValue,0,360);
            }
            break;
        }
        break;
      case STYLE_ROUNDED:
        switch(exstyle)
        {
          case EXSTYLE_NORMAL:
            g.fillRoundRect(x+1,y,roomPerValue*value,h, 5, 5);
            break;
          case EXSTYLE_STICK:
            for(int i=1;i<=value;i++)
            {
              g.fillRoundRect(x+(i-1)*roomPerValue,y,roomPerValue*5/6,h, 5, 5);
            }
            break;
          case EXSTYLE_CIRCLE:
            for(int i=1;i<=value;i++)
            {
              g.fillArc(x+(i-1)*roomPerValue+roomPerValue/6,y+h/2-roomPerValue/2,roomPerValue,roomPerValue,0,360);
            }
            break;
        }
        break;
    }
  }

  protected int paint(Graphics g, int y)
  {
    // The border is drawn one pixel outside the x, y, width, h box, and the fill goes inside it.
    drawBorder(g, x, y, width, h);
    drawGauge(g,x,y,h);
    return y + getHeight();
  }

  boolean keyPressed(int keyCode)
  {
    return false;
  }

  int getItemHeight()
  {
    return h;
  }

  int getVisibleItemHeight()
  {
    return getItemHeight();
  }
}
