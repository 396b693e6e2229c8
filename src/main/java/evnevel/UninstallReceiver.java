/*
 * Registers itself for package-removed broadcasts and forwards each broadcast's package name and
 * action to the listener set on it.
 */
package evnevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for package removals and hands the removed package's name, with the broadcast's action
 * as its status, to the PackageListener.
 */
public class UninstallReceiver extends BroadcastReceiver
{
	private PackageListener packageListener;

	public void setPackageListener(PackageListener packageListener)
	{
		this.packageListener = packageListener;
	}

	public void register(Context context)
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// The broadcast carries a package: URI, and a filter with no data scheme would not match
		// it.
		filter.addDataScheme("package");
		context.registerReceiver(this, filter);
	}

	public void unregister(Context context)
	{
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// setPackageListener must be called before a broadcast arrives. For "package:com.a.alpha"
		// the name passed on is "com.a.alpha".
		packageListener.onPackageStatusChanged(intent.getData().getSchemeSpecificPart(), intent.getAction());
	}
}
