/*
 * Sends texts through the send Form and checks the line written to an outbox file, the result
 * screen (form 7) and the stored number. home starts each test at the root's first item: it points
 * smsbox.outbox at a fresh file, closes any open Form, then backs out of canvas screens until form
 * 0. command fires a Form's Command read from a private field. openForm reaches the send Form of
 * the second root text, and send fills in the number and waits for the result.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SendTest {
  static final Path OUTBOX = Paths.get("target", "outbox-test.txt");

  @BeforeClass
  public static void start() {
    Phone.start("SmsBox.jad");
  }

  @Before
  public void home() throws Exception {
    // The property is reset before each test because aFailedDeliveryShowsTheFailure points it at a
    // directory.
    System.setProperty("smsbox.outbox", OUTBOX.toString());
    Files.deleteIfExists(OUTBOX);
    // form() reads a CanvForm field, so a Form has to be closed with its back command first.
    if (Phone.screen() instanceof Form) {
      command("back");
    }
    while (Phone.form() != 0) {
      Phone.key(Phone.RIGHT);
    }
    Phone.key(Phone.FOUR);
  }

  static void command(String name) {
    Object form = Phone.screen();
    // The Command is taken from the screen's field of that name and delivered as if the user chose
    // it; settle then waits for it to be handled.
    Phone.da.commandAction((Command) Phone.get(form, name), (Displayable) form);
    Phone.settle();
  }

  /** Opens the second text of the root's file and its send form. */
  static Form openForm() {
    // EIGHT, FIVE opens the second root text, SIX flips to its second text, and FIVE opens the
    // send Form; the wait covers the Form appearing later.
    Phone.key(Phone.EIGHT, Phone.FIVE, Phone.SIX, Phone.FIVE);
    Phone.waitFor(() -> Phone.screen() instanceof Form);
    return (Form) Phone.screen();
  }

  /** Sends with the given number and waits for the result screen. */
  static String send(Form form, String number) throws Exception {
    ((TextField) form.get(0)).setString(number);
    command("send");
    Phone.waitForForm(7);
    // An empty string means nothing reached the outbox file.
    return Files.exists(OUTBOX) ? new String(Files.readAllBytes(OUTBOX), StandardCharsets.UTF_8) : "";
  }

  static boolean succeeded() throws Exception {
    // Success is judged by identity: item 1's image must be the very object that
    // FlyResources.getImage(6) returns, and resError must agree with that.
    Object image = Phone.get(Phone.call(Phone.screen(), "getItem", 1), "image");
    // Loading through the screen's class loader reaches the class the app itself runs from
    // target/classes.
    Class<?> resources = Class.forName("items.FlyResources", true, Phone.screen().getClass().getClassLoader());
    Object yes = resources.getMethod("getImage", int.class).invoke(null, 6);
    assertEquals(image == yes, !(Boolean) Phone.get(Phone.screen(), "resError"));
    return image == yes;
  }

  @Test
  public void sendATextAndReturnToIt() throws Exception {
    Form form = openForm();
    assertEquals("Ты лучше всех на свете.", ((TextField) form.get(1)).getString());
    assertEquals("sms://12345 Ты лучше всех на свете.\n", send(form, "12345"));
    assertTrue(succeeded());
    Phone.key(Phone.RIGHT);
    assertEquals(1, Phone.form());
    assertEquals("Ты лучше всех на свете.", Phone.text(1));
  }

  @Test
  public void translitSendsLatinLetters() throws Exception {
    Form form = openForm();
    ((ChoiceGroup) form.get(2)).setSelectedIndex(0, true);
    assertEquals("sms://12345 Ty luchshe vseh na svete.\n", send(form, "12345"));
    ((ChoiceGroup) form.get(2)).setSelectedIndex(0, false);
  }

  @Test
  public void anEmptyNumberSendsNothing() throws Exception {
    Form form = openForm();
    ((TextField) form.get(0)).setString("");
    command("send");
    // The pause gives a send time to start; the Form staying current and the missing outbox file
    // show that nothing was sent.
    Thread.sleep(300);
    assertSame(form, Phone.screen());
    assertFalse(Files.exists(OUTBOX));
  }

  @Test
  public void theLastNumberIsOfferedAgainAndStoredOnce() throws Exception {
    Form form = openForm();
    send(form, "776");
    // RIGHT leaves the result screen for the text, and FIVE reopens the same Form, which then gets
    // 777.
    Phone.key(Phone.RIGHT, Phone.FIVE);
    Phone.waitFor(() -> Phone.screen() instanceof Form);
    send(form, "777");
    Phone.key(Phone.RIGHT);
    ((TextField) form.get(0)).setString("");
    Phone.key(Phone.FIVE);
    Phone.waitFor(() -> Phone.screen() instanceof Form);
    assertEquals("777", ((TextField) ((Form) Phone.screen()).get(0)).getString());
    assertEquals(1, RecordStore.openRecordStore("SmsBoxRMS", false).getNumRecords());
  }

  @Test
  public void tellAFriendSendsTheFriendSms() throws Exception {
    // SIX, then three TWOs, reaches root index 5, "Сказать другу", whose Form has only two items.
    Phone.key(Phone.SIX, Phone.TWO, Phone.TWO, Phone.TWO, Phone.FIVE);
    Phone.waitFor(() -> Phone.screen() instanceof Form);
    Form form = (Form) Phone.screen();
    assertEquals(2, form.size());
    assertEquals("sms://555 Привет! Попробуй SmsBox: каталог готовых SMS.\n", send(form, "555"));
    assertTrue(succeeded());
    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());
  }

  @Test
  public void aFailedDeliveryShowsTheFailure() throws Exception {
    // A directory cannot be opened by FileOutputStream, so the send throws IOException.
    System.setProperty("smsbox.outbox", "target");
    send(openForm(), "12345");
    assertFalse(succeeded());
  }

  @Test
  public void backReturnsToTheText() {
    openForm();
    command("back");
    assertEquals("box.CanvForm", Phone.screen().getClass().getName());
    assertEquals(1, Phone.form());
  }
}
