/*
 * Plots one chosen fusion result against time in seconds, in a window that scrolls with the newest
 * sample. The possible results are calibrated or filtered accelerometer, filtered gyroscope and
 * magnetometer axes, and the roll, pitch and yaw angles. addFusionItem takes values only from
 * INemoFusionItem instances, picks the quantity selected by dispType, appends it and shifts the x
 * axis. setDispType sets the chart title and y label. When the selection changes, it empties the
 * series, and the plot then refills only from later items. setXRange sets both the window width
 * and the series cap.
 */
package gui;

import filter.FIR.FilterSensor;

import fusion.FusionItem;
import fusion.INemoFusionItem;

import brinoRo.Component;
import brinoRo.FrameData;

import java.awt.BorderLayout;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class ResultsPanel extends AbstractGraphPanel {


    /**
     * Chooses which quantity addFusionItem extracts from each item.
     */
    private ResultDisplayType dispType = ResultDisplayType.ACC_CALIB_X;
    /**
     * Timestamp of the last plotted item; reRangeX positions the window from it.
     */
    private double lastX = 0;
    private double xRange = 10;


    public ResultsPanel() {
        // Configured as a time plot: no legend, shapes hidden so only lines are drawn, and a
        // manually controlled x range starting at 0..10 seconds.
        chart.removeLegend();
        xAxis.setAutoRange(false);
        XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer) plot.getRenderer();
        ren.setBaseShapesVisible(false);
        xAxis.setLabel("Čas [s]");
        setXRange(10);
        reRangeX();
    }

    public void addFrame(FrameData frame) {
        // Appends accelerometer X at the frame timestamp, whatever dispType is selected. It
        // neither updates lastX nor calls reRangeX, so the visible window does not move.
        serie.add(frame.getTimeStampInSec(), frame.getAccelerometer().getX());
    }

    public void addFusionItem(FusionItem item) {
        double y = 0, x = 0;
        Component c;
        // Items of any other FusionItem type are ignored entirely: nothing is added and the axis
        // is left as it was.
        if (item instanceof INemoFusionItem) {
            switch (dispType) {
                case ACC_CALIB_X:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getCalibACC();
                     // If the item has no calibrated accelerometer component, y keeps its initial
                     // 0, and a point at value 0 is still plotted for that timestamp.
                     if (c != null) y = c.getX();
                     break;
                case ACC_CALIB_Y:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getCalibACC();
                     if (c != null) y = c.getY();
                     break;
                case ACC_CALIB_Z:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getCalibACC();
                     if (c != null) y = c.getZ();
                     break;
                case GYRO_FILT_X:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     // Filtered components are looked up per sensor through getFiltSensor. A null
                     // result yields 0, as in the calibrated cases.
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.GYROSCOPE);
                     if (c != null) y = c.getX();
                     break;
                case GYRO_FILT_Y:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.GYROSCOPE);
                     if (c != null) y = c.getY();
                     break;
                case GYRO_FILT_Z:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.GYROSCOPE);
                     if (c != null) y = c.getZ();
                     break;
                case MAG_FILT_X:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.MAGNETOMETER);
                     if (c != null) y = c.getX();
                     break;
                case MAG_FILT_Y:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.MAGNETOMETER);
                     if (c != null) y = c.getY();
                     break;
                case MAG_FILT_Z:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.MAGNETOMETER);
                     if (c != null) y = c.getZ();
                     break;
                case ACC_FILT_X:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.ACCELEROMETER);
                     if (c != null) y = c.getX();
                     break;
                case ACC_FILT_Y:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.ACCELEROMETER);
                     if (c != null) y = c.getY();
                     break;
                case ACC_FILT_Z:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getFiltSensor(FilterSensor.ACCELEROMETER);
                     if (c != null) y = c.getZ();
                     break;
                case ACC_FILT_CALIB_X:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     // The calibrated-and-filtered accelerometer component comes from its own
                     // getter, separate from the calibrated and the filtered ones.
                     c = ((INemoFusionItem)item).getCalibFiltAcc();
                     if (c != null) y = c.getX();
                     break;
                case ACC_FILT_CALIB_Y:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getCalibFiltAcc();
                     if (c != null) y = c.getY();
                     break;
                case ACC_FILT_CALIB_Z:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getCalibFiltAcc();
                     if (c != null) y = c.getZ();
                     break;
                case ROLL:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     // The angles come from the base FusionItem getters. Only the timestamp needs
                     // the INemoFusionItem cast.
                     y = item.getRoll();
                     break;
                case PITCH:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     y = item.getPitch();
                     break;
                case YAW:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     y = item.getYaw();
                     break;
                // Reached only by a display type not listed above; it falls back to calibrated
                // accelerometer X.
                default:
                     x = ((INemoFusionItem)item).getTimeStampInSec();
                     c = ((INemoFusionItem)item).getCalibACC();
                     if (c != null) y = c.getX();
                     break;
            }
            // Each handled item adds exactly one point and moves the window so that it ends at
            // this item's timestamp.
            serie.add(x, y);
            lastX = x;
            reRangeX();
        }
    }


    /**
     * @param dispType the dispType to set
     */
    public void setDispType(ResultDisplayType dispType) {
        // Title and y label are set on every call. Angles are labelled in radians and
        // accelerations in mg.
        switch (dispType) {
            case ACC_CALIB_X:
                chart.setTitle("Kalibrovaný akcelerometr X");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_CALIB_Y:
                chart.setTitle("Kalibrovaný akcelerometr Y");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_CALIB_Z:
                chart.setTitle("Kalibrovaný akcelerometr Z");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case GYRO_FILT_X:
                chart.setTitle("Filtrovaný gyroskop X");
                yAxis.setLabel("Úhlová rychlost [°/s]");
                 break;
            case GYRO_FILT_Y:
                chart.setTitle("Filtrovaný gyroskop Y");
                yAxis.setLabel("Úhlová rychlost [°/s]");
                 break;
            case GYRO_FILT_Z:
                chart.setTitle("Filtrovaný gyroskop Z");
                yAxis.setLabel("Úhlová rychlost [°/s]");
                 break;
            case MAG_FILT_X:
                chart.setTitle("Filtrovaný magnetometr X");
                yAxis.setLabel("Síla pole [mGa]");
                 break;
            case MAG_FILT_Y:
                chart.setTitle("Filtrovaný magnetometr Y");
                yAxis.setLabel("Síla pole [mGa]");
                 break;
            case MAG_FILT_Z:
                chart.setTitle("Filtrovaný magnetometr Z");
                yAxis.setLabel("Síla pole [mGa]");
                 break;
            case ACC_FILT_X:
                chart.setTitle("Filtrovaný akcelerometr X");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_FILT_Y:
                chart.setTitle("Filtrovaný akcelerometr Y");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_FILT_Z:
                chart.setTitle("Filtrovaný akcelerometr Z");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_FILT_CALIB_X:
                chart.setTitle("Kalibrovaný a filtrovaný akcelerometr X");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_FILT_CALIB_Y:
                chart.setTitle("Kalibrovaný a filtrovaný akcelerometr Y");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ACC_FILT_CALIB_Z:
                chart.setTitle("Kalibrovaný a filtrovaný akcelerometr Z");
                yAxis.setLabel("Zrychlení [mg]");
                 break;
            case ROLL:
                chart.setTitle("Úhel roll (náklon)");
                yAxis.setLabel("Úhel [rad]");
                 break;
            case PITCH:
                chart.setTitle("Úhel pitch (sklon)");
                yAxis.setLabel("Úhel [rad]");
                 break;
            case YAW:
                chart.setTitle("Úhel yaw (kurz)");
                yAxis.setLabel("Úhel [rad]");
                 break;
         }
        // On a real change, the old points are discarded so two quantities never share the series.
        // Unlike INemoPanel, nothing is reloaded, so the chart stays empty until new fusion items
        // arrive.
        if (dispType != this.dispType) {
            this.dispType = dispType;
            this.serie.clear();
        }
    }

        public void setXRange(double range) {
        xRange = range;
        // The series keeps range*500 points. For example, range 10 keeps 5000, and XYSeries drops
        // the oldest point when a new one exceeds the cap.
        serie.setMaximumItemCount((int)(range*500));
    }

    private void reRangeX() {
        // Scrolls the window to end at the newest timestamp once data passes the window width. For
        // example, lastX=12.5 and xRange=10 show 2.5..12.5. Earlier, it stays at 0..xRange.
        if (lastX > xRange) {
            xAxis.setRange(lastX - xRange, lastX);
        }
        else {
            xAxis.setRange(0, xRange);
        }
    }


    private void initComponents() {
        setLayout(new BorderLayout());
    }

}
