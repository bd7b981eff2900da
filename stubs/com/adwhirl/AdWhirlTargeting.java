/*
 * Stand-in for the AdWhirl ad SDK's targeting settings, which no registry serves: no ad is asked
 * for, test mode or not. Written from this app's calls, not from the SDK.
 */
package com.adwhirl;

public class AdWhirlTargeting
{
	public static void setTestMode(boolean testMode)
	{
	}
}
