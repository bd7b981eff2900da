/*
 * Stand-in for the Scoreloop score service's search list, which no registry serves: which scores
 * a board keeps, by their age and, for a country board, the player's country. Written from this
 * app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.model;

public class SearchList
{
	private final double mMaxHours;
	private final boolean mPlayersCountry;

	SearchList(double maxHours, boolean playersCountry)
	{
		mMaxHours = maxHours;
		mPlayersCountry = playersCountry;
	}

	public boolean keeps(User user, double hoursAgo)
	{
		return hoursAgo < mMaxHours && (!mPlayersCountry
				|| user.getCountry().equals(Session.getCurrentSession().getUser().getCountry()));
	}
}
