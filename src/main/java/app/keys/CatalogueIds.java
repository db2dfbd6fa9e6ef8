package app.keys;

import app.EpgEvent;

import it.sky.river.net.model.RecommendationItem;

import java.util.ArrayList;
import java.util.List;

public final class CatalogueIds {

    /**
     * Filters a list of catalogue entries by matching catalogue IDs.
     * If catalogueIds is null, returns the full list unchanged.
     */
    public static List<EpgEvent> filterByCatalogueIds(List<EpgEvent> entries,
                                                             String[] catalogueIds) {
        if (catalogueIds != null) {
            List<EpgEvent> filtered = new ArrayList<EpgEvent>();
            for (String catalogueId : catalogueIds) {
                for (EpgEvent entry : entries) {
                    if (catalogueId.equalsIgnoreCase(entry.getId())) {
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
