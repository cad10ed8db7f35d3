package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
  @Test
  public void startShowsTheMainMenu() {
    Phone.start("SmsBox.jad");
    assertEquals(0, Phone.form());
    String[] entries = new String[Phone.size()];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = Phone.text(i);
    }
    assertArrayEquals(new String[] {"Поздравления", "Я скучаю по тебе", "Ты лучше всех", "Давай встретимся",
        null, "Сказать другу", "Новые тома", "Помощь", "О программе"}, entries);
  }
}
