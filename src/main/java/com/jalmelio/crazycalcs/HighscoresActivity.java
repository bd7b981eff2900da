/*
 * Shows a paged leaderboard for one of three arithmetic game modes, with the mode chosen by three
 * buttons and the leaderboard kind chosen from the options menu. Every load goes through a
 * ScoresController whose observer fills the list, toggles the previous and next buttons and, for a
 * "show me" request, scrolls to the player. The currentOperation field is the shared busy flag:
 * each load method sets it before calling the controller and the observer resets it to none on
 * success or failure. A banner ad is added at creation, and button clicks can play a short sound.
 */
package com.jalmelio.crazycalcs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.List;

public class HighscoresActivity extends BaseActivity implements AdWhirlLayout.AdWhirlInterface{
	/**
	 * Rows left above the player's own row when scrolling to it, so a few higher ranks stay
	 * visible.
	 */
	private static final int FIXED_OFFSET = 3;
    private ScoresController scoresController;
    private ListView highScoresListView;
    private Button prevRangeButton;
    private Button nextRangeButton;
    /**
     * Game mode whose scores are shown; it starts from the "selectedgame" intent extra and
     * defaults to addition.
     */
    private int mSelectedGame=0;
    /**
     * Taken from the "soundflag" intent extra; when false, playSound does nothing.
     */
    private boolean mSoundFlag=false;
    TextView  leaderboard_type;
    private Button mAdditionBtn;
	private Button mSubtractionBtn;
	private Button mMultiplicationBtn;
    /**
     * Starts null, which alreadyLoading counts as busy, so no load can start until
     * onSearchListsAvailable sets it to none. After that, only a finished or failed request sets
     * it back to none.
     */
    private CurrentOperationType currentOperation;
    /**
     * Container the banner is added to in showAds; it must be found in assignResourceIds before
     * showAds runs.
     */
    private LinearLayout mAdLayout;
    
    
    /**
     * True while any request is pending and also while the field is still null.
     */
    private boolean alreadyLoading() {
        return currentOperation != CurrentOperationType.none;
    }

    /**
     * Loads from rank 1 for the controller's current mode and search list. It does nothing while
     * another request is pending, so a second tap is dropped, not queued.
     */
    private void loadListFromStart() {
        if (!alreadyLoading()) {
            showDialog(DIALOG_PROGRESS);
            currentOperation = CurrentOperationType.other;
            this.scoresController.loadRangeAtRank(1);
        }
    }

    /**
     * Needs an earlier load so the controller has a range to move on from; the next button is only
     * enabled when hasNextRange was true.
     */
    private void loadNextRange() {
        if (!alreadyLoading()) {
            showDialog(DIALOG_PROGRESS);
            currentOperation = CurrentOperationType.other;
            this.scoresController.loadNextRange();
        }
    }

    private void loadPreviousRange() {
        if (!alreadyLoading()) {
            showDialog(DIALOG_PROGRESS);
            currentOperation = CurrentOperationType.other;
            this.scoresController.loadPreviousRange();
        }
    }

