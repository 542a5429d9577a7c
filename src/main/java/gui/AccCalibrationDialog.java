/*
 * Collects stationary accelerometer readings one orientation at a time and turns them into an
 * accelerometer calibration. Each "measure" click averages the newest frames in the FrameManager
 * raw storage and adds one row in g to the table model `measurements`. That model is the state the
 * handlers share: clear empties it, load replaces it, and calibrate copies it into an n×3 matrix
 * for AccCalibrator.calibrate. The M matrix and B vector that AccCalibrator exposes are then
 * printed. Save writes AccCalibrator.getV(), not the table rows. Closing the dialog re-enables the
 * parent MainJFrame and refreshes its results combo box.
 */
package gui;

import brinoRo.Component;
import brinoRo.FrameData;

import calibration.AccCalibrator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularMatrixException;

import output.FileOutput;

import settings.Settings;

import storage.iNemo.FrameManager;

/**
 * Calibration results live in AccCalibrator's static accessors, not in this dialog, so they
 * outlive each dialog instance.
 */
public class AccCalibrationDialog extends javax.swing.JDialog {

    /**
     * Rows hold three boxed Double values in g, one row per orientation. Cells are read-only, so
     * rows change only through the buttons and showMeasurements. The calibrate handler casts every
     * cell back to Double, so any code that adds rows must supply doubles.
     */
    private final DefaultTableModel measurements = new DefaultTableModel(new String[]{"X [g]", "Y [g]", "Z [g]"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    /** Dialog pro stacionární měření v různých polohách a výpočet kalibrace akcelerometrů.
     * @param parent Hlavni okno.
     * @param modal Modalni dialog.
     */
    public AccCalibrationDialog(java.awt.Frame parent, boolean modal) {
        // initComponents must run first: it creates jTableMeasurements, which gets the model on
        // the next lines.
        super(parent, modal);
        initComponents();
        setTitle("Stacionární měření pro výpočet kalibrace akcelerometrů");
        jTableMeasurements.setModel(measurements);
        // On reopening, readings and a result already held by AccCalibrator are shown again, so an
        // earlier calibration is visible without measuring anew.
        if (AccCalibrator.getV() != null) {
            showMeasurements(AccCalibrator.getV());
            showResult();
        }
        pack();
        setLocationRelativeTo(parent);
        // With modal true this call blocks until the dialog closes, so all setup has to come
        // before it.
        setVisible(true);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jLabelInfo = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableMeasurements = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextAreaResult = new javax.swing.JTextArea();
        jButtonMeasure = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jButtonCalibrate = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jButtonLoad = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE makes the window send windowClosed, the event formWindowClosed depends
        // on; hiding alone would not send it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        // The dialog itself refuses only an empty table. The nine-orientation minimum is enforced
        // inside AccCalibrator, which rejects eight rows with IllegalArgumentException, and
        // calibrate shows that message.
        jLabelInfo.setText("<html>Při běžícím sběru dat iNemo položte jednotku nehybně do nové polohy a stiskněte Změřit polohu.<br>"
                + "Pro výpočet kalibrace je třeba alespoň 9 různých poloh.</html>");
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 250));
        jScrollPane1.setViewportView(jTableMeasurements);
        jTextAreaResult.setEditable(false);
        // A fixed-width font keeps the %9.4f columns written by showResult lined up.
        jTextAreaResult.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        jTextAreaResult.setColumns(32);
        jTextAreaResult.setRows(9);
        jScrollPane2.setViewportView(jTextAreaResult);
        jButtonMeasure.setText("Změřit polohu");
        jButtonMeasure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMeasureActionPerformed(evt);
            }
        });
        jButtonClear.setText("Vymazat měření");
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jButtonCalibrate.setText("Vypočítat kalibraci");
        jButtonCalibrate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCalibrateActionPerformed(evt);
            }
        });
        jButtonSave.setText("Uložit měření");
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jButtonLoad.setText("Načíst měření");
        jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLoadActionPerformed(evt);
            }
        });
        jButtonClose.setText("Zavřít");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jButtonMeasure, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonClear, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonCalibrate, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonSave, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonLoad, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane2)
                            .addComponent(jButtonClose, javax.swing.GroupLayout.Alignment.TRAILING))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonMeasure)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClear)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonCalibrate)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSave)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonLoad)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Walks the raw frames from newest to oldest, summing accelerometer axes until
     * Settings.getiNemoFrequency() frames with accelerometer data are counted, which is about one
     * second of samples. Frames without accelerometer data are skipped and not counted. For
     * example, at 100 Hz with 250 stored frames the newest 100 are averaged; with only 40 frames,
     * all 40 are averaged.
     */
    private void jButtonMeasureActionPerformed(java.awt.event.ActionEvent evt) {
        List<FrameData> frames = FrameManager.getInstance().getRawFramesStorage();
        double x = 0, y = 0, z = 0;
        int count = 0;
        // The list's monitor is held for the whole walk. This guards the index loop only against
        // code that also synchronizes on this list.
        synchronized (frames) {
            //the last second of frames, or all there are
            for (int i = frames.size() - 1; i >= 0 && count < Settings.getiNemoFrequency(); i--) {
                Component acc = frames.get(i).getAccelerometer();
                if (acc == null) continue;
                x += acc.getX();
                y += acc.getY();
                z += acc.getZ();
                count++;
            }
        }
        // With no samples, no row is added; otherwise the averages below would be 0.0/0 = NaN.
        if (count == 0) {
            JOptionPane.showMessageDialog(this, "Pro měření jsou potřeba data akcelerometrů z iNemo. Připojte iNemo a spusťte sběr dat.",
                    "Chybí data iNemo", JOptionPane.WARNING_MESSAGE);
            return;
        }
        //mg -> g
        measurements.addRow(new Object[]{x / count / 1000.0, y / count / 1000.0, z / count / 1000.0});
    }

    /**
     * Only the table is emptied. The result held by AccCalibrator stays, so Save still writes the
     * previous calibration's readings.
     */
    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {
        measurements.setRowCount(0);
    }

    private void jButtonCalibrateActionPerformed(java.awt.event.ActionEvent evt) {
        // An empty table would give a 0×3 matrix; it is stopped here, and AccCalibrator checks
        // every other count.
        if (measurements.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Nejsou žádná měření. Změřte alespoň 9 různých poloh.",
                    "Kalibraci nelze vypočítat", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Row i of V is table row i, with columns x, y, z in g.
        RealMatrix V = new Array2DRowRealMatrix(measurements.getRowCount(), 3);
        for (int i = 0; i < V.getRowDimension(); i++) {
            for (int j = 0; j < 3; j++) {
                // The cast works because measure and showMeasurements both add values that autobox
                // to Double.
                V.setEntry(i, j, (Double) measurements.getValueAt(i, j));
            }
        }
        calibrate(V);
    }

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Save uses the matrix AccCalibrator holds, so it needs at least one calibrate call first;
        // the table contents are not checked.
        if (AccCalibrator.getV() == null) {
            JOptionPane.showMessageDialog(this, "Nejprve vypočítejte kalibraci.", "Není co uložit", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The chooser opens in the "files" folder, relative to the working directory.
        JFileChooser fileChooser = new JFileChooser(new File("files"));
        fileChooser.setFileFilter(new FileNameExtensionFilter("TXT", "txt", "TXT"));
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String name = FileOutput.checkSuffix(fileChooser.getSelectedFile().getAbsolutePath(), ".txt");
            try {
                FileOutput.getInstance().saveAccCalibration(name, AccCalibrator.getV());
                Logger.getLogger(AccCalibrationDialog.class.getName()).log(Level.INFO, "Kalibrační měření uložena do {0}.", name);
            } catch (IOException ex) {
                Logger.getLogger(AccCalibrationDialog.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Soubor se nepodařilo uložit", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private void jButtonLoadActionPerformed(java.awt.event.ActionEvent evt) {
        // Loading replaces the table and recalculates at once; a calibration already held is
        // overwritten only if the new one succeeds inside AccCalibrator.
        JFileChooser fileChooser = new JFileChooser(new File("files"));
        fileChooser.setFileFilter(new FileNameExtensionFilter("TXT", "txt", "TXT"));
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            RealMatrix V;
            try {
                V = FileOutput.getInstance().loadAccCalibration(fileChooser.getSelectedFile().getAbsolutePath());
            } catch (IOException | RuntimeException ex) {
                Logger.getLogger(AccCalibrationDialog.class.getName()).log(Level.SEVERE, ex.toString(), ex);
                JOptionPane.showMessageDialog(this, "Soubor neobsahuje kalibrační měření: " + ex.getMessage(), "Soubor se nepodařilo načíst", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The table is filled before calibrate runs, so the loaded rows stay visible even when
            // the calibration is refused.
            showMeasurements(V);
            calibrate(V);
        }
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // dispose fires windowClosed, which runs formWindowClosed.
        dispose();
    }

    /**
     * The parent passed to the constructor must be a MainJFrame; any other parent causes a
     * ClassCastException when the dialog closes.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        ((MainJFrame) getParent()).reenable();
        ((MainJFrame) getParent()).initResultsComboBox();
    }

    /**
     * Runs the calibration and, only on success, logs the row count and refreshes the result text;
     * on failure the previous result text stays. In commons-math, SingularMatrixException is a
     * subclass of IllegalArgumentException, so its catch must come first: the reverse order does
     * not compile. Singular systems, such as repeated near-identical orientations, get their own
     * message; other refusals show AccCalibrator's message.
     */
    private void calibrate(RealMatrix V) {
        try {
            AccCalibrator.calibrate(V);
            Logger.getLogger(AccCalibrationDialog.class.getName()).log(Level.INFO, "Kalibrace akcelerometrů vypočítána z {0} měření.", V.getRowDimension());
            showResult();
        } catch (SingularMatrixException ex) {
            Logger.getLogger(AccCalibrationDialog.class.getName()).log(Level.WARNING, ex.toString(), ex);
            JOptionPane.showMessageDialog(this, "Soustava je singulární, změřte více navzájem různých poloh.", "Kalibraci nelze vypočítat", JOptionPane.WARNING_MESSAGE);
        } catch (IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Kalibraci nelze vypočítat", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Rebuilds the table from the first three columns of V, clearing old rows first so a load does
     * not append. Entries are added as boxed doubles, which keeps the Double casts in the
     * calibrate handler valid.
     */
    private void showMeasurements(RealMatrix V) {
        measurements.setRowCount(0);
        for (int i = 0; i < V.getRowDimension(); i++) {
            measurements.addRow(new Object[]{V.getEntry(i, 0), V.getEntry(i, 1), V.getEntry(i, 2)});
        }
    }

    /**
     * Prints the 3×3 matrix M and the 3×1 offset B in g. Each %9.4f field is nine characters wide
     * with four decimals; for example, 0.98039 prints as "   0.9804".
     */
    private void showResult() {
        RealMatrix M = AccCalibrator.getM();
        RealMatrix B = AccCalibrator.getB();
        StringBuilder sb = new StringBuilder("M =\n");
        for (int i = 0; i < 3; i++) {
            sb.append(String.format("%9.4f %9.4f %9.4f%n", M.getEntry(i, 0), M.getEntry(i, 1), M.getEntry(i, 2)));
        }
        sb.append("B [g] =\n");
        for (int i = 0; i < 3; i++) {
            sb.append(String.format("%9.4f%n", B.getEntry(i, 0)));
        }
        jTextAreaResult.setText(sb.toString());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCalibrate;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonLoad;
    private javax.swing.JButton jButtonMeasure;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Its default model is replaced by `measurements` in the constructor.
     */
    private javax.swing.JTable jTableMeasurements;
    private javax.swing.JTextArea jTextAreaResult;
    // End of variables declaration//GEN-END:variables

}
