package galvalin;

public interface GalvaLinHandler
{
  // Отправка много частного смс закончена успешно
  public void onSmsSentSuccess();
  // Отправка много частного смс закончена не успешно
  public void onSmsSentError(Exception e);
}
