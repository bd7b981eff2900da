/*
 * Stand-in for the Scoreloop score service's request observer, which no registry serves.
 * Written from this app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver
{
	void requestControllerDidFail(RequestController requestController, Exception exception);

	void requestControllerDidReceiveResponse(RequestController requestController);
}
