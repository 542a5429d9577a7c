/*
 * Lets the user design an FIR filter for one sensor, preview its magnitude response, and apply or
 * remove it in the shared Settings store. Design checks the spinner values against the Nyquist
 * limit, normalises them by half the sampling rate into a new FilterFIR held in the filter field,
 * and plots it. Use then writes that same object into Settings. Remove clears Settings but keeps
 * the local design. The status label is always read back from Settings, so it shows what is
 * applied, not what is merely designed. initFromOldFilter loads an already applied FIR filter back
 * into the controls.
 */
package gui;

import filter.FIR.FilterFIR;
import filter.FIR.FilterSensor;
import filter.FIR.WindowType;
import filter.IFilter;
import filter.PassTypeName;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;

import org.apache.commons.math3.complex.Complex;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import settings.Settings;

public class FilterJPanel extends javax.swing.JPanel {

    /**
     * Sampling rate in Hz; every conversion between Hz and the normalised frequencies used by
     * FilterFIR multiplies or divides by half of it.
     */
    private final int samplFreq;
    private final FilterSensor sensor;
    /**
     * Chart for the magnitude response, created with the panel and placed into jPanelGraph by the
     * constructor.
     */
    private final AbstractGraphPanel graph = new AbstractGraphPanel();
    /**
     * Most recently designed or loaded filter; it is null until Design succeeds or
     * initFromOldFilter finds an FIR filter, and it may differ from the filter applied in
     * Settings.
     */
    private FilterFIR filter;

