/*
 * Defines USB as the only output type, with code 0, and resolves codes back to it.
 */
package brinoRo.enums;

public enum OUTPUT_TYPE implements NativeEnum {
	BRINORO_OUTPUT_TYPE_USB(0);

	private final int value;

	private OUTPUT_TYPE(int newValue) {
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
	 * Only code 0 resolves; every other code throws IndexOutOfBoundsException.
	 */
	public static OUTPUT_TYPE getEnumValue(int i) {
		for (OUTPUT_TYPE o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}
}
