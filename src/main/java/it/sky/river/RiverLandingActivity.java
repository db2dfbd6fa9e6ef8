package it.sky.river;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.EpgEvent;
import app.keys.ApiCallback;
import app.keys.CategoryNode;
import app.keys.CategoryExpandedFragment;
import app.keys.CollectionDetailFragment;
import app.keys.ContentItem;
import app.keys.ContentLoaderThread;
import app.keys.LandingSectionFragment;
import app.keys.DetailItem;
import app.keys.Genre;
import app.keys.ItemDetailsFragment;
import app.keys.MyRiverFragment;
import app.keys.SearchFragment;
import app.keys.SearchResultsAdapter;
import app.keys.ParentalControlFragment;
import app.keys.PushNotificationPrefsFragment;
import app.keys.SidebarMenuFragment;
import app.keys.SocialRequestManager;
import app.keys.SocialShareFragment;
import app.keys.TeaserFragment;
import app.keys.TimelineFragment;
import app.keys.VideoSettingsFragment;

import it.sky.river.net.model.Search;

import java.util.ArrayList;
import java.util.List;

import river.RiverItemInfo;

public class RiverLandingActivity extends BaseActivity {

    private int selectedTab;
    private boolean settingsVisible;
    private boolean favoritesVisible;
    private boolean startedVisible;
    private boolean controllerVisible;
    private boolean altLayout;
    private int myRiverCount;
    private List<DetailItem> detailItems;
    private int detailPosition;
    private Genre selectedGenre;
    private String genreId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_landing);
        if (savedInstanceState == null) {
            replaceFragment(SidebarMenuFragment.newInstance(), R.id.landing_sidebar_container, null, false);
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public int getCurrentTab() {
        return selectedTab;
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }

    public void selectTab(int tab) {
        setSelectedTab(tab);
        refresh();
    }

    public void setSidebarOpen(boolean open) {
        findViewById(R.id.landing_sidebar_container).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public void hideSidebar() {
        setSidebarOpen(false);
    }

    public void setSettingsVisible(boolean visible) {
        settingsVisible = visible;
    }

    public void setFavoritesVisible(boolean visible) {
        favoritesVisible = visible;
        showMyRiver();
    }

    public void setStartedVisible(boolean visible) {
        startedVisible = visible;
        showMyRiver();
    }

    private void showMyRiver() {
        try {
            showContent(MyRiverFragment.newInstance(), false);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public void showSettings() {
        setSettingsVisible(true);
        showContent(VideoSettingsFragment.newInstance(), false);
        addFragment(ParentalControlFragment.newInstance(), R.id.landing_content_container, null, false);
        addFragment(PushNotificationPrefsFragment.newInstance(), R.id.landing_content_container, null, false);
        addFragment(SocialShareFragment.newInstance(), R.id.landing_content_container, null, false);
    }

    public void showAssistance() {
        setSettingsVisible(false);
    }

    public void showHeader() {
        findViewById(R.id.landing_header_container).setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        findViewById(R.id.landing_header_container).setVisibility(View.GONE);
    }

    public void onScrollUp() {
        showHeader();
    }

    public void onScrollDown() {
        hideHeader();
    }

    public void setControllerVisible(boolean visible) {
        controllerVisible = visible;
    }

    public void setControllerVisibility(boolean visible) {
        setControllerVisible(visible);
    }

    public void showAltLayout() {
        altLayout = true;
    }

    public void showDefaultLayout() {
        altLayout = false;
    }

    public void setMyRiverCount(int count) {
        myRiverCount = count;
    }

    public void setTimelineHeader(String title, String subtitle) {
        ((TextView) findViewById(R.id.landing_header_title)).setText(subtitle == null ? title : title + "\n" + subtitle);
    }

    public void refresh() {
        replaceFragment(SidebarMenuFragment.newInstance(), R.id.landing_sidebar_container, null, false);
    }

    public void refreshLanding() {
        refresh();
    }

    private String openedSection;
    private CategoryNode selectedCategory;

    public void openItem(String id, String title, String value, boolean fromPlayer, String source, String state) {
        List<ContentItem> items = new ArrayList<>();
        try {
            items.add(cachedOrRequested(id, title, value));
            showContent(ItemDetailsFragment.newInstanceCompact(value, items, 0, title, source, null, state, false,
                    fromPlayer, null, null, null), true);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public void openSection(String name, String id, String type) {
        openedSection = name;
    }

    public void updateCategoryState(CategoryNode main, CategoryNode pending, CategoryNode selected) {
        selectedCategory = selected != null ? selected : main;
    }

    public void openProgramPage(List<EpgEvent> items, int position, String header, String channelId,
            String channelName, String logoUrl, String thumbUrl) {
        showTimeline(channelId, channelName, null, logoUrl, thumbUrl, false);
    }

    public void openPlaybill(boolean open) {
        showTimeline(null, null, null, null, null, open);
    }

    private void showTimeline(String timelineId, String channelName, String requestUrl, String sectionColor,
            String channelColor, boolean showPassSection) {
        try {
            showContent(TimelineFragment.newInstance(timelineId, channelName, requestUrl, sectionColor, channelColor,
                    showPassSection), true);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public void openPlaybillFromList(boolean open) {
        openPlaybill(open);
    }

    public void openSearch(String query) {
        showContent(SearchFragment.newInstance(), true);
        performSearch(query);
    }

    public void openSection(String name, String subtitle, String description, String color, String icon, int order) {
        try {
            showContent(LandingSectionFragment.newInstance(name, subtitle, description, color, icon), false);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public void openSubMenuItem(String name, String subtitle, String description, String color, String icon, int order) {
        openSection(name, subtitle, description, color, icon, order);
    }

    public void openSectionFull(String title, String path, String subtitle, boolean addToBackStack, String referringEvent,
            String key) {
        try {
            showContent(CategoryExpandedFragment.newInstance(title, path, subtitle, referringEvent, key, null),
                    addToBackStack);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public void openPage(String title, String path, String subtitle, boolean addToBackStack, String referringEvent,
            String key) {
        openSectionFull(title, path, subtitle, addToBackStack, referringEvent, key);
    }

    public void openSubMenuItemDirect(String title, String path, String subtitle, boolean addToBackStack,
            String referringEvent, String key) {
        openSectionFull(title, path, subtitle, addToBackStack, referringEvent, key);
    }

    public void openSectionWithUrl(String sectionId, String title) {
        showContent(TeaserFragment.newInstance(sectionId, title), false);
    }

    private void showContent(Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getName();
        if (addToBackStack) {
            replaceFragmentWithBackStack(fragment, R.id.landing_content_container, tag, false);
        } else {
            replaceFragment(fragment, R.id.landing_content_container, tag, false);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void openDetailFromRecommendation(List<DetailItem> items, int position, String title, String referrer,
            String contentId, String categoryColor, String sourceTitle, String recommendationSource) {
        openDetail(items, position, sourceTitle, title);
    }

    public void openCollectionItem(List<DetailItem> items, int position, String section, String referrer,
            String contentId, String title, String sectionKey) {
        openDetail(items, position, title, section);
    }

    private void openDetail(List<DetailItem> items, int position, String contentName, String pageTitle) {
        detailItems = items;
        detailPosition = position;
        DetailItem item = items.get(position);
        try {
            showContent(CollectionDetailFragment.newInstance(item, null, position, 0, false, contentName, pageTitle,
                    false, position, null, null, null), true);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public void showGenre(Genre genre) {
        selectedGenre = genre;
    }

    public void openGenre(String id, String title, String label, boolean isDefault, String parentKey,
            String key) {
        genreId = id;
        openSectionFull(title, id, label, isDefault, parentKey, key);
    }

    public void showItemList(List<RiverItemInfo> items, int position, String title, boolean showThumbnails,
            String sourceTag, String section) {
        List<ContentItem> details = new ArrayList<>();
        try {
            for (RiverItemInfo info : items) {
                details.add(cachedOrRequested(info.getId(), info.getTitle(), info.getContentType().getName()));
            }
            showContent(ItemDetailsFragment.newInstanceCompact(null, details, position, title, sourceTag, null, section,
                    showThumbnails, false, null, null, null), true);
        } catch (Throwable thrown) {
            throw RiverLandingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    private ContentItem cachedOrRequested(String id, String title, String type) throws Throwable {
        ContentItem item = ContentLoaderThread.getInstance(this).getItem(id);
        if (item == null) {
            ContentLoaderThread.getInstance(this).sendLoadRequest(id, type);
            item = new ContentItem(id, title, type);
        }
        return item;
    }

    public void performSearch(String term) {
        SocialRequestManager.getInstance().search(term, new ApiCallback(new Handler()) {
            @Override
            public void onSearchResult(final Search result) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        ListView results = (ListView) findViewById(R.id.searchResultsList);
                        results.setAdapter(new SearchResultsAdapter(result.getCatalogue().getSearchItems()));
                    }
                });
            }
        });
    }
}
