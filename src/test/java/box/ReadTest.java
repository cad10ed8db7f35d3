/*
 * Reads texts on the reading screen (form 1) and on the Help and About screens, with one SmsBox
 * started once for the whole class. Each test ends by bringing the root menu back to its first
 * item, because the next test's key sequence counts from there. title joins the two caption
 * fields, and scrolled reads the scroll offset.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReadTest {
  /**
   * The tests match this with startsWith, since the shown text may continue past it.
   */
  static final String LONG = "Давай встретимся сегодня вечером.";

  @BeforeClass
  public static void start() {
    Phone.start("SmsBox.jad");
  }

  static String title() {
    return Phone.get(Phone.screen(), "contentTitle1") + " " + Phone.get(Phone.screen(), "contentTitle2");
  }

  static int scrolled() {
    return (Integer) Phone.get(Phone.screen(), "approx");
  }

  @Test
  public void readAndFlipTheTextsOfAFile() {
    // EIGHT, FIVE opens the second root item; on the reading screen SIX flips forward, FOUR flips
    // back, and EIGHT and TWO scroll.
    Phone.key(Phone.EIGHT, Phone.FIVE);
    assertEquals(1, Phone.form());
    assertEquals("Любовь [1/3]", title());
    assertEquals("Я скучаю по тебе!", Phone.text(1));

    Phone.key(Phone.SIX);
    assertEquals("Любовь [2/3]", title());
    assertEquals("Ты лучше всех на свете.", Phone.text(1));
    Phone.key(Phone.SIX, Phone.SIX);
    assertEquals("Любовь [3/3]", title());
    assertTrue(Phone.text(1).startsWith(LONG));

    // Two EIGHTs scroll the long third text down, and two TWOs bring approx back to 0.
    Phone.key(Phone.EIGHT, Phone.EIGHT);
    assertTrue(scrolled() > 0);
    Phone.key(Phone.TWO, Phone.TWO);
    assertEquals(0, scrolled());

    // Three FOURs from text 3 give 2, then 1, then 1 again, so flipping back stops at the first
    // text instead of wrapping round to 3/3.
    Phone.key(Phone.FOUR, Phone.FOUR, Phone.FOUR);
    assertEquals("Любовь [1/3]", title());
    assertEquals("Я скучаю по тебе!", Phone.text(1));

    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());
    // Going back leaves the root cursor on the item that was opened, index 1, and TWO then
    // restores it to 0.
    assertEquals(1, Phone.cursor());
    Phone.key(Phone.TWO);
  }

  @Test
  public void helpAndAboutShowTheirTexts() {
    Phone.key(Phone.SIX, Phone.TWO, Phone.FIVE);
    assertEquals(3, Phone.form());
    assertTrue(Phone.text(1).startsWith("SmsBox - каталог готовых SMS."));
    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());

    Phone.key(Phone.SIX, Phone.FIVE);
    assertEquals(4, Phone.form());
    assertTrue(Phone.text(1).startsWith("SmsBox 1.0"));
    assertEquals(3, Phone.size());
    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());
    Phone.key(Phone.FOUR);
    assertEquals(0, Phone.cursor());
  }

  @Test
  public void emptyValuesOpenTheSharedFileAndALongTitleIsCut() {
    // Root index 3 opens the file of the texts above at its third text.
    Phone.key(Phone.EIGHT, Phone.EIGHT, Phone.EIGHT, Phone.FIVE);
    assertEquals("Любовь [3/3]", title());
    assertTrue(Phone.text(1).startsWith(LONG));
    Phone.key(Phone.RIGHT, Phone.FOUR);

    // FIVE enters the first folder, two EIGHTs reach its third entry, "Happy birthday", and FIVE
    // opens it.
    Phone.key(Phone.FIVE, Phone.EIGHT, Phone.EIGHT, Phone.FIVE);
    assertEquals("Happy birthday to you!", Phone.text(1));
    String cut = (String) Phone.get(Phone.screen(), "contentTitle1");
    // The long folder name is cut to a prefix followed by "..", and the counter is held alone in
    // contentTitle2.
    assertTrue(cut, cut.endsWith("..") && "Поздравления с днём рождения и праздниками".startsWith(cut.substring(0, cut.length() - 2)));
    assertEquals("[3/3]", Phone.get(Phone.screen(), "contentTitle2"));
    Phone.key(Phone.RIGHT, Phone.RIGHT);
    assertEquals(0, Phone.cursor());
  }

  @Test
  public void aScrollingCaptionIsNotPaintedOverTheNextScreen() throws Exception {
    Phone.key(Phone.FIVE);
    Thread.sleep(700);
    Phone.key(Phone.FIVE);
    // invalItem is cleared on the reading screen; if it is still null 700 ms later, the previous
    // screen's scrolling caption marked nothing on the new one.
    Phone.set(Phone.screen(), "invalItem", null);
    Thread.sleep(700);
    assertEquals(null, Phone.get(Phone.screen(), "invalItem"));
    Phone.key(Phone.RIGHT, Phone.RIGHT);
  }
}
