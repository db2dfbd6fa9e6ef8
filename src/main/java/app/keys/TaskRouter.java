package app.keys;

import android.content.Context;

import app.EpgEvent;
import app.EpgGroup;

import java.util.List;

import river.RiverItemInfo;

public class TaskRouter {

    private final Context context;

    public TaskRouter(Context context) {
        this.context = context;
    }

    public LoadResult execute(int loaderId, String... arguments) throws Throwable {
        switch (loaderId) {
            case 2:
            case 14:
                return new ItemsResult<ContentItem>(new ContentQuery(context).querySecondary(arguments[0]).getItems());
            case 13:
                return rows(loaderId, ContentItem.class, arguments);
            case 12:
                return new ItemsResult<Person>(new OperationDao(context).queryOperations(arguments[0]).getItems());
            case 4:
            case 7:
            case 43:
            case 45:
                return rows(loaderId, EpgEvent.class, arguments);
            case 26:
                return rows(loaderId, EnhancedProgram.class, arguments);
            case 5:
                return findSection(arguments);
            case 8:
                return rows(loaderId, Playbill.class, arguments);
            case 23:
                return rows(loaderId, TimelineChannel.class, arguments);
            case 24:
                return rows(loaderId, TimelineEvent.class, arguments);
            case 25:
            case 30:
                return rows(loaderId, RiverItemInfo.class, arguments);
            case 35:
                return rows(loaderId, DetailItem.class, arguments);
            case 48:
                return rows(loaderId, EpgGroup.class, arguments);
            case 18:
                return single(loaderId, Loader18Result.class, arguments);
            case 40:
                return single(loaderId, Loader40Result.class, arguments);
            case 47:
                return single(loaderId, Loader47Result.class, arguments);
            case 49:
                return single(loaderId, Loader49Result.class, arguments);
            default:
                throw new IllegalArgumentException(String.valueOf(loaderId));
        }
    }

    private <T> ItemsResult<T> rows(int loaderId, Class<T> type, String... arguments) throws Throwable {
        return new ItemsResult<T>(new ContentQuery(context).queryRows(loaderId, type, arguments));
    }

    private Loader5Result findSection(String... arguments) throws Throwable {
        ContentQuery query = new ContentQuery(context);
        List<SectionItem> sections = query.queryRows(5, SectionItem.class);
        RiverSession.getInstance().setSections(sections);
        for (SectionItem section : sections) {
            if (section.getTitle() != null && arguments[0].equalsIgnoreCase(section.getTitle().getSlug())) {
                return section;
            }
        }
        List<CategoryNode> categories = query.queryRows(5, CategoryNode.class, arguments);
        return categories.isEmpty() ? new CategoryNode() : categories.get(0);
    }

    private <T extends LoadResult> T single(int loaderId, Class<T> type, String... arguments) throws Throwable {
        List<T> rows = new ContentQuery(context).queryRows(loaderId, type, arguments);
        return rows.isEmpty() ? type.newInstance() : rows.get(0);
    }
}
