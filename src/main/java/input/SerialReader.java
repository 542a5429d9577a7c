/*
 * Connects to a serial port through RXTX and passes incoming bytes to an NMEA decoder. connect()
 * scans the port identifiers for a serial port with the given name, opens it and registers this
 * object as the event listener. serialEvent() then drains the input stream byte by byte into the
 * decoder. The port and identifier are static, so readData() and disconnect() act on the port most
 * recently opened by any instance.
 */
package input;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import input.decoderNMEA.NmeaMessageDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import settings.Settings;

public class SerialReader implements SerialPortEventListener {

    private static CommPortIdentifier portId;
    /**
     * Refreshed before every scan, because the enumeration is used up once it has been iterated.
     */
    private static Enumeration portList = CommPortIdentifier.getPortIdentifiers();
    private InputStream inputStream;
    private static SerialPort serialPort;
    private final NmeaMessageDecoder nmeaDecoder = new NmeaMessageDecoder();

    private static void refreschPortList() {
        portList = CommPortIdentifier.getPortIdentifiers();
    }

    /**
     * Must be called after connect(), because serialPort is set only there. It switches
     * data-available events on or off without closing the port.
     */
    public static void readData(boolean flag) {
        serialPort.notifyOnDataAvailable(flag);
    }

    /**
     * Stops at the first serial port whose name matches exactly. The GPS-connected flag is set
     * only after the port has been opened successfully.
     */
    public void connect(String port) throws PortNotFoundException, PortInUseException, IOException, TooManyListenersException, UnsupportedCommOperationException {
        refreschPortList();
        boolean portFound = false;
        while (portList.hasMoreElements()) {
            portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL && portId.getName().equals(port)) {
                portFound = true;
                initPort();
                break;
            }
        }

        if (!portFound) {
            throw new PortNotFoundException();
        }

        Settings.setGPSConnected(true);
    }

    /**
     * Closes the shared port and clears the GPS-connected flag. It needs an earlier successful
     * connect().
     */
    public void disconnect() {
        serialPort.close();
        Settings.setGPSConnected(false);
    }

    /**
     * Returns an empty list when no serial ports are present. The scan also leaves portId pointing
     * at the last identifier it enumerated.
     */
    public static List<String> getAvaibleSerialPortNames() {
        List<String> portsNames = new ArrayList<>();
        refreschPortList();
        while (portList.hasMoreElements()) {
            portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                portsNames.add(portId.getName());
            }
        }
        return portsNames;
    }

    private void initPort() throws PortInUseException, IOException, TooManyListenersException, UnsupportedCommOperationException {
        // The second argument is the open timeout in milliseconds. A port held by another owner
        // raises PortInUseException.
        serialPort = (SerialPort) portId.open("", 2000);
        inputStream = serialPort.getInputStream();
        serialPort.addEventListener(this);
        serialPort.notifyOnDataAvailable(true);
        // 4800 baud with 8 data bits, 1 stop bit and no parity.
        serialPort.setSerialPortParams(4800, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
    }

    @Override
    public void serialEvent(SerialPortEvent event) {
        // Only DATA_AVAILABLE events are handled. All other event types are ignored.
        switch (event.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE:
                // There is data for reading.
                try {
                    // While there is data, read it byte by byte.
                    while (inputStream.available() > 0) {
                        // read() returns an int from 0 to 255, and it is narrowed to a signed byte
                        // before being passed to the decoder.
                        byte b = (byte) inputStream.read();
                        // Send incoming byte to decoder for processing.
                        nmeaDecoder.addByte(b);
                    }
                    return;
                } catch (IOException ex) {
                    // On a read error the bytes still buffered stay unread until the next data
                    // event.
                    System.err.println("Byte se nepodařilo načíst!");
                    Logger.getLogger(SerialReader.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
    }
}
