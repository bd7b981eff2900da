/*
 * Stand-in for the Scoreloop score service's user controller, which no registry serves: loading
 * the user signs the player of the score server's data in to the session. Written from this
 * app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;

public class UserController extends RequestController
{
	public UserController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public void loadUser()
	{
		send(new Request()
		{
			@Override
			public void answer() throws Exception
			{
				Session.getCurrentSession().signIn(new ScoreServer().getPlayer());
			}
		});
	}
}
