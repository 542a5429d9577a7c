package storage.gps;

/**
 * Enumerace odchycenych dat z gps.
 */
public enum EnumerationItem {
    /**
     * The first argument is the unit suffix, with a leading space where one separates number and
     * unit (" km/h"); empty means no unit.
     */
    UTC_TIME(" ms", "Čas měření"),
    UTC_DATE("", "Datum"),
    LATITUDE("°", "Zeměpisná šířka"),
    LONGITUDE("°", "Zeměpisná délka"),
    ALT_MSL(" m", "Nadmořská výška"),
    SOG(" km/h", "Rychlost nad zemí"),
    COG("°", "Kurz pohybu"),
    HDOP("", "Přesnost horizontální polohy"),
    PDOP("", "Přesnost polohy"),
    VDOP("", "Přesnost vertikální polohy"),
    NAV_MODE("", "Navigační mód (2D/3D)"),
    NAV_OK("", "Validita polohy (validní/nevalidní data)"),
    DGPS("", "DGPS mód"),
    SVS_USED("", "Počet viditelných satelitů");

    /* Inicializace promennych */
    private String members;
    private String description;

    /**
     * Konstruktor Enum tridy.
     * @param members promenna
     * @param description popis promenne
     */
    EnumerationItem(String members, String description) {
        this.members = members;
        this.description = description;
    }

    /**
     * Getter pro promenne.
     * @return promenna
     */
    public String getMembers() {
        return members;
    }

    /**
     * Getter pro popis promenne.
     * @return popis promenne
     */
    public String getDescription() {
        return description;
    }
}
