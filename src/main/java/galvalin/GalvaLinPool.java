/*
 * Runs one worker thread, started by the constructor, that takes queued resources in FIFO order
 * and calls open, send and close on each, reporting success or the thrown exception to the
 * handler. stop wakes the worker, which still drains items already queued before it exits.
 */
package galvalin;

import java.util.Vector;

public class GalvaLinPool implements Runnable
{
  // Возможность прерывания работы программы
  private boolean stop;
  // Очередь отпраки сообщений на запрос
  private Vector senders;
  // Интерфейс
  private GalvaLinHandler myHandler;

  public GalvaLinPool(GalvaLinHandler handler)
  {
    senders = new Vector();
    // Агрегиуем контроль отправки
    myHandler = handler;
    // Отправка сообщений продолжается
    stop=false;
    // Запускам нить
    new Thread(this).start();
  }
  // Прервать отправку сообщений
  public void stop()
  {
    synchronized( senders )
    {
      stop = true;
      senders.notify();
    }
  }
  // Добавить отправку сообщений
  public void add(GalvaLinResource sres)
  {
    if( !stop )
      synchronized( senders )
      {
        senders.addElement( sres );
        senders.notify();
      }
  }
  // АЛГОРИТМ ОТПРАВКИ СООБЩЕНИЯ
  public void run()
  {
    GalvaLinResource sres;

    while(true)
    {
      sres = null;
      synchronized( senders )
      {
        // The loop re-checks the condition after each wakeup, so it waits only while the queue is
        // empty and not stopped.
        while( !stop && senders.isEmpty() )
          try{  senders.wait();  }catch( InterruptedException in ){}

        if( !senders.isEmpty() )
        {
          sres = (GalvaLinResource)senders.elementAt(0);
          senders.removeElementAt(0);
        }
      }
      // A null here means stop was set and the queue was empty.
      if( sres == null )
        if( stop && senders.isEmpty() ) return;
        else continue;

      try{
      sres.open();
      sres.send();
      sres.close();
      }catch(Exception ex)
       {
         // If open or send throws, close is skipped, and continue prevents the success callback.
         myHandler.onSmsSentError(ex);
         continue;
       }
      myHandler.onSmsSentSuccess();
    }
  }
}
