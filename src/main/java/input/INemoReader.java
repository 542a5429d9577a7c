package input;

import brinoRo.FrameData;
import brinoRo.INemo2SDKWrapper;
import brinoRo.exceptions.INemo2NoFrameDataReceivedExcetpion;
import brinoRo.exceptions.INemoException;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import storage.iNemo.FrameManager;

/**
 * This class is responsible for reading data from iNemo device. Reading runs
 * in this thread once it is started. For stopping reading is necessary to
 * invoke <code>stopReading()</code> method manually, otherwise reading is never
 * stopped (except unexpected error). For clearing buffer, use
 * <code>clearBuffer()</code>
 *
 */
public class INemoReader extends Thread {

    private final Component parent;

    /**
     * This flag controls reading in infinite loop, when set to false reading is
     * terminated as soon as possible. The flag is written by main thread and
     * read by reading thread.
     */
    private volatile boolean running = true;

    /**
     * This is the pause in milliseconds after a poll that finds no frame. setFrequency() replaces
     * it.
     */
    private int sleepTime = 19;

    /**
     * Creates new instance of this class. Once started, reading is never ended
     * unless stopReading is invoked manually or unexpected error came during
     * the reading. Use clearBuffer() for clearing buffer of iNemo.
     */
    public INemoReader(Component parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        FrameData frame;
        FrameManager storage = FrameManager.getInstance();
        // Run in loop until is not requested to stop.
        while (running) {
            try {
                // Try to read data.
                frame = INemo2SDKWrapper.getDataSample();
                // Each frame is stamped with the host clock at the moment it is taken from the
                // SDK.
                frame.setSystime(System.currentTimeMillis());
                // Data successfully readed
                storage.addFrame(frame);
            } // No frame data received yet
            catch (INemo2NoFrameDataReceivedExcetpion ex) {
                try {
                    // The reader sleeps only when no frame was ready. Queued frames are read back
                    // to back.
                    sleep(sleepTime);
                } catch (InterruptedException ex1) {
                    // An interrupt is only logged. The loop keeps going until running is false.
                    Logger.getLogger(INemoReader.class.getName())
                            .log(Level.SEVERE, null, ex1);
                }
            } // All other iNemo errors -> stop reading.
            catch (INemoException ex) {
                Logger.getLogger(INemoReader.class.getName()).log(Level.SEVERE, "Chyba v "
                        + "při čtení z iNemo zařízení, čtení bude ukončeno.", ex);
                EventQueue.invokeLater(() -> {
                    JOptionPane.showMessageDialog(parent, ex.getMessage()
                            + " Čtení bude ukončeno.", "Chyba při čtení z iNemo",
                            JOptionPane.WARNING_MESSAGE);
                });
                // Stop this thread.
                break;
            }
        }
    }

    /**
     * Clear Buffer of iNemo. This method <b>have to be called only when data
     * receiver is not started</b> and only in other thread than iNemo
     * receiver
     */
    public void clearBuffer() {
        // running starts true, so this returns at once until stopReading() has been called, even
        // on a reader that was never started.
        if (running) {
            // Do nothing while reading is running.
            return;
        }
        boolean empty = false;
        // While the buffer is not empty.
        while (!empty) {
            try {
                // Frames are discarded until the SDK reports none left. Any other iNemo error also
                // ends the loop, so it cannot spin on a failing device.
                INemo2SDKWrapper.getDataSample();
            } catch (INemo2NoFrameDataReceivedExcetpion e) {
                // No more data, the buffer is empty.
                empty = true;
            } // Catch all other iNemo errors
            catch (INemoException ex) {
                // The buffer cannot be read, stop clearing it.
                empty = true;
            }
        }
    }

    /**
     * Requests reading to stop. Use <code>Thread.join()</code> on this thread
     * to wait for its termination.
     */
    public void stopReading() {
        running = false;
    }

    public void setFrequency(int freqInHz) {
        // Example: 50 Hz gives 1000/50+1 = 21 ms, and 60 Hz gives 16+1 = 17 ms. Zero throws
        // ArithmeticException, and rates above 1000 Hz give 1 ms.
        sleepTime = 1000 / freqInHz + 1;
    }

}
