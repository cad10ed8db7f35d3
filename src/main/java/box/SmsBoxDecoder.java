package box;

import items.FlyCharset;

import java.util.Vector;

public class SmsBoxDecoder
{
	private static final String smsSeparator = "&~";
	private static String title;
	private static Vector smsVector = new Vector ();


	private static final String recordSeparator = "~";
	private static final String fieldSeparator = "|";
	private static Vector idVector = new Vector ();
	private static Vector captionVector = new Vector ();
	private static Vector numberVector = new Vector ();
	private static Vector codeVector = new Vector ();
	private static Vector costVector = new Vector ();
	private static boolean received = false;

	/**
	 * Layout is title, then each SMS followed by "&~". For "T&~a&~b&~" the title is "T" and the
	 * SMS list is "a", "b". Text after the last separator is dropped. A file with no separator
	 * makes substring throw.
	 */
	public static void decodeSmsFile (String fileName)
	{
		// Clears the previous file so SMS entries never accumulate across calls.
		freeSmsFile ();

		String inputString = FlyCharset.loadTextFromFile (fileName).toString ();

		int sepIndex = 0, localIndex;

		int titleIndex = inputString.indexOf (smsSeparator, sepIndex);
		title = inputString.substring (sepIndex, titleIndex);
		sepIndex = titleIndex + smsSeparator.length ();

		while ((titleIndex = inputString.indexOf (smsSeparator, sepIndex)) >= 0)
		{
			localIndex = sepIndex;
			sepIndex = titleIndex;
			StringBuffer sms = new StringBuffer (inputString.substring (
					localIndex, sepIndex));
			smsVector.addElement (sms);
			sepIndex = titleIndex + smsSeparator.length ();
		}
	}

	public static void freeSmsFile ()
	{
		title = null;
		smsVector.removeAllElements ();
	}

	public static String getTitle ()
	{
		return title;
	}

	public static StringBuffer getSms (int index)
	{
		return (StringBuffer) smsVector.elementAt (index);
	}

	public static int getSmsSize ()
	{
		return smsVector.size ();
	}

	// Each record is "id|caption|number|code|cost~"
	public static void decodeServerList (String inputString)
	{
		idVector.removeAllElements ();
		captionVector.removeAllElements ();
		numberVector.removeAllElements ();
		codeVector.removeAllElements ();
		costVector.removeAllElements ();

		int sepIndex = 0, localIndex;

		int idIndex = 0;

		// Text after the last "~" is ignored. Empty input gives empty lists but still sets
		// received.
		while ((idIndex = inputString.indexOf (recordSeparator, idIndex)) >= 0)
		{
			for (int i = 0; i < 4; i++)
			{
				localIndex = sepIndex;
				sepIndex = inputString.indexOf (fieldSeparator, localIndex);
				StringBuffer field = new StringBuffer (inputString
						.substring (localIndex, sepIndex));
				switch (i)
				{
					case 0:
						idVector.addElement (field);
						break;
					case 1:
						captionVector.addElement (field);
						break;
					case 2:
						numberVector.addElement (field);
						break;
					case 3:
						codeVector.addElement (field);
						break;
				}
				sepIndex = sepIndex + fieldSeparator.length ();
			}
			// The cost is the text between the fourth "|" and the "~".
			costVector.addElement (new StringBuffer (inputString.substring (
					sepIndex, idIndex)));
			sepIndex = idIndex + recordSeparator.length ();
			idIndex = sepIndex;
		}
		received = true;
	}

	public static StringBuffer getId (int index)
	{
		return (StringBuffer) idVector.elementAt (index);
	}

	public static StringBuffer getCaption (int index)
	{
		return (StringBuffer) captionVector.elementAt (index);
	}

	public static StringBuffer getNumber (int index)
	{
		return (StringBuffer) numberVector.elementAt (index);
	}

	public static StringBuffer getCode (int index)
	{
		return (StringBuffer) codeVector.elementAt (index);
	}

	public static StringBuffer getCost (int index)
	{
		return (StringBuffer) costVector.elementAt (index);
	}

	public static int getListSize ()
	{
		return idVector.size ();
	}

	public static boolean isReceived ()
	{
		return received;
	}
}
