package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import catalog.CatalogServer;

import java.net.ServerSocket;

import org.junit.Test;

public class NoServerTest {
  @Test
  public void aFailedRequestReturnsToTheMenuAndALaterOneWorks() throws Exception {
    int port;
    try (ServerSocket silent = new ServerSocket(0)) {
      port = silent.getLocalPort();
      VolumesTest.proxy(port);
      Phone.start("SmsBox.jad");
      Phone.key(Phone.SIX, Phone.TWO, Phone.TWO, Phone.FIVE);
      Phone.waitForForm(2);
    }
    Phone.waitForForm(0);
    assertEquals(9, Phone.size());

    CatalogServer.start(port, "stubs/catalog/volumes.txt");
    Phone.key(Phone.FIVE);
    Phone.waitForForm(5);
    assertArrayEquals(new String[] {"SmsBox: Том 1", "Том 2: Любовь", "Volume 3: Jokes"}, Phone.texts());
  }
}
