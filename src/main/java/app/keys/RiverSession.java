package app.keys;

import android.os.Bundle;

import helpers.StringDecoder;

import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.ItemsOnAir;
import it.sky.river.net.model.LoginContent;
import it.sky.river.net.model.Messages;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.Notification;
import it.sky.river.net.model.PopupTicket;
import it.sky.river.net.model.ProfileContent;
import it.sky.river.net.model.Resource;
import it.sky.river.net.model.SettingsChromeCastRow;
import it.sky.river.net.model.StreamContent;
import it.sky.river.net.model.TicketItem;
import it.sky.river.net.model.Topics;
import it.sky.river.net.model.socialgateway.SGSocial;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class RiverSession {

    private static RiverSession instance;
    private static Object lock = new Object();

    private Topics topics;

    private ProfileContent profileContent;
    public List<Category> categories;
    public boolean refreshing = false;
    private ArrayList<ItemsOnAir> onAirItems;
    private List<SectionItem> sections;
    private StreamContent streamContent;
    private LoginContent loginContent;
    private ConfigContent configContent;
    private ArrayList<String> favouriteIds;
    private final AtomicLong startTimeSeconds = new AtomicLong(System.currentTimeMillis() / 1000);
    private final AtomicLong lastSyncSeconds = new AtomicLong(System.currentTimeMillis() / 1000);
    private Messages messages;
    private Map<String, MyRiverWrapperItem> contentItems = new LinkedHashMap<>();
    private Map<String, MyRiverWrapperItem> resumeItems = new LinkedHashMap<>();
    private Map<String, Long> progressByContent = new ConcurrentHashMap<>();
    private Map<String, List<TicketItem>> ticketsByKey = new HashMap<>();
    private PopupTicket popupTicket;
    private ArrayList<String> pendingKeys = new ArrayList<>();

    private String currentKey;
    private int pageNumber;
    private int resultCount;
    private Set<String> selectedKeys = new HashSet<>();

    private ItemsOnAir itemsOnAir;
    private HashMap<String, Float> progressRatios = new HashMap<>();
    private SGSocial socialGatewayMain;
    private SGSocial socialGatewayBackup;
    private SGSocial socialGatewayExtra;

    private Set<Notification> newNotifications = new HashSet<>();
    private Set<Notification> unreadNotifications = new HashSet<>();

    private boolean synced;

    private RiverSession() {
    }

    public static RiverSession getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new RiverSession();
            }
            return instance;
        }
    }

    public List<SectionItem> getSections() {
        return sections;
    }

    public boolean matchesAnyTicketKey(List<String> keys) {
        for (String ticketKey : ticketsByKey.keySet()) {
            for (String target : keys) {
                if (target.equalsIgnoreCase(ticketKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
        messages.initMap();
    }

    public void addTicket(String key, TicketItem ticketItem) {
        List<TicketItem> list = new ArrayList<>();
        if (ticketsByKey.get(key) != null && ticketsByKey.get(key).size() > 0) {
            list = ticketsByKey.get(key);
        }
        list.add(ticketItem);
        ticketsByKey.put(key, list);
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<Notification> getAllNotifications() {
        List<Notification> list = new ArrayList<>();
        list.addAll(getProfileNotifications());
        list.addAll(newNotifications);
        list.addAll(unreadNotifications);
        return list;
    }

    public List<MyRiverWrapperItem> getResumeItems() {
        return new ArrayList<>(resumeItems.values());
    }

    public void setItemsOnAir(ItemsOnAir items) {
        itemsOnAir = items;
    }

    public int indexOfChromeCastRow(String s) {
        List<SettingsChromeCastRow> lstChromeCastSettings = configContent.getConfigChromeCastSettings().getRows();
        for (SettingsChromeCastRow row : lstChromeCastSettings) {
            if (row.getId().equalsIgnoreCase(s)) {
                return lstChromeCastSettings.indexOf(row);

            }
        }
        return -1;
    }

    public void setPopupTicket(PopupTicket popupTicket) {
        this.popupTicket = popupTicket;
    }

    public StreamContent getStreamContent() {
        return streamContent;
    }

    public boolean hasProgress(String key) {
        return progressByContent.containsKey(key);
    }

    public void setFavouriteIds(ArrayList<String> favs) {
        favouriteIds = favs;
    }

    public void addPendingKey(String key) {
        pendingKeys.add(key);
    }

    public Set<Notification> getNewNotifications() {
        return newNotifications;
    }

    public void setSocialGatewayMain(SGSocial sg) {
        socialGatewayMain = sg;
    }

    public void clearAllResume() {
        resumeItems.clear();
        clearProgress();
    }

    public long getStartTimeSeconds() {
        return startTimeSeconds.get();
    }

    public void clearProgressRatios() {
        progressRatios.clear();
    }

    public Set<Notification> getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setSelectedKeys(Set<String> s) {
        selectedKeys = s;
    }

    public String[] getContentItemKeys() {
        String[] array = new String[contentItems.size()];
        int i = 0;
        for (String k : contentItems.keySet())
            array[i++] = k;
        return array;
    }

    public boolean hasContentItem(String key) {
        return contentItems.containsKey(key);
    }

    public void setSynced(boolean sync) {
        synced = sync;
    }

    public long advanceStartTime(long by) {
        return startTimeSeconds.addAndGet(by);
    }

    public SGSocial getSocialGatewayBackup() {
        return socialGatewayBackup;
    }

    public void setSocialGatewayExtra(SGSocial socialGateway) {
        socialGatewayExtra = socialGateway;
    }

    public ArrayList<TicketItem> getTicketsForKeys(List<String> listkeys) {
        ArrayList<TicketItem> list = new ArrayList<>();
        for (String key : listkeys) {
            if (ticketsByKey.get(key) != null) {
                list.addAll(ticketsByKey.get(key));
            }
        }
        return list;
    }

    public int getResumeCount() {
        return resumeItems.size();
    }

    public Bundle createBundle() {
        return new Bundle();
    }


    public Messages getMessages() {
        return messages;
    }

    public void setLastSyncSeconds(long time) {
        lastSyncSeconds.getAndSet(time);
    }

    public ItemsOnAir getItemsOnAir() {
        return itemsOnAir;
    }

    public Topics getTopics() {
        return topics;
    }

    public void setStreamContent(StreamContent sc) {
        streamContent = sc;
    }

    public void putContentItem(MyRiverWrapperItem item) {
        contentItems.put(item.getContentCatalogueID(), item);
    }

    public List<Notification> getProfileNotifications() {
        List<Notification> list = getProfileContent() != null ? getProfileContent().getNotifications() : null;
        return list != null ? list : new ArrayList<Notification>();
    }

    public void setProgressRatios(HashMap<String, Float> ratios) {
        progressRatios = ratios;
    }

    public void clearContentItems() {
        contentItems.clear();
    }

    public int getResultCount() {
        return resultCount;
    }

    public Notification removeNotificationAt(int position) {
        Notification notification = getAllNotifications().remove(position);
        removeNotification(notification);
        return notification;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<MyRiverWrapperItem> getContentItemValues() {
        return new ArrayList<>(contentItems.values());
    }

    public boolean isSynced() {
        return synced;
    }

    public void setLoginContent(LoginContent lc) {
        loginContent = lc;
    }

    public void putResumeItem(MyRiverWrapperItem crItem) {
        resumeItems.put(crItem.getContentCatalogueID(), crItem);
        progressByContent.put(crItem.getContentCatalogueID(), (long) crItem.getProgress());
    }

    public SGSocial getSocialGatewayMain() {
        return socialGatewayMain;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public ArrayList<TicketItem> selectEarliestTickets() throws Throwable {
        ArrayList<TicketItem> allTickets = new ArrayList<>();
        ArrayList<TicketItem> finetkick = new ArrayList<>();
        ArrayList<TicketItem> ondemTicket = new ArrayList<>();

        if (ticketsByKey != null) {
            for (List<TicketItem> group : ticketsByKey.values()) {
                allTickets.addAll(group);
            }
        }

        for (TicketItem item : allTickets) {
            // Ticket type names are resolved reflectively from encoded method names
            Method firstTypeMethod = TicketTypes.class.getMethod(StringDecoder.decode("", '(', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object[] firstTypeArgs = {"", '\u00b1', '\u00ac', '\u0002'};
            Object firstType;
            try {
                firstType = firstTypeMethod.invoke(null, firstTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (item.getType().equalsIgnoreCase((String) firstType)) {
                finetkick.add(item);
                continue;
            }
            Method secondTypeMethod = TicketTypes.class.getMethod(StringDecoder.decode("", '[', '\0'),
                    String.class, char.class, char.class);
            Object[] secondTypeArgs = {"", '\u000f', '\u0003'};
            Object secondType;
            try {
                secondType = secondTypeMethod.invoke(null, secondTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (item.getType().equalsIgnoreCase((String) secondType)) {
                ondemTicket.add(item);
            }
        }

        Collections.sort(finetkick, new Comparator<TicketItem>() {
            @Override
            public int compare(TicketItem o1, TicketItem o2) {
                return Long.valueOf(o1.getTicketExpirationDate()).compareTo(Long.valueOf(o2.getTicketExpirationDate()));
            }
        });
        Collections.sort(ondemTicket, new Comparator<TicketItem>() {
            @Override
            public int compare(TicketItem o1, TicketItem o2) {
                return Long.valueOf(o1.getTicketExpirationDate()).compareTo(Long.valueOf(o2.getTicketExpirationDate()));
            }
        });

        allTickets.clear();
        if (finetkick.size() > 0) {
            allTickets.add(finetkick.get(0));
        }
        if (ondemTicket.size() > 0) {
            allTickets.add(ondemTicket.get(0));
        }
        return allTickets;
    }

    public String[] getResumeKeys() {
        String[] keys = new String[resumeItems.size()];
        int i = 0;
        for (String key : resumeItems.keySet()) {
            keys[i++] = key;
        }
        return keys;
    }

    public void setConfigContent(ConfigContent ce) {
        configContent = ce;
        configContent.fillmap();
    }

    public PopupTicket getPopupTicket() {
        return popupTicket;
    }

    public void putProgress(String key, Long value) {
        progressByContent.put(key, value);
    }

    public ArrayList<ItemsOnAir> getOnAirItems() {
        return onAirItems;
    }

    public Set<String> getSelectedKeys() {
        return selectedKeys;
    }

    public void setSections(List<SectionItem> sections) {
        this.sections = sections;
    }

    public void addUnreadNotification(Notification notification) {
        unreadNotifications.add(notification);
    }

    public HashMap<String, Float> getProgressRatios() {
        return progressRatios;
    }

    public void setSocialGatewayBackup(SGSocial socialGateway) {
        socialGatewayBackup = socialGateway;
    }

    public void clearProgress() {
        progressByContent.clear();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void removeNotification(Notification notification) {
        newNotifications.remove(notification);
        unreadNotifications.remove(notification);
        getProfileNotifications().remove(notification);
    }

    public void setTopics(Topics topics) {
        this.topics = topics;
    }

    public int getContentItemCount() {
        return contentItems.size();
    }

    public boolean matchesAnyPendingKey(List<String> list2) {
        for (String str : pendingKeys) {
            for (String str2 : list2) {
                if (str != null && str.equalsIgnoreCase(str2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void addNewNotification(Notification notification) {
        newNotifications.add(notification);
    }

    public ArrayList<Resource> getConfigResources() {
        return configContent.getResources();
    }

    public void setCurrentKey(String currentKey) {
        this.currentKey = currentKey;
    }

    public void clearTicketsAndPending() {
        ticketsByKey.clear();
        pendingKeys.clear();
    }

    public long getLastSyncSeconds() {
        return lastSyncSeconds.get();
    }

    public void applyBundle(Bundle bundle) {
    }

    public LoginContent getLoginContent() {
        return loginContent;
    }

    public void setStartTimeSeconds(long seconds) {
        startTimeSeconds.set(seconds);
    }

    public ConfigContent getConfigContent() {
        return configContent;
    }

    public long getProgress(String key) {
        if (progressByContent.containsKey(key)) {
            return progressByContent.get(key);
        }
        return 0;
    }

    public void setOnAirItems(ArrayList<ItemsOnAir> items) {
        onAirItems = items;
    }

    public ProfileContent getProfileContent() {
        return profileContent;
    }

    public void setProfileContent(ProfileContent profileContent) {
        this.profileContent = profileContent;
    }

    public void addSelectedKey(String key) {
        selectedKeys.add(key);
    }

    public SGSocial getSocialGatewayExtra() {
        return socialGatewayExtra;
    }

    public boolean hasResumeItem(String key) {
        return resumeItems.containsKey(key);
    }

    public ArrayList<String> getFavouriteIds() {
        return favouriteIds;
    }

    public boolean isPlaybackEnabled() {
        return synced;
    }
}
