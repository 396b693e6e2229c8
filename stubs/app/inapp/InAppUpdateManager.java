package app.inapp;

import android.app.Activity;

import app.listener.InAppUpdateListener;

/**
 * Stand-in for the Play in-app update, which needs the Play Store app: no update is ever
 * available, and none is pending.
 */
public class InAppUpdateManager
{
	private InAppUpdateListener listener;

	public InAppUpdateManager(Activity activity)
	{
	}

	public void checkForAppUpdate(InAppUpdateListener listener)
	{
		this.listener = listener;
		listener.onUpdateNotAvailable();
	}

	public void checkNewAppVersionState()
	{
	}

	public void unregisterInstallStateUpdListener()
	{
		listener = null;
	}
}
