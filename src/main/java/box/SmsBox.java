/*
 * MIDlet entry point. startApp shows a splash image and starts a thread whose run loads strings,
 * images, image lists and a font into FlyResources. It then waits for the splash, reads the
 * ProviderID and FriendSMS application properties and opens CanvForm. The static instance,
 * provider, friendSMS and noFriend fields are set here for other classes to read.
 */
package box;

import items.FlyResources;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SmsBox extends MIDlet implements Runnable
{
	private static SmsBox instance;
	public static byte volume = 1;

	public static String provider, friendSMS;
	public static boolean noFriend;
	private boolean isPaused = false;

	private boolean splashError;
	private FlySplashScreen splashScreen;

	public static SmsBox getInstance ()
	{
		return instance;
	}

	protected void startApp () throws MIDletStateChangeException
	{
		// isPaused is never cleared, so any startApp after a pause returns at once without loading
		// resources again.
		if (this.isPaused)
			return;

		instance = this;
		splashError = false;
		Display disp = Display.getDisplay (this);
		try {
			Image splashImg = Image.createImage ("/splash.png");
			splashScreen = new FlySplashScreen (disp, null, splashImg, 1000);
			splashScreen.show ();
		}
		catch (IOException ex)
		{
			splashError = true;
		}
		Thread t = new Thread (this);
		t.start ();
	}

	protected void pauseApp ()
	{
		this.isPaused = true;
	}

	protected void destroyApp (boolean unconditional)
	{
	}

	public void quit ()
	{
		notifyDestroyed ();
		destroyApp (true);
	}

	public void run ()
	{
		FlyResources.addStrings ("/data/strings.lng");

		FlyResources.addImage ("/bck.png");
		FlyResources.addImage ("/top.png");
		FlyResources.addImage ("/bottom.png");
		FlyResources.addImage ("/Arial.png");
		FlyResources.addImage ("/dotline.png");
		FlyResources.addImage ("/logo.png");
		FlyResources.addImage ("/yes.png");
		FlyResources.addImage ("/no.png");
		FlyResources.addImage ("/error.png");

		FlyResources.addImageList ("/icons.png", 15);
		FlyResources.addImageList ("/taskbar-buttons.png", 44);
		FlyResources.addImageList ("/big-ico.png", 39);
		// Index 2 is the third list added, "/big-ico.png".
		FlyResources.getImageList (2).load ();

		FlyResources.addFont ("/Arial.prs");
		// Index 3 is the fourth image added, "/Arial.png", which gives the font its glyph image.
		FlyResources.getFont (0).setImage (FlyResources.getImage (3));

		// Wait until the splash screen has been dismissed
		if (!splashError)
		{
			// The thread spins until the splash reports it has been shown. This is skipped when
			// the splash image failed to load.
			while (!splashScreen.shown)
				Thread.yield ();
		}

		try
		{
			provider = this.getAppProperty ("ProviderID");
		}
		catch (NullPointerException ex)
		{
			provider = null;
		}
		try
		{
			friendSMS = this.getAppProperty ("FriendSMS");
		}
		catch (NullPointerException ex)
		{
			friendSMS = null;
		}
		noFriend = friendSMS == null;

		CanvForm.getInstance ().view (this);

		// Without a ProviderID the block form is shown instead of the menu.
		if (provider == null)
			CanvForm.getInstance ().showForm (CanvForm.FORM_BLOCK);
		else
			CanvForm.getInstance ().showForm (CanvForm.FORM_MENU);
	}
}
