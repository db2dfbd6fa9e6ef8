package app.keys;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryItem extends ZipEntry implements Comparable<ZipEntryItem> {
    public final int index;
    public final ZipFile zipFile;

    public ZipEntryItem(ZipEntry entry, int index, ZipFile zipFile) {
        super(entry);
        this.index = index;
        this.zipFile = zipFile;
    }

    @Override
    public int compareTo(ZipEntryItem other) {
        return getName().compareTo(other.getName());
    }
}
