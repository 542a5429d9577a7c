package storage.gps;

import java.util.Observable;

/**
 * Singleton text cache for incoming data; observers receive only the newly added chunk, never the
 * whole stream.
 */
public class ByteStorage extends Observable {

    /* Inicializace promennych */
    private final StringBuilder stringBuilder = new StringBuilder();
    private static final ByteStorage instance = new ByteStorage();

    /**
     * Prazdny konstruktor tridy.
     */
    private ByteStorage() {

    }

    /**
     * Getter pro instanci.
     *
     * @return Instance.
     */
    public static ByteStorage getInstance() {
        return instance;
    }

    /**
     * Prida byte do cache.
     *
     * @param _byte Byte, ktery se prida.
     */
    public void add(byte _byte) {
        // Unlike the other overloads, this one never notifies observers.
        stringBuilder.append((char) _byte);
    }

    /**
     * Prida pole bytu do cache.
     *
     * @param _byte Pole bytu, ktere se prida.
     */
    public void add(byte[] _byte) {
        // Decodes with the platform default charset.
        String s = new String(_byte, 0, _byte.length);
        stringBuilder.append(s);
        // Without setChanged, notifyObservers does nothing.
        setChanged();
        notifyObservers(s);
    }

    /**
     * Prida String do cache.
     *
     * @param _msg String, ktery se prida.
     */
    public void add(String _msg) {
        stringBuilder.append(_msg);
        setChanged();
        notifyObservers(_msg);
    }

    /**
     * Vymazani cache.
     */
    public void clear() {
        // Clearing does not notify observers.
        stringBuilder.delete(0, stringBuilder.length());
    }

    /**
     * Getter pro StringBuilder.
     *
     * @return Cely proud dat v cache.
     */
    public String getStream() {
        return stringBuilder.toString();
    }
}
