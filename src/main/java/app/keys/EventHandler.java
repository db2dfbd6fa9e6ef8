package app.keys;

import app.Channel;
import app.EpgEvent;
import app.EpgGroup;

import java.util.List;

import river.RiverItemInfo;

public class EventHandler {
    public void onAlertFromLoader15(AlertData result) {
    }

    public void onAlertFromLoader17(AlertData result) {
    }

    public void onItemsFromLoader1(List items) {
    }

    public void onItemsFromLoader2(List items) {
        onLabelList(items);
    }

    public void onItemsFromLoader4(List items) {
        onStatusList(items);
    }

    public void onItemsFromLoader8(List items) {
        onDetailList(items);
        onPlaybillsReceived(items);
    }

    public void onItemsFromLoader10(List items) {
    }

    public void onItemsFromLoader14(List items) {
        onHeaderLoaded(items);
    }

    public void onItemsFromLoader16(List items) {
    }

    public void onItemsFromLoader23(List items) {
        onEventList(items);
    }

    public void onItemsFromLoader24(List items) {
        onNoticeList(items);
        onNoticeListB(items);
    }

    public void onItemsFromLoader27(List items) {
    }

    public void onItemsFromLoader28(List items) {
        onItemsUpdated(items);
        onStatusListF(items);
    }

    public void onItemsFromLoader29(List items) {
    }

    public void onItemsFromLoader32(List items) {
    }

    public void onItemsFromLoader37(List items) {
    }

    public void onItemsFromLoader43(List items) {
        onSummaryListB(items);
    }

    public void onItemsFromLoader44(List items) {
    }

    public void onPageFromLoader3(ItemsResult page) {
    }

    public void onPageFromLoader7(ItemsResult page) {
        onEventPage(page);
    }

    public void onPageFromLoader11(ItemsResult page) {
    }

    public void onPageFromLoader12(ItemsResult page) {
        onNotePage(page);
    }

    public void onPageFromLoader13(ItemsResult page) {
        onItemsLoaded(page);
        onDetailPage(page);
    }

    public void onPageFromLoader19(ItemsResult page) {
    }

    public void onPageFromLoader20(ItemsResult page) {
    }

    public void onPageFromLoader21(ItemsResult page) {
    }

    public void onPageFromLoader22(ItemsResult page) {
    }

    public void onPageFromLoader25(ItemsResult page) {
        onStatusPageC(page);
    }

    public void onPageFromLoader26(ItemsResult page) {
        onStatusPage(page);
        onStatusPageH(page);
    }

    public void onPageFromLoader33(ItemsResult page) {
    }

    public void onPageFromLoader35(ItemsResult page) {
    }

    public void onPageFromLoader36(ItemsResult page) {
    }

    public void onPageFromLoader38(ItemsResult page) {
    }

    public void onPageFromLoader39(ItemsResult page) {
    }

    public void onPageFromLoader48(ItemsResult page) {
        onGroupPage(page);
    }

    public void onPageFromLoader50(ItemsResult page) {
    }

    public void onResultFromLoader5(Loader5Result result) {
        if (result instanceof CategoryNode) {
            onDetail((CategoryNode) result);
        }
        if (result instanceof SectionItem) {
            onDetail((SectionItem) result);
        }
    }

    public void onResultFromLoader18(Loader18Result result) {
        onTag(result);
    }

    public void onResultFromLoader34(Loader34Result result) {
    }

    public void onResultFromLoader40(Loader40Result result) {
        onStatus(result);
    }

    public void onResultFromLoader47(Loader47Result result) {
        onEvent(result);
    }

    public void onResultFromLoader49(Loader49Result result) {
    }

    public void onLabelList(List<ContentItem> items) {
    }

    public void onHeaderLoaded(List<ContentItem> items) {
    }

    public void onItemsUpdated(List<RiverItemInfo> items) {
    }

    public void onStatusList(List<EpgEvent> items) {
    }

    public void onDetailList(List<Channel> items) {
    }

    public void onNoticeListB(List<PersonalItem> items) {
    }

    public void onSummaryListB(List<EpgEvent> items) {
    }

    public void onEventPage(ItemsResult<EpgEvent> page) {
    }

    public void onNotePage(ItemsResult<Person> page) {
    }

    public void onItemsLoaded(ItemsResult<ContentItem> page) {
    }

    public void onStatusPage(ItemsResult<EpgEvent> page) {
    }

    public void onStatusPageH(ItemsResult<EnhancedProgram> page) {
    }

    public void onGroupPage(ItemsResult<EpgGroup> page) {
    }

    public void onDetail(CategoryNode detail) {
    }

    public void onTag(TagEvent tag) {
    }

    public void onStatus(ContentItem item) {
    }

    public void onEvent(ContentDetail detail) {
    }

    public void onEventList(List<TimelineChannel> channels) {
    }

    public void onNoticeList(List<TimelineEvent> events) {
    }

    public void onStatusPageC(ItemsResult<RiverItemInfo> page) {
    }

    public void onStatusListF(List<RiverItemInfo> items) {
    }

    public void onDetail(SectionItem item) {
    }

    public void onDetailPage(ItemsResult page) {
    }

    public void onPlaybillsReceived(List<Playbill> items) {
    }
}
