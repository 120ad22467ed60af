/*
 * One row of the favourite-games picker, holding a package, its launcher label and its tick state;
 * the tick is the only field a setter can change after construction.
 */
package com.tordaren.androidturbodrive.moduls;

public class AppInfo {

    String packageName;

    String appName;

    boolean checked;

    public AppInfo(String packageName, String appName, boolean checked) {
        this.packageName = packageName;
        this.appName = appName;
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
