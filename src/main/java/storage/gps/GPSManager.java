package storage.gps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class GPSManager extends Observable {

    /* Inicializace promennych */
    private static final GPSManager instance = new GPSManager();
    /**
     * Single add and clear calls are synchronized, but iterating this list needs a synchronized
     * block on it.
     */
    private final List<ItemGPS> itemsStorage = Collections.synchronizedList(new ArrayList<>());

    /**
     * Prazdny konstruktor.
     */
    private GPSManager() {

    }

    /**
     * Getter pro instanci.
     *
     * @return Instance.
     */
    public static GPSManager getInstance() {
        return instance;
    }

    /**
     * Prida polozku do synchronizovaneho listu a obesle pozorovatele.
     *
     * @param itemGPS polozka.
     */
    public void addItem(ItemGPS itemGPS) {
        itemsStorage.add(itemGPS);
        // Observers receive the added item as the argument.
        setChanged();
        notifyObservers(itemGPS);
    }

    /**
     * Getter pro list.
     *
     * @return list.
     */
    public List<ItemGPS> getItemsStorage() {
        return itemsStorage;
    }

    /**
     * Vymaze list.
     */
    public void clear() {
        // Does not notify observers.
        itemsStorage.clear();
    }
}