    /** Ovladaci prvky pro navrh FIR filtru jednoho senzoru a graf jeho frekvencni charakteristiky.
     * @param samplFreq Vzorkovaci frekvence [Hz].
     * @param sensor Senzor, pro ktery se filtr navrhuje.
     */
    public FilterJPanel(int samplFreq, FilterSensor sensor) {
        this.samplFreq = samplFreq;
        this.sensor = sensor;
        // Must run first, because the combo boxes and spinners configured below are created here.
        initComponents();
        jComboBoxPassType.setModel(new DefaultComboBoxModel<>(PassTypeName.values()));
        jComboBoxWindow.setModel(new DefaultComboBoxModel<>(WindowType.values()));
        jComboBoxWindow.setSelectedItem(WindowType.HAMMING);
        // Default frequencies are a tenth and a twentieth of the sampling rate. At 50 Hz that
        // gives 5 Hz and 2.5 Hz, a band of 3.75 to 6.25 Hz that passes the Design checks.
        jSpinnerFreq.setValue(samplFreq / 10.0);
        jSpinnerBW.setValue(samplFreq / 20.0);
        // Syncs the bandwidth spinner's enabled state with the initially selected pass type; the
        // handler ignores its event argument, so null works.
        jComboBoxPassTypeActionPerformed(null);
        ((XYLineAndShapeRenderer) graph.plot.getRenderer()).setBaseShapesVisible(false);
        graph.chart.setTitle("Frekvenční charakteristika");
        graph.xAxis.setLabel("Frekvence [Hz]");
        graph.yAxis.setLabel("Zesílení [-]");
        jPanelGraph.add(graph, BorderLayout.CENTER);
        // Sets the label from Settings, so it already reports a filter applied earlier, before any
        // design is made here.
        showState();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jLabel1 = new javax.swing.JLabel();
        jSpinnerTaps = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxPassType = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerFreq = new javax.swing.JSpinner();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerBW = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        jComboBoxWindow = new javax.swing.JComboBox<>();
        jButtonDesign = new javax.swing.JButton();
        jButtonUse = new javax.swing.JButton();
        jButtonRemove = new javax.swing.JButton();
        jLabelState = new javax.swing.JLabel();
        jPanelGraph = new javax.swing.JPanel();

        jLabel1.setText("Počet koeficientů:");
        // Tap count defaults to 31 and is limited to 1 to 1000. This integer model is what makes
        // the Integer cast in the Design handler valid.
        jSpinnerTaps.setModel(new SpinnerNumberModel(31, 1, 1000, 1));
        jLabel2.setText("Typ propusti:");
        jComboBoxPassType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxPassTypeActionPerformed(evt);
            }
        });
        jLabel3.setText("Mezní / střední frekvence [Hz]:");
        // Frequency spinners hold Double values with no bounds, so range checking happens only
        // when Design is pressed.
        jSpinnerFreq.setModel(new SpinnerNumberModel(Double.valueOf(1.0), null, null, Double.valueOf(0.5)));
        jLabel4.setText("Šířka pásma [Hz]:");
        jSpinnerBW.setModel(new SpinnerNumberModel(Double.valueOf(1.0), null, null, Double.valueOf(0.5)));
        jLabel5.setText("Okno:");
        jButtonDesign.setText("Navrhnout");
        jButtonDesign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDesignActionPerformed(evt);
            }
        });
        jButtonUse.setText("Použít filtr");
        jButtonUse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUseActionPerformed(evt);
            }
        });
        jButtonRemove.setText("Odstranit filtr");
        jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRemoveActionPerformed(evt);
            }
        });
        jPanelGraph.setPreferredSize(new java.awt.Dimension(500, 250));
        jPanelGraph.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelGraph, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jSpinnerTaps)
                            .addComponent(jComboBoxPassType, 0, 150, Short.MAX_VALUE)
                            .addComponent(jSpinnerFreq)
                            .addComponent(jSpinnerBW)
                            .addComponent(jComboBoxWindow, 0, 150, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jButtonDesign, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonUse, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonRemove, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelState))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jSpinnerTaps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDesign))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxPassType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonUse))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerFreq, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonRemove))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jSpinnerBW, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelState))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jComboBoxWindow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelGraph, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Naplni ovladaci prvky z ulozeneho filtru senzoru a vykresli jeho charakteristiku.
     */
    public void initFromOldFilter() {
        // Only an FIR filter can be edited here. For null or any other IFilter type the controls
        // keep their values and only the status label is refreshed.
        IFilter f = Settings.getFilter(sensor);
        if (f instanceof FilterFIR) {
            filter = (FilterFIR) f;
            jSpinnerTaps.setValue(filter.getN());
            jComboBoxPassType.setSelectedItem(filter.getPassType());
            // Converts the stored normalised frequency back to Hz, the inverse of the division in
            // the Design handler: 0.2 at 50 Hz sampling gives 0.2 * 25 = 5 Hz.
            jSpinnerFreq.setValue(filter.getOmegaC() * samplFreq / 2.0);
            jSpinnerBW.setValue(filter.getBW() * samplFreq / 2.0);
            jComboBoxWindow.setSelectedItem(filter.getWindowType());
            showResponse();
        }
        showState();
    }

    /**
     * Bandwidth can only be edited for the band types; for the other pass types the spinner stays
     * disabled.
     */
    private void jComboBoxPassTypeActionPerformed(java.awt.event.ActionEvent evt) {
        jSpinnerBW.setEnabled(isBand());
    }

    /** Band pass and notch filters are given by a centre frequency and a bandwidth. */
    private boolean isBand() {
        Object passType = jComboBoxPassType.getSelectedItem();
        return passType == PassTypeName.BPF || passType == PassTypeName.NOTCH;
    }

    private void jButtonDesignActionPerformed(java.awt.event.ActionEvent evt) {
        PassTypeName passType = (PassTypeName) jComboBoxPassType.getSelectedItem();
        double fc = ((Number) jSpinnerFreq.getValue()).doubleValue();
        double bw = ((Number) jSpinnerBW.getValue()).doubleValue();
        double nyquist = samplFreq / 2.0;
        boolean band = isBand();
        // Rejects a frequency outside the open interval from 0 to Nyquist. For band types it also
        // rejects a non-positive bandwidth or band edges beyond that interval. At 50 Hz sampling
        // (Nyquist 25), centre 5 with width 2.5 gives edges 3.75 and 6.25 and is accepted; centre
        // 24 with width 4 reaches 26 and is rejected.
        if (fc <= 0 || fc >= nyquist || (band && (bw <= 0 || fc - bw / 2 <= 0 || fc + bw / 2 >= nyquist))) {
            JOptionPane.showMessageDialog(this, "Frekvence " + (band ? "pásma " : "") + "musí ležet mezi 0 a " + nyquist
                    + " Hz (polovina vzorkovací frekvence " + samplFreq + " Hz).", "Neplatná frekvence", JOptionPane.WARNING_MESSAGE);
            // On rejection the previous design and its graph stay as they were.
            return;
        }
        // Frequencies are passed normalised to Nyquist, for example 5 Hz / 25 = 0.2. For non-band
        // types the bandwidth is still normalised and passed, although it was not checked above.
        // The filter is only designed here; nothing is applied until Use.
        filter = new FilterFIR((Integer) jSpinnerTaps.getValue(), passType, fc / nyquist, bw / nyquist,
                (WindowType) jComboBoxWindow.getSelectedItem(), 0, 0);
        showResponse();
    }

    private void jButtonUseActionPerformed(java.awt.event.ActionEvent evt) {
        // Use needs a designed or loaded filter; without one a warning is shown and Settings stays
        // unchanged.
        if (filter == null) {
            JOptionPane.showMessageDialog(this, "Nejprve filtr navrhněte.", "Filtr není navržen", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Hands this very object to Settings. A later Design assigns a new FilterFIR to the field
        // and leaves the object given here in place.
        Settings.setFilter(sensor, filter);
        Logger.getLogger(FilterJPanel.class.getName()).log(Level.INFO, "Použit filtr {0} s {1} koeficienty pro {2}.",
                new Object[]{filter.getPassType(), filter.getN(), sensor});
        showState();
    }

    private void jButtonRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the applied filter is removed; the local design and its graph remain, so Use can
        // apply it again.
        Settings.removeFilter(sensor);
        Logger.getLogger(FilterJPanel.class.getName()).log(Level.INFO, "Odstraněn filtr pro {0}.", sensor);
        showState();
    }

    private void showResponse() {
        // The response is treated as evenly spaced over one full sampling rate. Bin i therefore
        // lies at i * samplFreq / length Hz, and only bins up to length / 2, the Nyquist
        // frequency, are drawn. With 512 points at 50 Hz the step is about 0.098 Hz and bin 256 is
        // 25 Hz.
        Complex[] response = filter.getFreqResponse();
        // Clears the previous curve so a new design replaces it instead of overlaying it.
        graph.clear();
        for (int i = 0; i <= response.length / 2; i++) {
            // Points are added without notification and one change event is fired afterwards, so
            // the chart redraws once instead of once per point.
            graph.serie.add(i * (double) samplFreq / response.length, response[i].abs(), false);
        }
        graph.serie.fireSeriesChanged();
    }

    private void showState() {
        // Reads Settings rather than the filter field, so a designed but unused filter still
        // reports as not used.
        jLabelState.setText(Settings.isFilterAvaiable(sensor) ? "Filtr je použit." : "Filtr není použit.");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonDesign;
    private javax.swing.JButton jButtonRemove;
    private javax.swing.JButton jButtonUse;
    private javax.swing.JComboBox<PassTypeName> jComboBoxPassType;
    private javax.swing.JComboBox<WindowType> jComboBoxWindow;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelState;
    private javax.swing.JPanel jPanelGraph;
    private javax.swing.JSpinner jSpinnerBW;
    private javax.swing.JSpinner jSpinnerFreq;
    private javax.swing.JSpinner jSpinnerTaps;
    // End of variables declaration//GEN-END:variables

}
