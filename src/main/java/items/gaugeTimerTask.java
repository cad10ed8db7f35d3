/*
 * On each timer tick, advances the gauge by step with Inc, then asks it to repaint with
 * needInvalidate.
 */
package items;

import java.util.TimerTask;

class gaugeTimerTask extends TimerTask {

    private FlyGauge gd;
    private int step; 

    public gaugeTimerTask(FlyGauge gd, int step) {
        this.gd=gd;
        this.step=step;
    }

    public void run() {
        gd.Inc(step);
        gd.needInvalidate();
    }
}
