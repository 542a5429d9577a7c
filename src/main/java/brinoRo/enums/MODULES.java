package brinoRo.enums;

/**
 * Seznam modulů microkontroléru.
 * Nastavení daného modulu je pomocí bit value konkrétního modulu, který např. nainkrementuje čítač
 * modulů/funkcionalit v hex tvaru.
 *
 * Nastavení: stav = stav | MODULES.[value]
 */
public enum MODULES implements NativeEnum {
	BRINORO_MODULES_NONE			(0),

	/**
	 * Each module is one distinct bit, so states combine with bitwise OR.
	 */
	BRINORO_MODULES_AHRS			(0x0001),
	BRINORO_MODULES_COMPASS		(0x0002),
	BRINORO_MODULES_ALTIMETER	(0x0004),
	BRINORO_MODULES_TRACE		(0x0008),
	BRINORO_MODULES_FAT			(0x0010);

	private final int value;

	private MODULES(int newValue) {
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
	 * Finds only NONE or a single module; a combined state such as AHRS|COMPASS (0x0003) throws.
	 */
	public static MODULES getEnumValue(int i) {
		for (MODULES o : values()) {
			if (o.getIntValue() == i)
				return o;
		}
		throw new IndexOutOfBoundsException("Číselná hodnota: " + i + " neodpovídá žádné hodnotě Enum");
	}
 }
