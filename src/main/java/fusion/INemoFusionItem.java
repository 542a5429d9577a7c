/*
 * Carries one iNemo frame into fusion, along with versions of its sensor data prepared beforehand:
 * a calibrated accelerometer reading, that reading after filtering, and filtered components keyed
 * by sensor.
 */
package fusion;

import filter.FIR.FilterSensor;

import brinoRo.Component;
import brinoRo.FrameData;

import java.util.EnumMap;
import java.util.Map;

public class INemoFusionItem extends FusionItem {
    /**
     * Only sensors that were actually filtered get entries, so getFiltSensor returns null for the
     * others.
     */
    private final Map<FilterSensor, Component> filtSensor = new EnumMap<>(FilterSensor.class);
    private Component calibACC;
    private Component calibFiltAcc;
    
    /**
     * FusionDirector fills this from the frame's sample timestamp.
     */
    private int timeStamp;
    
    private FrameData frame;

    public INemoFusionItem() {
    }

    public void setFiltSensor(FilterSensor sensor, Component comp) {
        filtSensor.put(sensor, comp);
    }

    public Component getFiltSensor(FilterSensor sensor) {
        return filtSensor.get(sensor);
    }

    public Component getCalibACC() {
        return calibACC;
    }

    public void setCalibACC(Component calibACC) {
        this.calibACC = calibACC;
    }

    
    public Component getCalibFiltAcc() {
        return calibFiltAcc;
    }

    public void setCalibFiltAcc(Component calibFiltAcc) {
        this.calibFiltAcc = calibFiltAcc;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int sampleTimeStamp) {
        this.timeStamp = sampleTimeStamp;
    }

    /**
     * Treats the stored stamp as milliseconds; for example, 2500 gives 2.5.
     */
    public double getTimeStampInSec() {
        return timeStamp/1000.0;
    }

    public FrameData getFrame() {
        return frame;
    }

    public void setFrame(FrameData frame) {
        this.frame = frame;
    }
}
