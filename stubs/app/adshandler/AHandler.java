package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Space;

/**
 * Stand-in for the maker's ad library, which no registry serves: it shows no ad and sells
 * nothing. Removing ads answers unpaid.
 */
public class AHandler
{
	private static AHandler instance;

	public static AHandler getInstance()
	{
		if (instance == null)
		{
			instance = new AHandler();
		}
		return instance;
	}

	/** No banner: an empty view that takes no room in its container. */
	public View getBannerHeader(Activity activity)
	{
		return new Space(activity);
	}

	public void showFullAds(Activity activity, boolean isForce)
	{
	}

	public void v2CallonAppLaunch(Activity activity)
	{
	}

	public void v2ManageAppExit(Activity activity)
	{
	}

	public void v2CallOnExitPrompt(Activity activity, Class<?> adsActivity, String type, String value)
	{
	}

	/** The purchase can't be made here: it says so, and the ads stay. */
	public void showRemoveAdsPrompt(Context context)
	{
		new AlertDialog.Builder(context).setTitle("Remove Ads")
				.setMessage("Removing ads can't be bought in this build; the ads stay.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** The app's name and version, read from the PackageManager. */
	public void showAboutUs(Activity activity)
	{
		PackageManager packageManager = activity.getPackageManager();
		String version = "";
		try
		{
			version = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		new AlertDialog.Builder(activity).setTitle("About Us")
				.setMessage(activity.getApplicationInfo().loadLabel(packageManager) + "\nVersion " + version)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
