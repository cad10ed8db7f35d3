package lannetix;

//    Агрегирует состояние пула отправленных запросов
public interface FlyHttpHandler
{
  public void onHttpRequest(boolean success);
  public void onHttpReceivedSuccess(byte[] data);
  public void onHttpReceivedError(Exception e);
}
