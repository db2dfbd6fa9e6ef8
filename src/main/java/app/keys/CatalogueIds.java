package app.keys;

import it.sky.river.net.model.RecommendationItem;

import java.util.ArrayList;
import java.util.List;

public final class CatalogueIds {

    /**
     * Filters a list of catalogue entries by matching catalogue IDs.
     * If catalogueIds is null, returns the full list unchanged.
     */
    public static List<DetailItem> filterByCatalogueIds(List<DetailItem> entries,
                                                             String[] catalogueIds) {
        if (catalogueIds != null) {
            List<DetailItem> filtered = new ArrayList<DetailItem>();
            for (String catalogueId : catalogueIds) {
                for (DetailItem entry : entries) {
                    if (catalogueId.equalsIgnoreCase(entry.getCatalogueId())) {
                        filtered.add(entry);
                        break;
                    }
                }
            }
            return filtered;
        }
        return entries;
    }

    /**
     * Extracts catalogue IDs from a list of recommendation items.
     */
    public static String[] extractCatalogueIds(List<RecommendationItem> items) {
        String[] ids = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            RecommendationItem item = items.get(i);
            ids[i] = item.getContentCatalogueID();
        }
        return ids;
    }
}
