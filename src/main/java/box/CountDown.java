/*
 * Timer task whose run passes the stored splash screen to the static FlySplashScreen.dismiss.
 */
package box;

import java.util.TimerTask;

class CountDown
    extends TimerTask {

  private FlySplashScreen splashScreen;

  CountDown(FlySplashScreen splashScreen) {
    this.splashScreen = splashScreen;
  }

  public void run() {
    FlySplashScreen.dismiss(splashScreen);
  }

}
