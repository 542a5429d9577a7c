/*
 * Plots one selected channel of sensor frames against the frame timestamp in seconds, in a window
 * that scrolls with the newest sample. Frames arrive through addFrame, which picks the value for
 * the current dispType, appends it and shifts the x axis. setDispType updates the title and y
 * label. When the channel actually changes, it rebuilds the series from FrameManager's raw frame
 * storage. xRange sets both the visible window width and how many points the series keeps.
 */
package gui;

import brinoRo.FrameData;

import java.awt.BorderLayout;
import java.util.List;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import storage.iNemo.FrameManager;

public final class INemoPanel extends AbstractGraphPanel {

    /**
     * Timestamp of the most recently added frame; reRangeX uses it to decide where the visible
     * window ends.
     */
    private double lastX = 0;
    /**
     * Width of the visible time window in seconds; it also sizes the series cap in setXRange.
     */
    private double xRange = 10;
    private INemoDisplayType dispType = INemoDisplayType.ACC_X;

    public INemoPanel() {
        chart.removeLegend();
        xAxis.setAutoRange(false);
        XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer) plot.getRenderer();
        ren.setBaseShapesVisible(false);
        xAxis.setLabel("Čas [s]");
        setXRange(10);
        reRangeX();
    }

    /** Přídá data ze snímku do datové sady pro vykreslení grafu.
     *
     * @param frame Snímek s daty z brinoRo modulu.
     */
    public synchronized void addFrame(FrameData frame) {
        // Maps the selected channel to a single value from the frame. The default branch, reached
        // only by an enum value not listed here, falls back to accelerometer X.
        double y;
        switch (dispType) {
            case ACC_X:
                y = frame.getAccelerometer().getX();
                break;
            case ACC_Y:
                y = frame.getAccelerometer().getY();
                break;
            case ACC_Z:
                y = frame.getAccelerometer().getZ();
                break;
            case GYRO_X:
                y = frame.getGyroscope().getX();
                break;
            case GYRO_Y:
                y = frame.getGyroscope().getY();
                break;
            case GYRO_Z:
                y = frame.getGyroscope().getZ();
                break;
            case MAG_X:
                y = frame.getMagnetometer().getX();
                break;
            case MAG_Y:
                y = frame.getMagnetometer().getY();
                break;
            case MAG_Z:
                y = frame.getMagnetometer().getZ();
                break;
            case TEMP:
                y = frame.getTemperatureInC();
                break;
            case PRESS:
                y = frame.getPressureInMbar();
                break;
            default:
                y = frame.getAccelerometer().getX();
                break;
        }
        // The timestamp becomes the x value and also advances lastX, so the window follows the
        // newest frame.
        serie.add(frame.getTimeStampInSec(), y);
        lastX = frame.getTimeStampInSec();
        reRangeX();
    }

    /** Přídá data ze snímku do datové sady pro vykreslení grafu.
     *
     * @param frame Snímek s daty z brinoRo modulu.
     */
    public synchronized void addFrame(FrameData frame, boolean notify) {
        // Same channel selection as addFrame(FrameData), but the caller decides whether this
        // addition notifies chart listeners.
        double y;
        switch (dispType) {
            case ACC_X:
                y = frame.getAccelerometer().getX();
                break;
            case ACC_Y:
                y = frame.getAccelerometer().getY();
                break;
            case ACC_Z:
                y = frame.getAccelerometer().getZ();
                break;
            case GYRO_X:
                y = frame.getGyroscope().getX();
                break;
            case GYRO_Y:
                y = frame.getGyroscope().getY();
                break;
            case GYRO_Z:
                y = frame.getGyroscope().getZ();
                break;
            case MAG_X:
                y = frame.getMagnetometer().getX();
                break;
            case MAG_Y:
                y = frame.getMagnetometer().getY();
                break;
            case MAG_Z:
                y = frame.getMagnetometer().getZ();
                break;
            case TEMP:
                y = frame.getTemperatureInC();
                break;
            case PRESS:
                y = frame.getPressureInMbar();
                break;
            default:
                y = frame.getAccelerometer().getX();
                break;
        }
        // With notify false, XYSeries skips the change event, so the chart does not redraw after
        // every point of a bulk reload.
        serie.add(frame.getTimeStampInSec(), y, notify);
        lastX = frame.getTimeStampInSec();
        reRangeX();
    }


    /** Nastaví rozsah osy X
     *
     * @param range Rozsah v sekundách.
     */
    public void setXRange(double range) {
        xRange = range;
        // The series keeps range*500 points. For example, a 10-second range keeps 5000 points, and
        // older points are dropped as new ones arrive.
        serie.setMaximumItemCount((int)(range*500));
    }

    private void reRangeX() {
        // Once data passes the window width, the axis shows the last xRange seconds. For example,
        // lastX=25 and xRange=10 give 15..25. Before that, the axis stays fixed at 0..xRange, so
        // lastX=4 shows 0..10.
        if (lastX > xRange) {
            xAxis.setRange(lastX - xRange, lastX);
        }
        else {
            xAxis.setRange(0, xRange);
        }
    }

    /**
     * @param dispType the dispType to set
     */
    public void setDispType(INemoDisplayType dispType) {
        // Title and y-axis label are updated on every call, even when the channel is unchanged.
        switch (dispType) {
            case ACC_X:
                chart.setTitle("Akcelerometr X");
                yAxis.setLabel("Zrychlení [mg]");
                break;
            case ACC_Y:
                chart.setTitle("Akcelerometr Y");
                yAxis.setLabel("Zrychlení [mg]");
                break;
            case ACC_Z:
                chart.setTitle("Akcelerometr Z");
                yAxis.setLabel("Zrychlení [mg]");
                break;
            case GYRO_X:
                chart.setTitle("Gyroskop X");
                yAxis.setLabel("Úhlová rychlost [°/s]");
                break;
            case GYRO_Y:
                chart.setTitle("Gyroskop Y");
                yAxis.setLabel("Úhlová rychlost [°/s]");
                break;
            case GYRO_Z:
                chart.setTitle("Gyroskop Z");
                yAxis.setLabel("Úhlová rychlost [°/s]");
                break;
            case MAG_X:
                chart.setTitle("Magnetometr X");
                yAxis.setLabel("Síla pole [mGa]");
                break;
            case MAG_Y:
                chart.setTitle("Magnetometr Y");
                yAxis.setLabel("Síla pole [mGa]");
                break;
            case MAG_Z:
                chart.setTitle("Magnetometr Z");
                yAxis.setLabel("Síla pole [mGa]");
                break;
            case TEMP:
                chart.setTitle("Teplota");
                yAxis.setLabel("Teplota [°C]");
                break;
            case PRESS:
                chart.setTitle("Tlak");
                yAxis.setLabel("Tlak [mbar]");
                break;
        }

        // Data is rebuilt only when the channel really changes, so repeating the same selection
        // keeps the current plot.
        if (dispType != this.dispType) {
            this.dispType = dispType;
            this.showAllValues();
        }
    }

    private void showAllValues() {

        int i;
        List<FrameData> l;

        this.clear();
        l = FrameManager.getInstance().getRawFramesStorage();
        // Reloads only the tail that fits the series cap. For example, 7000 stored frames and
        // xRange=10 start at index 7000-5000=2000. With fewer frames than that, the start clamps
        // to 0.
        i =  (int)(l.size() - 500*xRange);
        if (i < 0) i = 0;
        // Holding the panel's monitor makes the reload one block with respect to the synchronized
        // addFrame methods. Only the last frame notifies, so the chart redraws once at the end.
        synchronized (this) {
            while (i < l.size()) {
                addFrame(l.get(i), i == l.size()-1);
                i++;
            }
        }
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

}
