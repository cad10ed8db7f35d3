/*
 * Turns a byte resource into a StringBuffer of chars. Each byte is offset and mapped through
 * getChar, which leaves non-negative bytes unchanged and moves negative ones into the 0x0400
 * character block.
 */
package items;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * This class is used to load different charset from a file
 *
 */
public class FlyCharset 
{
  public static char getChar( byte c )
  {
    return  (char)( c < 0? 
          (c == (byte)0xA8)? 0x0401 : (c == (byte)0xB8)? 0x0451 : (0x0400 | ((c&0x007F)-0x0030)) 
        :  
          c );
  }
  
  public static StringBuffer loadText( InputStream is )
  {
    if ( is == null ) return null;
    
    DataInputStream dis = new DataInputStream( is );
    StringBuffer sb = new StringBuffer();
    
    try
    {
      int ch;
      
      while ( (ch = dis.read()) != -1 )
      {
      
        // The sum is cast back to a byte, so it can wrap negative; a read error keeps the text
        // read so far.
        sb.append( getChar((byte)(ch + 0x9)) );
      }
    }
    catch ( Exception e )
    {
    }
    return sb;
  }
  
  public static StringBuffer loadTextFromFile( String textFileName )
  {
    return loadText( new java.lang.Object().getClass().getResourceAsStream( textFileName ) );
  }
}
