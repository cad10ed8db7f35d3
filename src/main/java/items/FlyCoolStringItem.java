package items;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

import utils.FlyEncoding;

/**
 * This class is used to draw an image and a string in the following mode:
 * If the string cannot fit in the width of this item, it is scrolled
 * with a timer while the item is selected.
 *
 */
public class FlyCoolStringItem extends FlyStringItem
{

  private static final long DELAY_START = 0;
  
  private static final long DELAY_INTERVAL = 60;
  
  private int numChars,stringIndent;
  
  private int listIndex,imageIndex;
  
  private static Timer timer = new Timer();

  private static StringRunTimerTask runTimerTask;
  
  public FlyCoolStringItem(FlyCanvForm parent,String text,int listIndex,int imageIndex)
  {
    super(parent,text);
    this.listIndex = listIndex;
    this.imageIndex = imageIndex;
    stringIndent = 8;
    numChars = getNumCharVisibleLength();
  }

  public FlyCoolStringItem(FlyCanvForm parent,String text)
  {
    this(parent,text,-1,-1);
  }

  /**
   * Returns the index of the image used for this string
   */
  public int getImageIndex()
  {
    return imageIndex;
  }

  /**
   * Returns the index of the imageList used for this string
   */
  public int getListIndex()
  {
    return listIndex;
  }

  /**
   * Changes the width of this item
   */
  public void setWidth( int width )
  {
    super.setWidth( width );
    numChars = getNumCharVisibleLength();
  }

  /**
   * Define the image list and the image index used as icon
   * @param listIndex
   * @param imageIndex
   */
  public void setIcons( int listIndex, int imageIndex )
  {
    this.listIndex = listIndex;
    this.imageIndex = imageIndex;
    numChars = getNumCharVisibleLength();
  }
  
  /**
   * Represents an indent from imList
   * @return indent
   */
  public int getStringIndent()
  {
    return stringIndent;
  }

  public void setStringIndent( int stringIndent )
  {
    this.stringIndent = stringIndent;
  }

  /**
   * Set the label text
   */
  public void setText( String text )
  {
    this.text = text;
    numChars = getNumCharVisibleLength();
  }

  private int getNumCharVisibleLength()
  {
    FlyImageList fl = FlyResources.getImageList( listIndex );
    
    int listImageWidth = 0;
    if ( imageIndex >= 0 && fl != null ) listImageWidth = fl.getWidth();
    
    int visibleWidth = width - stringIndent - listImageWidth;

    return FlyEncoding.getStringWidthByChars( this, text, visibleWidth );

  }

  protected int paint(Graphics g, int y)
  {
    int x = this.x;
    int yy = y;
    int ix = g.getClipX();
    int iy = g.getClipY();
    int iw = g.getClipWidth();
    int ih = g.getClipHeight();
    
    FlyImageList fl = FlyResources.getImageList( listIndex );
    
    if ( imageIndex >= 0 && fl != null && imageIndex < fl.size() )
    {
      fl.drawImage( g, imageIndex, x, yy + (getItemHeight()-fl.getHeight())/2 );
      x += fl.getWidth();
      x += stringIndent;
      yy += Math.abs( (fl.getHeight()-getFontHeight())/2 );
      
      g.setClip( x, yy, width-(x-this.x), this.getFontHeight() );
    }
    else
    {
      g.setClip( x, yy, width, this.getFontHeight() );
    }
    /*
     * if text width > the accepted width then draw a substring and ".." (if not selected),
     * or a moving entire string (if selected)
     */    
    if ( getStringWidth( text ) > width - (x-this.x) + 2 )
    {
      if ( isSelected() )
      {
        drawString( g, text, x -(runTimerTask!=null? runTimerTask.getIndent() : 0), yy );
      }
      else
      {
        drawString( g, text.substring( 0, numChars-2 ) + "..", x, yy );
      }
    }
    else
    {
      drawString( g, text, x, yy );
    }
    
    g.setClip( ix, iy, iw, ih );

    return y + getHeight();
  }

  protected void onLostFocus()
  {
    super.onLostFocus();
    
    if ( runTimerTask == null ) return;
    runTimerTask.cancel();
    runTimerTask = null;
  }
 
  protected void onSetFocus()
  {  
    super.onSetFocus();
    
    if ( isFixed() ) return;

    if ( runTimerTask == null && numChars < text.length() )
    {
      runTimerTask = new StringRunTimerTask( this );
      timer.schedule(runTimerTask, DELAY_START, DELAY_INTERVAL );
    }
    
  }

  public boolean keyPressed(int keyCode)
  {
    return false;
  }

  public int getItemHeight()
  {
    FlyImageList fl = FlyResources.getImageList( listIndex );
    return Math.max( getFontHeight(), fl != null? fl.getHeight() : 0 );
  }

  public int getVisibleItemHeight()
  {
    return getItemHeight();
  }  
}
