/*
 * Replays a recorded CSV file as if the data were arriving live from the devices. The constructor
 * reads the first line as the iNemo frequency, stores it in Settings, and reads one more line
 * ahead. run() then starts fusion and takes one line per loop pass. Each line is split by the
 * configured separator, and its first field sends it to either the iNemo or the GPS parser, which
 * put the results into the FrameManager and GPSManager singletons. Fusion is stopped and the file
 * is closed when the file ends, an error occurs or stopReading() is called, and the parent frame
 * is then re-enabled.
 */
package input;

import fusion.FusionDirector;

import gui.MainJFrame;

import brinoRo.FrameData;
import brinoRo.Quaternion;
import brinoRo.Rotation;
import brinoRo.enums.FRAME_VALID_FIELD;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import settings.Settings;

import storage.gps.GPSManager;
import storage.gps.ItemGPS;
import storage.iNemo.FrameManager;

public class FileInput extends Thread {

    /**
     * Written by the thread that calls stopReading() and read by this thread, so it is volatile.
     * The loop checks it only between lines, so the line in progress is always finished.
     */
    private volatile boolean running = true;

    private final Component parent;
    private String csvFile;
    private final String sep;
    private final String gpsId;
    private final String inemoId;
    /**
     * Holds the line read ahead. A null value means end of file, which ends the loop in run().
     */
    private String nextLine;
    private final BufferedReader br;
    private int lastiNemotime = -1; // no frame played yet
    /**
     * True if while playing no error appeared. This flag is used in
     * <code>.run()</code> method for informing user if whole file was played
     * without errors or not.
     */
    private boolean finishedOK = true;

    /**
     * Throws if the file cannot be opened or if the first line is not an integer. In that case the
     * reader is closed before the exception is passed on, so no thread is needed to release it.
     */
    public FileInput(Component parent, String csvFile) throws FileNotFoundException, IOException {
        super();
        this.parent = parent;

        this.sep = Settings.getCsvSeparator();
        this.gpsId = Settings.getCsvGPSiD();
        this.inemoId = Settings.getCsvINemoID();

        // Open csv file.
        br = new BufferedReader(new FileReader(csvFile));
        // After the constructor returns, the frequency is already in Settings and nextLine holds
        // the first data line, or null for a file with a header only.
        try {
            // Read iNemo frequency.
            Settings.setiNemoFrequency(Integer.parseInt(br.readLine()));
            // Read first line.
            nextLine = br.readLine();
        } catch (IOException | RuntimeException ex) {
            br.close();
            throw ex;
        }
    }

    @Override
    public void run() {
        Settings.setFilePlaying(true);

        // Start fusion
        FusionDirector.getInstance().startFusion();

        // For each line of file
        while (nextLine != null && running) {
            // Try to process current line
            try {
                // Split message parts to array
                String[] mes = nextLine.split(sep, -1);
                // Check if message is from iNemo or GPS
                if (mes[0].equals(inemoId)) {
                    // Lines are split with limit -1, so trailing empty fields are kept and the
                    // column positions stay fixed even when optional sensor fields are blank.
                    readInemoLine(mes);
                } else {
                    // Any first field that is not the iNemo id is parsed as GPS, so an unknown
                    // record type usually fails in parsing and ends playback through the catch
                    // below.
                    readGPSLine(mes);
                }
                // Move to next line.
                try {
                    // The next line is read only after the current one has been fully processed
                    // and stored.
                    nextLine = br.readLine();
                } catch (IOException ex) {
                    Logger.getLogger(FileInput.class.getName()).log(Level.SEVERE, null, ex);
                    // The dialog is shown on the Swing event thread so this reading thread is
                    // never blocked by it.
                    EventQueue.invokeLater(() -> {
                        JOptionPane.showMessageDialog(parent, ex.getMessage() + " Čtení "
                                + "bude ukončeno.", "Chyba při čtení ze souboru",
                                JOptionPane.WARNING_MESSAGE);
                    });
                    finishedOK = false;
                    break;
                }
            } // Catch processing errors
            catch (Exception e) {
                // Catches parse failures such as NumberFormatException and
                // ArrayIndexOutOfBoundsException from short or malformed lines. Playback stops at
                // the first bad line instead of skipping it.
                Logger.getLogger(FileInput.class.getName()).log(Level.SEVERE, null, e);
                EventQueue.invokeLater(() -> {
                    JOptionPane.showMessageDialog(parent, "Nastala chyba při"
                            + " přehrávání souboru. Přehrávání bude ukončeno.",
                            "Chyba při přehrávání souboru",
                            JOptionPane.WARNING_MESSAGE);
                });
                finishedOK = false;
                break;
            }
        }

        // Stop fusion after reading ended.
        FusionDirector.getInstance().stopFusion();
        // Fusion is stopped and the playing flag is cleared on every exit path, before the file is
        // closed.
        Settings.setFilePlaying(false);

        try {
            br.close();
            // The success message appears only when there was no error and the user did not stop
            // playback.
            if (finishedOK && running) {
                EventQueue.invokeLater(() -> {
                    JOptionPane.showMessageDialog(parent, "Soubor byl úspěšně "
                            + "přehrán", "Konec souboru", JOptionPane.INFORMATION_MESSAGE);
                });
            }
        } catch (IOException ex) {
            Logger.getLogger(FileInput.class.getName()).log(Level.SEVERE, null, ex);
            EventQueue.invokeLater(() -> {
                JOptionPane.showMessageDialog(parent, ex.getMessage(), "Chyba při "
                        + "zavírání souboru.", JOptionPane.WARNING_MESSAGE);
            });
        }

        // The parent must be a MainJFrame here, or the cast fails on the event thread.
        EventQueue.invokeLater(() -> {
            ((MainJFrame) parent).reenable();
        });

    }

