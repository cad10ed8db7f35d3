/*
 * Base for items laid out in a FlyCanvForm: the constructor takes the form's component x, width
 * and FlyFont, and subclasses supply height, painting and key handling. The form reads getHeight,
 * which reports zero for null-height items. Selection exists only in component scroll mode, where
 * focus skips fixed items by continuing the last move past them.
 */
package items;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class is the base class for all canvas items
 */
public abstract class FlyCanvItem
{
  
  /**
   * Same bit values as Graphics.LEFT, HCENTER and RIGHT in MIDP.
   */
  public static final int     ALIGN_LEFT    = 0x04;
  public static final int     ALIGN_HCENTER = 0x01;
  public static final int     ALIGN_RIGHT   = 0x08;

  private FlyCanvForm parent;

  protected int           x;
  protected int           displayY;
  protected int           width;
  protected int           fontColor     = 0;
  private boolean         nullHeight    = false;
  private boolean         isFixed;
  protected boolean scrollControl = false;
  protected Font f;
  protected FlyFont ff;
    
  public FlyCanvItem( FlyCanvForm parent )
  {
    // The parent must be non-null; the item keeps a reference to the form's FlyFont object.
    this.parent = parent;
    x = parent.getComponentX();
    width = parent.getComponentWidth();
    ff = parent.ff;
    isFixed = false;
  }
  
  public FlyCanvForm getParent()
  {
    return parent;
  }
  
  protected void needInvalidate()
  {
    parent.invalidate( this );
  }

  public boolean isScrollControl()
  {
    return scrollControl;
  }  
  
  public int getDisplayY()
  {
    return displayY;
  }

  public void setDisplayY( int displayY )
  {
    this.displayY = displayY;
  }

  public int getX()
  {
    return x;
  }

  public void setX( int x )
  {
    this.x = x;
  }

  public int getWidth()
  {
    return width;
  }

  public void setWidth( int width )
  {
    this.width = width;
  }

  /**
   * Returns true if this item is fixed
   */
  public boolean isFixed()
  {
    return isFixed;
  }
  
  public boolean isNullHeight()
  {
    return nullHeight;
  }

  public void setNullHeight( boolean nullHeight )
  {
    this.nullHeight = nullHeight;

  }

  /**
   * Set a fixed flag to this item. A fixed item will not receive focus.<br />
   * Default value = false.
   */
  public void setFixed( boolean isFixed )
  {
    this.isFixed = isFixed;
  }

  public void setFont( FlyFont ff )
  {
    this.ff = ff;
    /*
     * in scroll mode 1, calculate max values and check top
     */
    if ( getParent().getScrollMode() == FlyCanvForm.SCROLL_MODE_COORDINATE )
    {
      // A new font changes this item's height, so the form's limits must be refreshed before its
      // top is checked.
      getParent().calculateMaxValues();
      getParent().checkTop();
    }
  }

  public void setFontColor( int fontColor )
  {
    this.fontColor = fontColor;
  }

  public int getFontHeight()
  {
    return ff.getHeight();
  }

  public int getCharWidth( char toBeMeasured )
  {
    return ff.getCharWidth( toBeMeasured );
  }

  public int getStringWidth( String text )
  {
    return ff.stringWidth( text );
  }
  
  /**
   * Define the graphical height for this item. This is either zero or
   * the height of the item.
   */
  public int getHeight()
  {
    return isNullHeight()? 0 : getItemHeight();
  }
  
  /**
   * Returns true if this form item is selected
   */
  public boolean isSelected()
  {
    return parent.getScrollMode()==FlyCanvForm.SCROLL_MODE_COMPONENT? parent.focus()==this : false;
  }
  
  public void drawString( Graphics g, String text, int x, int y )
  {
    ff.drawString( g, x, y, text );
  }
  
  protected void onLostFocus()
  {
  }
  
  protected void onSetFocus()
  {
    if ( isFixed )
    {
      int size = parent.getSize();

      int currIndex = parent.getCurrIndex();

      int lastCurrIndex = parent.getLastCurrIndex();

      // Positive when moving down the list and negative when moving up; a jump of two keeps
      // stepping by two.
      int step = currIndex - lastCurrIndex;
      
      if ( step == 0 ) return;

      int i = currIndex;

      // Example: last index 2 and current index 3, which is fixed, give step 1. i becomes 4, and
      // if item 4 is not fixed focus moves there; otherwise the walk goes on to 5.
      do
      {
        i += step;
        
        if ( i < 0 ) break;

        if ( i > size -1 ) break;
      }
      while ( parent.getItem( i ).isFixed );

      // Walking off either end restores the previous index, so focus stays where it was; walking
      // off the top also resets the top index to 0.
      if (i < 0)
      {
        parent.setCurrIndex(lastCurrIndex);
        parent.setTopIndex(0);
        parent.focus().onSetFocus();
        return;
      }
      if (i > size - 1)
      {
        parent.setCurrIndex(lastCurrIndex);
        parent.focus().onSetFocus();
        return;
      }
      
      parent.setCurrIndex( i );

      // Lets the newly focused item run its own focus handling.
      parent.focus().onSetFocus();
    }
  }

  abstract boolean keyPressed( int keyCode );

  abstract int getItemHeight();

  abstract int getVisibleItemHeight();

  /**
   * Draws the item with its top at y and returns the y below it.
   */
  abstract int paint( Graphics g, int y );

}
