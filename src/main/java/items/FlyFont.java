package items;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class is used to implement local fonts.
 *
 */
public class FlyFont 
{
  private int[] propertyX; 
  private int[] propertyY; 
  private int[] propertyW; 
  private Image imgBuf; 
  private int count;
  private int fHeight;
  
  /**
   * Create a local font with a specified properties resource. The resource holds
   * the character count, the font height and, for every character, its x and y
   * coordinates inside the font image and its width
   * @param props the font properties file name
   */
  public FlyFont(String props)
  {
    InputStream is = null;
    try
    {
      is = getClass().getResourceAsStream(props);
      is.read();
      count = is.read(); 
      fHeight = is.read();
      propertyX = new int[count];
      propertyY = new int[count];
      propertyW = new int[count];
      for(int i=0; i<count; i++)
      {
        propertyX[i] = is.read();
        propertyY[i] = is.read();
        propertyW[i] = is.read()+1; 
      }
    } 
    catch (IOException ex)
    {
    }
  }
    
  /**
   * Define the font image
   * @param img
   */
  public void setImage( Image img )
  {
    imgBuf = img;
  }    
  
  public int getCharWidth(char ch) 
  {
    int c = ch;
    if(c > 0x001F && c < 0x007F)
    {
      c -= 0x0020;
    }
    if(c > 0x040F && c < 0x0450)
    {
      c -= 0x03A9;
    }
    if(c == 0x401)
    {
      c -= 0x03A1;
    }
    return (c<0 || c>=count || c == 13 || c == 10)? 0 : propertyW[c];   
  }
  
  public int stringWidth(String text) 
  {
    int r = 0;
    for(int i = 0; i < text.length(); i++)
    {
      r += getCharWidth(text.charAt(i));
    }
    return r;
  }
  
  public int getHeight()
  {
    return fHeight;
  }
    
  public void drawString(Graphics g,int x,int y,String text)
  {
    int cix = g.getClipX();
    int ciy = g.getClipY();
    int ciw = g.getClipWidth();
    int cih = g.getClipHeight();

    int ix = x;
    for (int j = 0,c,y1,x1,w,dx,dy; j<text.length(); j++)
    {
      c = text.charAt(j) - 1;
      if (c + 1 == 13 || c + 1 == 10) continue;
      if (c == 1024) c = 167; else if (c == 1104) c = 183;
      
      if(c > 1024) c-=848;      
      if(c > 0x001e && c < 0x007f)
      {
          c-=31;
      }
      if (c > 0xa6 && c < 0xac)
      {
          c-=70;
      }
      if(c==183)
      {
          c-=(81+1);
      }
      if (c > 0xbe)
      {
          c-=87+1;
      }

      if (c<0 || c>=count) continue;
      w = propertyW[c]; 

      if (c>0)
      {
        x1 = propertyX[c];
        y1 = propertyY[c];
        // image position of the glyph, taken before clipping
        dx = ix-x1; dy = y-y1;
        if(ix<cix)
        {
          if((ix+w)> cix)
          {
            w-=(cix - ix);
            ix = cix;
          }
          else
          {
            ix+=w;
            continue;
          }
        }
        if((ix+w)>cix+ciw)
        {
          if(ix>=cix+ciw)
          {
            break;
          }
          else
          {
            w = cix+ciw-ix;
          }
        }
        g.setClip(ix,y,w,fHeight);
        g.drawImage(imgBuf,dx,dy,Graphics.LEFT|Graphics.TOP);
      }
      ix+=w;
    }
    g.setClip(cix,ciy,ciw,cih);
  }
}
