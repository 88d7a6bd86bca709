/*
 * Tells whether a package is installed by asking PackageManager for its info. An empty name, an
 * unknown package or any other exception all give false; in the last case the stack trace is
 * printed first.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkgName){
        if(!TextUtils.isEmpty(pkgName)){
            PackageInfo pi = null;
            try{
                synchronized(PackageUtils.class){
                    PackageManager pkgManager = context.getPackageManager();
                    pi = pkgManager.getPackageInfo(pkgName, 0);
                }
            }catch(PackageManager.NameNotFoundException e){
                pi = null;
            }catch(Exception e){
                e.printStackTrace();
            }
            return (pi != null);
        }
        return false;
    }
}