    private void readInemoLine(String[] mes) {
        FrameData frame = new FrameData();

        // Column 2 holds the device sample time stamp, used for pacing and stored again below.
        int newiNemoTime = Integer.parseInt(mes[2]);
        // The first frame and a time stamp going back are played at once.
        long sleepTime = lastiNemotime < 0 ? 0 : Math.max(0, newiNemoTime - lastiNemotime);

        // If data have been simulated in real time, repeat simulation. Otherwise
        // maximal fast sleep as simulation of data receiving.
        if (Settings.isRealTimeFilePlaying()) {
            // With real-time playback, the thread sleeps for the gap between time stamps. For
            // example, 1000 followed by 1020 sleeps 20 ms, and 1000 followed by 990 sleeps 0.
            try {
                sleep(sleepTime);
            } catch (InterruptedException ex) {
            }
        } else {
            try {
                // Without real-time playback, each iNemo line waits a fixed 2 ms regardless of its
                // time stamps.
                sleep(2);
            } catch (InterruptedException ex) {
            }
        }

        // Updated even after a backward jump, so the following gap is measured from the newer
        // stamp.
        lastiNemotime = newiNemoTime;

        // System time when message was created.
        frame.setSystime(Long.parseLong(mes[1]));
        // iNemo time when message was created.
        frame.setSampleTimeStamp(Integer.parseInt(mes[2]));
        // Valid fiedls bit mask.
        frame.setValidFields(Integer.parseInt(mes[3]));

        // Accelerometer
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_ACC.getIntValue()) > 0) {
            // Row layout is id, system time, sample stamp, valid mask, accelerometer 4-6,
            // gyroscope 7-9, magnetometer 10-12, pressure 13, temperature 14, roll/pitch/yaw
            // 15-17, quaternion 18-21, size 22. Columns are read only when their bit is set in the
            // mask.
            brinoRo.Component com = new brinoRo.Component();
            com.setX(Short.parseShort(mes[4]));
            com.setY(Short.parseShort(mes[5]));
            com.setZ(Short.parseShort(mes[6]));
            frame.setAccelerometer(com);
        }

        // Gyroscope
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_GYRO.getIntValue()) > 0) {
            brinoRo.Component com = new brinoRo.Component();
            com.setX(Short.parseShort(mes[7]));
            com.setY(Short.parseShort(mes[8]));
            com.setZ(Short.parseShort(mes[9]));
            frame.setGyroscope(com);
        }

        // Magnetometer
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_MAG.getIntValue()) > 0) {
            brinoRo.Component com = new brinoRo.Component();
            com.setX(Short.parseShort(mes[10]));
            com.setY(Short.parseShort(mes[11]));
            com.setZ(Short.parseShort(mes[12]));
            frame.setMagnetometer(com);
        }

        // Pressure
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_PRES.getIntValue()) > 0) {
            // Pressure and temperature are each parsed as a short, like the three-axis sensor
            // values.
            frame.setPressure(Short.parseShort(mes[13]));
        }

        // Temperature
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_TEMP.getIntValue()) > 0) {
            frame.setTemperature(Short.parseShort(mes[14]));
        }

        // Rotation
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_ROTAT.getIntValue()) > 0) {
            // Angles are parsed as floats and set only when the rotation bit is present.
            Rotation r = new Rotation();
            r.setRoll(Float.parseFloat(mes[15]));
            r.setPitch(Float.parseFloat(mes[16]));
            r.setYaw(Float.parseFloat(mes[17]));
            frame.setRotation(r);
        }

        // Quaternion
        if ((frame.getValidFields()
                & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_QUAT.getIntValue()) > 0) {
            // All four quaternion components must be present when the quaternion bit is set.
            Quaternion q = new Quaternion();
            q.setQ1(Float.parseFloat(mes[18]));
            q.setQ2(Float.parseFloat(mes[19]));
            q.setQ3(Float.parseFloat(mes[20]));
            q.setQ4(Float.parseFloat(mes[21]));
            frame.setQuaternion(q);
        }

        // Size of message.
        frame.setSize(Integer.parseInt(mes[22]));

        // Put message to storage
        FrameManager.getInstance().addFrame(frame);
    }

    private void readGPSLine(String[] mes) {
        // GPS row layout is id, system time, GPS time, latitude, longitude, altitude, COG, SOG,
        // PDOP, HDOP, VDOP, satellites used. Any unparsable field aborts playback.
        ItemGPS item = new ItemGPS();
        item.setSysTime(Long.parseLong(mes[1]));
        item.setGPSTime(Long.parseLong(mes[2]));
        item.setLatitude(Double.parseDouble(mes[3]));
        item.setLongitude(Double.parseDouble(mes[4]));
        item.setAltitude(Double.parseDouble(mes[5]));
        item.setCog(Double.parseDouble(mes[6]));
        item.setSog(Double.parseDouble(mes[7]));
        item.setPdop(Double.parseDouble(mes[8]));
        item.setHdop(Double.parseDouble(mes[9]));
        item.setVdop(Double.parseDouble(mes[10]));
        item.setSvsUsed(Integer.parseInt(mes[11]));
        // Every replayed GPS item is marked valid, whatever was recorded.
        item.setValid(true);

        // Put message to storage
        GPSManager.getInstance().addItem(item);
    }

    /**
     * Requests reading to stop. Use <code>Thread.join()</code> on this thread
     * to wait for its termination.
     */
    public void stopReading() {
        // Takes effect after the current line, including any sleep it is doing, has finished.
        running = false;
    }

}
