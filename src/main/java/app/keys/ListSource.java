/*
 * Paged access to ProgramInfo items: count, emptiness, single items, per-page info and whole
 * pages.
 */
package app.keys;

import java.util.List;

public interface ListSource {

    int getCount();

    ProgramInfo getItem(int index, int sizePerPage);

    ItemInfo getItemInfo(int sizePerPage);

    boolean isEmpty();

    List<ProgramInfo> getPage(int index);
}
