package app.keys;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.ItemsOnAir;
import it.sky.river.net.model.PlayerVodItem;

import org.junit.Test;

public class ItemDetailMapperTest {

    @Test
    public void onAirEventBecomesThePlayersProgramOnItsChannel() throws Exception {
        ItemsOnAir onAir = new ObjectMapper().readValue("{\"contentCatalogueID\":\"c42\",\"title\":\"News\","
                + "\"shortDescription\":\"Evening news\",\"type\":\"LIVE\",\"duration\":1800,\"imgEvent\":\"img7\","
                + "\"parentalRating\":14,\"startDate\":1500000000,\"eventID\":\"e1\"}", ItemsOnAir.class);

        PlayerVodItem item = ItemDetailMapper.getInstance().map(onAir, "ch3");

        assertEquals("c42", item.getContentCatalogId());
        assertEquals("News", item.getTitle());
        assertEquals("Evening news", item.getDescription());
        assertEquals("LIVE", item.getItemytpeName());
        assertEquals(1800, item.getDuration());
        assertEquals("img7", item.getImageUrl());
        assertEquals(14, item.getParentalRating());
        assertEquals(1500000000L, item.getStartDate());
        assertEquals("ch3", item.getChannelId());
    }
}
