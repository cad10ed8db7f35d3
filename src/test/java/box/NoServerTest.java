/*
 * Checks that a volumes request that fails shows the waiting screen (form 2), falls back to the
 * root menu, and that a later request succeeds. First, the port belongs to a ServerSocket that
 * never answers and is then closed. Then an HttpServer on the same port answers the first request
 * with 500, but only after the test has seen form 2. It answers the second request with a chunked
 * list of two volumes.
 */
package box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class NoServerTest {
  @Test
  public void failedRequestsReturnToTheMenuAndALaterOneWorks() throws Exception {
    int port;
    // The socket takes connections but never reads or replies, so the request hangs until the try
    // block closes the socket.
    try (ServerSocket silent = new ServerSocket(0)) {
      port = silent.getLocalPort();
      VolumesTest.proxy(port);
      Phone.start("SmsBox.jad");
      Phone.key(Phone.SIX, Phone.TWO, Phone.TWO, Phone.FIVE);
      Phone.waitForForm(2);
    }
    Phone.waitForForm(0);
    assertEquals(9, Phone.size());

    // the server fails once with 500, then sends the list without a Content-Length (chunked)
    CountDownLatch answer = new CountDownLatch(1);
    AtomicInteger requests = new AtomicInteger();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      // getAndIncrement makes only the first request wait on the latch and fail.
      if (requests.getAndIncrement() == 0) {
        try {
          // Holding the reply until the test has seen form 2 keeps that screen observable; a quick
          // 500 could return to the menu before waitForForm looks.
          answer.await();
        } catch (InterruptedException e) {
          throw new AssertionError(e);
        }
        // Length -1 sends the 500 with no body.
        exchange.sendResponseHeaders(500, -1);
      } else {
        // Length 0 sends the list chunked, without a Content-Length.
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write("1|SmsBox: Том 1|1171|SBX1|0~2|Том 2: Любовь|1171|SBX2|30~".getBytes(Charset.forName("windows-1251")));
        }
      }
      exchange.close();
    });
    server.start();
    Phone.key(Phone.FIVE);
    Phone.waitForForm(2);
    answer.countDown();
    Phone.waitForForm(0);

    Phone.key(Phone.FIVE);
    Phone.waitForForm(5);
    assertArrayEquals(new String[] {"SmsBox: Том 1", "Том 2: Любовь"}, Phone.texts());
    server.stop(0);
  }
}
