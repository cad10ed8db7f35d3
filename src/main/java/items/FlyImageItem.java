/*
 * Draws a fixed image as a canvas form item, sizing the item from the image's own width and
 * height.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyImageItem extends FlyCanvItem
{

  private Image image;
  
  public FlyImageItem( FlyCanvForm parent, Image image )
  {
    super( parent );
    this.image = image;
    // Width is read once here, so the image must be non-null.
    width = image.getWidth();
  }

  protected int paint( Graphics g, int y )
  {
  	g.drawImage( image, x, y, Graphics.TOP|Graphics.LEFT );
    // The returned value is the y just below this item, where the next item can start.
    return y + getHeight();
  }

  boolean keyPressed( int keyCode )
  {
    // Every key is declined.
    return false;
  }

  public int getItemHeight()
  {
    return image.getHeight();
  }

  public int getVisibleItemHeight()
  {
    // The whole image height counts as visible.
    return getItemHeight();
  }
}
