package lannetix;

import java.util.Vector;

public class FlyHttpPool implements Runnable
{
  // Очередь запросов на простое соединение
  private Vector queries = new Vector();
  // Агрегации состояния
  private FlyHttpHandler handler;
  // Флаг прерывания
  private boolean stop;

  public FlyHttpPool(FlyHttpHandler handler)
  {
    // Агрегация состояния
    this.handler = handler;
    // Запуск потока
    new Thread(this).start();
  }
                // Возобновляем работу пула после остановки (если пул остановлен)
  public void start()
  {
    if( stop )
    {
      stop = false;
      new Thread(this).start();
    }
  }
  // Останавливаем пул
  public void stop()
  {
    synchronized( queries )
    {
      stop = true;
      queries.notify();
    }
  }
                // Добавление запроса
  public void add(FlyHttpResource sres)
  {
    if( !stop )
      synchronized( queries )
      {
        queries.addElement(sres);
        queries.notify();
      }
  }

  // АЛГОРИТМ ЗАПУСКА ЗАПРОСА И ПРИЕМА ИНФОРМАЦИИ НА НИХ
  public void run()
  {
    FlyHttpResource sres;

    while(true)
    {

      sres = null;
      synchronized( queries )
      {
        while( !stop && queries.isEmpty() )
          try{  queries.wait();  }catch( InterruptedException in ){}
        // Извлекаем очередной запрос из очереди
        if( !queries.isEmpty() )
        {
          sres = (FlyHttpResource)queries.elementAt(0);
          queries.removeElementAt(0);
        }
      }
      if( sres == null )
        // Периодически "прочищаем" очередь запросов и продолжаем, если нечего "прочищать" выходим
        if( stop && queries.isEmpty() ) return;
        else continue;
      try{ sres.request();  }
      catch(Exception exx)
      {
        handler.onHttpRequest(false);
        continue;
      }
      handler.onHttpRequest(true);
      try
      {
        sres.receive();                
        handler.onHttpReceivedSuccess(sres.getData());
      }catch(Exception ex)
       {
         handler.onHttpReceivedError(ex);
         continue;
       }
    }
  }
}
