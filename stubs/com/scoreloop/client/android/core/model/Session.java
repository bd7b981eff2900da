/*
 * Stand-in for the Scoreloop score service's session, which no registry serves: the player and
 * the boards' search lists, one session a process. Written from this app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.model;

import java.util.Arrays;
import java.util.List;

public class Session
{
	private static final Session sCurrentSession = new Session();

	// All scores, the last 24 hours, the last 7 days, the last 30 days, the player's country.
	private final List<SearchList> mScoreSearchLists = Arrays.asList(
			new SearchList(Double.MAX_VALUE, false), new SearchList(24, false),
			new SearchList(24 * 7, false), new SearchList(24 * 30, false),
			new SearchList(Double.MAX_VALUE, true));
	private User mUser;
	private boolean mAuthenticated = false;

	public static Session getCurrentSession()
	{
		return sCurrentSession;
	}

	public User getUser()
	{
		return mUser;
	}

	public boolean isAuthenticated()
	{
		return mAuthenticated;
	}

	public List<SearchList> getScoreSearchLists()
	{
		return mScoreSearchLists;
	}

	/** Called when the server has answered a sign-in. */
	public void signIn(User user)
	{
		mUser = user;
		mAuthenticated = true;
	}
}
