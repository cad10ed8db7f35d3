package galvalin;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class GalvaLinResource
{
  // Адрес производиной смс
  private String address;
  // Смс сообщение
  private String text;
  // Ссобщение разбить по маске
  private int splitCount;
  // Соединение для отправки сообщений
  private MessageConnection mc = null;
  // Конструктор
  public GalvaLinResource(String adr,String cadr,String txt,int msk)
  {
    text = txt;
    splitCount = msk;
    address = "sms://";
    if( adr != null && adr.compareTo("") != 0 )
      address += adr;
    if( cadr != null && cadr.compareTo("") != 0 )
      address += ":"+cadr;
  }
  // Открываем  соединение
  void open() throws SecurityException, IOException
  {
    mc = (MessageConnection)Connector.open(address);
  }
  // Генерируем смс пакеты
  void send() throws IOException
  {
    // Текстовое смс
    TextMessage textmessage = (TextMessage)mc.newMessage("text");
    textmessage.setAddress(address);
    // Длинна смс
    int ln = text.length();

    // АЛГОРИТМ ФОРМИРОВАНИЯ ПАКЕТОВ
    if( splitCount > 0 && splitCount < ln )
    {
      int s = 0;
      // Частей в смс
      int part = 1;
      // Максимальная ширина части ( по маске минус 4 знака на префикс номера части )
      int lnpart = splitCount-4;
      // Формируем пакеты
      int countpart = ln/lnpart + ( ln%lnpart>0?1:0 );
      for(int i=0,l; i < countpart; i++,s=l)
      {
        l = s + lnpart;
        // The last part is cut at the end of the text.
        if(l > ln) l = ln;
        // Each part carries a prefix such as "2/5>" ahead of its slice.
        String message = ""+part+"/"+countpart+">"+text.substring(s, l);
        textmessage.setAddress(address);
        textmessage.setPayloadText( message );
        mc.send(textmessage);
        part++;
      }
    }else  // Формируем пакеты
     {
       // Taken when splitCount is zero or negative, or when the text is no longer than splitCount.
       textmessage.setPayloadText(text);
       mc.send(textmessage);
     }
  }
  // Закрываем соединение
  void close() throws IOException
  {
    if( mc != null )
      mc.close();
  }
}
