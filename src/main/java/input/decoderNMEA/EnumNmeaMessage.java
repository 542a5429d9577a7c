package input.decoderNMEA;

/**
 * Enumeration represents all possible NMEA messages types.
 * 
 */
public enum EnumNmeaMessage {
	/**
	 * Names must equal the three type letters, since the decoder looks types up by name.
	 */
	GGA, GLL, GSA, GSV, RMC, VTG, GRS, GST, ZDA, GPS, DTM, GPQ, TXT
}
