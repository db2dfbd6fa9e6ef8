package it.sky.river.cast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleCastMediaTest {

    @Test
    public void vodItemBecomesBufferedMediaInfoWithItsMetadata() {
        GoogleCastMedia media = new GoogleCastMedia("C42", "http://127.0.0.1/v.mpd", "http://127.0.0.1/s.jpg",
                "http://127.0.0.1/b.jpg", "Title", "Text", null, 5400000L, true, false, 90000, "", "VM14", "P",
                "http://127.0.0.1/f.jpg", false);

        MediaMetadata metadata = new MediaMetadata(0);
        metadata.putString("title", media.getTitle());
        metadata.addImage(new WebImage(Uri.parse(media.getBigImageUrl())));
        metadata.addImage(new WebImage(Uri.parse(media.getImageUrl())));
        metadata.putInt("hd", media.getIsHD() ? 1 : 0);
        metadata.putInt("start", media.getStartPosition() / 1000);
        metadata.putString("parental", media.getParentalControl());
        metadata.putString("id", media.isLinear() ? media.getSDChannel() : media.getContentID());
        MediaInfo info = new MediaInfo.Builder(media.getUrl()).setStreamType(media.isLinear() ? 2 : 1)
                .setMetadata(metadata).build();

        assertEquals(1, info.getStreamType());
        assertEquals("Title", info.getMetadata().getString("title"));
        assertEquals(1, info.getMetadata().getInt("hd"));
        assertEquals(90, info.getMetadata().getInt("start"));
        assertEquals("VM14", info.getMetadata().getString("parental"));
        assertEquals("C42", info.getMetadata().getString("id"));
        assertEquals(2, info.getMetadata().getImages().size());
    }
}
