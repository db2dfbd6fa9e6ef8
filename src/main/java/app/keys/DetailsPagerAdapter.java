package app.keys;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class DetailsPagerAdapter extends CachedFragmentPagerAdapter {

    private final List<ContentItem> items;
    private final String section;

    public DetailsPagerAdapter(Context context, FragmentManager fm, String categoryId, List<ContentItem> items,
                               String language, String section, boolean showThumbnails, int keyHash,
                               String waterfallCategoryLinkType, String fullDetailsLinkType, String fullItemListLinkType) {
        super(fm);
        this.items = items;
        this.section = section;
    }

    @Override
    public Fragment getItem(int position) {
        ContentItem item = items.get(position);
        try {
            return registerFragment(position, CollectionDetailFragment.newInstanceDefault(item, item.getLink(), position, 0,
                    false, item.getTitle(), section, item.getImageUrl(), item.getImageUrl(), item.getDescription()));
        } catch (Throwable thrown) {
            throw new RuntimeException(thrown);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
