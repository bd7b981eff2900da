package com.jalmelio.crazycalcs;

import android.app.Application;

/**
 * The application: holds the game modes, the default level and the opponent choose mode flag
 * that the screens share.
 */
public class CrazyCalcsApplication extends Application
{
	private static final int GAME_MODE_ADDITION = 0;
	private static final int GAME_MODE_SUBTRACTION = 1;
	private static final int GAME_MODE_MULTIPLICATION = 2;
	private static final int DEFAULT_GAME_LEVEL = 1;

	private static boolean mOpponentChooseMode = false;

	public static int getGAME_MODE_ADDITION()
	{
		return GAME_MODE_ADDITION;
	}

	public static int getGAME_MODE_SUBTRACTION()
	{
		return GAME_MODE_SUBTRACTION;
	}

	public static int getGAME_MODE_MULTIPLICATION()
	{
		return GAME_MODE_MULTIPLICATION;
	}

	public static int getDEFAULT_GAME_LEVEL()
	{
		return DEFAULT_GAME_LEVEL;
	}

	public static void setOpponentChooseMode(boolean opponentChooseMode)
	{
		mOpponentChooseMode = opponentChooseMode;
	}
}
