/*
 * Stand-in for the Scoreloop score service's score, which no registry serves: a user's result
 * and its rank on a board. Written from this app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.model;

public class Score
{
	private final User mUser;
	private final Double mResult;
	private final Integer mRank;

	public Score(User user, Double result, Integer rank)
	{
		mUser = user;
		mResult = result;
		mRank = rank;
	}

	public User getUser()
	{
		return mUser;
	}

	public Double getResult()
	{
		return mResult;
	}

	public Integer getRank()
	{
		return mRank;
	}
}
