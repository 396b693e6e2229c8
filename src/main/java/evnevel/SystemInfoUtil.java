/*
 * Helpers over a Context's PackageManager: they list apps that have a launcher activity, tell
 * system apps by flag, and turn byte counts into short size strings.
 */
package evnevel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the installed apps from the PackageManager and formats their sizes.
 */
public class SystemInfoUtil
{
	private static final String[] UNITS = { "B", "KB", "MB", "GB" };

	private Context context;

	public SystemInfoUtil(Context context)
	{
		this.context = context;
	}

	/**
	 * The launcher entries of the installed apps, one per package.
	 */
	public List<ResolveInfo> getAllDownloadedApps()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
		Set<String> packages = new HashSet<String>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0))
		{
			// Set.add is false for a package already seen, so only the first launcher entry of
			// each package is kept, in the order the PackageManager returns them.
			if (packages.add(info.activityInfo.packageName))
			{
				apps.add(info);
			}
		}
		return apps;
	}

	public boolean isSystemPackage(ApplicationInfo applicationInfo)
	{
		return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * The number, a space, then the unit, e.g. "512 B" or "2.86 MB".
	 */
	public String getFormattedSize(long bytes)
	{
		// Counts under 1024, negatives included, print as whole bytes, e.g. "500 B".
		if (bytes < 1024)
		{
			return bytes + " " + UNITS[0];
		}
		double size = bytes;
		int unit = 0;
		// The unit index stops at GB, so larger counts stay in GB. 3,000,000 divides twice to
		// about 2.861 and prints as "2.86 MB".
		while (size >= 1024 && unit < UNITS.length - 1)
		{
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f %s", size, UNITS[unit]);
	}
}
