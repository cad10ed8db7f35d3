package box;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

public class NoServerTest {
  @Test
  public void aFailedRequestReturnsToTheMenu() throws Exception {
    try (ServerSocket silent = new ServerSocket(0)) {
      VolumesTest.proxy(silent.getLocalPort());
      Phone.start("SmsBox.jad");
      Phone.key(Phone.SIX, Phone.TWO, Phone.TWO, Phone.FIVE);
      Phone.waitFor(() -> Phone.form() == 2);
    }
    Phone.waitFor(() -> Phone.form() == 0);
    assertEquals(9, Phone.size());
  }
}
