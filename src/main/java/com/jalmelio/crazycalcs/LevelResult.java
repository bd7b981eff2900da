/*
 * Shows the completed-level screen with the level number, the points earned and the running total,
 * then hands the game state back to the launching activity through setResult and finish. The
 * next-level button returns RESULT_OK with the level raised by one and the total kept. Retry
 * returns RESULT_OK with the level unchanged and the total reduced by this level's score and
 * bonus, floored at zero. Back opens a quit dialog whose yes button raises the level and returns
 * RESULT_CANCELED with the total kept, while no dismisses it.
 */
package com.jalmelio.crazycalcs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;

public class LevelResult extends BaseActivity implements AdWhirlLayout.AdWhirlInterface
{
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int CUSTOM_DIALOG = 1;
	private Dialog dialog;

	private int mSelectedGame;
	private int mGameLevel;
	private long mLevelScore;
	private int mLevelMistakes;
	private int mBonus;
	private long mTotalScore;
	private long mBestScore;
	
	private TextView level_level;
	private TextView level_result_score;
	private TextView level_level_score;
	
	private Button retry;
	private Button nextlevel;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_result);
        
        assignResourceIds();
        
        // Get games Achieved Score
		mSelectedGame 	= getIntent().getExtras().getInt("selectedgame", CrazyCalcsApplication.getGAME_MODE_ADDITION());
		mGameLevel 		= getIntent().getExtras().getInt("level", CrazyCalcsApplication.getDEFAULT_GAME_LEVEL());
		mLevelScore 	= getIntent().getExtras().getLong("levelscore", 0);
		mBonus 			= getIntent().getExtras().getInt("bonus", 0);
		mLevelMistakes 	= getIntent().getExtras().getInt("mistakes", 0);
		mTotalScore 	= getIntent().getExtras().getLong("totalscore", 0);
		mBestScore 		= getIntent().getExtras().getLong("bestscore", 0);
		
		// Each value is shown after a leading space; the level score is cast to int before the
		// bonus is added, so level score 120 and bonus 30 display " 150".
		level_level.setText(" " + Integer.toString(mGameLevel));
		level_result_score.setText(" " + Integer.toString((int)mLevelScore + mBonus));
		level_level_score.setText(" " + Integer.toString((int)mTotalScore));
		
	}
	
	private void assignResourceIds()
	{
		level_level = (TextView) findViewById(R.id.level_level);
		level_result_score = (TextView) findViewById(R.id.level_result_score);
		level_level_score = (TextView) findViewById(R.id.level_level_score);
		
		retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(buttonClick);
		
		nextlevel = (Button) findViewById(R.id.nextlevel);
		nextlevel.setOnClickListener(buttonClick);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Older releases before Eclair never call onBackPressed themselves, so the back key is
		// forwarded here.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{
				onBackPressed(); 
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed()
	{
		showDialog(CUSTOM_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Local variable shadowing the field, used to return null for unknown ids.
		Dialog dialog;
		switch(id)
		{
			case CUSTOM_DIALOG:
			{
				this.dialog = new Dialog(LevelResult.this);
				this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.dialog.setContentView(R.layout.quitgame);
				
				Button yes = (Button) this.dialog.findViewById(R.id.yes);
				Button no = (Button) this.dialog.findViewById(R.id.no);
				
				yes.setOnClickListener
				(
					new View.OnClickListener()
					{
						public void onClick(View itemView) 
						{
							// Quitting from a completed level still counts it as passed, so the
							// returned level is the next one and the total keeps this level's
							// points.
							mGameLevel = mGameLevel + 1;
							Intent mIntentLevelResultReturn = new Intent();
							mIntentLevelResultReturn.putExtra("selectedgame", mSelectedGame);
							mIntentLevelResultReturn.putExtra("level", mGameLevel);
							mIntentLevelResultReturn.putExtra("totalscore", mTotalScore);
							mIntentLevelResultReturn.putExtra("bestscore", mBestScore);
							mIntentLevelResultReturn.putExtra("bonus", mBonus);
							
							// RESULT_CANCELED marks a quit, unlike the RESULT_OK of both buttons.
							setResult(RESULT_CANCELED, mIntentLevelResultReturn);
							finish();
						}
					} 
				);
				
				no.setOnClickListener
				(
					new View.OnClickListener()
					{
						public void onClick(View itemView) 
						{
							LevelResult.this.dialog.dismiss();
						}
					} 
				);
				dialog = this.dialog;
			} break;
			default:
			{
				dialog = null;
			}
		}
		return dialog;
	}
	
   
    View.OnClickListener buttonClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.retry) 
			{
				Intent mIntentLevelResultReturn = new Intent();
				mIntentLevelResultReturn.putExtra("selectedgame", mSelectedGame);
				mIntentLevelResultReturn.putExtra("level", mGameLevel);
				
				// Removes this level's points before a replay: total 500, level score 120 and
				// bonus 30 give 350, and any negative result is stored as 0.
				mTotalScore = mTotalScore - mLevelScore - mBonus;
				if(mTotalScore < 0)
				{
					mTotalScore = 0;
				}
				mIntentLevelResultReturn.putExtra("totalscore", mTotalScore);
				mIntentLevelResultReturn.putExtra("bestscore", mBestScore);
				mIntentLevelResultReturn.putExtra("bonus", mBonus);
				
				setResult(RESULT_OK, mIntentLevelResultReturn);
				finish();
			}
			else if (v.getId() == R.id.nextlevel)
			{
				// Advancing keeps the total as it is, since this level's points are already
				// included in it.
				mGameLevel = mGameLevel + 1;
				Intent mIntentLevelResultReturn = new Intent();
				mIntentLevelResultReturn.putExtra("selectedgame", mSelectedGame);
				mIntentLevelResultReturn.putExtra("level", mGameLevel);
				mIntentLevelResultReturn.putExtra("totalscore", mTotalScore);
				mIntentLevelResultReturn.putExtra("bestscore", mBestScore);
				mIntentLevelResultReturn.putExtra("bonus", mBonus);
				
				setResult(RESULT_OK, mIntentLevelResultReturn);
				finish();
			}
		}
    };

	public void adWhirlGeneric()
	{
	}
	}
