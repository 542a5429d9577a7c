/*
 * Gives each output data kind its own single-bit code, so kinds can be combined into a mask with
 * bitwise OR.
 */
package brinoRo.enums;

public enum OUTPUT_DATA implements NativeEnum{
	BRINORO_OUTPUT_DATA_ACC		(0x01),
	BRINORO_OUTPUT_DATA_GYRO		(0x02),
	BRINORO_OUTPUT_DATA_MAG		(0x04),
	BRINORO_OUTPUT_DATA_PRESS	(0x08),
	BRINORO_OUTPUT_DATA_TEMP		(0x10),
	/**
	 * 0x1F is the OR of the five single bits above.
	 */
	BRINORO_OUTPUT_DATA_ALL		(0x1F);


	private final int value;

	private OUTPUT_DATA(int newValue) {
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

	/**
	 * Matches only exact codes, so a combined mask such as 0x03 throws instead of returning a
	 * constant.
	 */
	public static OUTPUT_DATA getEnumValue(int i) {
		for (OUTPUT_DATA o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}

}
