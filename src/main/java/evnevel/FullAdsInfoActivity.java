/*
 * Shows the two strings passed in the starting intent under EvneVel.TAG_HEADER and TAG_FOOTER in
 * its header and footer views. A missing extra leaves its view empty.
 */
package evnevel;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appnextg.uninstaller.R;

/**
 * The summary shown after a batch: the header and footer texts that EvneVel hands over.
 */
public class FullAdsInfoActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_ads_info);
		((TextView) findViewById(R.id.header)).setText(getIntent().getStringExtra(EvneVel.TAG_HEADER));
		((TextView) findViewById(R.id.footer)).setText(getIntent().getStringExtra(EvneVel.TAG_FOOTER));
	}
}
