package lannetix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches url and keeps the response body in data. Call request() first, then receive().
 */
public class FlyHttpResource
{
  // Цепочка данных
  private byte[] data;
  // HTTP ресурс
  private HttpConnection httpConn;
  // URL
  private String url;

  // Конструктор - инициируем лишь URL
  public FlyHttpResource(String url)
  {
    this.url = url;
  }

  // Открываем простое соединение с URL
  void request() throws Exception
  {
    // Cleared first, so data from an earlier fetch is gone even if opening fails.
    httpConn = null;
    data = null;
    httpConn = (HttpConnection)Connector.open(url);
  }
  // Читаем информацию из потока
  void receive() throws Exception
  {
    // Does nothing unless request() opened a connection.
    if( httpConn == null ) return;

    httpConn.setRequestProperty("method","GET");
    httpConn.setRequestProperty("User-Agent",userAgentID());
    httpConn.setRequestProperty("Content-Language","ru-RU");

    // Проверяем сервер на  работоспособность, если на сервере проблемы закрываем соединение и сообщаем об ошибке
    if( servError() )
    {
      // Only the six listed 5xx codes stop the fetch. Any other status, 4xx included, goes on to
      // read the body.
      httpConn.close();
      throw new Exception("Server error");
    }

    InputStream input = httpConn.openInputStream();
    // Запрашиваем ответную цепь( цепь данных )
    int pLen = (int)httpConn.getLength();
    // Длина не известна (нет Content-Length): читаем до конца потока
    if( pLen < 0 ) pLen = Integer.MAX_VALUE;
    // Формируем ответный пакет
    if( pLen > 0 )
    {
      int nr, c;
      c=0;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The buffer is at most 1024 bytes, and smaller when a short length is declared.
      byte[] buf = new byte[Math.min(pLen, 1024)];
      // Never reads past a declared length. An unknown length reads until end of stream.
      while( c < pLen && (nr = input.read(buf, 0, Math.min(buf.length, pLen-c))) != -1 )
      {
        out.write(buf, 0, nr);
        c+=nr;
      }
      // With a declared length of 0 this is skipped and data stays null.
      data = out.toByteArray();
    }
    input.close();

    // Закрываем соединение
    if( httpConn != null )
      httpConn.close();
  }
    // Проверка работоспособности сервера 
  private boolean servError() throws Exception
  {
    // Проверка работоспособности сервера возвращаемые коды сервера
    boolean err = false;
    int serv_resp = httpConn.getResponseCode();
    // 501 Not Implemented
    if(serv_resp == HttpConnection.HTTP_NOT_IMPLEMENTED  ||
      // 505 HTTP Version Not Supported
      serv_resp == HttpConnection.HTTP_VERSION  ||
      // 503 Service Unavailable
      serv_resp == HttpConnection.HTTP_UNAVAILABLE  ||
      // 504 Gateway Timeout
      serv_resp == HttpConnection.HTTP_GATEWAY_TIMEOUT  ||
      // 500 Internal Error
      serv_resp == HttpConnection.HTTP_INTERNAL_ERROR  ||
      // 502 Bad Gateway
      serv_resp == HttpConnection.HTTP_BAD_GATEWAY
      ) err = true;
      return err;
  } 
  // Идентифицируем наш "аппарат"
  private String userAgentID()
  {
     // The User-Agent is built from the device configuration and profile system properties.
     String platform = System.getProperty("microedition.configuration");
     String profile = System.getProperty("microedition.profiles");
     return "Configuration/"+platform+"Profile/"+profile;
  }
  // Возвращаем полученные данные( цепь данных )
  byte[] getData(){  return data;  }
}
