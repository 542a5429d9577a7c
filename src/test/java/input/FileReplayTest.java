/*
 * Checks that a recording survives a round trip through the CSV file. record() pushes synthetic
 * frames and fixes into the singleton storages while FileOutput saves them continuously, then
 * clears FrameManager and GPSManager. FileInput then replays the file into those same storages,
 * and the test compares them field by field with the kept lists. The tests also cover TSV and UBX
 * saving, real-time replay of a file whose time stamps start late, and fusion of a replayed file,
 * whose items are collected through an Observer on FusionDirector.
 */
package input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import brinoRo.Component;
import brinoRo.FrameData;

import fusion.FusionDirector;
import fusion.INemoFusionItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import output.FileOutput;

import settings.Settings;

import storage.gps.ByteStorage;
import storage.gps.GPSManager;
import storage.gps.ItemGPS;
import storage.iNemo.FrameManager;

/** Recording while FileOutput saves continuously, and replaying the CSV with FileInput. */
public class FileReplayTest {

    /**
     * Gives each test its own folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Filled by record() with the values the replay must reproduce.
     */
    private final List<FrameData> frames = new ArrayList<>();
    private final List<ItemGPS> fixes = new ArrayList<>();

    /**
     * The storages and Settings are singletons that outlive a test, so earlier counts or the
     * real-time flag would otherwise leak into the next test.
     */
    @Before
    public void clearStorage() {
        FrameManager.getInstance().clear();
        GPSManager.getInstance().clear();
        ByteStorage.getInstance().clear();
        Settings.setRealTimeFilePlaying(false);
    }

    /**
     * The int arguments are cast to short, and every value used here fits.
     */
    private static Component component(int x, int y, int z) {
        Component c = new Component();
        c.setX((short) x);
        c.setY((short) y);
        c.setZ((short) z);
        return c;
    }

    /** Pushes 50 Hz frames of a unit lying still and 1 Hz fixes of a receiver moving north-east into the storages. */
    private File record(int seconds) throws Exception {
        // TemporaryFolder.newFile refuses an existing name, so record() can run only once per
        // test.
        File csv = temp.newFile("rec.csv");
        FileOutput.getInstance().setCsvFile(csv.getPath());
        // The rate is set before saving starts, and the program's CSV files begin with the rate on
        // their first line, as csv() shows.
        Settings.setiNemoFrequency(50);
        FileOutput.getInstance().startCsvContinuousSaving();
        // Frames are 20 ms apart, with one fix per 50 frames added before the frame of the same
        // time. record(2) gives 100 frames and fixes at n = 0 and 50.
        for (int n = 0; n < seconds * 50; n++) {
            if (n % 50 == 0) {
                ItemGPS fix = new ItemGPS();
                fix.setSysTime(1000000 + n * 20);
                fix.setGPSTime(43200000 + n * 20);
                // Per frame index the position moves 1e-6 degrees in latitude and 1.5e-6 in
                // longitude, so the fix at n = 50 is at 49.22655, 16.575775.
                fix.setLatitude(49.2265 + n * 1e-6);
                fix.setLongitude(16.5757 + n * 1.5e-6);
                fix.setAltitude(245.5);
                fix.setCog(45.0);
                fix.setSog(18.0);
                fix.setPdop(2.1);
                fix.setHdop(1.2);
                fix.setVdop(1.7);
                fix.setSvsUsed(7);
                fixes.add(fix);
                GPSManager.getInstance().addItem(fix);
            }
            FrameData f = new FrameData();
            f.setSystime(1000000 + n * 20);
            f.setSampleTimeStamp(n * 20);
            f.setValidFields(31);
            // The values vary with n, so frames replayed out of order fail the comparison. At n =
            // 1 the result is (-2, 1, 1001).
            f.setAccelerometer(component(n % 7 - 3, 2 - n % 5, 1000 + n % 3));
            f.setGyroscope(component(n % 2, -(n % 3), 1));
            f.setMagnetometer(component(200, n % 4, -420));
            f.setPressure((short) (10130 + n % 3));
            f.setTemperature((short) 230);
            f.setSize(30);
            frames.add(f);
            FrameManager.getInstance().addFrame(f);
        }
        FileOutput.getInstance().stopCsvContinuousSaving();
        // Only the replay may now fill these two storages. ByteStorage is left untouched.
        FrameManager.getInstance().clear();
        GPSManager.getInstance().clear();
        return csv;
    }

