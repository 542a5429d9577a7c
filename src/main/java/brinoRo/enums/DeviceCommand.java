/*
 * Numbers device commands by declaration order, offset so the first is 1, and maps codes back to
 * commands by linear search.
 */
package brinoRo.enums;

public enum DeviceCommand implements NativeEnum{
	BRINORO_CMD_START_ACQUISTION,
	BRINORO_CMD_STOP_ACQUISTION,
	BRINORO_CMD_TRACE_ON,
	BRINORO_CMD_TRACE_OFF,
	BRINORO_CMD_RESET_BOARD,//reboot
	BRINORO_CMD_ENTER_DFU_MODE,
	BRINORO_CMD_LED_ON,
	BRINORO_CMD_LED_OFF;


	private static int startValue = 1;

	private DeviceCommand() {
	}

	/*
	 * (non-Javadoc)
	 * @see brinoRo.enums.NativeEnum#getIntValue()
	 */
	@Override
	public int getIntValue() {
		// For example, BRINORO_CMD_LED_ON has ordinal 6 and so code 7; inserting or moving a
		// constant shifts the codes of all constants after it.
		return ordinal()/*switch value, start with 0*/ + startValue;
	}

	public static DeviceCommand getEnumValue(int i) {
		for (DeviceCommand o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}

}
