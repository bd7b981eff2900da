/*
 * Shows the failed-level screen and hands the game state back to the launching activity through
 * setResult followed by finish. onCreate reads the selected game, level, scores, bonus and best
 * score from the launching intent. Retry returns RESULT_OK with the level unchanged and the total
 * reduced by this level's score and bonus. Back opens a quit dialog whose yes button returns
 * RESULT_CANCELED with the same reduced total, while no just dismisses it.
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

import com.adwhirl.AdWhirlLayout;

public class LevelFailure extends BaseActivity implements AdWhirlLayout.AdWhirlInterface
{
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; any other id yields no dialog.
	 */
	private static final int CUSTOM_DIALOG = 1;
	/**
	 * Holds the quit dialog so the no button's listener can dismiss it.
	 */
	private Dialog dialog;

	private int mSelectedGame;
	private int mGameLevel;
	private long mLevelScore;
	private int mLevelMistakes;
	private int mBonus;
	private long mTotalScore;
	private long mBestScore;
	
	private Button retry;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_failure);
        
        assignResourceIds();
        
        // Get games Achieved Score
		mSelectedGame 	= getIntent().getExtras().getInt("selectedgame", CrazyCalcsApplication.getGAME_MODE_ADDITION());
		mGameLevel 		= getIntent().getExtras().getInt("level", CrazyCalcsApplication.getDEFAULT_GAME_LEVEL());
		mLevelScore 	= getIntent().getExtras().getLong("levelscore", 0);
		mBonus 			= getIntent().getExtras().getInt("bonus", 0);
		mLevelMistakes 	= getIntent().getExtras().getInt("mistakes", 0);
		mTotalScore 	= getIntent().getExtras().getLong("totalscore", 0);
		mBestScore 		= getIntent().getExtras().getLong("bestscore", 0);
	}
	
	private void assignResourceIds()
	{
		retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(buttonClick);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// onBackPressed is only called by the framework from Eclair on, so older releases route an
		// unrepeated back key press to it here; the event still goes on to the superclass.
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
		// The local variable shadows the field; it is set from the field so the method can return
		// null for unknown ids.
		Dialog dialog;
		switch(id)
		{
			case CUSTOM_DIALOG:
			{
				this.dialog = new Dialog(LevelFailure.this);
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
							Intent mIntentLevelResultReturn = new Intent();
							mIntentLevelResultReturn.putExtra("selectedgame", mSelectedGame);
							mIntentLevelResultReturn.putExtra("level", mGameLevel);
							
							// Takes this level's points back out of the running total, floored at
							// zero: total 500, level score 120 and bonus 30 give 350, while total
							// 100 gives -50, stored as 0.
							mTotalScore = mTotalScore - mLevelScore - mBonus;
							if(mTotalScore < 0)
							{
								mTotalScore = 0;
							}
							mIntentLevelResultReturn.putExtra("totalscore", mTotalScore);
							mIntentLevelResultReturn.putExtra("bestscore", mBestScore);
							mIntentLevelResultReturn.putExtra("bonus", mBonus);
							
							// RESULT_CANCELED tells the caller the player quit rather than chose
							// retry.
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
							LevelFailure.this.dialog.dismiss();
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
				
				// Same reduction as the quit path, so a retried level's points are not counted
				// twice.
				mTotalScore = mTotalScore - mLevelScore - mBonus;
				if(mTotalScore < 0)
				{
					mTotalScore = 0;
				}
				mIntentLevelResultReturn.putExtra("totalscore", mTotalScore);
				mIntentLevelResultReturn.putExtra("bestscore", mBestScore);
				mIntentLevelResultReturn.putExtra("bonus", mBonus);
				
				// RESULT_OK with the unchanged level asks the caller to replay it.
				setResult(RESULT_OK, mIntentLevelResultReturn);
				finish();
			}
		}
    };

	public void adWhirlGeneric()
	{
	}
	}
