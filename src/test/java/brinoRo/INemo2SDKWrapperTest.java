/*
 * Drives the native-library wrapper and INemoReader through connecting, choosing output, reading
 * frames into FrameManager, commands after disconnecting, and clearing the device buffer. Before
 * each test the wrapper connects to a fresh empty file in a temporary folder. After each test it
 * disconnects only if still connected, because some tests disconnect themselves. The wrapper's
 * connection, Settings and the FrameManager singleton are static, so the reading test empties
 * FrameManager before it starts reading.
 */
package brinoRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import brinoRo.enums.DeviceBuffers;
import brinoRo.enums.DeviceCommand;
import brinoRo.enums.DeviceInfoText;
import brinoRo.enums.OUTPUT_DATA;
import brinoRo.enums.OUTPUT_FREQ;
import brinoRo.enums.OUTPUT_MODE;
import brinoRo.exceptions.FailToConnectException;
import brinoRo.exceptions.INemo2InvalidHandleException;
import brinoRo.exceptions.INemo2NoFrameDataReceivedExcetpion;

import input.INemoReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import settings.Settings;

import storage.iNemo.FrameManager;

/** The wrapper and the reader over the native library (the stand-in of stubs/inemo in the tests). */
public class INemo2SDKWrapperTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void connect() throws Exception {
        // The device path is a new empty file for every test, so no connection or file contents
        // carry over from the previous test.
        INemo2SDKWrapper.connect(temp.newFile("ttyINEMO").getPath());
    }

    @After
    public void disconnect() throws Exception {
        if (INemo2SDKWrapper.isConnected()) {
            INemo2SDKWrapper.disconnect();
        }
    }

    @Test(expected = FailToConnectException.class)
    public void connectToMissingPortFails() throws Exception {
        // Disconnects first, so the failure comes from the missing path and not from an existing
        // connection.
        INemo2SDKWrapper.disconnect();
        INemo2SDKWrapper.connect(temp.getRoot().getPath() + "/missing");
    }

    @Test(timeout = 10000)
    public void readerStoresFramesOfTheSetOutput() throws Exception {
        Inemo2Output output = INemo2SDKWrapper.getOutput();
        output.setFrequency(OUTPUT_FREQ.BRINORO_OUTPUT_FREQ_100.getIntValue());
        output.setData(OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC.getIntValue() | OUTPUT_DATA.BRINORO_OUTPUT_DATA_GYRO.getIntValue());
        // Applying the output also updates Settings.getiNemoFrequency, which the next assertion
        // checks.
        INemo2SDKWrapper.setOutput(output);
        assertEquals(100, Settings.getiNemoFrequency());

        FrameManager.getInstance().clear();
        INemoReader reader = new INemoReader(null);
        INemo2SDKWrapper.start();
        reader.start();
        // About 300 ms at 100 Hz yields roughly 30 frames; the check below asks only for 10 to
        // allow for timing.
        Thread.sleep(300);
        // The device stops first, then the reader stops and is joined, so no frame is added after
        // the snapshot below.
        INemo2SDKWrapper.stop();
        reader.stopReading();
        reader.join();

        List<FrameData> frames = new ArrayList<>(FrameManager.getInstance().getRawFramesStorage());
        assertTrue(frames.size() >= 10);
        for (int i = 0; i < frames.size(); i++) {
            FrameData f = frames.get(i);
            assertEquals(3, f.getValidFields());
            // Timestamps run 0, 10, 20, … in list order, so the first sample is stored and none is
            // dropped or reordered.
            assertEquals(i * 10, f.getSampleTimeStamp());
            // At rest, Z should read about 1000, i.e. 1 g in mg, within 50.
            assertEquals(1000, f.getAccelerometer().getZ(), 50);
            assertNotNull(f.getGyroscope());
            assertNull(f.getMagnetometer());
        }

        INemo2SDKWrapper.disconnect();
        try {
            INemo2SDKWrapper.command(DeviceCommand.BRINORO_CMD_LED_ON);
            fail("a command after disconnecting must be refused");
        } catch (INemo2InvalidHandleException ex) {
            assertFalse(INemo2SDKWrapper.isConnected());
        }
        reader.clearBuffer(); // returns although the buffer can no longer be read
    }

    @Test
    public void publicCallsInfoIdentifyStartAndClearBuffer() throws Exception {
        INemo2SDKWrapper.identify();
        assertFalse(INemo2SDKWrapper.getInfo(DeviceInfoText.BRINORO_INFOTEXT_FW_VERSION).isEmpty());

        INemo2SDKWrapper.start(OUTPUT_MODE.BRINORO_OUTPUT_MODE_RAW, OUTPUT_DATA.BRINORO_OUTPUT_DATA_ACC,
                OUTPUT_FREQ.BRINORO_OUTPUT_FREQ_100, 5);
        // Starting with explicit parameters also sets the reading flag in Settings.
        assertTrue(Settings.isiNemoReading());
        Thread.sleep(200);
        // Expected usage is 5 × 100 / 1024 ≈ 0.4883.
        assertEquals(5 * 100.0 / 1024, INemo2SDKWrapper.getBufferUsage(DeviceBuffers.BRINORO_BUFFER_DATA_SAMPLE), 1e-9);

        // The reader is never started; stopReading and clearBuffer still have to work on it.
        INemoReader reader = new INemoReader(null);
        reader.stopReading();
        reader.clearBuffer();
        assertEquals(0, INemo2SDKWrapper.getBufferUsage(DeviceBuffers.BRINORO_BUFFER_DATA_SAMPLE), 0);
        try {
            INemo2SDKWrapper.getDataSample();
            fail("the buffer must be empty");
        } catch (INemo2NoFrameDataReceivedExcetpion ex) {
            // stop is reached only on the expected path, after getDataSample finds the buffer
            // empty.
            INemo2SDKWrapper.stop();
        }
    }
}
