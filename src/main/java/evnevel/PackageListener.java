/*
 * Callback through which UninstallReceiver passes a package name and the broadcast action.
 */
package evnevel;

/**
 * Told by UninstallReceiver when a package's status changes, e.g. when it was removed.
 */
public interface PackageListener
{
	void onPackageStatusChanged(String packageName, String status);
}