    @Test
    public void replayGivesRecordedValuesAndStoredDataAreSaved() throws Exception {
        File csv = record(2);
        // run() is called directly, so the replay has finished before the assertions.
        new FileInput(null, csv.getPath()).run();

        List<FrameData> played = FrameManager.getInstance().getRawFramesStorage();
        assertEquals(frames.size(), played.size());
        for (int i = 0; i < frames.size(); i++) {
            FrameData a = frames.get(i), b = played.get(i);
            assertEquals(a.getSampleTimeStamp(), b.getSampleTimeStamp());
            assertEquals(a.getSystime(), b.getSystime());
            assertEquals(a.getValidFields(), b.getValidFields());
            assertEquals(a.getAccelerometer().toString(), b.getAccelerometer().toString());
            assertEquals(a.getGyroscope().toString(), b.getGyroscope().toString());
            assertEquals(a.getMagnetometer().toString(), b.getMagnetometer().toString());
            assertEquals(a.getPressure(), b.getPressure());
            assertEquals(a.getTemperature(), b.getTemperature());
            assertEquals(a.getSize(), b.getSize());
            // record() never sets a rotation, and the replay must not make one up.
            assertNull(b.getRotation());
        }
        List<ItemGPS> playedFixes = GPSManager.getInstance().getItemsStorage();
        assertEquals(fixes.size(), playedFixes.size());
        for (int i = 0; i < fixes.size(); i++) {
            ItemGPS a = fixes.get(i), b = playedFixes.get(i);
            assertEquals(a.getGPSTime(), b.getGPSTime());
            // A delta of 0 requires the CSV to carry each double at full precision.
            assertEquals(a.getLatitude(), b.getLatitude(), 0);
            assertEquals(a.getLongitude(), b.getLongitude(), 0);
            assertEquals(a.getAltitude(), b.getAltitude(), 0);
            // These five values are compared through their sum.
            assertEquals(a.getCog() + a.getSog() + a.getPdop() + a.getHdop() + a.getVdop(),
                    b.getCog() + b.getSog() + b.getPdop() + b.getHdop() + b.getVdop(), 0);
            assertEquals(a.getSvsUsed(), b.getSvsUsed());
        }

        // the file name's suffix is replaced, a dot in a folder name is kept
        File dir = temp.newFolder("mereni.2026");
        // "imu" has no suffix and gets ".tsv", and the dot in the folder name stays.
        FileOutput.getInstance().saveTsv(new File(dir, "imu").getPath());
        List<String> tsv = Files.readAllLines(new File(dir, "imu.tsv").toPath());
        // One more line than frames, for the header.
        assertEquals(frames.size() + 1, tsv.size());
        assertEquals("20\t-2\t1\t1001\t1\t-1\t1\t200\t1\t-420\t10131\t230\t0\t0\t0\t0\t0\t0\t0", tsv.get(2));

        // ByteStorage was emptied in clearStorage, so its stream is just this sentence.
        ByteStorage.getInstance().add("$GPVTG,45.0,T,,M,9.72,N,18.00,K,A*09\r\n");
        // ".txt" is replaced by ".ubx", and the file must hold exactly the stored ASCII bytes.
        FileOutput.getInstance().saveUbx(new File(dir, "gps.txt").getPath());
        assertEquals(ByteStorage.getInstance().getStream(),
                new String(Files.readAllBytes(new File(dir, "gps.ubx").toPath()), StandardCharsets.US_ASCII));
    }

    /** A CSV file as the program writes it: 50 Hz, frames from the time stamp given, fixes before the frames. */
    private File csv(int firstTimeStamp, int fixesBefore, int frameCount) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("50");
        for (int n = 0; n < fixesBefore; n++) {
            lines.add("G,1000000," + (43200000 + n * 1000) + "," + (49.2265 + n * 1e-4) + ",16.5757,245.5,0.0,18.0,2.1,1.2,1.7,7");
        }
        for (int n = 0; n < frameCount; n++) {
            // All frames share the system time 1000000, and their sample time stamps step by 20 ms
            // from firstTimeStamp.
            lines.add("I,1000000," + (firstTimeStamp + n * 20) + ",31,0,0,1000,0,0,0,200,0,-420,10130,230,0,0,0,0,0,0,0,30");
        }
        File csv = temp.newFile();
        Files.write(csv.toPath(), lines);
        return csv;
    }

    /**
     * Ten frames at 20 ms last about 200 ms. Waiting from time stamp 0 up to 600000 would take ten
     * minutes, and the timeout turns that into a failure.
     */
    @Test(timeout = 10000)
    public void realTimeReplayStartsAtTheFirstFrame() throws Exception {
        // the unit had run for ten minutes when recording began
        Settings.setRealTimeFilePlaying(true);
        new FileInput(null, csv(600000, 0, 10).getPath()).run();
        assertEquals(10, FrameManager.getInstance().getRawFramesStorage().size());
    }

    @Test
    public void fusionOfReplayedFileGivesINemoItemsWithPosition() throws Exception {
        // Five fixes arrive before any frame, and all 50 frames must still give one item each.
        assertEquals(50, fuse(csv(0, 5, 50)).size()); // a burst of fixes before the first frame

        // record(8) gives 400 frames and 8 fixes.
        File csv = record(8);
        List<INemoFusionItem> results = fuse(csv);
        assertEquals(frames.size(), results.size());
        int withPosition = 0;
        for (INemoFusionItem item : results) {
            if (item.getPosition() != null) {
                withPosition++;
                // The receiver moves at most 3.5e-4 degrees in latitude and 5.25e-4 in longitude
                // over eight seconds, well inside 0.01.
                assertEquals(49.2265, item.getPosition().getEntry(0, 0), 0.01);
                assertEquals(16.5757, item.getPosition().getEntry(0, 1), 0.01);
            }
        }
        assertTrue("iNemo items with a computed position: " + withPosition, withPosition > 100);
    }

    /**
     * Returns the INemoFusionItems that FusionDirector passes to its observers during one replay,
     * in order of arrival.
     */
    private static List<INemoFusionItem> fuse(File csv) throws Exception {
        List<INemoFusionItem> results = new ArrayList<>();
        Observer observer = (o, arg) -> {
            if (arg instanceof INemoFusionItem) {
                results.add((INemoFusionItem) arg);
            }
        };
        FusionDirector.getInstance().addObserver(observer);
        try {
            new FileInput(null, csv.getPath()).run();
        } finally {
            // The observer is removed even when the replay throws, so a later test's director does
            // not feed this list.
            FusionDirector.getInstance().deleteObserver(observer);
        }
        return results;
    }
}
