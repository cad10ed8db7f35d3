package items;

public interface FlyCanvCommands
{
  // Обработка комманд
  public void onRightCommand();
  public void onLeftCommand();
  // Событие перемеещние курсора из позици в позицию
  public void onCursorMoved();
}
