package engine;

import android.app.Activity;

/**
 * Stand-in for the ad library's exit-ad screen: handed as a class, never started here.
 */
public class TransLaunchFullAdsActivity extends Activity
{
}
