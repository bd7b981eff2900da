/*
 * Stand-in of the game's score server, which can't be had here: it answers from a plain text
 * file, scores.txt at the root of stubs/, or the file that the system property scoreserver.data
 * names. Its lines are "player <login> <e-mail> <country>" and
 * "score <login> <country> <mode> <result> <hours since it was sent>"; lines starting with # are
 * comments. The file is read for every request, as a server would answer each one anew.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ScoreServer
{
	private User mPlayer;
	private final List<String[]> mScores = new ArrayList<String[]>();

	ScoreServer() throws IOException
	{
		String path = System.getProperty("scoreserver.data");
		InputStream in = path == null ? ScoreServer.class.getResourceAsStream("/scores.txt") : new FileInputStream(path);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				String[] fields = line.trim().split("\\s+");
				if (fields[0].equals("player"))
					mPlayer = new User(fields[1], fields[2], fields[3]);
				else if (fields[0].equals("score"))
					mScores.add(fields);
			}
		}
	}

	User getPlayer()
	{
		return mPlayer;
	}

	/** The scores of a mode that the search list keeps, highest result first, ranked from 1. */
	List<Score> getBoard(int mode, SearchList searchList)
	{
		List<String[]> kept = new ArrayList<String[]>();
		for (String[] fields : mScores)
		{
			if (Integer.parseInt(fields[3]) == mode
					&& searchList.keeps(new User(fields[1], null, fields[2]), Double.parseDouble(fields[5])))
				kept.add(fields);
		}
		Collections.sort(kept, new Comparator<String[]>()
		{
			@Override
			public int compare(String[] a, String[] b)
			{
				return Double.compare(Double.parseDouble(b[4]), Double.parseDouble(a[4]));
			}
		});
		List<Score> board = new ArrayList<Score>();
		for (String[] fields : kept)
			board.add(new Score(new User(fields[1], null, fields[2]), Double.valueOf(fields[4]), board.size() + 1));
		return board;
	}
}
