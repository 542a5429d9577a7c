/*
 * Maps each device buffer kind to a fixed integer code, and getEnumValue turns a code back into
 * its constant by comparing it with each constant's getIntValue.
 */
package brinoRo.enums;

public enum DeviceBuffers implements NativeEnum {
	BRINORO_BUFFER_DATA_SAMPLE		(0),
	BRINORO_BUFFER_TRACE				(1);

	private final int value;

	private DeviceBuffers(int newValue) {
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

	public static DeviceBuffers getEnumValue(int i) {
		for (DeviceBuffers o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		// Only codes 0 and 1 resolve; any other code throws this unchecked exception, which
		// callers must expect.
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}
}
