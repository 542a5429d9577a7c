/*
 * Shows the NMEA text received from the GPS in a read-only, monospaced, scrolling text area. It
 * starts with the text returned by the ByteStorage singleton's getStream() and then grows as that
 * storage notifies its observers. The dialog registers as an observer in the constructor and
 * unregisters when the window is closed. update appends each notified string on the Swing event
 * thread and moves the caret to the end so the view follows new text.
 */
package gui;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import storage.gps.ByteStorage;

public class StringListDialog extends javax.swing.JDialog implements Observer {

    /** Okno s textovým výpisem přijatých zpráv NMEA, během příjmu z GPS se doplňuje.
     * @param parent Hlavni okno.
     * @param modal Modalni dialog.
     */
    public StringListDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setTitle("Textové zobrazení zpráv NMEA protokolu");
        ByteStorage.getInstance().addObserver(this);
        jTextArea1.setText(ByteStorage.getInstance().getStream());
        setLocationRelativeTo(parent);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        // DISPOSE_ON_CLOSE is what makes windowClosed fire, and that event removes the observer;
        // with HIDE_ON_CLOSE the dialog would stay registered with the storage.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        jTextArea1.setColumns(80);
        jTextArea1.setRows(25);
        jScrollPane1.setViewportView(jTextArea1);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Without this the storage keeps a reference to the dialog and goes on appending to a
        // disposed window.
        ByteStorage.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, final Object arg) {
        // update runs on whatever thread notifies, while Swing components must be changed on the
        // event thread, so the append is queued there.
        EventQueue.invokeLater(() -> {
            // Expects the storage to notify with a String; any other argument throws
            // ClassCastException inside the queued task.
            jTextArea1.append((String) arg);
            // Moving the caret to the document length scrolls the viewport to the newest text.
            jTextArea1.setCaretPosition(jTextArea1.getDocument().getLength());
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    // End of variables declaration//GEN-END:variables

}
