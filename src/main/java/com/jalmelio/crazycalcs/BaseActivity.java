package com.jalmelio.crazycalcs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;

/**
 * The parent of every screen: signs the player in to the score service and builds the dialogs
 * that the screens show by number.
 */
public class BaseActivity extends Activity
{
	protected static final int DIALOG_NOT_ON_HIGHSCORE_LIST = 1;
	protected static final int DIALOG_PROGRESS = 12;

	/**
	 * Signs the player in to the score service; once it answers, the session's search lists are
	 * there and onSearchListsAvailable runs.
	 */
	protected void requestSearchLists()
	{
		UserController userController = new UserController(new RequestControllerObserver()
		{
			@Override
			public void requestControllerDidFail(RequestController requestController, Exception exception)
			{
			}

			@Override
			public void requestControllerDidReceiveResponse(RequestController requestController)
			{
				onSearchListsAvailable();
			}
		});
		userController.loadUser();
	}

	void onSearchListsAvailable()
	{
	}

	protected boolean isRequestCancellation(Exception exception)
	{
		return exception instanceof RequestCancelledException;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch(id)
		{
			case DIALOG_PROGRESS:
			{
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.loading));
				return progressDialog;
			}
			case DIALOG_NOT_ON_HIGHSCORE_LIST:
			{
				return new AlertDialog.Builder(this)
						.setMessage(R.string.error_message_not_on_highscore_list)
						.setPositiveButton(android.R.string.ok, null)
						.create();
			}
			default:
			{
				return super.onCreateDialog(id);
			}
		}
	}
}
