/*
 * Loads a text file through FlyCharset and splits it into lists of keys and values that are read
 * back by index. Index i of both lists comes from the same quoted pair.
 */
package box;

import items.FlyCharset;

import java.util.Vector;

public class FlyKeys {
	public static final byte LIST = 0;
	public static final byte CONTENT = 1;
	private byte state;
	private StringBuffer inputString;
	private Vector keys = new Vector();
	private Vector values = new Vector();

	public static byte checkFileName (String fileName)
	{
		// The suffix is matched without a dot, so "menu.lst" gives LIST. Any other name, including
		// one ending in "txt", gives CONTENT.
		if (fileName.endsWith("lst"))
			return LIST;
		if (fileName.endsWith("txt"))
			return CONTENT;
		return CONTENT;
	}
	
	public FlyKeys (String fileName)
	{
		this.inputString = FlyCharset.loadTextFromFile (fileName);
		hash ();
	}

	public String getKey (int index)
	{
		return (String) this.keys.elementAt (index);
	}
	
	public String getValue (int index)
	{
		return (String) this.values.elementAt (index);
	}
	
	public int getSize ()
	{
		return this.keys.size ();
	}
	
	// Splits the text into "key" "value" pairs; state counts the quotes seen in the current pair
	private void hash ()
	{
		char currentChar;
		StringBuffer key_or_value_buffer = new StringBuffer ();
		for (int i = 0, length = inputString.length (); i < length; i++)
		{
			currentChar = this.inputString.charAt (i);
			switch (currentChar)
			{
				case '"':
					// For the text "a" "b": the first quote sets state 1 and collects a. The
					// second quote stores key "a". The space is skipped at state 2. The third
					// quote collects b, and the fourth stores value "b" and resets state to 0.
					this.state++;
					switch (this.state)
					{
						case 2:
							this.keys.addElement (key_or_value_buffer.toString ());
							key_or_value_buffer.delete (0, key_or_value_buffer.length ());
							break;
						case 4:
							this.values.addElement (key_or_value_buffer.toString ());
							key_or_value_buffer.delete (0, key_or_value_buffer.length ());
							this.state = 0;
							break;
					}
					break;

				// A NUL character ends parsing, so any text after it is ignored.
				case 0:
					return;

				default:
					if ((this.state == 1) || (this.state == 3))
						key_or_value_buffer.append (currentChar);
			}
		}
	}
}
