/*
 * Robolectric tests that run EvneVel against a shadow PackageManager holding three user apps and
 * one system app. They then read what the RecyclerView rows, toolbar title, dialogs, toasts and
 * started intents show. Before each test the AsyncTask executor runs work inline and the apps are
 * installed. start() then builds and resumes the activity and idles the main looper so the loaded
 * list is on screen. The uninstall tests play the system's part: they answer each delete request
 * and broadcast the removal themselves. Expected orders and strings follow from the installed
 * names, sizes and install times.
 */
package evnevel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.appnextg.uninstaller.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Drives EvneVel as Android starts it, with a few installed apps. */
@RunWith(RobolectricTestRunner.class)
public class EvneVelTest
{
	/**
	 * One day in milliseconds, used to space the install times.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long BASE = 1_700_000_000_000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ShadowPackageManager packages;

	@Before
	public void installApps() throws Exception
	{
		// The list loads in an AsyncTask: run its background work at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Install times make Gamma the oldest user app, then Alpha, then beta, and the sizes show
		// as 2.86 MB, 500 B and 2.93 KB. The system app's name would sort first, so the name-order
		// checks also show that it is left out.
		install("com.a.alpha", "Alpha", 3_000_000, BASE + 2 * DAY, false);
		install("com.b.beta", "beta", 500, BASE + 3 * DAY, false);
		install("com.g.gamma", "Gamma", 3_000, BASE + DAY, false);
		install("com.s.system", "Aaa System", 100, BASE, true);
	}

	/**
	 * Fakes an installed app: a package with label, flags and first install time, and an APK file
	 * whose length is the size the rows show. It also adds a launcher activity, so a query for
	 * MAIN/LAUNCHER activities finds the package.
	 */
	private void install(String pkg, String label, long size, long installTime, boolean system) throws Exception
	{
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.firstInstallTime = installTime;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		// TemporaryFolder.newFile fails if the file already exists, so each package name can be
		// installed only once per test.
		File apk = folder.newFile(pkg + ".apk");
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw"))
		{
			// setLength gives the file that length without writing its bytes.
			file.setLength(size);
		}
		info.applicationInfo.sourceDir = apk.getPath();
		packages.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}

	private void uninstallPackage(String pkg)
	{
		// The launcher activity is removed along with the package, so the launcher query stops
		// returning it.
		packages.removeActivity(new ComponentName(pkg, pkg + ".Main"));
		packages.removePackage(pkg);
	}

	private EvneVel start()
	{
		// setup() takes the activity through create, start and resume and makes it visible. Idling
		// then delivers what the load posted back to the main thread.
		EvneVel activity = Robolectric.buildActivity(EvneVel.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private List<View> rows(Activity activity)
	{
		// Idles first so pending list updates are laid out before the attached children are read.
		shadowOf(getMainLooper()).idle();
		RecyclerView list = activity.findViewById(R.id.batchList);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private List<String> names(Activity activity)
	{
		List<String> names = new ArrayList<String>();
		for (View row : rows(activity))
		{
			names.add(text(row, R.id.txt_title));
		}
		return names;
	}

	private static String title(Activity activity)
	{
		return ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle().toString();
	}

	@Test
	public void opensWithTheUserAppsInNameOrder()
	{
		EvneVel activity = start();

		assertEquals("Batch Uninstaller", title(activity));
		// Names sort ignoring case, so lowercase beta falls between Alpha and Gamma.
		assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), names(activity));
		List<View> rows = rows(activity);
		// 3,000,000 / 1024 / 1024 gives 2.86 MB, 3,000 / 1024 gives 2.93 KB, and 500 stays in
		// bytes.
		assertEquals(Arrays.asList("2.86 MB", "500 B", "2.93 KB"),
				Arrays.asList(text(rows.get(0), R.id.txt_size), text(rows.get(1), R.id.txt_size), text(rows.get(2), R.id.txt_size)));
		// The expected text uses the JVM's default time zone and locale, so it matches a formatter
		// that uses the same defaults.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(BASE + 2 * DAY)), text(rows.get(0), R.id.txt_start_dont));
		for (View row : rows)
		{
			assertNotNull(((ImageView) row.findViewById(R.id.img_icon)).getDrawable());
			assertFalse(((CheckBox) row.findViewById(R.id.chk)).isChecked());
		}

		// The back key passes the exit prompt and closes the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingRowsAndBoxesSelectsApps()
	{
		EvneVel activity = start();
		List<View> rows = rows(activity);

		// A tap on the row and a tap on its checkbox toggle the same selection. The title counts
		// checked apps, with a trailing space, and returns to the app title when none are checked.
		rows.get(0).performClick();
		assertTrue(((CheckBox) rows.get(0).findViewById(R.id.chk)).isChecked());
		assertEquals("1 Selected ", title(activity));
		rows.get(2).findViewById(R.id.chk).performClick();
		assertEquals("2 Selected ", title(activity));
		rows.get(0).performClick();
		rows.get(2).findViewById(R.id.chk).performClick();
		assertFalse(((CheckBox) rows.get(0).findViewById(R.id.chk)).isChecked());
		assertEquals("Batch Uninstaller", title(activity));
	}

	@Test
	public void searchKeepsMatchingAppsAndTheirChecks()
	{
		EvneVel activity = start();
		Toolbar toolbar = activity.findViewById(R.id.toolBar);
		toolbar.getMenu().findItem(R.id.action_search).expandActionView();
		SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

		// Matching ignores case: "AL" keeps only Alpha.
		searchView.setQuery("AL", false);
		assertEquals(Arrays.asList("Alpha"), names(activity));
		// The check set here must survive the later filter changes, as asserted after the query is
		// cleared.
		rows(activity).get(0).performClick();

		searchView.setQuery("zzz", false);
		assertEquals(View.GONE, activity.findViewById(R.id.batchList).getVisibility());
		TextView noApps = activity.findViewById(R.id.noApps);
		assertEquals(View.VISIBLE, noApps.getVisibility());
		assertEquals("No Apps Found", noApps.getText().toString());

		searchView.setQuery("", false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.batchList).getVisibility());
		assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), names(activity));
		assertTrue(((CheckBox) rows(activity).get(0).findViewById(R.id.chk)).isChecked());

