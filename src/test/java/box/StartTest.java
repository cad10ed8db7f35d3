/*
 * Starts SmsBox with the full descriptor and checks that the root menu lists nine items, with no
 * text at index 4.
 */
package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
  @Test
  public void startShowsTheMainMenu() {
    Phone.start("SmsBox.jad");
    assertEquals(0, Phone.form());
    assertArrayEquals(new String[] {"Поздравления", "Я скучаю по тебе", "Ты лучше всех", "Давай встретимся",
        null, "Сказать другу", "Новые тома", "Помощь", "О программе"}, Phone.texts());
  }
}
