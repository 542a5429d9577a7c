/*
 * Plots two XY point sets on one chart: GPS positions in the inherited series and computed
 * positions in serie2. Lines are hidden and a legend tells the two sets apart.
 */
package gui;

import java.awt.BorderLayout;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYSeries;

public class GPSPanel extends AbstractGraphPanel {

    /**
     * Auto-sort is off, so points stay in the order they were added rather than being sorted by x.
     */
    protected final XYSeries serie2 = new XYSeries("Vypočítaná poloha", false);

    public GPSPanel() {
        serie.setDescription("GPS poloha");
        dataset.addSeries(serie2);
        XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer) plot.getRenderer();
        ren.setBaseLinesVisible(false);
        chart.addLegend(new LegendTitle(plot));
        panel.setDoubleBuffered(false);
        // When a cap is exceeded, XYSeries drops its oldest point. That keeps the last 20 GPS
        // fixes and the last 1000 computed positions.
        serie2.setMaximumItemCount(1000);
        serie.setMaximumItemCount(20);
    }

    public void addToSerie(double x, double y) {
        serie.add(x, y);
    }

    public void addToSerie2(double x, double y) {
        serie2.add(x, y);
    }

    @Override
    public void clear() {
        serie.clear();
        serie2.clear();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

}
