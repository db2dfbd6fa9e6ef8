package app.keys;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class ContextEnumeration implements Enumeration<String>
{
    private final Iterator<PackageInfo> packages;

    public ContextEnumeration(Context context)
    {
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        packages = installed.iterator();
    }

    public boolean hasMoreElements()
    {
        return packages.hasNext();
    }

    public String nextElement()
    {
        return packages.next().packageName;
    }
}
