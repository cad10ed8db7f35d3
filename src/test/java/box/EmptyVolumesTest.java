/*
 * Serves an empty 200 response through the HTTP proxy and checks that the volumes screen (form 5)
 * opens with no items. Keys 8, 2 and 5 leave it in place, RIGHT returns to the root, and 5 reopens
 * it.
 */
package box;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class EmptyVolumesTest {
  @Test
  public void anEmptyListOfVolumesShowsAndGoesBack() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // Length 0 makes HttpServer answer chunked, here with an empty body.
      exchange.sendResponseHeaders(200, 0);
      exchange.close();
    });
    server.start();
    VolumesTest.proxy(server.getAddress().getPort());
    Phone.start("SmsBox.jad");

    Phone.key(Phone.SIX, Phone.TWO, Phone.TWO, Phone.FIVE);
    Phone.waitForForm(5);
    assertEquals(0, Phone.size());
    // Keys are sent only once lockRepaint has cleared, so they reach the finished screen.
    Phone.waitFor(() -> !(Boolean) Phone.get(Phone.screen(), "lockRepaint"));
    Phone.key(Phone.EIGHT, Phone.TWO, Phone.FIVE);
    assertEquals(5, Phone.form());
    Phone.key(Phone.RIGHT);
    assertEquals(0, Phone.form());
    Phone.key(Phone.FIVE);
    assertEquals(5, Phone.form());
    server.stop(0);
  }
}
