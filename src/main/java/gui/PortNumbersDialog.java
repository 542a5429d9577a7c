/*
 * Offers the serial ports currently listed by SerialReader for the GPS and the iNemo device,
 * preselects the ports stored in Settings, and writes the chosen pair back on OK. The constructor
 * does all the work itself, including showing the dialog, so creating the object is enough to run
 * it. When no ports are available it warns and disposes before building any controls.
 */
package gui;

import input.SerialReader;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import settings.Settings;

public class PortNumbersDialog extends javax.swing.JDialog {

    /** Dialog pro výběr sériových portů GPS a iNemo, volba se pamatuje v souboru settings.
     * @param parent Hlavni okno.
     * @param modal Modalni dialog.
     */
    public PortNumbersDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The port list is read once per dialog; ports plugged in later appear only when the
        // dialog is opened again.
        List<String> ports = SerialReader.getAvaibleSerialPortNames();
        if (ports.isEmpty()) {
            Logger.getLogger(PortNumbersDialog.class.getName()).log(Level.WARNING, "Nastavení portů: nejsou dostupné žádné porty.");
            JOptionPane.showMessageDialog(parent, "Nejsou dostupné žádné porty, zařízení pravděpodobně není připojeno k USB nebo nejsou nainstalovány ovladače virtuálních seriových portů.",
                    "Čísla portů", JOptionPane.WARNING_MESSAGE);
            // Returns before initComponents, so the controls are never created, the dialog is
            // never shown and nothing is saved.
            dispose();
            return;
        }
        initComponents();
        setTitle("Čísla portů");
        // Each combo box gets its own model over the same names, so a selection in one does not
        // move the other.
        String[] names = ports.toArray(new String[ports.size()]);
        jComboBoxGPS.setModel(new DefaultComboBoxModel<>(names));
        // If the stored port is not in the current list, the non-editable combo box keeps its
        // current selection, the first port, so OK would save that port instead.
        jComboBoxGPS.setSelectedItem(Settings.getGPSPort());
        jComboBoxINemo.setModel(new DefaultComboBoxModel<>(names));
        jComboBoxINemo.setSelectedItem(Settings.getINemoPort());
        // Packs again after the models are filled, so the combo widths fit the port names.
        pack();
        setLocationRelativeTo(parent);
        // For a modal dialog this call blocks until the dialog is disposed, so the constructor
        // returns only after OK, Cancel or closing the window.
        setVisible(true);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jLabel1 = new javax.swing.JLabel();
        jComboBoxGPS = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxINemo = new javax.swing.JComboBox<>();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // Closing the window disposes it without saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jLabel1.setText("Port GPS:");
        jLabel2.setText("Port iNemo:");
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
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jComboBoxGPS, 0, 200, Short.MAX_VALUE)
                    .addComponent(jComboBoxINemo, 0, 200, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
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
                    .addComponent(jComboBoxGPS, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxINemo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes the GPS selection as the first argument and the iNemo selection as the second;
        // Settings then remembers them for the next opening.
        Settings.setLastPorts((String) jComboBoxGPS.getSelectedItem(), (String) jComboBoxINemo.getSelectedItem());
        Logger.getLogger(PortNumbersDialog.class.getName()).log(Level.INFO, "Nastaveny porty GPS {0} a iNemo {1}.",
                new Object[]{jComboBoxGPS.getSelectedItem(), jComboBoxINemo.getSelectedItem()});
        // Disposes only after saving, so when the blocking setVisible call returns, the new ports
        // are already stored.
        dispose();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Leaves Settings untouched.
        dispose();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JComboBox<String> jComboBoxGPS;
    private javax.swing.JComboBox<String> jComboBoxINemo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration//GEN-END:variables

}
