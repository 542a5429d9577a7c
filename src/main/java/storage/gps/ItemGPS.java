/*
 * Holds the values of one GPS fix: system and GPS time, position, altitude, course and speed over
 * ground, the PDOP/HDOP/VDOP figures, satellite count and flags. Fields keep Java defaults (0 or
 * false) until set. Besides the plain setters, three overloaded set methods choose a field by an
 * EnumerationItem constant, so a parser can store a value under its tag. The overload Java picks
 * from the value's type (double, int or boolean) must be the one that handles that constant,
 * otherwise IllegalArgumentException is thrown.
 */
package storage.gps;

/**
 * Jedna poloha z GPS sestavená ze zpráv NMEA se stejným časem.
 */
public class ItemGPS {

    /* Inicializace promennych */
    private long sysTime;
    private long GPSTime;
    private double latitude;
    private double longitude;
    private double altitude;
    private double cog;
    private double sog;
    private double pdop;
    private double hdop;
    private double vdop;
    private int svsUsed;
    private boolean valid;
    /**
     * Set only through setMode3d; no EnumerationItem case reaches it.
     */
    private boolean mode3d;
    /**
     * Set only through set(DGPS, boolean); there is no plain setter for it.
     */
    private boolean dgps;

    /**
     * Nastavi desetinnou hodnotu podle typu.
     *
     * @param type typ hodnoty.
     * @param value hodnota.
     */
    public void set(EnumerationItem type, double value) {
        // A null type makes the enum switch throw NullPointerException before any case is checked.
        switch (type) {
            case ALT_MSL:
                altitude = value;
                break;
            case SOG:
                sog = value;
                break;
            case COG:
                cog = value;
                break;
            case HDOP:
                hdop = value;
                break;
            case PDOP:
                pdop = value;
                break;
            case VDOP:
                vdop = value;
                break;
            // An int argument binds to the int overload, so set(EnumerationItem.SOG, 5) throws
            // there; 5.0 must be passed to reach this method and store 5.0 in sog.
            default:
                throw new IllegalArgumentException("Neznámý typ desetinné hodnoty GPS: " + type);
        }
    }

    /**
     * Nastavi celociselnou hodnotu podle typu.
     *
     * @param type typ hodnoty.
     * @param value hodnota.
     */
    public void set(EnumerationItem type, int value) {
        // Only SVS_USED is accepted; a null type also lands here and throws
        // IllegalArgumentException ending in "null".
        if (type != EnumerationItem.SVS_USED) {
            throw new IllegalArgumentException("Neznámý typ celočíselné hodnoty GPS: " + type);
        }
        svsUsed = value;
    }

    /**
     * Nastavi priznak podle typu.
     *
     * @param type typ hodnoty.
     * @param value hodnota.
     */
    public void set(EnumerationItem type, boolean value) {
        // NAV_OK maps to the valid field, not a field of the same name.
        switch (type) {
            case NAV_OK:
                valid = value;
                break;
            case DGPS:
                dgps = value;
                break;
            default:
                throw new IllegalArgumentException("Neznámý typ příznaku GPS: " + type);
        }
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public long getGPSTime() {
        return GPSTime;
    }

    public void setGPSTime(long GPSTime) {
        this.GPSTime = GPSTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getCog() {
        return cog;
    }

    public void setCog(double cog) {
        this.cog = cog;
    }

    public double getSog() {
        return sog;
    }

    public void setSog(double sog) {
        this.sog = sog;
    }

    public double getPdop() {
        return pdop;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public double getHdop() {
        return hdop;
    }

    public void setHdop(double hdop) {
        this.hdop = hdop;
    }

    public double getVdop() {
        return vdop;
    }

    public void setVdop(double vdop) {
        this.vdop = vdop;
    }

    public int getSvsUsed() {
        return svsUsed;
    }

    public void setSvsUsed(int svsUsed) {
        this.svsUsed = svsUsed;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setMode3d(boolean mode3d) {
        this.mode3d = mode3d;
    }
}
