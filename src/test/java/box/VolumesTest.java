/*
 * Loads the volume list from CatalogServer through the JVM's HTTP proxy properties and opens a
 * volume's details (form 6). It then sends that volume's order SMS and checks the outbox line.
 * After the server stops, the list is opened again and still shows three volumes.
 */
package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import catalog.CatalogServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class VolumesTest {
  static void proxy(int port) {
    // SmsBox's HTTP requests go to this host and port as a proxy, which is how the tests' local
    // servers receive them.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", Integer.toString(port));
  }

  @Test
  public void loadAVolumeFromTheServersList() throws Exception {
    // Port 0 lets the system pick a free port, read back through getAddress.
    HttpServer server = CatalogServer.start(0, "stubs/catalog/volumes.txt");
    proxy(server.getAddress().getPort());
    Path outbox = Paths.get("target", "outbox-volumes.txt");
    Files.deleteIfExists(outbox);
    System.setProperty("smsbox.outbox", outbox.toString());
    Phone.start("SmsBox.jad");

    Phone.key(Phone.SIX, Phone.TWO, Phone.TWO, Phone.FIVE);
    Phone.waitForForm(5);
    assertArrayEquals(new String[] {"SmsBox: Том 1", "Том 2: Любовь", "Volume 3: Jokes"}, Phone.texts());
    Phone.key(Phone.FIVE);
    assertEquals(5, Phone.form());

    Phone.key(Phone.EIGHT, Phone.FIVE);
    assertEquals(6, Phone.form());
    // The details come from the second volume: code SBX2, number 1171 and cost 30; null marks
    // items without text.
    assertArrayEquals(new String[] {null, null, "Загрузка тома", "Отправьте SBX2", "на номер 1171", "Стоимость:",
        "30 руб.", null}, Phone.texts());
    Phone.key(Phone.RIGHT);
    assertEquals(5, Phone.form());
    assertEquals(1, Phone.cursor());

    // FIVE reopens the details of the volume at cursor 1, and the second FIVE sends SBX2 to 1171.
    Phone.key(Phone.FIVE, Phone.FIVE);
    Phone.waitForForm(7);
    assertEquals("sms://1171 SBX2\n", new String(Files.readAllBytes(outbox), StandardCharsets.UTF_8));
    assertTrue(SendTest.succeeded());
    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());
    // One TWO giving cursor 5 shows that the root kept its cursor on "Новые тома" at index 6.
    Phone.key(Phone.TWO);
    assertEquals(5, Phone.cursor());

    server.stop(0);
    Phone.key(Phone.EIGHT, Phone.FIVE);
    assertEquals(5, Phone.form());
    assertEquals(3, Phone.size());
    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());
  }
}
