package input.decoderNMEA;

/**
 * Class represents parsing mechanism. Parse NMEA messages data.
 * 
 */
public class NmeaParser {

	/**
	 * NMEA messages contain maximal values count.
	 */
	private final int MAX_VALUES_COUNT = 20;

	private String message; // data of NMEA message
	private int startIndex; // start index for data parsing

	/** Creates new parser */
	public NmeaParser() {
		
	}

	/**
	 * The method parses the data of received NMEA message and returns each
	 * value in it.
	 * 
	 * @param message
	 *            data of received NMEA message
	 * @param messageLength
	 *            length of message content
	 * @return each value of message data
	 */
	public String[] parseMessage(byte[] message, int messageLength) {

		String[] parsedMessage = new String[MAX_VALUES_COUNT];
		this.message = new String(message, 0, messageLength);
		// Starts at 1 to skip the comma that follows the message type.
		this.startIndex = 1;

		for (int i = 0; i < MAX_VALUES_COUNT; i++) {
			try {
				// startIndex is read before indexOfNextComma advances it, since Java evaluates
				// arguments left to right; swapping them breaks the split. Example: ",12,,N" gives
				// "12", "", "N", then null.
				parsedMessage[i] = this.message.substring(startIndex,
						indexOfNextComma());
			} catch (IndexOutOfBoundsException ex) {
				for (int k = i; k < MAX_VALUES_COUNT; k++) {
					parsedMessage[k] = null;
				}
				break;
			}
		}

		return parsedMessage;
	}

	/**
	 * The method for finding the index of the next comma.
	 */
	private int indexOfNextComma() {
		startIndex = this.message.indexOf(',', startIndex);
		if (startIndex == -1) {
			startIndex = this.message.length();
		}
		startIndex++;
		return (startIndex - 1);
	}
}
