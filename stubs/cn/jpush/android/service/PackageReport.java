// Stands in for cn.jpush.android.service.PackageReport (the push SDK's report of an installed or
// removed app, served by no registry): keeps the package and what happened to it.
package cn.jpush.android.service;

public final class PackageReport {
    private final String packageName;
    private final boolean added;

    private PackageReport(String packageName, boolean added) {
        this.packageName = packageName;
        this.added = added;
    }

    public static PackageReport fromAdded(String packageName) {
        return new PackageReport(packageName, true);
    }

    public static PackageReport fromRemoved(String packageName) {
        return new PackageReport(packageName, false);
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAdded() {
        return added;
    }

    @Override
    public String toString() {
        return (added ? "added:" : "removed:") + packageName;
    }
}
