package input.decoderNMEA;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import storage.gps.EnumerationItem;
import storage.gps.GPSManager;
import storage.gps.ItemGPS;

/**
 * Class extracts value from parsed NMEA messages and saves them to GPS storage.
 * 
 */
public class Extractor {

	private long accSysTime;

	/**
	 * Collects fields from all sentences that share one GPS time; it is stored once a different
	 * time arrives.
	 */
	private ItemGPS item = new ItemGPS(); // For all data in single message
	/**
	 * -1 until a sentence with a valid time has been read; until then no field is stored.
	 */
	private long GPSTimeStamp = -1;
	private final GPSManager itemManager = GPSManager.getInstance();

	public Extractor() {
		
	}

	/**
	 * Extracts values from parsed message. According to message type legible
	 * values for extracting are set.
	 * 
	 * @param messageType
	 *            NMEA message type
	 * @param parsedMessage
	 *            parsed message data
	 * @param acceptationTime
	 *            time of receipt of NMEA sentence
	 */
	public void extractValues(EnumNmeaMessage messageType,
			String[] parsedMessage, long acceptationTime) {
		accSysTime = acceptationTime;
		switch (messageType) {
		case GGA:
			extractGgaMessage(parsedMessage);
			break;
		case RMC:
			extractRmcMessage(parsedMessage);
			break;
		case GSA:
			extractGsaMessage(parsedMessage);
			break;

		case GLL:
			extractGllMessage(parsedMessage);
			break;
		case VTG:
			extractVtgMessage(parsedMessage);
			break;
		case ZDA:
			extractZdaMessage(parsedMessage);
			break;
		default:
			break;
		}

	}

	/**
	 * Parses double value of string and stores it to the current GPS item.
	 * 
	 * @param value
	 *            string value to parse
	 * @param type
	 *            possible values there
	 */
	private void extractDouble(String value, EnumerationItem type) {
		// Empty fields are skipped; non-numeric text throws NumberFormatException.
		if (!value.isEmpty() && (GPSTimeStamp != -1)) {
			double storeDouble = Double.parseDouble(value);
			item.set(type, storeDouble);
		}
	}

	/**
	 * Parses int value of string and stores it to the current GPS item.
	 * 
	 * @param value
	 *            string value to parse
	 * @param type
	 *            possible values there
	 */
	private void extractInt(String value, EnumerationItem type) {
		if (!value.isEmpty() && (GPSTimeStamp != -1)) {
			int storeInt = Integer.parseInt(value);
			item.set(type, storeInt);
		}
	}

	/**
	 * Method extracts position values and converts the degrees in NMEA format
	 * to degrees with a decimal part format.
	 * 
	 * @param rawPos
	 *            value of float position in NMEA format
	 * @param orientation
	 *            orientation information about position
	 * @param type
	 *            length or width
	 */
	private void extractPos(String rawPos, String orientation,
			EnumerationItem type) {
		// The sign is applied before splitting, which works because int truncation and % both keep
		// the sign: "4916.45" with "S" gives -49 + (-16.45 / 60) = -49.274.
		if ((type == EnumerationItem.LATITUDE || type == EnumerationItem.LONGITUDE)
				&& !rawPos.isEmpty() && !orientation.isEmpty()
				&& (GPSTimeStamp != -1)) {
			Double rawData = Double.parseDouble(rawPos);
			if (orientation.equals("S") || orientation.equals("W")) {
				rawData = -rawData;
			}
			int deg = (int) (rawData / 100);
			double minutes = rawData % 100;
			double degrees = deg + (minutes / 60);
			if (type == EnumerationItem.LATITUDE)
				item.setLatitude(degrees);
			if (type == EnumerationItem.LONGITUDE)
				item.setLongitude(degrees);
		}
	}

	/**
	 * Extracts time from message in NMEA format and converts it to milliseconds
	 * since January 1, 1970, 00:00:00.
	 * 
	 * @param rawTime
	 *            value of time in NMEA format
	 * @throws ParseException
	 *             if the value of time is empty
	 */
	private Date extractTime(String rawTime) throws ParseException {
		if (!rawTime.isEmpty()) {
			// Only the time of day is parsed, so the value is milliseconds from midnight of the
			// epoch day in the default time zone; unparsable text also throws ParseException.
			DateFormat dateFormat = new SimpleDateFormat("HHmmss.SS");
			Date date = dateFormat.parse(rawTime);
			// A new time closes the current item: it is stored and replaced, so the last item
			// stays pending until a later time is seen.
			if (date.getTime() != GPSTimeStamp) {
				storeItem();
				item = new ItemGPS();
				GPSTimeStamp = date.getTime();
			}
			return date;
		} else {
			throw new ParseException("Prázdný řetězec.", 0);
		}
	}

	/**
	 * Method stores all acquired data from a set of messages to GPS storage.
	 * Subsequently it resets GPS item for storing new data from another set of
	 * messages.
	 */
	private void storeItem() {
		if (GPSTimeStamp != -1) {
			item.setGPSTime(GPSTimeStamp);
			// System time is taken at storing, which happens only when the next time arrives.
			item.setSysTime(System.currentTimeMillis());
			itemManager.addItem(item);
		}
	}

