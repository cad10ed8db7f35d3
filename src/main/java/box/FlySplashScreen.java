/*
 * Full-screen splash canvas: show makes it current, showNotify schedules a timer task, and dismiss
 * cancels the timer, switches to next if non-null, and sets shown.
 */
package box;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlySplashScreen extends Canvas
{
	private Display display;
	private Displayable next;
	private Timer timer;
	private Image image;
	private int dismissTime;
	public boolean shown = false;

	public FlySplashScreen (Display disp, Displayable next, Image img,
			int duration)
	{
		setFullScreenMode (true);

		timer = new Timer ();
		display = disp;
		this.next = next;
		image = img;
		dismissTime = duration;
	}

	public void show ()
	{
		shown = false;
		display.setCurrent (this);
	}

	static void dismiss (FlySplashScreen splashScreen) {
		// A cancelled Timer rejects later schedule calls, so showing this splash again with a
		// positive duration makes showNotify throw IllegalStateException.
		splashScreen.timer.cancel ();
		if (splashScreen.next != null)
		{
			splashScreen.display.setCurrent (splashScreen.next);
		}
		splashScreen.shown = true;
	}

	protected void showNotify() {
		// With a zero or negative duration nothing is scheduled; otherwise the task runs once
		// after dismissTime milliseconds.
		if (dismissTime > 0)
			timer.schedule (new CountDown (this), dismissTime);
	}

	protected void paint (Graphics g)
	{
		// Black fill covers the area around the centered image.
		g.setColor (0);
		g.fillRect (0, 0, getWidth(), getHeight());
		g.drawImage (image, getWidth () / 2, getHeight () / 2, Graphics.VCENTER
				| Graphics.HCENTER);
	}
}
