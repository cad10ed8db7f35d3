/*
 * Starts SmsBox without the FriendSMS attribute: the root has 7 items instead of 9, and Help and
 * About move to indices 5 and 6.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoFriendTest {
  @Test
  public void withoutFriendSmsTheRootHasHelpAndAboutLast() throws Exception {
    Phone.startWithout("FriendSMS");
    assertEquals(7, Phone.size());
    assertEquals("Помощь", Phone.text(5));
    assertEquals("О программе", Phone.text(6));

    Phone.key(Phone.SIX, Phone.TWO, Phone.FIVE);
    assertEquals(3, Phone.form());
    Phone.key(Phone.RIGHT, Phone.SIX, Phone.FIVE);
    assertEquals(4, Phone.form());
    // FOUR returns to the first item, and three EIGHTs reach index 3, whose text begins with
    // ReadTest.LONG.
    Phone.key(Phone.RIGHT, Phone.FOUR, Phone.EIGHT, Phone.EIGHT, Phone.EIGHT, Phone.FIVE);
    assertEquals(1, Phone.form());
    assertTrue(Phone.text(1).startsWith(ReadTest.LONG));
  }
}
