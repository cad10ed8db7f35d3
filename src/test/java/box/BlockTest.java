/*
 * Starts SmsBox from a descriptor without the ProviderID attribute and checks that it shows only
 * the blocked screen (form 8), which ignores keys 5 and 8 and quits on RIGHT.
 */
package box;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BlockTest {
  @Test
  public void withoutProviderIdTheBlockScreenShowsAndQuits() throws Exception {
    Phone.startWithout("ProviderID");
    assertEquals(8, Phone.form());
    assertEquals("Ошибка!", Phone.text(2));
    assertEquals("Программа", Phone.text(4));
    assertEquals("заблокирована", Phone.text(5));
    Phone.key(Phone.FIVE, Phone.EIGHT);
    assertEquals(8, Phone.form());
    // RIGHT is pressed here without release or settling, so the test polls until the launcher has
    // replaced the MIDlet.
    Phone.da.keyPressed(Phone.RIGHT);
    Phone.waitFor(Phone::quit);
  }
}
