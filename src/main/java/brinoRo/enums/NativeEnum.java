package brinoRo.enums;

/**
 * Rozhraní pro reprezentaci návratových číselných hodnot, nastavení nebo info způsobu ukládání bufferu
 * reprezentovaných v enum.
 */
public interface NativeEnum {

	/**
	 * Vrátí číselnou hodnotu odpovídající nativní konstantě.
	 */
	int getIntValue();

}
