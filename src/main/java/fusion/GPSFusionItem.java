/*
 * Wraps one GPS fix so fusion results such as position and attitude can be attached.
 */
package fusion;

import storage.gps.ItemGPS;

public class GPSFusionItem extends FusionItem {

    private ItemGPS itemGPS;

    public GPSFusionItem() {
    }

    public ItemGPS getItemGPS() {
        return itemGPS;
    }

    public void setItemGPS(ItemGPS itemGPS) {
        this.itemGPS = itemGPS;
    }

}
