package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class BrowseTest {
  @Test
  public void browseIntoAFolderAndBackThenQuit() {
    Phone.start("SmsBox.jad");
    Phone.key(Phone.FIVE);
    assertEquals(0, Phone.form());
    assertEquals(3, Phone.size());
    assertEquals("С днём рождения!", Phone.text(0));
    assertEquals("С Новым годом!", Phone.text(1));
    assertEquals("Happy birthday", Phone.text(2));

    Phone.key(Phone.RIGHT);
    assertEquals("Поздравления", Phone.text(0));
    assertEquals(9, Phone.size());
    assertEquals(0, Phone.cursor());
    assertFalse(Phone.quit());

    Phone.da.keyPressed(Phone.RIGHT);
    Phone.waitFor(Phone::quit);
  }
}
