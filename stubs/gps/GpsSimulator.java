/*
 * STAND-IN for the u-blox GPS receiver.
 *
 * Not a receiver: writes to a serial device (for example one end of a socat
 * pseudo-terminal pair), once per second, the NMEA 0183 (2.3) sentences
 * $GPGGA, $GPGSA, $GPRMC and $GPVTG of a receiver that moves at a steady speed
 * and course from a start position.
 *
 * Run: java stubs/gps/GpsSimulator.java DEVICE [LAT LON ALT_M SPEED_KMH COURSE_DEG]
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class GpsSimulator {

    private static final double EARTH_RADIUS = 6371000.0;

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length != 1 && args.length != 6) {
            System.err.println("Použití: java stubs/gps/GpsSimulator.java ZAŘÍZENÍ [ŠÍŘKA DÉLKA VÝŠKA_M RYCHLOST_KMH KURZ_STUPNĚ]");
            System.exit(2);
        }
        double lat = args.length == 6 ? Double.parseDouble(args[1]) : 49.2265;
        double lon = args.length == 6 ? Double.parseDouble(args[2]) : 16.5757;
        double alt = args.length == 6 ? Double.parseDouble(args[3]) : 250.0;
        double speedKmh = args.length == 6 ? Double.parseDouble(args[4]) : 18.0;
        double course = args.length == 6 ? Double.parseDouble(args[5]) : 45.0;
        double step = speedKmh / 3.6; // metres per second

        try (OutputStream out = new FileOutputStream(args[0])) {
            long next = (System.currentTimeMillis() / 1000 + 1) * 1000;
            while (true) {
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
                ZonedDateTime t = ZonedDateTime.now(ZoneOffset.UTC);
                for (String s : sentences(t, lat, lon, alt, speedKmh, course)) {
                    out.write(s.getBytes(StandardCharsets.US_ASCII));
                }
                out.flush();
                // move on for the next second
                lat += Math.toDegrees(step * Math.cos(Math.toRadians(course)) / EARTH_RADIUS);
                lon += Math.toDegrees(step * Math.sin(Math.toRadians(course)) / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
                next += 1000;
            }
        }
    }

    static String[] sentences(ZonedDateTime t, double lat, double lon, double alt, double speedKmh, double course) {
        String time = t.format(DateTimeFormatter.ofPattern("HHmmss")) + ".00";
        String date = t.format(DateTimeFormatter.ofPattern("ddMMyy"));
        String pos = coordinate(Math.abs(lat), 2) + "," + (lat >= 0 ? "N" : "S") + ","
                + coordinate(Math.abs(lon), 3) + "," + (lon >= 0 ? "E" : "W");
        String knots = format("%.2f", speedKmh / 1.852);
        String cog = format("%.1f", course);
        return new String[]{
            sentence("GPGGA," + time + "," + pos + ",1,08,0.9," + format("%.1f", alt) + ",M,45.3,M,,"),
            sentence("GPGSA,A,3,02,05,09,12,15,18,21,25,,,,,1.6,0.9,1.3"),
            sentence("GPRMC," + time + ",A," + pos + "," + knots + "," + cog + "," + date + ",,,A"),
            sentence("GPVTG," + cog + ",T,,M," + knots + ",N," + format("%.2f", speedKmh) + ",K,A")
        };
    }

    /** Degrees as NMEA ddmm.mmmmm (or dddmm.mmmmm). */
    private static String coordinate(double degrees, int degreeDigits) {
        int d = (int) degrees;
        double minutes = (degrees - d) * 60;
        return String.format(Locale.ROOT, "%0" + degreeDigits + "d%08.5f", d, minutes);
    }

    /** Adds $, the checksum (XOR of the characters between $ and *) and CR LF. */
    private static String sentence(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return "$" + body + "*" + String.format("%02X", sum) + "\r\n";
    }

    private static String format(String pattern, double value) {
        return String.format(Locale.ROOT, pattern, value);
    }
}
