/*
 * Tracks every Timer it creates in a process-wide list so callers can cancel one timer or all of
 * them. The list is static, while the instance is a lazy singleton, and the timer field holds only
 * the most recently created Timer.
 */
package com.ellaza.zbhui.app.manger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TimerManger {

    private static          TimerManger instance;
    private static          List<Timer> timerList = new ArrayList<Timer>();
    private                 Timer       timer;

    public static TimerManger getInstance() {
        if (null==instance) {
            instance = new TimerManger();
        }
        return instance;
    }

    private TimerManger() { }

    public Timer createTimer() {
        timer = new Timer();
        timerList.add(timer);
        return timer;
    }

    /**
     * Cancels and purges each tracked timer, then empties the list, so ContainsTimer returns false
     * for all of them afterwards.
     */
    public void stopAllTimer() {
        for (Timer timer : timerList) {
            timer.cancel();
            timer.purge();
        }
        timerList.clear();
        System.gc();
    }

    /**
     * 结束使用的Timer
     */
    public void stopTimer(Timer timer) {
        // Timers are matched by identity, and a timer not in the list is ignored. Removal waits
        // until after the loop because removing from the list while iterating it would throw
        // ConcurrentModificationException; the catch branch still removes a timer that was already
        // cancelled.
        boolean remove = false;
        Timer found = null;
        if (timerList.contains(timer)) {
            try {
                for (Timer t : timerList) {
                    if (t == timer) {
                        t.cancel();
                        t.purge();
                        t = null;
                        remove = true;
                        found = timer;
                    }
                }
                System.gc();

                if (remove)
                    timerList.remove(found);
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                if (remove)
                    timerList.remove(found);
            }
        }
    }

    public boolean ContainsTimer(Timer timer) {
        return timerList.contains(timer);
    }

}
