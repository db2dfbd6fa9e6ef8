/*
 * Supplies EPG list heights in pixels from dimension resources; the empty suffix makes inherited
 * resource-name lookups resolve to the unsuffixed resource.
 */
package app.keys;

import it.sky.river.R;
import it.sky.river.RiverApplication;

public class EpgLayoutConfig extends BaseDeviceConfig {
    public EpgLayoutConfig() {
        this.resourceSuffix = "";
    }

    /**
     * Returns the opened-list height in pixels, not a count.
     */
    @Override
    public int getPaneCount() {
        return RiverApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.epg_fragment_list_opened_height);
    }

    @Override
    public int getRowCount() {
        return RiverApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.epg_fragment_list_closed_height);
    }
}
