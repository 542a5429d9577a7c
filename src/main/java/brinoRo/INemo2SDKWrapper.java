/*
 * Drives an iNemo device through native functions from the brinoRo_SDK_Wrapper library, which a
 * static block loads when the class is first used. All state is static: a single device handle,
 * set by connect and reset to -1 by a successful disconnect, so one device is handled at a time.
 * Connect has to succeed first; the other calls pass the stored handle to a native function and
 * send its int status through checkForErrors, which turns every code other than none into an
 * exception. start, stop, command and setOutput also record the reading flag or output frequency
 * in Settings once the device accepts the change.
 */
package brinoRo;

import brinoRo.enums.DeviceBuffers;
import brinoRo.enums.DeviceCommand;
import brinoRo.enums.DeviceError;
import brinoRo.enums.DeviceInfoText;
import brinoRo.enums.OUTPUT_DATA;
import brinoRo.enums.OUTPUT_FREQ;
import brinoRo.enums.OUTPUT_MODE;
import brinoRo.enums.OUTPUT_TYPE;
import brinoRo.exceptions.FailToConnectException;
import brinoRo.exceptions.INemo2CmdUnknownException;
import brinoRo.exceptions.INemo2DeviceAlreadyConnectException;
import brinoRo.exceptions.INemo2DeviceFailToOpenException;
import brinoRo.exceptions.INemo2ErrorOnReadDataFrameException;
import brinoRo.exceptions.INemo2ErrorOnReadDataMoreBufferException;
import brinoRo.exceptions.INemo2ErrorOnReadInvalidMexIDException;
import brinoRo.exceptions.INemo2ErrorOnSendDataFrameException;
import brinoRo.exceptions.INemo2ErrorOnSetDeviceFunctionException;
import brinoRo.exceptions.INemo2GetInfoUnknownException;
import brinoRo.exceptions.INemo2HandleNotOpenedException;
import brinoRo.exceptions.INemo2InvalidFrameReceivedException;
import brinoRo.exceptions.INemo2InvalidHandleException;
import brinoRo.exceptions.INemo2InvalidParameterException;
import brinoRo.exceptions.INemo2NackDeviceCmdNotExecExeption;
import brinoRo.exceptions.INemo2NackDeviceCmdUnsupException;
import brinoRo.exceptions.INemo2NackDeviceForbiddenException;
import brinoRo.exceptions.INemo2NackDeviceNotConnectException;
import brinoRo.exceptions.INemo2NackDeviceOutOfRangeException;
import brinoRo.exceptions.INemo2NackDeviceWrongSyntaxException;
import brinoRo.exceptions.INemo2NoFrameDataReceivedExcetpion;
import brinoRo.exceptions.INemo2NoProcessAddressException;
import brinoRo.exceptions.INemo2NoTraceDataReceivedException;
import brinoRo.exceptions.INemoException;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import settings.Settings;

public class INemo2SDKWrapper
{
    