    /**
     * Marks the request as "me" so the response handler looks for the player in the returned
     * range.
     */
    private void loadRangeForUser() {
        if (!alreadyLoading()) {
            showDialog(DIALOG_PROGRESS);
            currentOperation = CurrentOperationType.me;
            this.scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
        }
    }
	/**
	 * Calls assignResourceIds before showAds and highlightBtn because both use the views it finds.
	 * The loadScore call here sets the controller's mode, but its load is dropped while
	 * currentOperation is still null. The first load comes from onSearchListsAvailable, either at
	 * once when the session is already authenticated or after requestSearchLists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscores); 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assignResourceIds();
		showAds();
		this.scoresController = new ScoresController(new ScoresControllerObserver());
		leaderboard_type=(TextView)findViewById(R.id.leaderboard_type);
		// getInt falls back to the addition mode only when the key is missing from the extras
		// bundle.
		mSelectedGame = getIntent().getExtras().getInt("selectedgame", CrazyCalcsApplication.getGAME_MODE_ADDITION());
		mSoundFlag = getIntent().getExtras().getBoolean("soundflag", false);
		highlightBtn();
		loadScore(mSelectedGame);
		this.prevRangeButton = (Button) findViewById(R.id.btn_load_prev);
        this.prevRangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HighscoresActivity.this.loadPreviousRange();
                HighscoresActivity.this.showDialog(DIALOG_PROGRESS);
            }
        });

        this.nextRangeButton = (Button) findViewById(R.id.btn_load_next);
        this.nextRangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HighscoresActivity.this.loadNextRange();
                HighscoresActivity.this.showDialog(DIALOG_PROGRESS);
            }
        });

        final Button meButton = (Button) findViewById(R.id.btn_show_me);
        meButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadRangeForUser();
            }
        });
        // With an authenticated session the search lists are usable at once, so
        // onSearchListsAvailable is called directly to clear the busy flag and load.
        if (!Session.getCurrentSession().isAuthenticated()) {
            requestSearchLists();
        } else {
            onSearchListsAvailable();
        }
	}
	private void assignResourceIds()
	{
		mAdLayout=(LinearLayout)findViewById(R.id.adlayout);
		mAdditionBtn=(Button)findViewById(R.id.addition);
		mAdditionBtn.setOnClickListener(btnClick);		
		mSubtractionBtn=(Button)findViewById(R.id.substraction);
		mSubtractionBtn.setOnClickListener(btnClick);
		mMultiplicationBtn=(Button)findViewById(R.id.multiplication);
		mMultiplicationBtn.setOnClickListener(btnClick);
	}	
	/**
	 * Values 0, 1 and 2 disable and grey out the addition, subtraction or multiplication button
	 * and enable the other two. Any other value leaves all three as they are.
	 */
	private void highlightBtn()
	{
  		switch (mSelectedGame)
  		{
  			case 0:
  				mAdditionBtn.setEnabled(false);
  				mAdditionBtn.setBackgroundResource(R.drawable.btndisabled);
				mAdditionBtn.setTextColor(getResources().getColor(R.color.cream));
  				mSubtractionBtn.setEnabled(true);
  				mSubtractionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mSubtractionBtn.setTextColor(getResources().getColor(R.color.white));
  				mMultiplicationBtn.setEnabled(true);
  				mMultiplicationBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mMultiplicationBtn.setTextColor(getResources().getColor(R.color.white));
  				break;
  			case 1:
  				mSubtractionBtn.setEnabled(false);
  				mSubtractionBtn.setBackgroundResource(R.drawable.btndisabled);
  				mSubtractionBtn.setTextColor(getResources().getColor(R.color.cream));
  				mAdditionBtn.setEnabled(true);
  				mAdditionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mAdditionBtn.setTextColor(getResources().getColor(R.color.white));
  				mMultiplicationBtn.setEnabled(true);
  				mMultiplicationBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mMultiplicationBtn.setTextColor(getResources().getColor(R.color.white));
  				break;
  			case 2:
  				mMultiplicationBtn.setEnabled(false);
  				mMultiplicationBtn.setBackgroundResource(R.drawable.btndisabled);
  				mMultiplicationBtn.setTextColor(getResources().getColor(R.color.cream));
  				mSubtractionBtn.setEnabled(true);
  				mSubtractionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mSubtractionBtn.setTextColor(getResources().getColor(R.color.white));
  				mAdditionBtn.setEnabled(true);
  				mAdditionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mAdditionBtn.setTextColor(getResources().getColor(R.color.white));
  				break;
  		}
	}
	/**
	 * Shared by the three mode buttons. It restyles them the same way highlightBtn does, stores
	 * the new mode and reloads. If a request is pending, setMode still changes the mode but the
	 * list is not reloaded.
	 */
	private View.OnClickListener btnClick =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mSoundFlag)
				playSound(R.raw.click);
			if(v.getId() == R.id.addition)
			{
				mAdditionBtn.setEnabled(false);
				mAdditionBtn.setBackgroundResource(R.drawable.btndisabled);
				mAdditionBtn.setTextColor(getResources().getColor(R.color.cream));
				mSubtractionBtn.setEnabled(true);
				mSubtractionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
				mSubtractionBtn.setTextColor(getResources().getColor(R.color.white));
				mMultiplicationBtn.setEnabled(true);
				mMultiplicationBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
				mMultiplicationBtn.setTextColor(getResources().getColor(R.color.white));
				
				mSelectedGame = CrazyCalcsApplication.getGAME_MODE_ADDITION();
				loadScore(mSelectedGame);
			}
			else if(v.getId() == R.id.substraction)
			{
				mSubtractionBtn.setEnabled(false);
  				mSubtractionBtn.setBackgroundResource(R.drawable.btndisabled);
  				mSubtractionBtn.setTextColor(getResources().getColor(R.color.cream));
  				mAdditionBtn.setEnabled(true);
  				mAdditionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mAdditionBtn.setTextColor(getResources().getColor(R.color.white));
  				mMultiplicationBtn.setEnabled(true);
  				mMultiplicationBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mMultiplicationBtn.setTextColor(getResources().getColor(R.color.white));
  				
				mSelectedGame=CrazyCalcsApplication.getGAME_MODE_SUBTRACTION();
				loadScore(mSelectedGame);
			}
			else if(v.getId() == R.id.multiplication)
			{
				mMultiplicationBtn.setEnabled(false);
  				mMultiplicationBtn.setBackgroundResource(R.drawable.btndisabled);
  				mMultiplicationBtn.setTextColor(getResources().getColor(R.color.cream));
  				mSubtractionBtn.setEnabled(true);
  				mSubtractionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mSubtractionBtn.setTextColor(getResources().getColor(R.color.white));
  				mAdditionBtn.setEnabled(true);
  				mAdditionBtn.setBackgroundResource(R.drawable.playoptions_btn_selector);
  				mAdditionBtn.setTextColor(getResources().getColor(R.color.white));
				
				mSelectedGame=CrazyCalcsApplication.getGAME_MODE_MULTIPLICATION();
				loadScore(mSelectedGame);
			}
		}
	};
	private void showAds() {
        // 1000 * 60 * 5 ms is 300000 ms, five minutes.
        AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
        AdWhirlTargeting.setTestMode(false);

        AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this,
                "YOUR_ADWHIRL_KEY");
        int diWidth = 320;
        int diHeight = 50;
        // The cast truncates the density, so on a 1.5 density screen the factor is 1 and the width
        // cap stays at 320.
        int density = (int) getResources().getDisplayMetrics().density;
        adWhirlLayout.setAdWhirlInterface(this);
        adWhirlLayout.setMaxWidth(diWidth * density);
        adWhirlLayout.setMaxHeight(diHeight * density);
        // Fills the parent's width; the height is a fixed 52 pixels with no density scaling.
        ViewGroup.LayoutParams mAdLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 52);
        mAdLayout.addView(adWhirlLayout, mAdLayoutParams);
        mAdLayout.invalidate();
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // hide the ad area when neither mobile nor wifi is connected (either may be absent on the device)
        if ((connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() == false)
                && (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() == false))
            mAdLayout.setVisibility(View.INVISIBLE);
    }
	 /**
	  * Runs on every return to the screen, so the list is reloaded from rank 1 each time, unless a
	  * request is pending or the busy flag is still null.
	  */
	 @Override
	    protected void onStart() {
	        super.onStart();

	        CrazyCalcsApplication.setOpponentChooseMode(false);

	        highScoresListView = (ListView) findViewById(R.id.list_view);
            // Each row fades in over 50 ms while it slides down from one of its own heights above
            // its place over 100 ms.
            final AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(50);
            set.addAnimation(animation);

            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(100);
            set.addAnimation(animation);

            // The 0.5 delay starts each row half an animation duration after the one before it.
            final LayoutAnimationController controller =
                    new LayoutAnimationController(set, 0.5f);
            highScoresListView.setLayoutAnimation(controller);

	        try {
	            loadListFromStart();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

    @Override
    void onSearchListsAvailable() {
        // Clears the busy flag before loading, so the load runs even if the flag was null or left
        // set.
        currentOperation = CurrentOperationType.none;
        try {
            loadListFromStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both callbacks end with currentOperation set to none and the progress dialog dismissed,
     * which lets the next load through.
     */
    private class ScoresControllerObserver implements RequestControllerObserver {

        @Override
        public void requestControllerDidFail(RequestController requestController, Exception exception) {
            HighscoresActivity.this.dismissDialog(DIALOG_PROGRESS);
            HighscoresActivity.this.currentOperation = CurrentOperationType.none;

            // A cancelled request closes the dialog quietly; any other failure shows the network
            // error toast.
            if (isRequestCancellation(exception)) return;
            Toast.makeText(HighscoresActivity.this, R.string.error_message_network, Toast.LENGTH_LONG).show();
        }

        @Override
        public void requestControllerDidReceiveResponse(RequestController requestController) {
            List<Score> scores = HighscoresActivity.this.scoresController.getScores();
            for(int s=0;s<scores.size();s++)
            	Log.d("Scores","scores retrived USER->"+scores.get(s).getUser()+"  scores retrived result"+scores.get(s).getResult());
            // A new adapter is built for each response, so the list always shows just the latest
            // range.
            ScoresAdapter adapter = new ScoresAdapter(HighscoresActivity.this, R.layout.highscores, scores);
            highScoresListView.setAdapter(adapter);

            // Each button is enabled and coloured from the same check: black when another range
            // exists, grey when not.
            HighscoresActivity.this.prevRangeButton.setEnabled(HighscoresActivity.this.scoresController.hasPreviousRange());
            HighscoresActivity.this.nextRangeButton.setEnabled(HighscoresActivity.this.scoresController.hasNextRange());

            if (HighscoresActivity.this.scoresController.hasPreviousRange()) {
                HighscoresActivity.this.prevRangeButton.setTextColor(Color.BLACK);                
            } else {
                HighscoresActivity.this.prevRangeButton.setTextColor(Color.GRAY);
            }

            if (HighscoresActivity.this.scoresController.hasNextRange()) {
                HighscoresActivity.this.nextRangeButton.setTextColor(Color.BLACK);                
            } else {
                HighscoresActivity.this.nextRangeButton.setTextColor(Color.GRAY);                
            }

            // Only a "show me" request scrolls to the player. If the player is not in the returned
            // range, the "not on this list" dialog is shown instead.
            if (currentOperation == CurrentOperationType.me) {
                // idx counts the scores before the first one whose user equals the session user.
                int idx = 0;
                boolean loginFound = false;
                for (Score score : scores) {
                    if (score.getUser().equals(Session.getCurrentSession().getUser())) {
                        loginFound = true;
                        break;
                    }
                    idx++;
                }
                if (loginFound) {
                    // Example: the player at index 7 gives selection 4, leaving three rows above;
                    // index 2 is below the offset and gives 0.
                    highScoresListView.setSelection(idx < FIXED_OFFSET ? 0 : idx - FIXED_OFFSET);
                } else {
                    HighscoresActivity.this.showDialog(DIALOG_NOT_ON_HIGHSCORE_LIST);
                }
            }
            // Reset before dismissing the dialog, so the "me" check above still sees the request
            // type.
            currentOperation = CurrentOperationType.none;
            HighscoresActivity.this.dismissDialog(DIALOG_PROGRESS);
        }
    }

    /**
     * Builds each row with rank, login and integer result, and tints the current user's row.
     */
    private class ScoresAdapter extends ArrayAdapter<Score> {

        public ScoresAdapter(Context context, int resource, List<Score> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is passed in; a recycled view is refilled
            // in place.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_score, null);
            }
            Score score = getItem(position);
            TextView scoreRank = (TextView) convertView.findViewById(R.id.score_rank);
            TextView playerName = (TextView) convertView.findViewById(R.id.player_name);
            TextView scoreInfo = (TextView) convertView.findViewById(R.id.score_info);

            // The rank comes from the controller's current score list at the same position, not
            // from the item fetched above.
            scoreRank.setText(HighscoresActivity.this.scoresController.getScores().get(position).getRank() + "", null);
            playerName.setText(score.getUser().getLogin(), null);
            scoreInfo.setText(score.getResult().intValue() + "", null);
            // Recycled rows are set to transparent as well, so a highlight from an earlier use
            // does not carry over.
            convertView.setBackgroundColor(score.getUser().equals(Session.getCurrentSession().getUser()) ? HighscoresActivity.this.getResources().getColor(R.color.color_sl) : Color.TRANSPARENT);
            return convertView;
        }
    }

    /**
     * me marks a request for the player's own range, other marks any other load, and none means
     * idle.
     */
    enum CurrentOperationType {
        me,
        none,
        other
    }
    
    /**
     * Inflates the menu, then calls setMenuBackground so the item views built later get the custom
     * background.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.scores_menu, menu);
        super.onCreateOptionsMenu(menu);
        setMenuBackground();
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {  
    	
        // The three leaderboard items set the heading and pick a search list by its position in
        // the session's lists, then reload from rank 1. Unknown items return false so they are not
        // treated as handled.
        switch (item.getItemId()) {        
	        case R.id.profile:
	        	startActivity(new Intent(this, ProfileActivity.class));
			
			    return true;	      
	        case R.id.globalscores:
	        	leaderboard_type.setText(R.string.global_leaderboard);
	        	this.scoresController.setSearchList(Session.getCurrentSession().getScoreSearchLists().get(0));
	        	this.loadListFromStart();
	        	return true;       
	        case R.id.countryscores:
	        	leaderboard_type.setText(R.string.country_leaderboard);
	        	this.scoresController.setSearchList(Session.getCurrentSession().getScoreSearchLists().get(4));
	        	this.loadListFromStart();
	        	return true;
	        case R.id.todayscores:
	        	leaderboard_type.setText(R.string.todays_leaderboard);
	        	this.scoresController.setSearchList(Session.getCurrentSession().getScoreSearchLists().get(1));
	        	this.loadListFromStart();
	        	return true; 
	        case R.id.mainMenu:
		        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainMenu in
		        // the task instead of stacking a new one.
		        Intent intent = new Intent(this, MainMenu.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
		        return true;	      
	        default:
	            return false;
        }
    }
   /**
    * Installs an inflater factory that only acts on the named menu item view class. For any other
    * name, or when creation throws, it returns null so the inflater builds the view as usual.
    */
   protected void setMenuBackground() {

        getLayoutInflater().setFactory(new LayoutInflater.Factory() {

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {

                if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {

                    try {

                        LayoutInflater li = getLayoutInflater();
                        final View view = li.createView(name, null, attrs);

                        // The background is set in a posted Runnable, so it runs on a later turn
                        // of the message loop, after the view has been created and returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                view.setBackgroundResource(R.drawable.dialog_background);
                            }
                        });

                        return view;
                    } catch (InflateException e) {
                    } catch (ClassNotFoundException e) {
                    }
                }
                return null;
            }
        });
    } 
    /**
     * Sets the controller's mode before loading so the request is for the chosen game; any
     * exception is printed and the screen stays as it was.
     */
    private void loadScore(int selGame) {
        try {
        	this.scoresController.setMode(selGame); 
            loadListFromStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates a new player for each sound and releases it in its completion listener, so players
     * do not pile up across clicks.
     */
    private void playSound(int sound) {
        if(mSoundFlag){
            MediaPlayer mMediaPlayer = MediaPlayer.create(getBaseContext(),sound);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }
    /**
     * Required by the ad layout's callback interface; no generic ad event is handled here.
     */
    @Override
    public void adWhirlGeneric() {
    }
}
