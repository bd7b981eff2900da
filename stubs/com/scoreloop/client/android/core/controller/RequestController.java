/*
 * Stand-in for the Scoreloop score service's request controller, which no registry serves: the
 * base of the controllers. A request answers later on the main thread, as over a network, never
 * inside the call; a new request cancels the one still open, which then fails with a
 * RequestCancelledException. Written from this app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

public abstract class RequestController
{
	/** What the server does for a request, run when the request answers. */
	interface Request
	{
		void answer() throws Exception;
	}

	private final RequestControllerObserver mObserver;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mOpenRequest;

	RequestController(RequestControllerObserver observer)
	{
		mObserver = observer;
	}

	void send(final Request request)
	{
		if (mOpenRequest != null)
		{
			mHandler.removeCallbacks(mOpenRequest);
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mObserver.requestControllerDidFail(RequestController.this, new RequestCancelledException());
				}
			});
		}
		mOpenRequest = new Runnable()
		{
			@Override
			public void run()
			{
				mOpenRequest = null;
				try
				{
					request.answer();
				}
				catch (Exception exception)
				{
					mObserver.requestControllerDidFail(RequestController.this, exception);
					return;
				}
				mObserver.requestControllerDidReceiveResponse(RequestController.this);
			}
		};
		mHandler.post(mOpenRequest);
	}
}
