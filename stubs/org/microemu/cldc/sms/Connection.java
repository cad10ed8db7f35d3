/*
 * Stand-in for the phone's SMS radio, a device that MicroEmulator does not have. MicroEmulator opens
 * "sms://" with the class of this name; the one in microemu-jsr-120 returns null, so this class stands
 * ahead of that jar on the class path. Each message sent is delivered to an outbox, one line per message,
 * "<address> <text>": appended to the file named by the system property smsbox.outbox, else printed to
 * standard output. A message that cannot be delivered throws IOException.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

  public javax.microedition.io.Connection open(String name) {
    return this;
  }

  public Message newMessage(String type) {
    return new Text();
  }

  public void send(Message message) throws IOException {
    byte[] line = (message.getAddress() + " " + ((TextMessage) message).getPayloadText() + "\n")
        .getBytes(StandardCharsets.UTF_8);
    String outbox = System.getProperty("smsbox.outbox");
    if (outbox == null) {
      System.out.write(line);
      System.out.flush();
      return;
    }
    try (OutputStream out = new FileOutputStream(outbox, true)) {
      out.write(line);
    }
  }

  public void close() {
  }

  public Message newMessage(String type, String address) {
    throw new UnsupportedOperationException();
  }

  public int numberOfSegments(Message message) {
    throw new UnsupportedOperationException();
  }

  public Message receive() {
    throw new UnsupportedOperationException();
  }

  public void setMessageListener(MessageListener listener) {
    throw new UnsupportedOperationException();
  }

  private static class Text implements TextMessage {
    private String address;
    private String text;

    public String getAddress() {
      return address;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public Date getTimestamp() {
      return null;
    }

    public String getPayloadText() {
      return text;
    }

    public void setPayloadText(String text) {
      this.text = text;
    }
  }
}
