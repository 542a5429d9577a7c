/*
 * Delays accelerometer, gyroscope and magnetometer samples, each by its own number of frames. Each
 * added frame's three components go into separate bounded queues. A getter returns the oldest
 * queued component only once its queue is full and at least the GPS delay in frames has been
 * added. Callers add a frame, then read all three getters.
 */
package fusion;

import brinoRo.Component;
import brinoRo.FrameData;

import java.util.LinkedList;

import settings.Settings;

/**
 * Storage used for fusion
 *
 * Stores received sensor items (Acc, Gyro, Mag) used for fusion delay
 *
 * Use fusion size = max(gps delay, inemo delays)
 *
 */
public class DelayStorage {
    /**
     * Each queue holds at most that sensor's delay plus one entries, oldest first.
     */
    private final LinkedList<Component> accList = new LinkedList<>();
    private final LinkedList<Component> gyroList = new LinkedList<>();
    private final LinkedList<Component> magList = new LinkedList<>();

    /**
     * Number of frames added so far; the getters return null until it reaches the GPS delay.
     */
    private int count = 0;

    /**
     * Delayed Acc
     *
     * @return
     */
    public Component getDelayedAcc() {
        // Example: with an accelerometer delay of 2 the queue keeps three entries. Polling the
        // oldest leaves two, and the next addFrame refills it to three, so each returned sample is
        // two frames old.
        if (count >= Settings.getDelayGPS() && accList.size() == Settings.getDelayAcc() + 1) {
            return accList.poll();
        }
        return null;
    }

    /**
     * delayed Gyro
     *
     * @return
     */
    public Component getDelayedGyro() {
        if (count >= Settings.getDelayGPS() && gyroList.size() == Settings.getDelayGyro() + 1) {
            return gyroList.poll();
        }
        return null;
    }

    /**
     * Delayed Mag
     *
     * @return
     */
    public Component getDelayedMag() {
        if (count >= Settings.getDelayGPS() && magList.size() == Settings.getDelayMag() + 1) {
            return magList.poll();
        }
        return null;
    }

    /**
     * Add frame
     *
     * @param frame
     */
    public void addFrame(FrameData frame) {
        accList.add(frame.getAccelerometer());
        gyroList.add(frame.getGyroscope());
        magList.add(frame.getMagnetometer());

        // If a getter was not called, or the delay setting shrank, the oldest extra entries are
        // dropped here instead.
        while (accList.size() > Settings.getDelayAcc() + 1) {
            accList.removeFirst();
        }
        while (gyroList.size() > Settings.getDelayGyro() + 1) {
            gyroList.removeFirst();
        }
        while (magList.size() > Settings.getDelayMag() + 1) {
            magList.removeFirst();
        }

        count++;
    }

    /**
     * Clear storage
     */
    public void clear() {
        accList.clear();
        gyroList.clear();
        magList.clear();
    }
}
