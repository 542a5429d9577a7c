/*
 * Gives each output mode a numeric code and maps codes back to modes by linear search over
 * values().
 */
package brinoRo.enums;

public enum OUTPUT_MODE implements NativeEnum {
	BRINORO_OUTPUT_MODE_DEFAULT		(0),
	BRINORO_OUTPUT_MODE_RAW			(0x01),
	BRINORO_OUTPUT_MODE_AHRS			(0x04),
	/**
	 * 0x05 is RAW 0x01 OR AHRS 0x04, so this mode carries both bits; codes 0x02 and 0x03 have no
	 * constant and throw.
	 */
	BRINORO_OUTPUT_MODE_AHRS_RAW		(0x05);


	private final int value;

	private OUTPUT_MODE(int newValue) {
		value = newValue;
	}

	/*
	 * (non-Javadoc)
	 * @see brinoRo.enums.NativeEnum#getIntValue()
	 */
	@Override
	public int getIntValue() {
		return value;
	}

	public static OUTPUT_MODE getEnumValue(int i) {
		for (OUTPUT_MODE o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}
}
