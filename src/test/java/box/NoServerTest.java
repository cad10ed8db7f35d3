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
      Phone.waitForForm(2);
    }
    Phone.waitForForm(0);
    assertEquals(9, Phone.size());
  }
}
