package app.listener;

/**
 * Stand-in for the maker's update listener: told whether an update is available.
 */
public interface InAppUpdateListener
{
	void onUpdateAvailable();

	void onUpdateNotAvailable();
}
