package app.inapp;

import android.app.Activity;

import app.listener.InAppUpdateListener;

/**
 * Stand-in for the Play in-app update, which needs the Play Store app: no update is ever
 * available, and none is pending.
 */
public class InAppUpdateManager
{
	public InAppUpdateManager(Activity activity)
	{
	}

	public void checkForAppUpdate(InAppUpdateListener listener)
	{
		listener.onUpdateNotAvailable();
	}

	public void checkNewAppVersionState()
	{
	}

	/** No listener is kept, so there is none to drop. */
	public void unregisterInstallStateUpdListener()
	{
	}
}
