package utils;

import items.FlyCanvItem;
import items.FlyCharset;

/**
 * This class is used to measure, decode and transliterate texts
 *
 */
public class FlyEncoding
{
  // Latin letters for 'а'..'я'
  private static final String[] LATIN = { "a", "b", "v", "g", "d", "e", "zh", "z",
    "i", "j", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "h", "c", "ch",
    "sh", "sch", "'", "y", "'", "e", "yu", "ya" };

  /**
   * Returns how many leading chars of the text fit in the width
   */
  public static int getStringWidthByChars( FlyCanvItem item, String text, int width )
  {
    int i = 0;
    for ( int w = 0; i < text.length(); i++ )
    {
      w += item.getCharWidth( text.charAt(i) );
      if ( w > width ) break;
    }
    return i;
  }

  /**
   * Returns the text of windows-1251 bytes
   */
  public static String byteArray1251ToString( byte[] bytes, int offset, int length )
  {
    StringBuffer sb = new StringBuffer( length );
    for ( int i = offset; i < offset + length; i++ )
    {
      sb.append( FlyCharset.getChar( bytes[i] ) );
    }
    return sb.toString();
  }

  /**
   * Returns the text with every Cyrillic letter written in Latin letters
   */
  public static StringBuffer translit( String text )
  {
    StringBuffer sb = new StringBuffer();
    char ch;
    String latin;
    for ( int i = 0; i < text.length(); i++ )
    {
      ch = text.charAt(i);
      if ( ch == 0x0401 || ch == 0x0451 )
        latin = "yo";
      else if ( ch >= 0x0410 && ch <= 0x044F )
        latin = LATIN[(ch - 0x0410) % 32];
      else
      {
        sb.append( ch );
        continue;
      }
      // a capital letter starts with a capital
      if ( ch < 0x0430 && ch != 0x0451 )
        sb.append( latin.substring( 0, 1 ).toUpperCase() ).append( latin.substring( 1 ) );
      else
        sb.append( latin );
    }
    return sb;
  }
}
