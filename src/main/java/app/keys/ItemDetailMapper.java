package app.keys;

import it.sky.river.net.model.ItemsOnAir;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.PlayerVodItem;

import river.RiverItemInfo;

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

    public PlayerVodItem mapWithItemsOnAir(TimelineEvent event, ItemsOnAir onAir, String channelId) {
        PlayerVodItem item = map(onAir, channelId);
        item.setProvider(event.getToken().getLogo());
        return item;
    }

    public PlayerVodItem mapToDetail(TimelineEvent event) {
        PlayerVodItem item = new PlayerVodItem();
        item.setContentCatalogId(event.getPrefix());
        item.setTitle(event.getSuffix());
        item.setImageUrl(event.getPath());
        item.setParentalRating(Integer.parseInt(event.getRegion()));
        item.setStartDate(event.getTimeout());
        item.setChannelId(event.getNickname());
        return item;
    }

    public PlayerVodItem mapContent(RiverItemInfo.Content content) {
        PlayerVodItem item = new PlayerVodItem();
        item.setContentCatalogId(content.getCatalogueId());
        return item;
    }

    public PlayerVodItem mapPlayerItem(RiverItemInfo.Content content, ItemsOnAir onAir, String channelId) {
        return map(onAir, channelId);
    }

    public PlayerVodItem mapWrapper(MyRiverWrapperItem wrapper) {
        PlayerVodItem item = new PlayerVodItem();
        item.setContentCatalogId(wrapper.getContentCatalogueID());
        item.setTitle(wrapper.getItem().getTitle());
        item.setDescription(wrapper.getShortdescription());
        item.setItemytpeName(wrapper.getItemType());
        item.setDuration((int) wrapper.getDuration());
        item.setImageUrl(wrapper.getImgEvent());
        item.setParentalRating(wrapper.getParentalControll());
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

    public PlayerVodItem mapDetail(PersonalItem personalItem) {
        PlayerVodItem item = new PlayerVodItem();
        item.setContentCatalogId(personalItem.getCode());
        item.setParentalRating(Integer.parseInt(personalItem.getPath()));
        item.setChannelId(personalItem.getNickname());
        return item;
    }

    public PlayerVodItem mapPlayerItem(PersonalItem personalItem, ItemsOnAir onAir, String channelId) {
        return map(onAir, channelId);
    }
}
