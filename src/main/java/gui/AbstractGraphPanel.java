/*
 * Builds a Swing panel holding a zoomable JFreeChart line-and-point plot of one XY series, shown
 * with no legend. The constructor builds the axes, plot, chart and chart panel first, then
 * attaches the series to the shared dataset, so points added to the series later are drawn as they
 * arrive.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartTheme;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class AbstractGraphPanel extends JPanel {
	protected XYSeries serie;
	protected NumberAxis xAxis;
	protected ValueAxis yAxis;
	/**
	 * Draws both connecting lines and a shape at each point.
	 */
	protected XYItemRenderer renderer = new XYLineAndShapeRenderer(true, true);
	protected XYSeriesCollection dataset = new XYSeriesCollection();
	protected XYPlot plot;
	protected JFreeChart chart;
	protected ChartPanel panel;

	public AbstractGraphPanel() {
		super();
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(500, 200));

		// Must run before add(panel), which would otherwise add a null component.
		this.createPanel();

		// Passing false turns off auto-sorting, so points stay in the order they were added and
		// lines join them in that order.
		serie = new XYSeries("GPS poloha", false);
		dataset.addSeries(serie);

		this.add(panel);
	}

	private void createPanel() {
		renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
		
		xAxis = new NumberAxis();
		yAxis = new NumberAxis();		
		((NumberAxis)yAxis).setAutoRangeIncludesZero(false);
		// Excluding zero makes the axis fit the data span, so coordinates far from zero are not
		// squeezed together.
		xAxis.setAutoRangeIncludesZero(false);
		xAxis.setAutoRange(true);
		yAxis.setAutoRange(true);
		plot = new XYPlot(dataset, xAxis, yAxis, renderer);
		plot.setDomainZeroBaselineVisible(true);
		plot.setRangeZeroBaselineVisible(true);

		chart = new JFreeChart(null, plot);

		ChartTheme theme = new StandardChartTheme("JFree");
		theme.apply(chart);

		chart.setTitle(new TextTitle("", new Font("SansSerif", Font.BOLD, 12)));
		xAxis.setLabelFont(new Font("SansSerif", Font.BOLD, 10));
		yAxis.setLabelFont(new Font("SansSerif", Font.BOLD, 10));

		chart.removeLegend();

		panel = new ChartPanel(chart);
		panel.setMouseZoomable(true);
		panel.setMouseWheelEnabled(true);
		panel.setDoubleBuffered(true);
	}

	/**
	 * Removes all points; the dataset and plot stay attached, so the series can be refilled.
	 */
	public void clear() {
		serie.clear();
	}
}
