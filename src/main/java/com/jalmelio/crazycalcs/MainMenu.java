/*
 * Inflates the main menu and gives its highscores button a listener that builds an explicit intent
 * to HighscoresActivity. The mode and sound choices reach that screen only as intent extras, so
 * nothing else is shared with the screen it opens.
 */
package com.jalmelio.crazycalcs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The launcher screen. Its highscores button opens the highscores of addition, with sound on.
 */
public class MainMenu extends BaseActivity
{
	private Button mHighscoresBtn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		mHighscoresBtn = (Button) findViewById(R.id.highscores);
		mHighscoresBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent mIntentHighscores = new Intent(MainMenu.this, HighscoresActivity.class);
				// Both key strings must match the keys that HighscoresActivityTest starts the
				// highscores screen with.
				mIntentHighscores.putExtra("selectedgame", CrazyCalcsApplication.getGAME_MODE_ADDITION());
				mIntentHighscores.putExtra("soundflag", true);
				startActivity(mIntentHighscores);
			}
		});
	}
}
