/*
 * Opens the root's first folder and goes back out of it, then checks by pixels that the menu is
 * repainted whole when it is shown again after another screen. headerAndTaskBar reads rows
 * straight from the emulator's display image. The test compares those rows before a Form covers
 * the menu, while the Form is shown, and after the menu returns.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

public class BrowseTest {
  /** The top and bottom 20 rows of SmsBox's 132x176 screen, which MicroEmulator centres vertically. */
  static int[] headerAndTaskBar() {
    BufferedImage display = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay()
        .getDisplayImage()).getImage();
    // For example, a 176-row display gives top 0, and a 200-row display gives top 12.
    int top = (display.getHeight() - 176) / 2;
    int[] rows = display.getRGB(0, top, 132, 20, null, 0, 132);
    int[] all = Arrays.copyOf(rows, rows.length * 2);
    display.getRGB(0, top + 156, 132, 20, all, rows.length, 132);
    return all;
  }

  @Test
  public void browseIntoAFolderAndBackThenQuit() throws Exception {
    Phone.start("SmsBox.jad");
    Phone.key(Phone.FIVE);
    // FIVE on the root's first item opens that folder, so form 0 now lists its three texts.
    assertEquals(0, Phone.form());
    assertEquals(3, Phone.size());
    assertEquals("С днём рождения!", Phone.text(0));
    assertEquals("С Новым годом!", Phone.text(1));
    assertEquals("Happy birthday", Phone.text(2));

    Phone.key(Phone.RIGHT);
    assertEquals("Поздравления", Phone.text(0));
    assertEquals(9, Phone.size());
    assertEquals(0, Phone.cursor());
    // RIGHT inside a folder only goes back to the root; it does not quit.
    assertFalse(Phone.quit());

    Phone.key(Phone.EIGHT);
    Thread.sleep(700);
    int[] shown = headerAndTaskBar();
    Displayable menu = (Displayable) Phone.screen();
    Phone.da.getDisplay().setCurrent(new Form("call"));
    // Waiting for the pixels to change first makes sure the Form really replaced the menu, so the
    // comparison below cannot pass on an unchanged screen.
    Phone.waitFor(() -> !Arrays.equals(shown, headerAndTaskBar()));
    Phone.da.getDisplay().setCurrent(menu);
    // shown again, the menu is painted whole, not only its scrolling caption
    Phone.waitFor(() -> Arrays.equals(shown, headerAndTaskBar()));

    Phone.da.keyPressed(Phone.RIGHT);
    Phone.waitFor(Phone::quit);
  }
}
