package app.keys;

import it.sky.river.net.model.ItemsOnAir;
import it.sky.river.net.model.PlayerVodItem;

public class ItemDetailMapper {

    private static ItemDetailMapper instance;

    public static ItemDetailMapper getInstance() {
        if (instance == null) {
            instance = new ItemDetailMapper();
        }
        return instance;
    }

    public PlayerVodItem map(ItemsOnAir onAir, String channelId) {
        PlayerVodItem item = new PlayerVodItem();
        item.setContentCatalogId(onAir.getContentCatalogueID());
        item.setTitle(onAir.getTitle());
        item.setDescription(onAir.getShortDescription());
        item.setItemytpeName(onAir.getType());
        item.setDuration((int) onAir.getDuration());
        item.setImageUrl(onAir.getImgEvent());
        item.setParentalRating(onAir.getParentalRating());
        item.setStartDate(onAir.getStartDate());
        item.setChannelId(channelId);
        return item;
    }

    public PlayerVodItem toVodItem(DetailItem detail) {
        PlayerVodItem item = new PlayerVodItem();
        item.setContentCatalogId(detail.getCatalogueId());
        item.setTitle(detail.getTitle());
        item.setDescription(detail.getSynopsis());
        item.setDuration(detail.getTotalDuration());
        item.setBigImageUrl(detail.getPosterId());
        item.setImageUrl(detail.getPosterUrlKey());
        item.setParentalRating(detail.getShowRating());
        item.setChannelId(detail.getGroupId());
        item.setProvider(detail.getProviderImageUrl());
        return item;
    }
}