		// Submitting a query collapses the search action view.
		searchView.setQuery("gam", true);
		assertFalse(toolbar.getMenu().findItem(R.id.action_search).isActionViewExpanded());

		// Alpha, still checked, is uninstalled while the search shows it alone: the other apps stay.
		toolbar.getMenu().findItem(R.id.action_search).expandActionView();
		searchView.setQuery("al", false);
		activity.findViewById(R.id.uninstall).performClick();
		uninstallDialog(activity, "com.a.alpha", true);
		searchView.setQuery("", false);
		assertEquals(Arrays.asList("beta", "Gamma"), names(activity));
	}

	private void sortBy(EvneVel activity, int choice)
	{
		activity.findViewById(R.id.ivSort).performClick();
		androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, choice, choice);
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sortOrdersByNameDateAndSize()
	{
		// beta's APK can't be read: it has no size text and sorts as 0 bytes.
		new File(folder.getRoot(), "com.b.beta.apk").delete();
		EvneVel activity = start();

		// Choice 1 gives reverse name order. Choice 2 puts the oldest install first (Gamma, Alpha,
		// beta at BASE plus 1, 2 and 3 days). Choice 5 puts the largest first, with unreadable
		// beta last at 0 bytes.
		sortBy(activity, 1);
		assertEquals(Arrays.asList("Gamma", "beta", "Alpha"), names(activity));
		sortBy(activity, 2);
		assertEquals(Arrays.asList("Gamma", "Alpha", "beta"), names(activity));
		sortBy(activity, 5);
		assertEquals(Arrays.asList("Alpha", "Gamma", "beta"), names(activity));

		// The dialog opens on the last choice.
		activity.findViewById(R.id.ivSort).performClick();
		assertEquals(5, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
	}

	@Test
	public void refreshReloadsTheInstalledApps() throws Exception
	{
		EvneVel activity = start();
		// These changes come after start, so the list on screen is stale until a reload.
		install("com.d.delta", "Delta", 1_000, BASE, false);
		uninstallPackage("com.b.beta");
		uninstallPackage("com.g.gamma");
		List<Runnable> worker = new ArrayList<Runnable>();
		// Capturing the executor's work lets the test run the background part by hand.
		ShadowPausedAsyncTask.overrideExecutor(worker::add);

		activity.findViewById(R.id.ivRefresh).performClick();
		// The list is laid out again while the apps load: it still shows the old ones.
		worker.get(0).run();
		RecyclerView list = activity.findViewById(R.id.batchList);
		// Running the worker does not deliver its result: that is posted to the main looper, which
		// has not been idled. So the adapter still holds the three old apps when the list is
		// forced through measure and layout.
		list.requestLayout();
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals(3, list.getChildCount());
		// names() idles the looper and the new load arrives: Delta is added, beta and Gamma are
		// gone, and the system app is still left out.
		assertEquals(Arrays.asList("Alpha", "Delta"), names(activity));
	}

	/** Checks the expected uninstall dialog, then answers it as the system does. */
	private void uninstallDialog(EvneVel activity, String pkg, boolean removed)
	{
		// The request must be a delete intent for the package's URI, started for a result with
		// request code 4097.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
		assertEquals("package:" + pkg, request.intent.getDataString());
		assertEquals(4097, request.requestCode);
		if (removed)
		{
			// The package leaves the PackageManager before the broadcast, so a reload on the
			// broadcast no longer finds it. Idling runs the receiver before the result is
			// delivered.
			uninstallPackage(pkg);
			activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
			shadowOf(getMainLooper()).idle();
		}
		shadowOf(activity).receiveResult(request.intent, removed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
	}

	@Test
	public void uninstallRemovesEachCheckedAppThenShowsTheSummary()
	{
		EvneVel activity = start();
		// Gamma is checked before Alpha, yet Alpha's request comes first: requests follow list
		// order, not the order in which apps were checked.
		rows(activity).get(2).performClick();
		rows(activity).get(0).performClick();

		activity.findViewById(R.id.uninstall).performClick();
		uninstallDialog(activity, "com.a.alpha", true);
		assertEquals(Arrays.asList("beta", "Gamma"), names(activity));
		uninstallDialog(activity, "com.g.gamma", true);
		assertEquals(Arrays.asList("beta"), names(activity));

		// Only after the last request is answered is the summary screen started.
		Intent summary = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullAdsInfoActivity.class.getName(), summary.getComponent().getClassName());
		// Building the summary from the captured intent checks that its extras reach the header
		// and footer views.
		Activity info = Robolectric.buildActivity(FullAdsInfoActivity.class, summary).setup().get();
		assertEquals("Batch Uninstaller", ((TextView) info.findViewById(R.id.header)).getText().toString());
		assertEquals("2 Apps Uninstalled Successfully", ((TextView) info.findViewById(R.id.footer)).getText().toString());
	}

	@Test
	public void uninstallNeedsACheckAndACancelKeepsTheApp()
	{
		EvneVel activity = start();
		// With nothing checked, the button only shows a toast and starts nothing.
		activity.findViewById(R.id.uninstall).performClick();
		assertEquals("Please select apps", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		rows(activity).get(1).performClick();
		rows(activity).get(0).performClick();
		activity.findViewById(R.id.uninstall).performClick();
		uninstallDialog(activity, "com.a.alpha", true);
		// beta is refused, so it stays listed and checked, now as the first row.
		uninstallDialog(activity, "com.b.beta", false);
		assertEquals(Arrays.asList("beta", "Gamma"), names(activity));
		assertTrue(((CheckBox) rows(activity).get(0).findViewById(R.id.chk)).isChecked());
		// The last screen started is still the cancelled dialog: no summary.
		assertEquals("package:com.b.beta", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuItemsRateShareFeedbackRemoveAdsAboutMoreAndHome()
	{
		EvneVel activity = start();
		ShadowActivity screen = shadowOf(activity);

		screen.clickMenuItem(R.id.rate_app);
		// Rating goes through a dialog whose positive button opens the store page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("market://details?id=com.appnextg.uninstaller", screen.getNextStartedActivity().getDataString());

		screen.clickMenuItem(R.id.share_menu);
		// The share is wrapped in a chooser, and the send intent is the chooser's EXTRA_INTENT.
		Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.appnextg.uninstaller"));

		screen.clickMenuItem(R.id.feedback_menu);
		Intent feedback = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
		assertEquals("mailto:", feedback.getDataString());
		assertEquals("Feedback: Uninstaller", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		screen.clickMenuItem(R.id.remove_ads);
		assertEquals("Remove Ads", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// With no active network, the remove-ads item shows a toast instead of a dialog. Resetting
		// ShadowAlertDialog first lets the null check prove that no new dialog opened.
		shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ShadowAlertDialog.reset();
		screen.clickMenuItem(R.id.remove_ads);
		assertEquals(activity.getString(R.string.internetConnetion), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		screen.clickMenuItem(R.id.about_us);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Uninstaller"));

		screen.clickMenuItem(R.id.moreapp_menu);
		assertEquals("market://search?q=pub:appnextg", screen.getNextStartedActivity().getDataString());

		// The toolbar's home item finishes the activity.
		screen.clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
