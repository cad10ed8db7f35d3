/*
 * Native LCDUI form for writing an SMS, with a number field, a text field, a transliteration
 * checkbox and a button item. Sending saves the number to a record store, optionally
 * transliterates the text and queues it on a GalvaLinPool. That pool reports back through
 * onSmsSentSuccess or onSmsSentError, which clear the sending flag and open CanvForm's result
 * form. getInstance rebuilds one shared instance on every call, leaving out the text and checkbox
 * when CanvForm.fromFriend is set.
 */
package box;

import galvalin.GalvaLinHandler;
import galvalin.GalvaLinPool;
import galvalin.GalvaLinResource;

import items.FlyResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import utils.FlyEncoding;

public class StandartForm extends Form implements CommandListener,
		GalvaLinHandler, ItemCommandListener
{
	private static StandartForm instance;
	private Command back = new Command (FlyResources.getString (5), Command.BACK, 0);
	private Command send = new Command (FlyResources.getString (6), Command.ITEM, 0);
	private static final String RMS = "SmsBoxRMS";
	private GalvaLinPool sms;
	/**
	 * Holds at most 15 characters under the PHONENUMBER constraint.
	 */
	private TextField to = new TextField (FlyResources.getString (7), null, 15, TextField.PHONENUMBER);
	private TextField text = new TextField (FlyResources.getString (8), null, 1000, TextField.ANY);
	private ChoiceGroup choiceGroup = new ChoiceGroup (null, ChoiceGroup.MULTIPLE);
	private StringItem statusItem;
	private boolean sending;
	
	public static StandartForm getInstance ()
	{
		if (StandartForm.instance == null)
		{
			StandartForm.instance = new StandartForm (FlyResources.getString (4));
		}
		// The items are removed first, because appending an item that already belongs to a form
		// throws IllegalStateException.
		while (StandartForm.instance.size () > 0)
			StandartForm.instance.delete (0);
		StandartForm.instance.append (StandartForm.instance.to);
		if (!CanvForm.getInstance ().fromFriend)
			StandartForm.instance.append (StandartForm.instance.text);
		if (!CanvForm.getInstance ().fromFriend)
			StandartForm.instance.append (StandartForm.instance.choiceGroup);
		StandartForm.instance.append (StandartForm.instance.statusItem);
		return StandartForm.instance;
	}

	public StandartForm (String title)
	{
		super (title);
		this.choiceGroup.append (FlyResources.getString (9), null);
		this.statusItem = new StringItem (null, FlyResources.getString (4), StringItem.BUTTON);
		this.statusItem.setLayout (Item.LAYOUT_CENTER);
		this.statusItem.setDefaultCommand (this.send);
		this.statusItem.setItemCommandListener (this);
		this.addCommand (this.back);
		this.addCommand (this.send);
		setCommandListener (this);
		this.sms = new GalvaLinPool (this);
	}

	public void view (MIDlet midlet)
	{
		loadNum ();
		// This shows the shared instance rather than this object, so getInstance must have run
		// first.
		Display.getDisplay (midlet).setCurrent (StandartForm.instance);
	}

	public void setText (String str)
	{
		text.setString (str);
	}

	public void loadNum ()
	{
		RecordStore rms = null;
		try
		{
			rms = RecordStore.openRecordStore (RMS, true);
			// Only the first enumerated record is read, matching saveNum, which keeps a single
			// record.
			if (rms.getNumRecords () > 0)
			{
				RecordEnumeration re = rms.enumerateRecords (null, null, true);
				ByteArrayInputStream bais = new ByteArrayInputStream (re.nextRecord ());
				DataInputStream dis = new DataInputStream (bais);
				to.setString (dis.readUTF ());
				rms.closeRecordStore ();
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	private void saveNum ()
	{
		RecordStore rms = null;
		try
		{
			rms = RecordStore.openRecordStore (RMS, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			DataOutputStream dos = new DataOutputStream (baos);
			dos.writeUTF (to.getString ());
			byte[] buf = baos.toByteArray ();
			// One record holds the number: replace it, so that loadNum reads the last one
			if (rms.getNumRecords () > 0)
				rms.setRecord (rms.enumerateRecords (null, null, false).nextRecordId (), buf, 0, buf.length);
			else
				rms.addRecord (buf, 0, buf.length);
			rms.closeRecordStore ();
		}
		catch (Exception ignored)
		{
		}
	}

	private void send ()
	{
		// With an empty number nothing is queued and sending stays false, so the user can try
		// again.
		if (to.getString ().compareTo ("") == 0)
			return;
		// The flag is set before queueing. Until a callback clears it, both commandAction methods
		// ignore further send commands.
		this.sending = true;
		this.saveNum ();
		String message = this.text.getString ();
		// Index 0 is the only choice, the one appended in the constructor.
		if (this.choiceGroup.isSelected (0))
			message = FlyEncoding.translit (message).toString ();
		this.sms.add (new GalvaLinResource (to.getString (), null, message, 0));
	}

	public void commandAction (Command c, Displayable d)
	{
		if (c == this.back)
		{
			// Back returns to the canvas screen. The send check below is separate, so only the
			// matching command acts.
			CanvForm.getInstance ().view (SmsBox.getInstance ());
		}
		if (c == this.send && !this.sending)
		{
			send ();
		}
	}

	public void commandAction (Command c, Item item)
	{
		if (c == this.send && !this.sending)
		{
			send ();
		}
	}

	private void goRes ()
	{
		CanvForm canvForm = CanvForm.getInstance ();
		canvForm.view (SmsBox.getInstance ());
		canvForm.showForm (CanvForm.FORM_RESULT);
	}

	public void onSmsSentSuccess ()
	{
		this.sending = false;
		// resError tells CanvForm's result form which outcome to show. It must be set before goRes
		// switches screens.
		CanvForm.getInstance ().resError = false;
		goRes ();
	}

	public void onSmsSentError (Exception ex)
	{
		// The flag is cleared on failure too, so a failed message can be sent again.
		this.sending = false;
		CanvForm.getInstance ().resError = true;
		goRes ();
	}
}