    /**
     * If the library cannot be loaded, the error is only shown in a dialog queued on the Swing
     * event thread and is not rethrown, so the class still loads and each later native call fails
     * with UnsatisfiedLinkError.
     */
    static
    {
        try
        {
            System.loadLibrary("brinoRo_SDK_Wrapper");
        }
        catch(UnsatisfiedLinkError e)
        {
            EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(null, e.getMessage(), "Chyba při načítání DLL knihovny.", JOptionPane.ERROR_MESSAGE));
        }
    }

    /**
     * -1 means no open device; connect overwrites it with the native result, and disconnect resets
     * it only after its native call succeeds.
     */
    static private int deviceHandler = -1; 
    /**
     * bufferUsage and infoText are what getBufferUsage and getInfo return after their native calls
     * succeed.
     */
    static private double bufferUsage = 0;
    static private String infoText = "";

    /**
        Establishes the communication with an iNemo device connected to the PC through a serial communication

        @param connectionString zadává se v textovém formátu podle metody BRINORO_Connect
        @return vrací handler zařízení, nebo -1 při neúspěchu
        */
    private static native int BRINORO_Connect(String connectionString);

    /**
     * Except for IsConnect, each of these returns a status code that callers pass to
     * checkForErrors; IsConnect returns non-zero for a connected device, as isConnected reads it.
     */
    private static native int BRINORO_Disconnect             (int handler);
    private static native int BRINORO_IsConnect              (int handler);
    private static native int BRINORO_Command                (int handler, int command);
    private static native int BRINORO_GetInfoText            (int handler, int infoType, String text);
    private static native int BRINORO_SetOutput              (int handler, Inemo2Output output);
    private static native int BRINORO_GetOutput              (int handler, Inemo2Output output);
    private static native int BRINORO_GetDataSample          (int handler, FrameData pFrameData);
    private static native int BRINORO_GetBufferUsage         (int handler, int deviceBuffers);
    private static native int BRINORO_Identify               (int handler);


    public static void connect(int comPortNumber) throws FailToConnectException
    {
        // Both buffers are sized 1024 and the port is named COM plus the number, so port 3 gives
        // PN=COM3 inside the PL_001 block.
        String connStr = "DATABUFFERSIZE=1024, TRACEBUFFERSIZE=1024, PL=PL_001{PN=COM" + comPortNumber + ", SENDMODE=B}";
        // The handle is stored before it is checked, so a failed attempt leaves deviceHandler at
        // -1.
        deviceHandler = BRINORO_Connect(connStr);

        if (deviceHandler == -1) throw new FailToConnectException("K zařízení na portu COM" + comPortNumber + " se nepodařilo připojit.");
    }
    
    public static void connect(String comPortID) throws FailToConnectException
    {
        // Same connection string as the numeric variant, but the caller supplies the full port
        // name in place of COM plus a number.
        String connStr = "DATABUFFERSIZE=1024, TRACEBUFFERSIZE=1024, PL=PL_001{PN=" + comPortID + ", SENDMODE=B}";
        deviceHandler = BRINORO_Connect(connStr);

        if (deviceHandler == -1) throw new FailToConnectException("K zařízení na portu " + comPortID + " se nepodařilo připojit.");
    }

    public static boolean isConnected()
    {
        int isConn = BRINORO_IsConnect(deviceHandler);
        // Any non-zero native result counts as connected.
        return (isConn != 0);
    }

    public static void disconnect() throws INemoException
    {
        checkForErrors(BRINORO_Disconnect(deviceHandler));
        deviceHandler = -1; //Kdyby se vyskytla výjimka, handler zůstane nastaven.
    }
    
    public static void start(OUTPUT_MODE mode, OUTPUT_DATA sensors, OUTPUT_FREQ frequency, int nSamples) throws INemoException
    {
        // The output setup is sent before the start command so acquisition runs with the requested
        // mode, sensors, frequency and sample count, with the output type fixed to USB. If
        // setOutput throws, no start command is sent.
        setOutput(new Inemo2Output(mode, sensors, frequency, OUTPUT_TYPE.BRINORO_OUTPUT_TYPE_USB, nSamples));
        command( DeviceCommand.BRINORO_CMD_START_ACQUISTION );
        // command has already set this flag on success, so this sets it a second time.
        Settings.setiNemoReading(true);
    }
    
    public static void start() throws INemoException
    {
        // Starts acquisition with whatever output setup the device already holds, for example from
        // an earlier setOutput or parameterised start.
        command( DeviceCommand.BRINORO_CMD_START_ACQUISTION );
    }


    public static void stop() throws INemoException
    {
        // If the device refuses, checkForErrors throws and the reading flag stays as it was.
        command( DeviceCommand.BRINORO_CMD_STOP_ACQUISTION );
        Settings.setiNemoReading(false);
    }

    public static void setOutput(Inemo2Output outMode) throws INemoException
    {
        // The frequency reaches Settings only after the device accepts the setup, because
        // checkForErrors throws first on any error code.
        checkForErrors(BRINORO_SetOutput(deviceHandler, outMode));
        Settings.setiNemoFrequency( outMode.getFrequency() );
    }

    public static Inemo2Output getOutput() throws INemoException
    {
        // The native call fills this new object; on an error code it is dropped and an exception
        // is thrown instead.
        Inemo2Output ret = new Inemo2Output();
        checkForErrors(BRINORO_GetOutput(deviceHandler, ret));
        return ret;
    }

    public static void command(DeviceCommand cmd) throws INemoException
    {
        // The reading flag changes only when the native command succeeds, and only for the start
        // and stop commands.
        checkForErrors(BRINORO_Command(deviceHandler, cmd.getIntValue()));
        //V případě spuštění nebo zastavení akvizice se nastaví příznak čtení v nastavení
        if (cmd.equals(DeviceCommand.BRINORO_CMD_START_ACQUISTION)) Settings.setiNemoReading(true);
        if (cmd.equals(DeviceCommand.BRINORO_CMD_STOP_ACQUISTION)) Settings.setiNemoReading(false);
    }

    public static String getInfo(DeviceInfoText infoType) throws INemoException
    {
        checkForErrors(BRINORO_GetInfoText(deviceHandler, infoType.getIntValue(), infoText));
        return infoText;
    }

    public static FrameData getDataSample() throws INemoException
    {
        // Each call builds a new FrameData for the native call to fill, so samples already held by
        // callers are not overwritten.
        FrameData ret = new FrameData();
        checkForErrors(BRINORO_GetDataSample(deviceHandler, ret));
        return ret;
    }

    public static double getBufferUsage(DeviceBuffers bufferType) throws INemoException
    {
        checkForErrors(BRINORO_GetBufferUsage(deviceHandler, bufferType.getIntValue()));
        return bufferUsage;
    }

    public static void identify() throws INemoException
    {
        checkForErrors(BRINORO_Identify(deviceHandler));
    }
    

    private static void checkForErrors(int errorCode) throws INemoException
    {
        // DeviceError.getEnumValue maps the native code to a constant; the none case returns
        // normally and each listed error throws its own exception type with a Czech message. If
        // getEnumValue returns null, the enum switch itself throws NullPointerException.
        switch (DeviceError.getEnumValue(errorCode))
        {
            case BRINORO_ERROR_NONE: return; //Žádná chyba
            case BRINORO_ERROR_INVALID_HANDLE: throw new INemo2InvalidHandleException("Neplatný handler, zařízení iNemo pravděpodobně není připojeno.");
            case BRINORO_ERROR_HANDLE_NOT_OPENED: throw new INemo2HandleNotOpenedException("Handler zařízení iNemo není otevřen.");
            case BRINORO_ERROR_INVALID_PARAMETER: throw new INemo2InvalidParameterException("Zařízení iNemo byl zadán neplatný parametr.");
            case BRINORO_ERROR_DEVICE_ALREADY_CONNECT: throw new INemo2DeviceAlreadyConnectException("Zařízení iNemo již je připojené.");
            case BRINORO_ERROR_DEVICE_FAIL_TO_OPEN: throw new INemo2DeviceFailToOpenException("Zařízení iNemo se nepodařilo otevřít.");
            case BRINORO_ERROR_ON_SET_DEVICE_FUNCTION: throw new INemo2ErrorOnSetDeviceFunctionException("Nastala chyba ve funkci set na zařízení iNemo.");
            case BRINORO_ERROR_ON_SEND_DATA_FRAME: throw new INemo2ErrorOnSendDataFrameException("Nastala chyba při odesílání datového rámce na zařízení iNemo.");
            case BRINORO_ERROR_ON_READ_DATA_FRAME: throw new INemo2ErrorOnReadDataFrameException("Nastala chyba při čtení datového rámce ze zařízení iNemo.");
            case BRINORO_ERROR_ON_READ_INVALID_MEX_ID: throw new INemo2ErrorOnReadInvalidMexIDException("Na zařízení iNemo nastala chyba: Invalid Mex ID.");
            case BRINORO_ERROR_ON_READ_DATA_MORE_BUFFER: throw new INemo2ErrorOnReadDataMoreBufferException("Na zařízení iNemo nastala chyba: Error on read data more buffer.");
            case BRINORO_ERROR_CMD_UNKWOUN: throw new INemo2CmdUnknownException("Zařízení iNemo byl odeslán neznámý příkaz.");
            case BRINORO_ERROR_GET_INFO_UNKWOUN: throw new INemo2GetInfoUnknownException("Po zařízení iNemo byl žádán neplatný typ info.");
            case BRINORO_ERROR_NO_TRACE_DATA_RECEIVED: throw new INemo2NoTraceDataReceivedException("V trace bufferu zařízení iNemo nejsou žádná data.");
            case BRINORO_ERROR_NO_FRAME_DATA_RECEIVED: throw new INemo2NoFrameDataReceivedExcetpion("V bufferu zařízení iNemo nejsou žádná rámcová data.");
            case BRINORO_ERROR_INVALID_FRAME_RECEIVED: throw new INemo2InvalidFrameReceivedException("Ze zařízení iNemo byl přijat neplatný rámec.");
            case BRINORO_ERROR_NO_PROCESS_ADDRESS: throw new INemo2NoProcessAddressException("Na zařízení iNemo nastala chyba: No process address.");
            case BRINORO_ERROR_NACK_DEVICE_FORBIDDEN: throw new INemo2NackDeviceForbiddenException("Na zařízení iNemo nastala chyba: Nack device forbidden.");
            case BRINORO_ERROR_NACK_DEVICE_CMD_UNSUP: throw new INemo2NackDeviceCmdUnsupException("Na zařízení iNemo nastala chyba: Nack device cmd unsup.");
            case BRINORO_ERROR_NACK_DEVICE_OUT_OF_RANGE: throw new INemo2NackDeviceOutOfRangeException("Na zařízení iNemo nastala chyba: Nack device out of range.");
            case BRINORO_ERROR_NACK_DEVICE_CMD_NOT_EXEC: throw new INemo2NackDeviceCmdNotExecExeption("Na zařízení iNemo nastala chyba: Nack device cmd not exec.");
            case BRINORO_ERROR_NACK_DEVICE_WRONG_SYNTAX: throw new INemo2NackDeviceWrongSyntaxException("Na zařízení iNemo nastala chyba: Nack device wrong syntax.");
            case BRINORO_ERROR_NACK_DEVICE_NOT_CONNECT: throw new INemo2NackDeviceNotConnectException("Na zařízení iNemo nastala chyba: Nack device not connect.");
            
            // A constant with no case here throws IndexOutOfBoundsException, which is unchecked
            // and so escapes outside the declared INemoException.
            default: throw new IndexOutOfBoundsException("Na zařízení iNemo nastala neznámá chyba.");
        }
    }
    
}
