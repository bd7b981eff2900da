/*
 * Fills two text views from the session's current user when the screen is created, and starts no
 * request of its own.
 */
package com.jalmelio.crazycalcs;

import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Shows the signed-in player's name and e-mail from the score service's session.
 */
public class ProfileActivity extends BaseActivity
{
	private TextView mName;
	private TextView mEmail;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		mName = (TextView) findViewById(R.id.name);
		mEmail = (TextView) findViewById(R.id.email);

		// The user is read at once, so a sign-in must already have answered before this screen
		// opens.
		User user = Session.getCurrentSession().getUser();
		mName.setText(user.getLogin());
		mEmail.setText(user.getEmailAddress());
	}
}
