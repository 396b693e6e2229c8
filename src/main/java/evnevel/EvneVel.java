/*
 * Lists the user-installed apps other than this one and removes the checked ones one after another
 * through the system uninstall screen. A BatchTask reads the installed packages off the UI thread,
 * and its onPostExecute fills the shared data list and attaches an EvneVelAdapter that draws
 * straight from that list. Sorting and search both rewrite data in place. Each finished uninstall
 * is reported through UninstallReceiver to packageListener, which starts the next checked app.
 * Once nothing is left checked, onActivityResult opens a summary screen showing the count taken
 * when Uninstall was tapped.
 */
package evnevel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.inapp.InAppUpdateManager;
import app.listener.InAppUpdateListener;
import app.serviceprovider.Utils;

import com.appnextg.uninstaller.R;

import engine.AppMapperConstant;
import engine.TransLaunchFullAdsActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EvneVel extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InAppUpdateListener {


	/**
	 * Request code for the system uninstall screen, so onActivityResult can tell these results
	 * apart from the 530 results handled there.
	 */
	private static final int BATCH_CODE = 4097;

	private AHandler aHandler;
	private PackageManager packageManager;


	private SystemInfoUtil systemInfoUtil;
	private SearchView searchView;

	/**
	 * The one list the adapter displays. Sorting, filtering and removal all change this same
	 * object rather than replacing it, so the adapter never holds a stale reference.
	 */
	private List<Item> data = new ArrayList<Item>();
    private EvneVelAdapter adapter;

	/**
	 * Index of the last sort choice, preselected the next time the sort dialog opens.
	 */
	private int sortPosition;
	private String[] sorting_options = { "Name Ascending", "Name Descending", "Date Ascending", "Date Descending", "Size Ascending",
			"Size Descending" };

	private ImageView ivRefresh, ivSort;

	private SimpleDateFormat dateFormatter;


	/**
	 * The item whose uninstall is in progress. packageListener compares reported package names
	 * against it.
	 */
	private Item pkgToDelete;

	private UninstallReceiver uninstallReceiver;
	private LinearLayout adsBannerbatchuninstaller;

	private RecyclerView list;
	TextView uninstall,noApps;
	private Toolbar toolbar;
	private InAppUpdateManager inAppUpdateManager;

	/**
	 * Drives the batch. Uninstalls run one at a time: when the receiver reports a status change
	 * for the package being removed, that item leaves the list and the first still-checked item is
	 * started next.
	 */
	PackageListener packageListener = new PackageListener() {


		@Override
		public void onPackageStatusChanged(String packageName, String status)
		{
			// list.remove relies on Item.equals, which compares pkg_name only, so any Item for the
			// same package matches. The adapter snapshot is trimmed as well, so clearing a search
			// does not bring the app back.
			if ((pkgToDelete != null) && pkgToDelete.pkg_name.equals(packageName))
			{
				data.remove(pkgToDelete);
				adapter.searchList.remove(pkgToDelete);
			}

			// continue with the next checked app, if any
			for (Item item : data)
			{
			    success = false;
				if (item.isChk)
				{
                   success = true;
					pkgToDelete = item;
					startUninstallation(item.pkg_name);
					break;
				}
			}

			// Redrawn after every status change, so a removed app leaves the screen at once.
			adapter.notifyDataSetChanged();
		}
	};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_uninstaller);
        aHandler = AHandler.getInstance();
        adsBannerbatchuninstaller = findViewById(R.id.adsBannerbatchuninstaller);
        adsBannerbatchuninstaller.addView(aHandler.getBannerHeader(EvneVel.this));


        toolbar = findViewById(R.id.toolBar);
        onSetTitle(EvneVel.this.getApplicationContext().getResources().getString(R.string.batch_uninstaller));
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        // init looks up views from the layout, so it must follow setContentView. It also registers
        // the receiver before starting the first load.
        init();

        inAppUpdateManager = new InAppUpdateManager(EvneVel.this);
		// The outcome comes back through onUpdateAvailable or onUpdateNotAvailable on this
		// activity.
		inAppUpdateManager.checkForAppUpdate(this);
    }

    private void onSetTitle(String title) {
        toolbar.setTitle(title);
    }

	private void onToolBarTitle() {
		// getCheckedCount also overwrites the checkedCount field; for example, three checked items
		// give the title "3 Selected ".
		int selectedCount = getCheckedCount();
		if (selectedCount > 0)
		{
			onSetTitle(selectedCount + " Selected ");
		}
		else
		{
			onSetTitle(EvneVel.this.getApplicationContext().getResources().getString(R.string.batch_uninstaller));

		}
	}

	private void init()
	{
		ivRefresh = findViewById(R.id.ivRefresh);
		ivSort = findViewById(R.id.ivSort);

		systemInfoUtil = new SystemInfoUtil(EvneVel.this);
		// Install dates are shown as two-digit day, two-digit month and four-digit year, separated
		// by slashes.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		list = findViewById(R.id.batchList);
		uninstall = findViewById(R.id.uninstall);

		packageManager = getPackageManager();
		uninstallReceiver = new UninstallReceiver();
		uninstallReceiver.setPackageListener(packageListener);
		// The receiver stays registered for the activity's lifetime and is released in onDestroy.
		uninstallReceiver.register(EvneVel.this);


		uninstall.setOnClickListener(this);
		ivSort.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);


		noApps = findViewById(R.id.noApps);
		// The first load runs in the background. Until onPostExecute sets it, adapter is null.
		new BatchTask().execute();

	}

    @Override
    protected void onResume() {
        super.onResume();


        // Checked again on every resume, so an update flow that was started while the app was away
        // can be picked up.
        inAppUpdateManager.checkNewAppVersionState();
    }

    @Override
    public void onUpdateAvailable() {
    }

	@Override
	public void onUpdateNotAvailable() {
		// Also reached from onActivityResult when a 530 result is not RESULT_OK.
		aHandler.v2CallonAppLaunch(EvneVel.this);
	}



	/**
	 * Runs on the AsyncTask worker thread and only builds the list. onPostExecute puts it in data,
	 * sorts it and sets up the adapter, on the UI thread.
	 */
	private List<Item> refreshList()
	{
		List<Item> apps = new ArrayList<Item>();
		List<ResolveInfo> pkgAppsList = systemInfoUtil.getAllDownloadedApps();
		for (ResolveInfo res : pkgAppsList)
		{
		    try {
                PackageInfo packageInfo = packageManager.getPackageInfo(res.activityInfo.packageName, PackageManager.GET_META_DATA);
                // Skips system packages and this app's own package, so neither can be selected for
                // uninstall.
                if ((packageInfo != null) && !systemInfoUtil.isSystemPackage(packageInfo.applicationInfo) && !packageInfo.packageName.equals(getPackageName()))
                {
                    Item nextApp = new Item();
                    nextApp.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    nextApp.pkg_name = packageInfo.packageName;
                    nextApp.name = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));

                    try
                    {
                        // firstInstallTime is in milliseconds since the epoch. If the field is
                        // missing, the date falls back to 0 and an empty string; any other
                        // exception leaves both at their defaults.
                        nextApp.actualdate = packageInfo.firstInstallTime;
                        nextApp.date = dateFormatter.format(new Date(nextApp.actualdate));
                    } catch (NoSuchFieldError noSuchFieldError)
                    {
                        isAnyError = true;
                        nextApp.actualdate = 0;
                        nextApp.date = "";
                    } catch (Exception e)
                    {
                    }

                    // The id is the item's index in the list as it is being built; later sorting
                    // does not update it.
                    nextApp.id = apps.size();
                    try
                    {
                        // The size is the length of the APK file at sourceDir. If reading fails,
                        // actualSize stays 0, size stays null and no label is formatted.
                        FileInputStream apkStream = new FileInputStream(packageInfo.applicationInfo.sourceDir);
                        nextApp.actualSize = apkStream.getChannel().size();
                        apkStream.close();
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    } catch (Exception e)
                    {
                    }

                    if (nextApp.actualSize > 0)
                    {
                        nextApp.size = systemInfoUtil.getFormattedSize(nextApp.actualSize);
                    }
                    apps.add(nextApp);
                }
            }  catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
		}
		return apps;
	}



	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ivRefresh:
			aHandler.showFullAds(EvneVel.this, false);
			new BatchTask().execute();

			break;
		case R.id.uninstall:

			// Stores the number of checked apps in checkedCount. onActivityResult later reports
			// this value as the number of apps uninstalled.
			getCheckedCount();
			if (isAnyChk())
			{
				startUninstaller();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please select apps", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ivSort:
			aHandler.showFullAds(EvneVel.this, false);

			AlertDialog.Builder builder = new AlertDialog.Builder(EvneVel.this);
			builder.setTitle("Sort App By:").setSingleChoiceItems(sorting_options, sortPosition, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which)
				{

					sortPosition = which;
					switch (which)
					{
					case 0:
						aHandler.showFullAds(EvneVel.this, false);
						// Each case sorts data in place, and notifyDataSetChanged redraws it
						// because the adapter reads data directly. Clearing a later search
						// rebuilds data from the adapter snapshot, which is in name order.
						Collections.sort(data, new Comparator<Item>() {
							public int compare(Item lhs, Item rhs)
							{
								return lhs.name.compareToIgnoreCase(rhs.name);
							}
						});
						adapter.notifyDataSetChanged();
						break;
					case 1:
						aHandler.showFullAds(EvneVel.this, false);
						Collections.sort(data, new Comparator<Item>() {
							public int compare(Item lhs, Item rhs)
							{
								return rhs.name.compareToIgnoreCase(lhs.name);
							}
						});
						adapter.notifyDataSetChanged();
						break;
					case 2:
						aHandler.showFullAds(EvneVel.this, false);
						Collections.sort(data, new Comparator<Item>() {
							public int compare(Item lhs, Item rhs)
							{
								return Long.toString(lhs.actualdate).compareTo(Long.toString(rhs.actualdate));
							}
						});
						adapter.notifyDataSetChanged();
						break;
					case 3:
						aHandler.showFullAds(EvneVel.this, false);
						Collections.sort(data, new Comparator<Item>() {
							public int compare(Item lhs, Item rhs)
							{
								return Long.toString(rhs.actualdate).compareTo(Long.toString(lhs.actualdate));
							}
						});
						adapter.notifyDataSetChanged();
						break;
					case 4:
						aHandler.showFullAds(EvneVel.this, false);
						// Ordering uses actualSize in bytes; the split strings are only printed.
						// Apps whose APK could not be read have size 0 and come first in this
						// order.
						Collections.sort(data, new Comparator<Item>() {
							public int compare(Item lhs, Item rhs)
							{
								String a[] = String.valueOf(lhs.size).split(" ");
								String b[] = String.valueOf(rhs.size).split(" ");
								System.out.println("here is compare " + a[0] + " " + b[0]);
								return Long.compare(lhs.actualSize, rhs.actualSize);
							}
						});
						adapter.notifyDataSetChanged();
						break;
					case 5:
						aHandler.showFullAds(EvneVel.this, false);
						Collections.sort(data, new Comparator<Item>() {
							public int compare(Item lhs, Item rhs)
							{
								String a[] = String.valueOf(lhs.size).split(" ");
								String b[] = String.valueOf(rhs.size).split(" ");
								System.out.println("here is compare " + a[0] + " " + b[0]);
								return Long.compare(rhs.actualSize, lhs.actualSize);
							}
						});
						adapter.notifyDataSetChanged();
						break;
					}
					dialog.dismiss();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{

					dialog.cancel();

				}
			});
			builder.create().show();

			break;
		}
	}

    private void startUninstaller()
    {
        for (Item item : data)
        {
            if (item.isChk)
            {
                success = true;
                pkgToDelete = item;
                startUninstallation(item.pkg_name);
                break;
            }
        }
    }

	private void startUninstallation(String pkg)
	{
		onSetTitle(EvneVel.this.getApplicationContext().getResources().getString(R.string.batch_uninstaller));
		Uri packageURI = Uri.parse("package:" + pkg);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivityForResult(uninstallIntent, BATCH_CODE);
	}

	private boolean isAnyChk()
	{
		for (Item item : data)
		{
			if (item.isChk)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in init so the receiver does not outlive the activity.
		super.onDestroy();
		uninstallReceiver.unregister(EvneVel.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Flips the checked state of the item at that position and redraws the list.
		data.get(position).isChk = !data.get(position).isChk;
		adapter.notifyDataSetChanged();
	}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {

			// Both menu resources are inflated into the same menu, so the search action and the
			// general items appear together.
			getMenuInflater().inflate(R.menu.search_batch, menu);
			getMenuInflater().inflate(R.menu.main_menu, menu);

				final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
				searchView = (SearchView) myActionMenuItem.getActionView();
				EditText searchEditText = searchView.findViewById(R.id.search_src_text);
				// The search text and hint are set to white to match the white toolbar title.
				searchEditText.setTextColor(Color.WHITE);
				searchEditText.setHintTextColor(Color.WHITE);
				searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
				{


					@Override
					public boolean onQueryTextSubmit(String query)
					{
						System.out.println("here is the query text " + query);
						if (!searchView.isIconified()) {
							searchView.setIconified(true);
						}
						myActionMenuItem.collapseActionView();
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText)
					{
						// An empty query passes "" to filter, which restores the whole snapshot.
						if (TextUtils.isEmpty(newText))
						{
							adapter.filter("");
						}
						else
						{
							adapter.filter(newText);

						}

						return true;
					}

				});
				return true;

		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			switch (item.getItemId())
			{
				case R.id.rate_app:
				new PromptHander().rateUsDialog(EvneVel.this);
				break;
			case R.id.share_menu:
				aHandler.showFullAds(EvneVel.this, false);
				new Utils().shareUrl(EvneVel.this);
				break;
			case R.id.feedback_menu:
				aHandler.showFullAds(EvneVel.this, false);
				new Utils().sendFeedback(EvneVel.this);
				break;
				case R.id.remove_ads:
					aHandler.showFullAds(EvneVel.this,false);
					if (Utils.isNetworkConnected(EvneVel.this)) {
					aHandler.showRemoveAdsPrompt(EvneVel.this);
				} else {
					Toast.makeText(EvneVel.this, getResources().getString(R.string.internetConnetion),
							Toast.LENGTH_SHORT).show();
				}
					break;
				case R.id.about_us:
					aHandler.showAboutUs(EvneVel.this);
					aHandler.showFullAds(EvneVel.this,false);
					break;
				case R.id.moreapp_menu:
					aHandler.showFullAds(EvneVel.this, false);
					new Utils().moreApps(EvneVel.this);
					break;
			case android.R.id.home:// respond to menu item
				// The toolbar's up button closes the activity.
				finish();
				break;
	 		default:
				break;
			}
			// Every item also passes to the superclass after the switch.
			return super.onOptionsItemSelected(item);
		}



	/**
	 * Shows a blocking progress dialog, builds the list on the worker thread, and replaces the
	 * list contents on the UI thread.
	 */
	private class BatchTask extends AsyncTask<Void, Void, List<Item>> {
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(
					EvneVel.this, null, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected List<Item> doInBackground(Void... params) {
			return refreshList();
		}

		@Override
		protected void onPostExecute(List<Item> result) {
			super.onPostExecute(result);
			// clear then addAll keeps the same list object that the adapter and packageListener
			// use.
			data.clear();
			data.addAll(result);

			Collections.sort(data, new NameComparator());
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EvneVel.this);
			list.setLayoutManager(linearLayoutManager);
			// A fresh adapter takes a new snapshot for search. Checked states are lost because
			// refreshList creates new Item objects.
			adapter = new EvneVelAdapter(data);
			list.setAdapter(adapter);
			progress.dismiss();
			// Sets the title from the new list, where nothing is checked.
			onToolBarTitle();
		}
	}

	/**
	 * A ListView adapter that draws from the shared data list and keeps a separate snapshot for
	 * filtering.
	 */
	private class BatchAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<Item> searchList = new ArrayList<Item>();

		public BatchAdapter(List<Item> arrayList)
		{
			this.searchList.addAll(arrayList);
		}

		/**
		 * Same filtering as EvneVelAdapter.filter, except that the empty-state view is
		 * not toggled.
		 */
		public void filter(String charText)
		{
			charText = charText.toLowerCase(Locale.getDefault());
			data.clear();
			if (charText.length() == 0)
			{
				data.addAll(searchList);
			}
			else
			{
				for (Item item : searchList)
				{
					if (item.name.toLowerCase(Locale.getDefault()).contains(charText))
					{
						data.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Inflates and caches child views in a ViewHolder tag only when no recycled view is
			// supplied; otherwise the cached holder is reused.
			if (convertView == null)
			{
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.uninstaller_item, null);
				holder = new ViewHolder();
				holder.icon = convertView.findViewById(R.id.img_icon);
				holder.label = convertView.findViewById(R.id.txt_title);
				holder.size = convertView.findViewById(R.id.txt_size);
				holder.date = convertView.findViewById(R.id.txt_start_dont);
				holder.chk = convertView.findViewById(R.id.chk);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			Item item = data.get(position);
			holder.icon.setImageDrawable(item.icon);
			holder.label.setText(item.name);
			holder.size.setText(item.size);
			holder.date.setText(item.date);
			holder.chk.setChecked(item.isChk);

			return convertView;
		}
	}

	/**
	 * Case-insensitive ordering by app label, used after every load.
	 */
	public class NameComparator implements Comparator<Item>
	{
		public int compare(Item left, Item right)
		{
			return left.name.compareToIgnoreCase(right.name);
		}
	}

    /**
     * The adapter actually attached to the RecyclerView. It reads rows from data and keeps
     * searchList as the unfiltered copy to filter from.
     */
    private class EvneVelAdapter extends RecyclerView.Adapter<EvneVelAdapter.ViewHolder> {
        private List<Item> searchList = new ArrayList<>();

        public EvneVelAdapter(List<Item> arrayList) {
            this.searchList.addAll(arrayList);
        }


        /**
         * Replaces the snapshot. Without this call, filter("") restores the list as it stood when
         * the adapter was created, less the apps uninstalled since.
         */
        public void refreshList(List<Item> arrayList) {
            searchList = new ArrayList<>();
            this.searchList.addAll(arrayList);
        }


        public void filter(String charText) {
            // Matching is a case-insensitive substring test on the label; for example, "ca" keeps
            // "Camera" and "Local cast" but drops "Mail".
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            if (charText.length() == 0) {
                data.addAll(searchList);
            } else {
                for (Item item : searchList) {
                    if (item.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(item);
                    }
                }
            }
            System.out.println("EvneVelAdapter.filter " + searchList.size() + " " + data.size());
            // With no matches, the list is hidden and the "No Apps Found" message is shown in its
            // place; any match restores the list.
            if (data.size() == 0) {
                System.out.println("EvneVel.onQueryTextChange ");
                list.setVisibility(View.GONE);
                noApps.setVisibility(View.VISIBLE);
                noApps.setText("No Apps Found");
            } else {
                list.setVisibility(View.VISIBLE);
                noApps.setVisibility(View.GONE);
            }

            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uninstaller_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // position indexes data, which holds the filtered and sorted rows currently shown.
            Item item = data.get(position);
            holder.icon.setImageDrawable(item.icon);
            holder.label.setText(item.name);
            holder.size.setText(item.size);
            holder.date.setText(item.date);
            holder.chk.setChecked(item.isChk);
            holder.chk.setTag(position);


            // The CheckBox has already changed its own visual state when clicked, so only the
            // model and title are updated here.
            holder.chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).isChk) {
                        data.get(position).isChk = false;
                    } else {
                        data.get(position).isChk = true;
                    }
                    onToolBarTitle();
                }
            });

            // A tap on the row toggles the model and must set the CheckBox by hand, since the box
            // itself was not clicked.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).isChk) {
                        data.get(position).isChk = false;
                    } else {
                        data.get(position).isChk = true;
                    }
                    holder.chk.setChecked(data.get(position).isChk);
                    onToolBarTitle();
                }
            });


        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up each row's views once, when the row is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView label;
            private TextView size;
            private TextView date;
            private CheckBox chk;
            private RelativeLayout layout;


            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_icon);
                label = itemView.findViewById(R.id.txt_title);
                size = itemView.findViewById(R.id.txt_size);
                date = itemView.findViewById(R.id.txt_start_dont);
                chk = itemView.findViewById(R.id.chk);
                layout = itemView.findViewById(R.id.lay_bright_click);


            }
        }

    }

    /**
     * Holder for BatchAdapter rows, stored as the row view's tag.
     */
    private class ViewHolder
    {
        private ImageView icon;
        private TextView label;
        private TextView size;
        private TextView date;
        private CheckBox chk;
        private LinearLayout trans_lay;
    }

	private class Item
	{
		@Override
		public boolean equals(Object obj)
		{
			if(!(obj instanceof Item))
				return false;
			Item o1 = (Item)obj;
			if(pkg_name.equals(o1.pkg_name))
				return true;
			else
				return false;

		}
		/**
		 * actualSize holds bytes and actualdate holds epoch milliseconds, both used for sorting.
		 * size and date hold the display text.
		 */
		int id;
		Drawable icon;
		String name, size, date,pkg_name;
		boolean isChk;
		long actualSize;
		long actualdate;
	}

	/**
	 * Snapshot of the selection made when Uninstall is tapped. It is cleared after the summary
	 * screen is opened.
	 */
	private int checkedCount = 0;
    private boolean isAnyError;
    private boolean success;

    private int getCheckedCount() {
		// Recounts from scratch on each call, so the result always reflects the current flags in
		// data.
		checkedCount = 0;
		for (Item it : data) {
			if (it.isChk)
			{
				checkedCount++;
				System.out.println("0447  " + checkedCount);
			}
		}
		return checkedCount;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request code 530, a result other than RESULT_OK unregisters the install-state
		// listener and then falls back to the no-update path.
		if (requestCode == 530) {
			if (resultCode != RESULT_OK) {
				inAppUpdateManager.unregisterInstallStateUpdListener();
				onUpdateNotAvailable();
				System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED " + resultCode);
			} else {
				System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK " + resultCode);
			}
		}
		else if (requestCode == BATCH_CODE) {
			System.out.println("0447 onresult isAnyChecked False111 " + isAnyChk());
			// Acts only once no item is left checked, meaning the batch has run out of work; while
			// items stay checked, nothing is shown.
			if (!isAnyChk())
			{
				System.out.println("0447 onresult isAnyChecked False " + checkedCount);
				// The ad is skipped when the snapshot count is zero.
				if (checkedCount != 0)
				{
					aHandler.showFullAds(EvneVel.this, false);
				}
				// The footer carries the count captured when Uninstall was tapped, for example "3
				// Apps Uninstalled Successfully".
				startActivity(new Intent(EvneVel.this, FullAdsInfoActivity.class)
						.putExtra(TAG_HEADER, "Batch Uninstaller")
						.putExtra(TAG_FOOTER, checkedCount + " " + "Apps Uninstalled Successfully"));
				checkedCount = 0;
			}
		}
	}


	/**
	 * Extra keys under which the summary screen receives its header and footer text.
	 */
	public static final String TAG_HEADER = "_header";
	public static final String TAG_FOOTER = "_footer";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key first passes through the exit and prompt handling, then still reaches the
		// default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AHandler.getInstance().v2ManageAppExit(EvneVel.this);
			AHandler.getInstance().v2CallOnExitPrompt(EvneVel.this, TransLaunchFullAdsActivity.class, "full_ads_type", "Exit");
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
