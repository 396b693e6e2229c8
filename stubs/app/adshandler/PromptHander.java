package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's rating prompt: asks for a rating and opens the app's store page.
 */
public class PromptHander
{
	public void rateUsDialog(final Activity activity)
	{
		new AlertDialog.Builder(activity).setTitle("Rate App")
				.setMessage("If you like this app, please rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				}).setNegativeButton("Later", null).show();
	}
}
