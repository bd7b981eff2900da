/*
 * Stand-in for the Scoreloop score service's user, which no registry serves: a player known by
 * login. Written from this app's calls, not from the SDK.
 */
package com.scoreloop.client.android.core.model;

public class User
{
	private final String mLogin;
	private final String mEmailAddress;
	private final String mCountry;

	public User(String login, String emailAddress, String country)
	{
		mLogin = login;
		mEmailAddress = emailAddress;
		mCountry = country;
	}

	public String getLogin()
	{
		return mLogin;
	}

	public String getEmailAddress()
	{
		return mEmailAddress;
	}

	public String getCountry()
	{
		return mCountry;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof User && java.util.Objects.equals(mLogin, ((User) other).mLogin);
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hashCode(mLogin);
	}
}
