/*
 * Builds a dialog for designing and tuning FIR filters, with one tab per inertial sensor:
 * accelerometer, gyroscope and magnetometer. Each tab holds a FilterJPanel made for that sensor
 * and the given sampling frequency. Switching tabs asks the newly shown panel to reload its
 * current filter through initFromOldFilter. Closing the dialog, either with the OK button or with
 * the window's close control, calls initResultsComboBox on the parent. The parent must therefore
 * be a MainJFrame and must not be null.
 */
package gui;

import filter.FIR.FilterSensor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class FiltersJDialog extends javax.swing.JDialog {

    /**
     * One filter-design panel per sensor. They are built in the constructor and placed into the
     * matching tab container once initComponents has created it.
     */
    private final FilterJPanel gyrPanel;
    private final FilterJPanel accPanel;
    private final FilterJPanel magPanel;

    /** Dialog pro nastavení ovladacich prvku pro navrh a oziveni filtru.
     * @param parent Hlavni okno..
     * @param modal Modalni dialog.
     * @param samplFreq Vzorkovaci frekvence.
     */
    public FiltersJDialog(java.awt.Frame parent, boolean modal, int samplFreq) {
        super(parent, modal);
        // The three panels are created before initComponents because the tab change listener added
        // there calls initFromOldFilter on them. Creating them after initComponents could let the
        // listener run while the panels are still null.
        accPanel = new FilterJPanel(samplFreq, FilterSensor.ACCELEROMETER);
        gyrPanel = new FilterJPanel(samplFreq, FilterSensor.GYROSCOPE);
        magPanel = new FilterJPanel(samplFreq, FilterSensor.MAGNETOMETER);
        initComponents();
        this.setTitle("Návrh FIR filtrů pro inerciální senzory");
        jPanelAcc.add(accPanel);
        jPanelGyro.add(gyrPanel);
        jPanelMag.add(magPanel);
        pack();
        // Centres the dialog over the parent using the size that pack() just computed. For
        // example, a parent at x=100 with width 800 and a dialog 400 wide gives 100 + 400 - 200 =
        // 300. The vertical position is computed the same way from the heights.
        setLocation(parent.getLocation().x + (parent.getWidth() / 2) - (getWidth() / 2),
                parent.getLocation().y + (parent.getHeight() / 2) - (getHeight() / 2));
        // The title-bar close path skips jButtonOKActionPerformed, so this listener repeats its
        // refresh of the parent's results combo box. DISPOSE_ON_CLOSE then disposes the dialog.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                ((MainJFrame)getParent()).initResultsComboBox();
            }


        });
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel1 = new javax.swing.JPanel();
        jButtonOK = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelAcc = new javax.swing.JPanel();
        jPanelGyro = new javax.swing.JPanel();
        jPanelMag = new javax.swing.JPanel();

        // Closing from the window frame disposes the dialog rather than hiding it, so each opening
        // needs a new instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 40));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The flexible 332-pixel leading gap pushes the OK button to the right edge, and the fixed
        // 21-pixel gap keeps it off the border.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(332, Short.MAX_VALUE)
                .addComponent(jButtonOK)
                .addGap(21, 21, 21))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOK)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });
        jPanelAcc.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("Akcelerometry", jPanelAcc);
        jPanelGyro.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("Gyroskopy", jPanelGyro);
        jPanelMag.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("Magnetometry", jPanelMag);
        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {

        int i;

        // The index follows the order in which the tabs are added in initComponents: 0 is the
        // accelerometer, 1 the gyroscope, 2 the magnetometer. The value -1 means no tab is
        // selected, and then nothing is reloaded.
        i = jTabbedPane1.getSelectedIndex();
        if (i == -1) return;
        switch (i) {
            case 0:
                accPanel.initFromOldFilter();
                break;
            case 1:
                gyrPanel.initFromOldFilter();
                break;
            case 2:
                magPanel.initFromOldFilter();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the parent's results combo box before disposing, so the parent sees the filters as
     * they were when the dialog closed.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        ((MainJFrame)getParent()).initResultsComboBox();
        dispose();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonOK;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelAcc;
    private javax.swing.JPanel jPanelGyro;
    private javax.swing.JPanel jPanelMag;
    private javax.swing.JTabbedPane jTabbedPane1;
    // End of variables declaration//GEN-END:variables

}
