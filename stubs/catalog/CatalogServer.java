/*
 * Stand-in for the SMS catalogue server, which cannot be reached from here. It answers
 * /sms-box/new.php?provider=P on 127.0.0.1 with provider P's volumes, read from a data file whose lines are
 * "provider|id|caption|number|code|cost", in the wire format that SmsBox reads: "id|caption|number|code|cost~"
 * per volume, windows-1251, with Content-Length. SmsBox reaches it through the JVM's HTTP proxy properties.
 * Use: CatalogServer PORT [DATA_FILE]
 */
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CatalogServer {

  public static HttpServer start(int port, String data) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/sms-box/new.php", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      String provider = query != null && query.startsWith("provider=") ? query.substring(9) : "";
      StringBuilder list = new StringBuilder();
      for (String line : Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8)) {
        if (line.startsWith(provider + "|")) {
          list.append(line.substring(provider.length() + 1)).append('~');
        }
      }
      byte[] body = list.toString().getBytes(Charset.forName("windows-1251"));
      exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/catalog/volumes.txt");
    System.out.println("Catalogue stand-in on 127.0.0.1:" + args[0]);
  }
}
