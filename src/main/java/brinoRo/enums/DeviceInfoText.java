/*
 * Numbers info text kinds by declaration order starting from 1, and getEnumValue reverses that
 * mapping by scanning values().
 */
package brinoRo.enums;

public enum DeviceInfoText implements NativeEnum {
	BRINORO_INFOTEXT_MCUID,
	BRINORO_INFOTEXT_FW_VERSION,
	BRINORO_INFOTEXT_HW_VERSION,
	BRINORO_INFOTEXT_AHRS_LIBRARY;

	private static int startValue = 1;

	private DeviceInfoText() {
	}

	/*
	 * (non-Javadoc)
	 * @see brinoRo.enums.NativeEnum#getIntValue()
	 */
	@Override
	public int getIntValue() {
		// Codes run from 1 to 4, so BRINORO_INFOTEXT_AHRS_LIBRARY is 4 and code 0 matches no
		// constant.
		return ordinal() + startValue;
	}

	public static DeviceInfoText getEnumValue(int i) {
		for (DeviceInfoText o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}

}
