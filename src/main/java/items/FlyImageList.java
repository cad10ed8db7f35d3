package items;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is used to manage image lists. A image list is a graphical
 * region that displays one part of a single image and to swith to another 
 * one with a convenient index.
 *
 */
public class FlyImageList
{
  private Vector items = new Vector();

  private Image image;

  private int width;
  
  /**
   * Creates a new Image list.
   * @param file the image name to use
   * @param width represents the width of this image according to the index
   * represented with an integer, this value + 1 as index will show the next 
   * image and so on. (E.g.: index=0, 1, 2...)
   */
  public FlyImageList( String file, int width)
  {
    try
    {
      image = Image.createImage( file );
    }
    catch ( IOException e )
    {
    }
    
    this.width = width;
    
  }

  /**
   * Copy image portion into Graphics g.
   * @param index gives the view's index
   * @param dx the left coordinate to paint to
   * @param dy the top coordinate to paint to
   */  
  public void drawImage( Graphics g, int index, int dx, int dy )
  {
    int ix = g.getClipX();
    int iy = g.getClipY();
    int iw = g.getClipWidth();
    int ih = g.getClipHeight();

    g.setClip( dx, dy, width, image.getHeight() );
    g.drawImage( image, dx-index*width, dy,Graphics.LEFT|Graphics.TOP );
    g.setClip( ix,iy,iw,ih );
  }

  /**
   * Returns the number of views
   * @return count total size
   */
  public int size()
  {
    return image.getWidth() / width;
  }

  /**
   * Returns the image's single view width
   */
  public int getWidth()
  {
    return width;
  }

  /**
   * Returns the image's height
   */
  public int getHeight()
  {
    return image.getHeight();
  }

  /**
   * Return an Image object withe the specified index
   * @param index the not negative view's index
   * @return Image reference
   */
  public Image elementAt (int index)
  {
    return (Image)items.elementAt (index);
  }
  
  public void load()
  {
    if(width == image.getWidth()) 
    {
      items.addElement(Image.createImage(image));
      return;
    }
    for(int i=0; i<size(); i++) 
    {
      Image i2 = Image.createImage(width,image.getHeight());                
      i2.getGraphics().drawImage(image,-width*i,0,Graphics.LEFT|Graphics.TOP);
      items.addElement(Image.createImage(i2));
    }
  }
}
