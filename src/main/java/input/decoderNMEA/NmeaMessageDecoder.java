package input.decoderNMEA;

import storage.gps.ByteStorage;

/**
 * Represents mechanism for decoding NMEA messages (sentences). It implements
 * state automaton for recognizing of start, end and correctness of message.
 * 
 * 
 */
public class NmeaMessageDecoder {

	/**
	 * Maximum data length of message part. Messages longer than constant length
	 * should be declined, assuming that there is an error in the coding of
	 * messages.
	 */
	private final int MAX_DATA_LENGTH = 100;

	/**
	 * Various states of automaton.
	 */
	public enum EnumStatus {
		START, TALKER_IDENTIFIER, TYPE_OF_MESSAGE, READ_DATA, READ_SUMA, READ_END_MESSAGE
	};

	/**
	 * Variable holds the current state of the automaton.
	 */
	private EnumStatus status;

	/**
	 * Index of byte in automaton.
	 */
	private int index = 0;

	/**
	 * Auxiliary array for storing bytes suma.
	 */
	private final byte[] arraySuma = new byte[2];

	/**
	 * Auxiliary array for storing bytes of type NMEA message.
	 */
	private final byte[] typeMessage = new byte[3];

	/**
	 * The variable defines the actual length of the array that stores the data
	 * of message.
	 */
	private int ml;

	/**
	 * Auxiliary array for storing bytes of message data.
	 */
	private final byte[] m = new byte[MAX_DATA_LENGTH];

	/**
	 * Auxiliary array for storing bytes of end message define.
	 */
	private final byte[] messageEnd = new byte[2];

	/**
	 * Checksum for check byte sums.
	 */
	private final Checksum checksum = new Checksum();

	/**
	 * Instance of parser NMEA messages.
	 */
	private final NmeaParser parser = new NmeaParser();

	/**
	 * Instance of extractor NMEA message values.
	 */
	private final Extractor extractor = new Extractor();

	/**
	 * Default constructor for decoder of NMEA messages. Constructor sets state
	 * of automaton to start position.
	 */
	public NmeaMessageDecoder() {
		status = EnumStatus.START;
	}

	/**
	 * Adds byte and destination state of automaton.
	 */
	public void addByte(byte b) {
		// Any other byte, including lowercase letters and spaces, drops the partial sentence and
		// is itself discarded.
		if (!isChar((char) b)) {
			reset();
			return;
		}

		// index counts bytes within the current state, starting at 1.
		index++;
		switch (status) {
		case START:
			if (((char) b == '$') && (index == 1)) {
				status = EnumStatus.TALKER_IDENTIFIER;
				index = 0;
				// The checksum covers everything after '$' up to '*', so talker, type and data
				// bytes are added below.
				checksum.reset();
			} else {
				index = 0;
			}
			break;
		case TALKER_IDENTIFIER:
			checksum.add(b);
			if (((char) b == 'G') && (index == 1)) {
				break;
			} else if (((char) b == 'P') && (index == 2)) {
				status = EnumStatus.TYPE_OF_MESSAGE;
				index = 0;
				break;
			} else {
				// Only the "GP" talker is accepted; the byte is replayed in START, so a '$' here
				// begins a new sentence.
				reset(b);
			}
			break;
		case TYPE_OF_MESSAGE:
			checksum.add(b);
			typeMessage[index - 1] = b;
			if (index == 3) {
				index = 0;
				ml = 0;
				status = EnumStatus.READ_DATA;
			}
			break;
		case READ_DATA:
			// Ending by '*' character all data bytes in message.
			if ((char) b == '*') {
				index = 0;
				status = EnumStatus.READ_SUMA;
			} else {
				// Data, including its leading comma, is limited to MAX_DATA_LENGTH bytes; a longer
				// sentence is dropped.
				if (MAX_DATA_LENGTH > ml) {
					checksum.add(b);
					m[ml++] = b;
				} else {
					reset(b);
				}
			}
			break;
		case READ_SUMA:
			arraySuma[index - 1] = b;
			if (2 == index) {
				index = 0;
				status = EnumStatus.READ_END_MESSAGE;
			}
			break;
		case READ_END_MESSAGE:
			if ((b == 0x0D) && (index == 1)) {
				messageEnd[0] = b;
				break;
			} else if ((b == 0x0A) && (index == 2)) {
				messageEnd[1] = b;
				String sum = new String(arraySuma, 0, 2);
				// Values are extracted before the raw sentence is stored; an exception from
				// extraction skips both storing and the reset.
				if (checksum.check(sum)) {
					acceptMessage();
					String tm = new String(typeMessage, 0, 3);
					String s = new String(m, 0, ml);
					String me = new String(messageEnd, 0, 2);
					ByteStorage.getInstance().add("$GP" + tm + s + "*" + sum + me);
				}
				reset();
			} else {
				reset(b);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns decoder to the initial state and processes the given byte again.
	 */
	private void reset(byte b) {
		index = 0;
		status = EnumStatus.START;
		// Recursion ends because START never calls reset(b).
		addByte(b);
	}

	/**
	 * Returns decoder to the initial state.
	 */
	public void reset() {
		index = 0;
		status = EnumStatus.START;
	}

	/**
	 * Method accepts correctness of the message and calls extractor for
	 * extracting values from data of message.
	 */
	private void acceptMessage() {
		long currTime = System.currentTimeMillis();
		// Throws IllegalArgumentException for a type not in EnumNmeaMessage.
		EnumNmeaMessage msgtype = EnumNmeaMessage.valueOf(new String(typeMessage, 0, 3));
		this.extractor.extractValues(msgtype, this.parser.parseMessage(m, ml), currTime);
	}

	private boolean isChar(char c) {
		if (c >= 'A' && c <= 'Z')
			return true;
		if (c >= '0' && c <= '9')
			return true;
		if (c == '$')
			return true;
		if (c == '*' || c == '-' || c == ':' || c == '_' || c == '.' || c == ',')
			return true;
		if (c == '\r' || c == '\n')
			return true;
		return false;

	}
}
