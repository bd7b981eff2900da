/*
 * Stand-in for the Scoreloop score service's scores controller, which no registry serves: loads
 * ranges of ten ranks of a board from the score server stand-in. Written from this app's calls,
 * not from the SDK.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController
{
	private static final int RANGE_LENGTH = 10;

	private int mMode = 0;
	private SearchList mSearchList = Session.getCurrentSession().getScoreSearchLists().get(0);
	private List<Score> mScores = new ArrayList<Score>();
	private int mFirstRank = 1;
	private boolean mHasNextRange = false;

	public ScoresController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public void setMode(int mode)
	{
		mMode = mode;
	}

	public void setSearchList(SearchList searchList)
	{
		mSearchList = searchList;
	}

	public void loadRangeAtRank(int rank)
	{
		load(rank, null);
	}

	public void loadNextRange()
	{
		loadRangeAtRank(mFirstRank + RANGE_LENGTH);
	}

	public void loadPreviousRange()
	{
		loadRangeAtRank(Math.max(1, mFirstRank - RANGE_LENGTH));
	}

	/** Loads the range of ten that holds the user's rank, or ranks 1-10 when the user has no score. */
	public void loadRangeForUser(User user)
	{
		load(1, user);
	}

	private void load(final int rank, final User user)
	{
		final int mode = mMode;
		final SearchList searchList = mSearchList;
		send(new Request()
		{
			@Override
			public void answer() throws Exception
			{
				List<Score> board = new ScoreServer().getBoard(mode, searchList);
				int firstRank = rank;
				for (Score score : board)
				{
					if (score.getUser().equals(user))
					{
						firstRank = (score.getRank() - 1) / RANGE_LENGTH * RANGE_LENGTH + 1;
						break;
					}
				}
				int from = Math.min(firstRank - 1, board.size());
				int to = Math.min(from + RANGE_LENGTH, board.size());
				mScores = new ArrayList<Score>(board.subList(from, to));
				mFirstRank = firstRank;
				mHasNextRange = to < board.size();
			}
		});
	}

	public List<Score> getScores()
	{
		return mScores;
	}

	public boolean hasPreviousRange()
	{
		return mFirstRank > 1;
	}

	public boolean hasNextRange()
	{
		return mHasNextRange;
	}
}
