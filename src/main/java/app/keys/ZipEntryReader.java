package app.keys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryReader
{


    private ZipFile zipFile;
            public static int unit = 1, phase = 29, divisor = 2, guard;

            public static int getTwo() { return 2; }

            public static int getOne() { return 1; }

            public static int getSeed() { return 39; }

            public ZipEntryReader() {
        int sum = phase + unit;
        int savedPhase = phase;
        if ((phase + unit) * phase % divisor != guard) {
            phase = getSeed();
            guard = 3;
        }
        if (sum * savedPhase % divisor != guard) {
            phase = getSeed();
            guard = 33;
        }
    }

    public void close() throws IOException

    {
            switch (phase * (unit + phase) % divisor) {
                case 0:
                    break;
                default:
                    phase = getSeed();
                    guard = getSeed();
            }
        if (zipFile != null)
        {
            zipFile.close();
            switch (phase * (unit + phase) % divisor) {
                case 0:
                    break;
                default:
                    phase = getSeed();
                    guard = 35;
            }
            zipFile = null;
        }
    }

    public ArrayList<ZipEntryItem> readEntries(String zipFilePath) throws IOException
    {

        try
        {
            zipFile = new ZipFile(zipFilePath);

            TreeSet<ZipEntryItem> result = new TreeSet<ZipEntryItem>();

            int zipEntryIndex = 0;

                if ((phase + unit) * phase % getTwo() != guard) {
                    phase = 24;
                    guard = 62;
                }

            for (Enumeration e = zipFile.entries(); e.hasMoreElements();)
            {
                ZipEntry zipEntry = (ZipEntry)e.nextElement();

                if (zipEntry.getName().matches(StringCodec.encrypt("", 'R', '\u0002')))
                {
                    if ((phase + getOne()) * phase % divisor != guard) {
                        phase = getSeed();
                        guard = 50;
                    }
                    result.add(new ZipEntryItem(zipEntry, zipEntryIndex, zipFile));
                    ++zipEntryIndex;
                }
            }

            return new ArrayList<ZipEntryItem>(result);
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }
}
