/*
 * Runs SmsBox in MicroEmulator's headless launcher and gives tests a small API: key presses that
 * wait until they are handled, polling with a 10-second limit, and reflective access to the
 * current screen's private fields and methods. start must run first, because it sets da, which
 * every other call uses. screen, form, text, size and cursor all read whichever Displayable is
 * current, so their results change as keys move between screens.
 */
package box;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Drives SmsBox in a headless MicroEmulator; the app's objects are reached by reflection. */
public class Phone {
  /**
   * FIVE, TWO, FOUR, SIX and EIGHT are the character codes of the digits '5', '2', '4', '6' and
   * '8'.
   */
  public static final int FIVE = 53, RIGHT = -4, TWO = 50, FOUR = 52, SIX = 54, EIGHT = 56;

  public static DisplayAccess da;

  /** Starts SmsBox with the descriptor's properties and waits until its first screen is shown. */
  public static void start(String jad) {
    Headless.main(new String[] {"--appclasspath", "target/classes", "box.SmsBox", "--propertiesjad", jad});
    da = MIDletBridge.getMIDletAccess().getDisplayAccess();
    // Startup counts as done when the current screen is a CanvForm with items and its lockControl
    // is false.
    waitFor(() -> "box.CanvForm".equals(screen().getClass().getName()) && size() > 0 && shown());
  }

  /** Starts SmsBox with SmsBox.jad less the given attribute. */
  public static void startWithout(String attribute) throws Exception {
    // For example, startWithout("FriendSMS") writes target/without-FriendSMS.jad with every line
    // beginning "FriendSMS:" removed.
    List<String> lines = Files.readAllLines(Paths.get("SmsBox.jad"));
    lines.removeIf(line -> line.startsWith(attribute + ":"));
    Path jad = Paths.get("target", "without-" + attribute + ".jad");
    Files.write(jad, lines);
    start(jad.toString());
  }

  /** Waits until the canvas shows the given CanvForm form, fully built. */
  public static void waitForForm(int form) {
    waitFor(() -> "box.CanvForm".equals(screen().getClass().getName()) && form() == form && shown());
  }

  /**
   * Reading lockControl on a screen that lacks it throws AssertionError, so callers test the class
   * name first and rely on && short-circuiting.
   */
  private static boolean shown() {
    return !(Boolean) get(screen(), "lockControl");
  }

  public static Object screen() {
    // A null current screen becomes a fresh Object, so class-name checks fail instead of throwing
    // NullPointerException.
    Object s = da.getCurrent();
    return s == null ? new Object() : s;
  }

  public static void waitFor(BooleanSupplier condition) {
    // Polls every 20 ms; after 10000 ms the failing assertTrue ends the wait with "timed out".
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Waits until the events posted so far have been handled. */
  public static void settle() {
    CountDownLatch done = new CountDownLatch(1);
    // callSerially runs the countdown only after the events already queued, so its completion
    // means they have been handled.
    da.getDisplay().callSerially(done::countDown);
    try {
      assertTrue(done.await(10, TimeUnit.SECONDS));
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  public static void key(int... codes) {
    for (int code : codes) {
      // Settling after each code means a sequence such as EIGHT, FIVE posts the second key only
      // after the first has been handled.
      da.keyPressed(code);
      da.keyReleased(code);
      settle();
    }
  }

  public static Object call(Object target, String name, Object... args) {
    // Walks from the runtime class up through its superclasses and invokes a declared method with
    // that name and argument count, ignoring parameter types; int arguments arrive boxed, and an
    // exception thrown inside the method is rethrown as AssertionError.
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
          try {
            m.setAccessible(true);
            return m.invoke(target, args);
          } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
          }
        }
      }
    }
    throw new AssertionError("no method " + name);
  }

  private static Field field(Object target, String name) {
    // Returns the nearest field of that name, searching from the runtime class upwards, made
    // accessible.
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
        continue;
      }
    }
    throw new AssertionError("no field " + name);
  }

  public static Object get(Object target, String name) {
    try {
      return field(target, name).get(target);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  public static void set(Object target, String name, Object value) throws IllegalAccessException {
    field(target, name).set(target, value);
  }

  /** The canvas form's current screen: CanvForm.formIndex. */
  public static int form() {
    return ((Number) get(screen(), "formIndex")).intValue();
  }

  /** The text of the canvas item at index, or null for an item without text. */
  public static String text(int index) {
    // A FlyMemo's text is converted with toString and a StringItem's is cast to String; any other
    // item, such as the root's item at index 4, gives null.
    Object item = call(screen(), "getItem", index);
    if (item.getClass().getName().endsWith("FlyMemo")) {
      return call(item, "getText").toString();
    }
    return item.getClass().getName().endsWith("StringItem") ? (String) call(item, "getText") : null;
  }

  /** The texts of all the canvas items. */
  public static String[] texts() {
    String[] texts = new String[size()];
    for (int i = 0; i < texts.length; i++) {
      texts[i] = text(i);
    }
    return texts;
  }

  public static int size() {
    return (Integer) call(screen(), "getSize");
  }

  public static int cursor() {
    return (Integer) call(screen(), "getCurrIndex");
  }

  public static boolean quit() {
    // SmsBox has quit once MicroEmulator's current MIDlet is its launcher.
    return "org.microemu.app.launcher.Launcher".equals(MIDletBridge.getCurrentMIDlet().getClass().getName());
  }
}
