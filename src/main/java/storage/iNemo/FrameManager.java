package storage.iNemo;

import brinoRo.FrameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class FrameManager extends Observable {

    /* Inicializace promennych */
    private static final FrameManager instance = new FrameManager();
    /**
     * Single add and clear calls are synchronized, but iterating the returned list needs a
     * synchronized block on it.
     */
    private final List<FrameData> rawFramesStorage = Collections.synchronizedList(new ArrayList<>());

    /**
     * Prazdny konstruktor.
     */
    private FrameManager() {

    }

    /**
     * Getter pro instanci.
     *
     * @return Instance.
     */
    public static FrameManager getInstance() {
        return instance;
    }

    /**
     * Prida framu do synchronizovaneho listu a obesle pozorovatele.
     *
     * @param frameData rama.
     */
    public void addFrame(FrameData frameData) {
        rawFramesStorage.add(frameData);
        // Without setChanged, observers would not be notified; each receives the added frame.
        setChanged();
        notifyObservers(frameData);
    }

    /**
     * Getter pro list.
     *
     * @return list.
     */
    public List<FrameData> getRawFramesStorage() {
        return rawFramesStorage;
    }

    /**
     * Vymaze list.
     */
    public void clear() {
        // Does not notify observers.
        rawFramesStorage.clear();
    }
}
