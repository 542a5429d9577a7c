package fusion;

import calibration.AccCalibrator;

import filter.FIR.FilterSensor;
import filter.IFilter;

import brinoRo.Component;
import brinoRo.FrameData;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

import settings.Settings;

import storage.gps.GPSManager;
import storage.gps.ItemGPS;
import storage.iNemo.FrameManager;

/**
 * Fusion Director
 *
 * Subscribes to GPS Manager and FrameManager and registers Fusion observer
 * to computing result
 *
 * If there is a filter used for GPS, there is need to wait for GPS Item and
 * wait for some inemo Samples
 *
 */
public class FusionDirector extends Observable {

    /**
     * Eager singleton; building it registers both updaters with GPSManager and FrameManager.
     */
    private static final FusionDirector instance = new FusionDirector();
    private final GPSUpdater GPSup = new GPSUpdater();
    private final INemoUpdater iNemoUp = new INemoUpdater();
    private final DelayStorage delayStorage = new DelayStorage();
    private final LinkedList<DelayGPSItem> gpsList = new LinkedList<>();
    private SimpleInterpolationFusion simpleFusion;

    //Constructor
    private FusionDirector() {
        GPSManager.getInstance().addObserver(GPSup);
        FrameManager.getInstance().addObserver(iNemoUp);
    }

    public static FusionDirector getInstance() {
        return instance;
    }

    /**
     * Starts fusion
     */
    public synchronized void startFusion() {
        // A repeated start keeps the running fusion state. A start after a stop builds a new
        // fusion, which takes a new ENU origin.
        if (Settings.isFusionStarted()) {
            return;
        }
        Settings.setFusionStarted(true);
        simpleFusion = new SimpleInterpolationFusion();
    }

    /**
     * Stops fusion
     */
    public synchronized void stopFusion() {
        // simpleFusion is kept after a stop; fusionUpdate checks the flag before using it.
        if (Settings.isFusionStarted()) {
            Settings.setFusionStarted(false);
        }
    }

    /**
     * Method used to update all observers
     *
     * @param arg
     */
    private synchronized void fusionUpdate(Object arg) {
        // Observable delivers only after setChanged. GPS items always notify. An iNemo frame
        // notifies only if calibration, a filter or the fusion ran; otherwise observers get
        // nothing for it.
        FusionItem updateArg = null;
        if (arg instanceof DelayGPSItem) {
            GPSFusionItem upArg = new GPSFusionItem();
            ItemGPS item = ((DelayGPSItem) arg).getItemGPS();
            upArg.setItemGPS(item);

            if (Settings.isFusionStarted()) {
                simpleFusion.actual(upArg);
            }

            this.setChanged();
            updateArg = upArg;
        } else {
            INemoFusionItem upArg = new INemoFusionItem();
            // Any argument that is not a DelayGPSItem must be a FrameData, or the cast throws
            // ClassCastException.
            FrameData frame = (FrameData) arg;
            upArg.setFrame(frame);
            upArg.setTimeStamp(frame.getSampleTimeStamp());

            if (Settings.isAccCalibrationAvaiable()) {
                Component calibAcc = AccCalibrator.correct(frame.getAccelerometer());
                upArg.setCalibACC(calibAcc);

                IFilter filter1 = Settings.getFilter(FilterSensor.ACCELEROMETER);
                if (filter1 != null) {
                    upArg.setCalibFiltAcc(filter1.filter(calibAcc));
                }

                this.setChanged();
            }

            for (FilterSensor filterSensor : FilterSensor.values()) {
                if (Settings.isFilterAvaiable(filterSensor)) {
                    IFilter filter1 = Settings.getFilter(filterSensor);
                    Component filtComp = filter1.filter(frame.getComponent(filterSensor));
                    upArg.setFiltSensor(filterSensor, filtComp);
                    this.setChanged();
                }
            }

            if (Settings.isFusionStarted()) {
                simpleFusion.actual(upArg);
                this.setChanged();
            }

            updateArg = upArg;
        }

        notifyObservers(updateArg);
    }

    /**
     * Private GPS updater
     *
     * GPSItem for fusion (GPS and some filter is used
     *
     */
    private class GPSUpdater implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            DelayGPSItem it = new DelayGPSItem();
            it.setItemGPS((ItemGPS) arg);
            // With fusion filters, the GPS item is held until delayGPS iNemo frames have arrived
            // after it.
            if (Settings.isFiltersForFusionUsed()) {
                gpsList.add(it);
            } else {
                fusionUpdate(it);
            }
        }

    }

    /**
     * Class used for iNemo item
     *
     * When filters for fusion are used, there is check if some GPS item come
     * previously
     *
     * If there is no filters used for fusion, only decorated item is passed to
     * observers
     *
     * There is also fusion delay used
     *
     */
    private class INemoUpdater implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            if (Settings.isFiltersForFusionUsed()) {
                // Every queued GPS item counts this frame, but only the head can be released, so
                // at most one GPS item goes out per frame.
                gpsList.stream().forEach((delayGPSItem) -> {
                    delayGPSItem.incrementReceivedInemoFrames();
                });

                // getFirst throws on an empty list; the catch treats that as nothing to release.
                try {
                    DelayGPSItem it = gpsList.getFirst();
                    if (it.getiNemoReceivedAfterGPS() >= Settings.getDelayGPS()) {
                        fusionUpdate(gpsList.poll());
                    }
                } catch (NoSuchElementException e) {

                }

                //not to duplicate reference
                FrameData frame = new FrameData((FrameData) arg);
                // The three setters below change only this copy, not the object passed to other
                // observers.
                delayStorage.addFrame(frame);
                Component acc = delayStorage.getDelayedAcc();
                Component gyro = delayStorage.getDelayedGyro();
                Component mag = delayStorage.getDelayedMag();

                // Frames are dropped rather than forwarded until every sensor buffer is full and
                // delayGPS frames have arrived.
                if (acc != null && gyro != null && mag != null) {
                    frame.setAccelerometer(acc);
                    frame.setGyroscope(gyro);
                    frame.setMagnetometer(mag);

                    fusionUpdate(frame);
                }
            } else {
                // Turning fusion filters off discards queued GPS items and buffered samples, but
                // only when GPS items were queued.
                if (!gpsList.isEmpty()) {
                    gpsList.clear();
                    delayStorage.clear();
                }

                fusionUpdate(arg);
            }
        }

    }

}
