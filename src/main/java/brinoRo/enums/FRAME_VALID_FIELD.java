package brinoRo.enums;

public enum FRAME_VALID_FIELD implements NativeEnum{
	FRAME_DATA_VALID_FIELD_NONE			(0),
	FRAME_DATA_VALID_FIELD_ACC			(0x00000001),
	FRAME_DATA_VALID_FIELD_GYRO			(0x00000002),
	FRAME_DATA_VALID_FIELD_MAG			(0x00000004),
	FRAME_DATA_VALID_FIELD_PRES			(0x00000008),
	FRAME_DATA_VALID_FIELD_TEMP			(0x00000010),   //!<temperature
	/**
	 * ALL_SENS is ACC through TEMP ORed together: 0x01|0x02|0x04|0x08|0x10 = 0x1F.
	 */
	FRAME_DATA_VALID_FIELD_ALL_SENS		(0x0000001F),	//!<alla all all sensors
	FRAME_DATA_VALID_FIELD_ROTAT		(0x00000020),	//!< rotation angles about the Z, Y, X reference axis (YAW, PITCH, ROLL)
	FRAME_DATA_VALID_FIELD_QUAT			(0x00000040),	//!< rotation angles expressed as quaternion
	/**
	 * ALL adds ROTAT and QUAT: 0x1F|0x20|0x40 = 0x7F.
	 */
	FRAME_DATA_VALID_FIELD_ALL	 		(0x0000007F);


	private final int value;

	private FRAME_VALID_FIELD(int newValue) {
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
	 * Only exact values match, so a mixed mask such as 0x03 throws.
	 */
	public static FRAME_VALID_FIELD getEnumValue(int i) {
		for (FRAME_VALID_FIELD o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}
}
