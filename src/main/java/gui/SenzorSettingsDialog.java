/*
 * Reads the current output configuration from the iNemo device, lets the user change the output
 * frequency and which sensor data are sent, and writes the edited configuration back. The
 * constructor loads the settings through INemo2SDKWrapper.getOutput. It then fills a de-duplicated
 * frequency list, ticks one check box per flag set in the data bit mask, and shows itself. OK
 * rebuilds the mask from the boxes and sends the same Inemo2Output back with setOutput. On success
 * it passes that object to the MainJFrame parent before closing.
 */
package gui;

import brinoRo.INemo2SDKWrapper;
import brinoRo.Inemo2Output;
import brinoRo.enums.OUTPUT_DATA;
import brinoRo.enums.OUTPUT_FREQ;
import brinoRo.exceptions.INemoException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class SenzorSettingsDialog extends javax.swing.JDialog {

    /**
     * Configuration read from the device. OK edits only its data and frequency, so mode, type and
     * samples are sent back exactly as read.
     */
    private Inemo2Output output;

    /** Dialog pro nastavení frekvence iNemo a přijímaných dat.
     * @param parent Hlavni okno.
     * @param modal Modalni dialog.
     */
    public SenzorSettingsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        try {
            // Reading must succeed before any controls exist, because the values to preselect come
            // from it.
            output = INemo2SDKWrapper.getOutput();
        } catch (INemoException ex) {
            Logger.getLogger(SenzorSettingsDialog.class.getName()).log(Level.WARNING, ex.toString(), ex);
            JOptionPane.showMessageDialog(parent, ex.getMessage(), "Nastavení iNemo nelze načíst", JOptionPane.WARNING_MESSAGE);
            // Disposes before initComponents, so the dialog is never shown and nothing is sent to
            // the device.
            dispose();
            return;
        }
        initComponents();
        setTitle("Frekvence iNemo a přijímaná data");
        DefaultComboBoxModel<OUTPUT_FREQ> freqs = new DefaultComboBoxModel<>();
        for (OUTPUT_FREQ f : OUTPUT_FREQ.values()) {
            // Keeps a constant only if looking up its own code returns that same constant. When
            // several constants share a code, only the one returned by getEnumValue is listed.
            if (OUTPUT_FREQ.getEnumValue(f.getIntValue()) == f) freqs.addElement(f); //each frequency only once
        }
        jComboBoxFreq.setModel(freqs);
        // Preselects the constant for the device's current code. Because it is the constant the
        // lookup returns, it is the one kept in the list above.
        jComboBoxFreq.setSelectedItem(OUTPUT_FREQ.getEnumValue(output.getFrequency()));
        int d = output.getData();
        // Each box is ticked when its flag bit is set in the mask; for a mask of ACC OR GYRO only
        // the accelerometer and gyroscope boxes are ticked.
        jCheckBoxAcc.setSelected((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC.getIntValue()) > 0);
        jCheckBoxGyro.setSelected((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_GYRO.getIntValue()) > 0);
        jCheckBoxMag.setSelected((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_MAG.getIntValue()) > 0);
        jCheckBoxPress.setSelected((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_PRESS.getIntValue()) > 0);
        jCheckBoxTemp.setSelected((d & OUTPUT_DATA.BRINORO_OUTPUT_DATA_TEMP.getIntValue()) > 0);
        // Packs after the model is filled, so the combo box fits the frequency labels.
        pack();
        setLocationRelativeTo(parent);
        // For a modal dialog this blocks until OK succeeds or the dialog is cancelled or closed.
        setVisible(true);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jLabel1 = new javax.swing.JLabel();
        jComboBoxFreq = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jCheckBoxAcc = new javax.swing.JCheckBox();
        jCheckBoxGyro = new javax.swing.JCheckBox();
        jCheckBoxMag = new javax.swing.JCheckBox();
        jCheckBoxPress = new javax.swing.JCheckBox();
        jCheckBoxTemp = new javax.swing.JCheckBox();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // Closing the window disposes it without sending anything, like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jLabel1.setText("Výstupní frekvence [Hz]:");
        jLabel2.setText("Přijímaná data:");
        jCheckBoxAcc.setText("Akcelerometr");
        jCheckBoxGyro.setText("Gyroskop");
        jCheckBoxMag.setText("Magnetometr");
        jCheckBoxPress.setText("Tlak");
        jCheckBoxTemp.setText("Teplota");
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jButtonCancel.setText("Zrušit");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxFreq, 0, 80, Short.MAX_VALUE))
                    .addComponent(jLabel2)
                    .addComponent(jCheckBoxAcc)
                    .addComponent(jCheckBoxGyro)
                    .addComponent(jCheckBoxMag)
                    .addComponent(jCheckBoxPress)
                    .addComponent(jCheckBoxTemp)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOK)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxFreq, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addComponent(jCheckBoxAcc)
                .addComponent(jCheckBoxGyro)
                .addComponent(jCheckBoxMag)
                .addComponent(jCheckBoxPress)
                .addComponent(jCheckBoxTemp)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        // The mask starts at zero and collects only the five flags behind the check boxes, so any
        // other bits in the value read from the device are not sent back.
        int data = 0;
        if (jCheckBoxAcc.isSelected()) data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC.getIntValue();
        if (jCheckBoxGyro.isSelected()) data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_GYRO.getIntValue();
        if (jCheckBoxMag.isSelected()) data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_MAG.getIntValue();
        if (jCheckBoxPress.isSelected()) data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_PRESS.getIntValue();
        if (jCheckBoxTemp.isSelected()) data |= OUTPUT_DATA.BRINORO_OUTPUT_DATA_TEMP.getIntValue();
        // Edits the object read in the constructor; if setOutput then fails, the edited values
        // stay in it for the next OK.
        output.setData(data);
        // Stores the selected constant's integer code, the same form the constructor read with
        // getFrequency.
        output.setFrequency(((OUTPUT_FREQ) jComboBoxFreq.getSelectedItem()).getIntValue());
        try {
            // The device call comes first; the log, the parent update and the close run only if it
            // raised no INemoException.
            INemo2SDKWrapper.setOutput(output);
            Logger.getLogger(SenzorSettingsDialog.class.getName()).log(Level.INFO, "Výstupní mód zařízení nastaven na {0}.", output.toString());
            ((MainJFrame) getParent()).initInemoComboBox(output);
            // The parent update just before this close casts getParent to MainJFrame, so the
            // dialog must be created with a MainJFrame owner.
            dispose();
        } catch (INemoException ex) {
            Logger.getLogger(SenzorSettingsDialog.class.getName()).log(Level.WARNING, ex.toString(), ex);
            // On failure the dialog stays open, so the user can change the values or cancel.
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Selhalo nastavení senzorů", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes without writing anything to the device.
        dispose();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JCheckBox jCheckBoxAcc;
    private javax.swing.JCheckBox jCheckBoxGyro;
    private javax.swing.JCheckBox jCheckBoxMag;
    private javax.swing.JCheckBox jCheckBoxPress;
    private javax.swing.JCheckBox jCheckBoxTemp;
    private javax.swing.JComboBox<OUTPUT_FREQ> jComboBoxFreq;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration//GEN-END:variables

}