	/**
	 * The method extracts values from parsed global positioning system fixes
	 * message.
	 * 
	 * @param parsedMessage
	 *            parsed global positioning system fixes message data
	 */
	private void extractGgaMessage(String[] parsedMessage) {
		// Parsed before the time check, so an empty fix field throws NumberFormatException even
		// for sentences that would be skipped. Fix values 1, 2 and 6 count as navigable.
		int fix = Integer.valueOf(parsedMessage[5]);
		boolean valid = (fix == 1 || fix == 2 || fix == 6);

		try {
			// check if time is valid. Otherwise do not parse whole message
			extractTime(parsedMessage[0]);
		} catch (ParseException e) {
			return;
		}

		item.set(EnumerationItem.NAV_OK, valid);
		extractPos(parsedMessage[1], parsedMessage[2], EnumerationItem.LATITUDE);
		extractPos(parsedMessage[3], parsedMessage[4],
				EnumerationItem.LONGITUDE);
		if (fix == 2) {
			// Differential GPS - correction.
			item.set(EnumerationItem.DGPS, true);
		} else {
			item.set(EnumerationItem.DGPS, false);
		}
		extractInt(parsedMessage[6], EnumerationItem.SVS_USED);
		extractDouble(parsedMessage[7], EnumerationItem.HDOP);
		// Altitude is taken only when its unit is metres.
		if (parsedMessage[9].equals("M")) {
			extractDouble(parsedMessage[8], EnumerationItem.ALT_MSL);
		}
	}

	/**
	 * The method extracts values from parsed geographic position - latitude and
	 * longitude message.
	 * 
	 * @param parsedMessage
	 *            parsed geographic position - latitude and longitude message
	 *            data
	 */
	private void extractGllMessage(String[] parsedMessage) {

		boolean valid = parsedMessage[5].equals("A");

		try {
			// check if time is valid. Otherwise do not parse whole message
			extractTime(parsedMessage[4]);
		} catch (ParseException e) {
			return;
		}

		extractPos(parsedMessage[0], parsedMessage[1], EnumerationItem.LATITUDE);
		extractPos(parsedMessage[2], parsedMessage[3],
				EnumerationItem.LONGITUDE);
		item.set(EnumerationItem.NAV_OK, valid);
		// An empty mode field leaves DGPS as set by earlier sentences of the same time.
		if (parsedMessage[6].equals("D")) {
			// Differential GPS - correction.
			item.set(EnumerationItem.DGPS, true);
		} else if (!parsedMessage[6].isEmpty()) {
			item.set(EnumerationItem.DGPS, false);
		}
	}

	/**
	 * The method extracts values from parsed overall satellite data message.
	 * 
	 * @param parsedMessage
	 *            parsed overall satellite data message data
	 */

	private void extractGsaMessage(String[] parsedMessage) {
		// get valid flag
		if (GPSTimeStamp == -1) {
			return;
		}
		// GSA carries no time, so it adds to the item of the latest time. Mode 1 leaves mode3d
		// unchanged, and other modes change nothing.
		int mode = Integer.valueOf(parsedMessage[1]);
		switch (mode) {
		case 1:
			item.setValid(false);
			break;
		case 2:
			item.setValid(true);
			item.setMode3d(false);
			break;
		case 3:
			item.setValid(true);
			item.setMode3d(true);
			break;
		default:
			break;
		}

		// HDOP here overwrites any value from GGA for the same time.
		extractDouble(parsedMessage[14], EnumerationItem.PDOP);
		extractDouble(parsedMessage[15], EnumerationItem.HDOP);
		extractDouble(parsedMessage[16], EnumerationItem.VDOP);
	}

	/**
	 * The method extracts values from parsed recommended minimum data message.
	 * 
	 * @param parsedMessage
	 *            parsed recommended minimum data message data
	 */
	private void extractRmcMessage(String[] parsedMessage) {

		boolean valid = parsedMessage[1].equals("A");
		try {
			// check if time is valid. Otherwise do not parse whole message
			extractTime(parsedMessage[0]);
		} catch (ParseException e) {
			return;
		}

		extractPos(parsedMessage[2], parsedMessage[3], EnumerationItem.LATITUDE);
		extractPos(parsedMessage[4], parsedMessage[5],
				EnumerationItem.LONGITUDE);
		item.set(EnumerationItem.NAV_OK, valid);
		// Index 11 is the mode field; a sentence with fewer fields leaves it null here.
		if (parsedMessage[11].equals("D")) {
			// Differential GPS - correction.
			item.set(EnumerationItem.DGPS, true);
		} else {
			item.set(EnumerationItem.DGPS, false);
		}
		// Measured heading
		extractDouble(parsedMessage[7], EnumerationItem.COG);

	}

	/**
	 * The method extracts values from parsed track made good and ground speed
	 * message.
	 * 
	 * @param parsedMessage
	 *            parsed track made good and ground speed message data
	 */
	private void extractVtgMessage(String[] parsedMessage) {
		boolean valid = (parsedMessage[8].equals("A")
				|| parsedMessage[8].equals("D") || parsedMessage[8].equals("E"));
		// Like GSA, VTG has no time and is attached to the current item.
		if (GPSTimeStamp == -1) {
			return;
		}

		item.set(EnumerationItem.NAV_OK, valid);
		if (parsedMessage[8].equals("D")) {
			// Differential GPS - correction.
			item.set(EnumerationItem.DGPS, true);
		} else {
			item.set(EnumerationItem.DGPS, false);
		}

		// true course
		extractDouble(parsedMessage[0], EnumerationItem.COG);
		// Speed is taken only from the km/h field.
		if (parsedMessage[7].equals("K")) {
			extractDouble(parsedMessage[6], EnumerationItem.SOG);
		}
	}

	/**
	 * The method extracts values from parsed Coordinated universal time and
	 * date message. While parsing this message, GPS timestamp is set to
	 * extracted time from the message.
	 * 
	 * @param parsedMessage
	 *            parsed Coordinated universal time and date message data
	 */
	private void extractZdaMessage(String[] parsedMessage) {
		// ZDA only advances the timestamp, possibly storing the previous item; its date fields are
		// not read.
		try {
			// check if time is valid. Otherwise do not parse whole message
			extractTime(parsedMessage[0]);
		} catch (ParseException e) {
			return;
		}
	}
}
