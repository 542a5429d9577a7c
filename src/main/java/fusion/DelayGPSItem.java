package fusion;

import storage.gps.ItemGPS;

/**
 * Item used when there are filters used for fusion (GPS has some delay) and
 * GPS Item comes earlier
 *
 */
public class DelayGPSItem {
    private ItemGPS itemGPS;
    /**
     * Counts iNemo frames received since this GPS item was queued; FusionDirector releases the
     * item once this reaches Settings.getDelayGPS().
     */
    private int iNemoReceivedAfterGPS = 0;

    public DelayGPSItem() {
    }

    public ItemGPS getItemGPS() {
        return itemGPS;
    }

    public void setItemGPS(ItemGPS itemGPS) {
        this.itemGPS = itemGPS;
    }

    public void incrementReceivedInemoFrames() {
        iNemoReceivedAfterGPS++;
    }

    public int getiNemoReceivedAfterGPS() {
        return iNemoReceivedAfterGPS;
    }

}
