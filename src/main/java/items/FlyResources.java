package items;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * this handler class loads and manages all the resources 
 *
 */
public class FlyResources
{ 
  public static final int SOFT_LEFT    = -1;
  public static final int SOFT_RIGHT   = -4;
  
  public static final int FIRE   = -26;
  public static final int KEY_LEFT   = -61;
  public static final int KEY_RIGHT   = -62;
  public static final int KEY_UP   = -59;
  public static final int KEY_DOWN   = -60;
  
  /**
   * These equal the character codes of the keys, as used by the MIDP Canvas key constants.
   */
  public static final int KEY_NUM0 = 0x0030;
  public static final int KEY_NUM1 = 0x0031;
  public static final int KEY_NUM2 = 0x0032;
  public static final int KEY_NUM3 = 0x0033;
  public static final int KEY_NUM4 = 0x0034;
  public static final int KEY_NUM5 = 0x0035;
  public static final int KEY_NUM6 = 0x0036;
  public static final int KEY_NUM7 = 0x0037;
  public static final int KEY_NUM8 = 0x0038;
  public static final int KEY_NUM9 = 0x0039;
  public static final int KEY_POUND = 0x0023;
  public static final int KEY_STAR = 0x002A;
  
  public static final int KEY_CLEAR = -8;
  
  private static Vector fonts = new Vector();
  
  private static Vector imageLists = new Vector();
  
  private static Vector images = new Vector();
  
  private static Vector strings = new Vector();
  
  /**
   * The resource must exist, because a missing file gives a null buffer. Each line ending in '\n'
   * is stored without its last two chars, '\n' and the char before it. Text after the last '\n' is
   * not stored. Indexes follow the order of lines across all added files.
   */
  public static void addStrings(String file)
  {
    StringBuffer sb = FlyCharset.loadTextFromFile(file);
    String s = "";
    char ch;
    for(int i=0; i<sb.length(); i++)
    {
      ch = sb.charAt(i);
      s += ch;
      if (ch == '\n')
      {
        strings.addElement(s.substring(0,s.length()-2));
        s = "";
      }
    }   
  }

  /**
   * Add the specified font object to the font list
   * @param props the font file name (it must contain the font's specified properties)
   */
  public static void addFont (String props)
  {
    fonts.addElement (new FlyFont (props));
  }

  /**
   * Add an image list made from the specified image to the image lists
   * @param file the image name
   * @param width the image portion to use into the image list
   */
  public static void addImageList (String file, int width)
  {
    imageLists.addElement (new FlyImageList (file, width));
  }
  
  /**
   * Add the specified image to the images
   * @param file the image name
   */
  public static void addImage (String file)
  {
    // An image that fails to load adds nothing, so every image added later takes an index one
    // lower.
    try
    {
      images.addElement (Image.createImage (file));
    }
    catch (IOException e) 
    {
    }
  }
  
  /**
   * Returns the string with the specified index
   * @param index
   */
  public static String getString (int index)
  {
      if (index<0 || index>=strings.size()) return null;
      return (String) strings.elementAt (index);
  }  
  /**
   * Returns the font with the specified index
   * @param index
   */
  public static FlyFont getFont (int index)
  {
    if (index<0 || index>=fonts.size()) return null;
    return (FlyFont) fonts.elementAt (index);
  }  

  /**
   * Returns the imageList with the specified index
   * @param index
   */
  public static FlyImageList getImageList (int index)
  {
    if (index<0 || index>=imageLists.size()) return null;
    return (FlyImageList) imageLists.elementAt (index);
  }
  
  /**
   * Returns the image with the specified index
   * @param index
   */
  public static Image getImage (int index)
  {
    if (index<0 || index>=images.size()) return null;
    return (Image) images.elementAt (index);
  }
}
