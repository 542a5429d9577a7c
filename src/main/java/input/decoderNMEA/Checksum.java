package input.decoderNMEA;

/**
 * Represents the mechanism and logic for creating check suma for checking
 * correctness of message content.
 * 
 */
public class Checksum {
	/**
	 * Check suma.
	 */
	private int suma = 0;

	public Checksum() {
		
	}
	
	/**
	 * Adds byte for creating check suma.
	 */
	public void add(byte b) {
		// XOR of every byte fed in; order does not matter.
		suma ^= b;
	}

	/**
	 * Resets check suma.
	 */
	public void reset() {
		suma = 0;
	}

	/**
	 * Checking suma and suma in hexa.
	 */
	public boolean check(String suma) {
		// Two uppercase hex digits, e.g. 0x4A gives "4A", so a checksum sent in lowercase never
		// matches.
		String hex = String.format("%02X", this.suma);
		return hex.equals(suma);
	}
}
