package app.keys;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class DetailsPagerAdapter extends CachedFragmentPagerAdapter {

    private final List<ContentItem> items;
    private final String categoryId;
    private final String section;
    private final String waterfallCategoryLinkType;
    private final String fullItemListLinkType;

    public DetailsPagerAdapter(Context context, FragmentManager fm, String categoryId, List<ContentItem> items,
                               String language, String section, boolean showThumbnails, int keyHash,
                               String waterfallCategoryLinkType, String fullDetailsLinkType, String fullItemListLinkType) {
        super(fm);
        this.items = items;
        this.categoryId = categoryId;
        this.section = section;
        this.waterfallCategoryLinkType = waterfallCategoryLinkType;
        this.fullItemListLinkType = fullItemListLinkType;
    }

    @Override
    public Fragment getItem(int position) {
        ContentItem item = items.get(position);
        String type = item.getType() != null ? item.getType().getName() : null;
        try {
            Fragment fragment;
            if (type != null && type.equals(waterfallCategoryLinkType)) {
                fragment = CategoryExpandedFragment.newInstance(item.getTitle(), item.getLink(), item.getSubtitle(),
                        section, categoryId, null);
            } else if (type != null && type.equals(fullItemListLinkType)) {
                fragment = TeaserFragment.newInstance(item.getLink(), item.getTitle());
            } else {
                fragment = ContentItemLandingFragment.newInstance(item.getId(), item.getTitle(), type, item.getLink());
            }
            return registerFragment(position, fragment);
        } catch (Throwable thrown) {
            throw new RuntimeException(thrown);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
