/*
 * Feeds NMEA text to NmeaMessageDecoder one byte at a time and checks the GPS items in GPSManager
 * and the raw bytes kept in ByteStorage. sentence() and second() build checksummed sentence groups
 * of one receiver second. The tests cover consecutive seconds, midnight and a damaged checksum.
 */
package input.decoderNMEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import storage.gps.ByteStorage;
import storage.gps.GPSManager;
import storage.gps.ItemGPS;

/** NMEA bytes fed to the decoder as SerialReader.serialEvent feeds them. */
public class NmeaMessageDecoderTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh decoder. The storages are
     * shared and are cleared below.
     */
    private final NmeaMessageDecoder decoder = new NmeaMessageDecoder();

    @Before
    public void clearStorage() {
        GPSManager.getInstance().clear();
        ByteStorage.getInstance().clear();
    }

    /**
     * The checksum is the XOR of the body's characters as two uppercase hex digits, and CR LF ends
     * the sentence.
     */
    static String sentence(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return "$" + body + "*" + String.format("%02X", sum) + "\r\n";
    }

    /** One second of a receiver: GGA, GSA, RMC, VTG. */
    static String second(int s, String lat, String lon) {
        // s must lie between 0 and 59, giving times 120000.00 to 120059.00.
        return second("1200" + String.format("%02d", s) + ".00", lat, lon);
    }

    /**
     * GGA carries the altitude 245.5 and 07 satellites, GSA the dilutions 2.1/1.2/1.7, and VTG a
     * course of 45.0 and a speed of 18.00 km/h.
     */
    static String second(String time, String lat, String lon) {
        return sentence("GPGGA," + time + "," + lat + ",N," + lon + ",E,1,07,1.1,245.5,M,45.3,M,,")
                + sentence("GPGSA,A,3,02,05,09,12,15,18,21,,,,,,2.1,1.2,1.7")
                + sentence("GPRMC," + time + ",A," + lat + ",N," + lon + ",E,9.72,45.0,101226,,,A")
                + sentence("GPVTG,45.0,T,,M,9.72,N,18.00,K,A");
    }

    private void feed(String text) {
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
            decoder.addByte(b);
        }
    }

    @Test
    public void sentencesOfConsecutiveSecondsGiveGpsItems() {
        String stream = second(0, "4913.59000", "01634.54200") + second(1, "4913.60000", "01634.55800")
                + second(2, "4913.61000", "01634.57400");
        feed(stream);

        // an item is complete when the next second begins
        List<ItemGPS> items = GPSManager.getInstance().getItemsStorage();
        // Three seconds give two items, because the third has no following second to complete it.
        assertEquals(2, items.size());
        ItemGPS first = items.get(0);
        // The value is ddmm.mmmmm, so 4913.59000 is 49 degrees plus 13.59 minutes.
        assertEquals(49 + 13.59 / 60, first.getLatitude(), 1e-9);
        assertEquals(16 + 34.542 / 60, first.getLongitude(), 1e-9);
        assertEquals(245.5, first.getAltitude(), 1e-9);
        assertEquals(45.0, first.getCog(), 1e-9);
        assertEquals(18.0, first.getSog(), 1e-9);
        assertEquals(2.1, first.getPdop(), 1e-9);
        assertEquals(1.2, first.getHdop(), 1e-9);
        assertEquals(1.7, first.getVdop(), 1e-9);
        assertEquals(7, first.getSvsUsed());
        assertEquals(49 + 13.60 / 60, items.get(1).getLatitude(), 1e-9);
        // GPS time is in milliseconds, and 120000 to 120001 is 1000.
        assertEquals(1000, items.get(1).getGPSTime() - first.getGPSTime());
        // Every byte fed is stored, including those of the unfinished third second.
        assertEquals(stream, ByteStorage.getInstance().getStream());
    }

    @Test
    public void secondsAcrossMidnightGiveOneItemEach() {
        // 235959 to 000000 still begins a new second, so four seconds give three items.
        feed(second("235958.00", "4913.59000", "01634.54200") + second("235959.00", "4913.60000", "01634.55800")
                + second("000000.00", "4913.61000", "01634.57400") + second("000001.00", "4913.62000", "01634.59000"));

        List<ItemGPS> items = GPSManager.getInstance().getItemsStorage();
        assertEquals(3, items.size());
        assertEquals(49 + 13.61 / 60, items.get(2).getLatitude(), 1e-9);
    }

    @Test
    public void sentenceWithWrongChecksumChangesNothing() {
        String good = second(0, "4913.59000", "01634.54200");
        feed(good);
        String gga = sentence("GPGGA,120001.00,4913.60000,N,01634.55800,E,1,07,1.1,245.5,M,45.3,M,,");
        // The character at length - 4 is the first checksum digit. It becomes "1" if it was "0"
        // and "0" otherwise, so the checksum always differs.
        String damaged = gga.substring(0, gga.length() - 4) + (gga.charAt(gga.length() - 4) == '0' ? "1" : "0")
                + gga.substring(gga.length() - 3);
        feed(damaged);

        // A valid GGA at 120001 would have completed second 0. The rejected one neither does that
        // nor adds its bytes to the stream.
        assertTrue(GPSManager.getInstance().getItemsStorage().isEmpty());
        assertEquals(good, ByteStorage.getInstance().getStream());
    }
}
