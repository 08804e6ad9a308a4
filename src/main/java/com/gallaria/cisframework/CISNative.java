/*
 * Reports whether packageName is installed; NameNotFoundException means it is not. Needs
 * CISApplication created first.
 */
package com.gallaria.cisframework;

import android.content.pm.PackageManager;

public final class CISNative
{
    public static boolean IsPackageInstalled(String packageName)
    {
        try
        {
            CISApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
