package it.sky.river;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.keys.SidebarMenuFragment;

import java.util.List;

import river.RiverItemInfo;

public class RiverLandingActivity extends FragmentActivity {

    private int selectedTab;
    private boolean settingsVisible;
    private boolean favoritesVisible;
    private boolean startedVisible;
    private boolean controllerVisible;
    private boolean altLayout;
    private int myRiverCount;
    private String timelineTitle;
    private String timelineSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_landing);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.landing_sidebar_container, SidebarMenuFragment.newInstance())
                    .commit();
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
    }

    public void setStartedVisible(boolean visible) {
        startedVisible = visible;
    }

    public void showSettings() {
        setSettingsVisible(true);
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
        timelineTitle = title;
        timelineSubtitle = subtitle;
    }

    public void refresh() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.landing_sidebar_container, SidebarMenuFragment.newInstance())
                .commit();
    }

    public void refreshLanding() {
        refresh();
    }

    private List<RiverItemInfo> itemList;
    private int itemListPosition;
    private String itemListTitle;
    private String searchTerm;

    public void showItemList(List<RiverItemInfo> items, int position, String title, boolean showThumbnails,
            String sourceTag, String section) {
        itemList = items;
        itemListPosition = position;
        itemListTitle = title;
    }

    public void performSearch(String term) {
        searchTerm = term;
    }
}
