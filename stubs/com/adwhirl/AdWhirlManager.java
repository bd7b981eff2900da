/*
 * Stand-in for the AdWhirl ad SDK's configuration manager, which no registry serves: it fetches
 * no configuration. Written from this app's calls, not from the SDK.
 */
package com.adwhirl;

public class AdWhirlManager
{
	public static void setConfigExpireTimeout(long configExpireTimeout)
	{
	}
}
