/*
 * Lists the output frequency choices, using each numeric value directly as the code, and prints a
 * constant as that number.
 */
package brinoRo.enums;

public enum OUTPUT_FREQ implements NativeEnum {
	BRINORO_OUTPUT_FREQ_1		(1),
	BRINORO_OUTPUT_FREQ_10		(10),
	BRINORO_OUTPUT_FREQ_25		(25),
	BRINORO_OUTPUT_FREQ_30		(30),
	BRINORO_OUTPUT_FREQ_50		(50),//hz
	BRINORO_OUTPUT_FREQ_100		(100),
	BRINORO_OUTPUT_FREQ_400		(400),
	/**
	 * Shares the value 50 with BRINORO_OUTPUT_FREQ_50, so getEnumValue(50) returns the earlier
	 * declared BRINORO_OUTPUT_FREQ_50 and never DEFAULT.
	 */
	BRINORO_OUTPUT_FREQ_DEFAULT	(50);


	private final int value;

	private OUTPUT_FREQ(int newValue) {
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

	public static OUTPUT_FREQ getEnumValue(int i) {
		for (OUTPUT_FREQ o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}

	/**
	 * Prints only the number, so BRINORO_OUTPUT_FREQ_DEFAULT appears as 50 rather than as its
	 * name.
	 */
	@Override
	public String toString() {
		return Integer.toString(getIntValue());
	}
}
