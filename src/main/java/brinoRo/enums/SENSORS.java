/*
 * Numbers the sensors with consecutive codes 0 to 5 that follow declaration order, with two
 * separate gyro entries.
 */
package brinoRo.enums;

public enum SENSORS implements NativeEnum{
	BRINORO_SENSORS_ACC			(0),
	BRINORO_SENSORS_MAG			(1),
	BRINORO_SENSORS_GYRO_RP		(2),
	BRINORO_SENSORS_GYRO_Y		(3),
	BRINORO_SENSORS_PRESS		(4),
	BRINORO_SENSORS_TEMP			(5);

	private final int value;

	private SENSORS(int newValue) {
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
	 * Codes outside 0 to 5 find no match and throw IndexOutOfBoundsException.
	 */
	public static SENSORS getEnumValue(int i) {
		for (SENSORS o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}


}
