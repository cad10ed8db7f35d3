/*
 * Read-only multi-line text item. calculate wraps a StringBuffer into the lines vector by pixel
 * width, breaking after spaces or at newlines, and paint draws only the lines that fall between
 * the label area and the task bar. getText rejoins the lines with their line-break characters, so
 * setFont can rewrap the same text.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class FlyMemo extends FlyCanvItem
{
  
  private final int TEXT_INDENT = 2;

  private Vector lines;
  
  public FlyMemo( FlyCanvForm parent )
  {
    super( parent );
    lines = new Vector();
    scrollControl = true;
  }
  
  public void setText( StringBuffer text )
  {
    calculate( text );
  }
  
  public void setFont( FlyFont ff )
  {
    super.setFont( ff );
    calculate( getText() );
  }
  
  public StringBuffer getText()
  {
    StringBuffer sb = new StringBuffer();
    for ( int i=0, is = lines.size(); i<is; i++ )
    {
      sb.append(lines.elementAt(i));
    }
    return sb;
  }
  
  private void calculate( StringBuffer sb )
  {
    if ( sb == null) 
    {
      return;
    }
    // w leaves TEXT_INDENT on both sides; s is where the current line starts, and f marks that a
    // space or newline was seen.
    int c = 0, s = 0, n = 0/*start of next line*/, w = width - TEXT_INDENT * 2, i = 0, vw = 0/*visible width*/, l = sb.length(), f = 0;
    StringBuffer buf = new StringBuffer();
    lines.removeAllElements();
    while ( s < l )
    {
      i = 0; vw = 0;
      n = 0;
      f = 0;
      buf.delete( 0, buf.length() );
      
      while ( vw < w )
      {
        if ( s+i >= l )
        {
          /* End of text has been reached */
          lines.addElement( buf.toString() );
          return;
        }
        c = sb.charAt( s+i );
        if ( c == '\n' )
        {
          f = 1; // from CR/LF
          n = s+i+1;
          buf.append( (char)c );  
          // A '\r' right after the '\n' stays on the same line.
          if ( n < l ) c = sb.charAt( n );
          if ( c == '\r' )
          {
            n++;
            buf.append( (char)(c) );
          }
          break; // found end of line, break fill buffer cycle
        }
        if ( c == ' ' )
        {
          f = 1;
          n = s+i+1;
        }
        buf.append( (char)c ); vw += getCharWidth((char) c ); i++;
      }
      // With no break point, the line is cut two characters before it overflowed: if 20 chars were
      // filled, 18 are kept and the next line starts at s + 18.
      if ( f == 0 ) n = s+i-2;
      try {
      // Moves the characters after the last space on to the next line.
      buf.delete( n-s, buf.length() );
      }
      catch (StringIndexOutOfBoundsException e)
      {
      }
      lines.addElement( buf.toString() );
      s = n;
     
    }
  }
  
  protected int paint( Graphics g, int y )
  {
    int yy = y;
    int labelHeight = getParent().getLableHeight();
    int taskHeight = getParent().getHeight() - getParent().getTaskBarHeight();
    int size = lines.size();
    int lineHeight = getFontHeight();
    g.setColor( fontColor );
    for ( int i = 0; i < size; i++ )
    {
      yy += lineHeight;
      // yy is the bottom of line i; lines ending above the label are skipped, and drawing stops at
      // the task bar.
      if ( yy >= labelHeight )
      {
        if (yy >= taskHeight) break;
        String line = (String) lines.elementAt( i );
        try
        {
          for (int e=0;e<3;e++)
          {
            // Strips up to three trailing '\n' or '\r' characters; an empty line throws and is
            // drawn as it is.
            if (line.charAt(line.length()-1)=='\n' || line.charAt(line.length()-1)=='\r') line = line.substring(0,line.length()-1);
          }
        }
        catch (StringIndexOutOfBoundsException e)
        {}
        drawString( g, line, x + 2, yy - lineHeight );
      }
    }
    return yy;
  }

  public int getItemHeight()
  {
    return lines.size() * getFontHeight();
  }

  public int getVisibleItemHeight()
  {
    return getItemHeight();
  }  

  protected boolean keyPressed( int keyCode )
  {
    return false;
  }

}
