/*
 * Runs a side-scrolling lane game in one activity, with its splash, menu, car, world and result
 * screens shown by toggling views inside a single content layout. onCreate loads sounds and builds
 * seven lanes of car, wheel, rocket and time views, then SCALE sizes everything and initMainMenu
 * picks the first panel. Menu clicks lead to startWorldGame, which sets the ground and explosion
 * art and calls START. START runs the MOVE frame loop every 10 ms and the one-second TIMER on one
 * shared Handler. A crash or t reaching zero posts STOP, which shows results, saves the best score
 * and offers an interstitial ad.
 */
package com.calmerio.ninjagogames.ninjagofightwar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calmerio.ninjagogames.ninjagofightwar.util.RandomNum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all game state in fields shared by the Handler runnables and click handlers; the Handler
 * is built with the activity, so every callback below runs on the main thread.
 */
public class Main extends Activity{
	
	//adjust constants to change difficult of the game
	final float max_speed = 6f;
	/**
	 * The hero's vertical step in units per frame at full speed; MOVE scales it by
	 * speed/max_speed, so at half speed the hero moves 1 unit per frame. max_speed above caps
	 * speed at DpToPx(6) per frame.
	 */
	final float turn_speed = 2f; 
	/**
	 * Number of lanes. onCreate makes one car, two wheels, one rocket and one time pickup per
	 * lane, and START spreads cars over num_cars-1 gaps, so the value must be at least 2.
	 */
	final int num_cars = 7;
	final float car_bumper = 22f;
	final float hit_area = 6f;
	/**
	 * Seconds added to t for each time pickup the hero touches.
	 */
	final int added_time = 10;
	/**
	 * These two flags decide in onCreate whether the banner and the first interstitial request are
	 * made at all.
	 */
	final boolean show_admob_smart = true;
	final boolean show_admob_interstitial = true;

	/**
	 * Both ad fields stay null when no active network was seen; showAdsIntersitital and onDestroy
	 * check for null before use.
	 */
	InterstitialAd adMob_interstitial;
	AdView adMob_smart;
	
	
	/**
	 * The one Handler that carries MOVE, TIMER, STOP and the splash delay; removeCallbacks on it
	 * is the only way each loop is stopped.
	 */
	Handler h = new Handler();
	/**
	 * Scroll speed in pixels per frame, already scaled by DpToPx; ground, pickups, explosions and
	 * cars all shift left by it each frame.
	 */
	float speed;
	
	int score;
	/**
	 * Seconds left in the round. Zero also acts as the round-over flag: touch input is ignored and
	 * MOVE lets the hero coast to a stop.
	 */
	int t;
	/**
	 * Rockets ready to fire. The fire handler reads listRocketPolice at index num_rockets-1, so
	 * this count and that list must change together.
	 */
	int num_rockets;
	
	View ground0,ground1;
	View ground_over0,ground_over1;
	View hero;
	View wheel1,wheel2;
	
	
	MediaPlayer mp;
	boolean game_paused;
	/**
	 * SoundPool IDs; any whose load failed in onCreate stay 0. snd_exploderocket is loaded per
	 * world in initExplodeAnime rather than here.
	 */
	int snd_go, snd_fire, snd_explode, snd_hit, snd_time_up, snd_result, snd_game_over,snd_exploderocket;
	
	AnimationDrawable anim_explode, anim_exploderocket;
	
	/**
	 * Landscape dimensions taken in START from the root view as its longer and shorter sides.
	 */
	int screen_width, screen_height;
	/**
	 * isForeground gates every sound effect so nothing plays while the activity is in the
	 * background.
	 */
	boolean isForeground=true, show_leaderboard;
	/**
	 * mouse_x and mouse_y hold the last touch on the steering pad in that view's own coordinates;
	 * y_min and y_max bound the hero's vertical travel.
	 */
	float mouse_x, mouse_y, y_min, y_max;
	/**
	 * Section last shown by show_section; onBackPressed switches on it and the interstitial loader
	 * compares it with R.id.game.
	 */
	int current_section=R.id.main;
	SoundPool sndpool;
	SharedPreferences sp;
	SharedPreferences.Editor ed;
	/**
	 * cars, cars_speeds and cars_wheels are parallel by lane: car i moves at cars_speeds[i] and
	 * owns the wheels at 2i and 2i+1.
	 */
	List<View> cars = new ArrayList<View>();
	List<Float> cars_speeds = new ArrayList<Float>();
	List<ImageView> cars_wheels = new ArrayList<ImageView>();
	
	/**
	 * rockets[i] and times[i] share lane i with car i and take their Y from it in START.
	 */
	List<ImageView> rockets = new ArrayList<ImageView>();
	List<ImageView> times = new ArrayList<ImageView>();
	
	//const activity menu cars
	private int carOptionId;
	/**
	 * Best saved score, reread from preferences before each unlock decision and after each round.
	 */
	private int highScore;
	/**
	 * Set in onCreate to 250 and 500; they unlock cars 1 and 2, the Mars and Yupiter worlds, and
	 * the second and third result stars.
	 */
	private int minColonelScore, minGeneralScore;
	private int worldId;
	private int rocketId;
	/**
	 * Rocket views picked up during play, used as a stack: a pickup appends, a shot removes the
	 * last one.
	 */
	List<ImageView> listRocketPolice = new ArrayList<ImageView>();
	private Typeface commonFont;
	private RandomNum randomNum = new RandomNum();
	
	/**
	 * These three arrays are indexed by carOptionId 0 to 2 and give each selectable car its name,
	 * hero image and rocket kind; car 1, for example, gets MC2_ROKECTID.
	 */
	private String[] listCarName = {"RED MASK", "BLUE MASK", "GREEN MASK"};
	private int[] resImageHero={R.drawable.redherowithwheel,
							  R.drawable.blueherowithwheel,
							  R.drawable.greenherowithwheel}; 
	
	private int[] listRocketId={MC1_ROKECTID,MC2_ROKECTID,ICE_ROKECTID};
	
	
	//LEVEL MATH MENU
	public static final String MATH_KEY="math_key";
	public static final int MATH_ADD = 1;
	public static final int MATH_SUBS = 2;
	public static final int MATH_MULTIPLE = 3;
	public static final int MATH_DIVIDE = 4;
	
	// ROCKET_ID
	public static final int MC1_ROKECTID = 2;
	public static final int MC2_ROKECTID = 1;
	public static final int ICE_ROKECTID = 3;
	
	// LEVEL KEY
	public static final String LEVEL_KEY="level_key";
	public static final int LEVEL_EASY = 1;
	public static final int LEVEL_MEDIUM = 2;
	public static final int LEVEL_HARD = 3;
	
	
	//MAIN MENU
	private LinearLayout linearMainMenu;
	private LinearLayout linearMenuLevel;
	private LinearLayout linearSplash;
	private LinearLayout linearWorldMenu;
	
	
	
	//const activity world menu
	public static final int WORLD_EARTH =1, WORLD_MARS = 2, WORLD_YUPITER = 3;
	
	/**
	 * Builds everything once: preferences, audio, the per-lane sprites, touch handlers, sizes and
	 * menus. Steps that read views need setContentView first, and the mute checks need sp and mp
	 * to exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Sends the home-screen shortcut broadcast on every creation; see addShortcut.
		addShortcut();
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
    
        // Preferences hold the "mute" flag and the saved best under "score".
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        
        
        // const init for activity car menu
        minColonelScore = 250;
        minGeneralScore = 500;
        worldId=WORLD_EARTH;
        rocketId = MC1_ROKECTID;
        
        if (show_admob_smart) add_admob_smart();
        
        // Creates and starts the looping background track at zero volume; the check just below
        // raises it to 0.2 unless muted, so mp must already exist there.
        setBgSoundMenu(0);
        
	    if(!sp.getBoolean("mute", false)) {
	    	mp.setVolume(0.2f, 0.2f);
	    }
	    
	    // Up to three effects sound at once; a fourth concurrent play stops one of the playing
	    // streams.
	    sndpool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// A failed asset open jumps past all remaining loads, so every later ID in this block
		// stays 0.
		try {
			snd_result = sndpool.load(getAssets().openFd("snd_result.mp3"), 1);
			snd_go = sndpool.load(getAssets().openFd("snd_go.mp3"), 1);
			snd_time_up = sndpool.load(getAssets().openFd("snd_time_up.mp3"), 1);
			snd_explode = sndpool.load(getAssets().openFd("snd_explode.mp3"), 1);
			snd_hit = sndpool.load(getAssets().openFd("snd_hit.mp3"), 1);
			snd_fire = sndpool.load(getAssets().openFd("snd_fire.mp3"), 1);
			snd_game_over = sndpool.load(getAssets().openFd("snd_game_over.mp3"), 1);
		} catch (IOException e) {}
		
    	// Re-applies immersive mode whenever the system bars change visibility, such as after the
    	// user swipes them in.
    	findViewById(R.id.all).setOnSystemUiVisibilityChangeListener(
    	        new View.OnSystemUiVisibilityChangeListener() {@Override public void onSystemUiVisibilityChange(int visibility) {hide_navigation_bar();}});
    	
    	hero = findViewById(R.id.hero);
    	wheel1 = findViewById(R.id.wheel1);
    	wheel2 = findViewById(R.id.wheel2);
    	
    	
    	
    	// Creates the lane sprites once and adds them to the game container; with 7 lanes that is
    	// 7 rockets, 7 time pickups, 7 cars and 14 wheels, all only repositioned afterwards.
    	for(int i = 0; i < num_cars; i++) {
    		ImageView rocket = new ImageView(this);
    		rocket.setBackgroundResource(R.drawable.rocket);
    		// This tag travels with a collected rocket and is copied onto the fired shot.
    		rocket.setTag(1);
    		rocket.setLayoutParams(new ActionBar.LayoutParams((int) DpToPx(24), (int) DpToPx(12)));
    		((ViewGroup) findViewById(R.id.game)).addView(rocket);
    		rockets.add(rocket);
    		
    		ImageView time = new ImageView(this);
    		time.setBackgroundResource(R.drawable.time);
    		time.setLayoutParams(new ActionBar.LayoutParams((int) (DpToPx(13)), (int) (DpToPx(16))));		
    		((ViewGroup) findViewById(R.id.game)).addView(time);
    		times.add(time);
    		
    		ImageView car = new ImageView(this);
    		// Car type is fixed per view for the whole session; its tag later sets the points for
    		// a rocket hit: 1 gives 50, 2 gives 20, and the else branch tags 3 for 10.
    		int randomCar = randomNum.randInt(1, 3);
    		if(randomCar==1){
    			car.setBackgroundResource(R.drawable.car);
        		car.setTag(1);
    		}else if(randomCar==2){
    			car.setBackgroundResource(R.drawable.car2);
        		car.setTag(2);
    		}else{
    			car.setBackgroundResource(R.drawable.car3);
        		car.setTag(3);
    		}
    		
    		car.setLayoutParams(new ActionBar.LayoutParams((int) DpToPx(60), (int) DpToPx(34)));
    		((ViewGroup) findViewById(R.id.game)).addView(car);
    		cars.add(car);
    		// Keeps cars_speeds the same length as cars; random_car overwrites the entry in START.
    		cars_speeds.add(0f);
    		
    		
    		
    		ImageView wheel = new ImageView(this);
    		wheel.setBackgroundResource(R.drawable.wheel_car);
    		wheel.setLayoutParams(new ActionBar.LayoutParams((int) DpToPx(16), (int) DpToPx(16)));
    		((ViewGroup) findViewById(R.id.game)).addView(wheel);
    		cars_wheels.add(wheel);

    		wheel = new ImageView(this);
    		wheel.setBackgroundResource(R.drawable.wheel_car);
    		wheel.setLayoutParams(new ActionBar.LayoutParams((int) DpToPx(16), (int) DpToPx(16)));
    		((ViewGroup) findViewById(R.id.game)).addView(wheel);
    		cars_wheels.add(wheel);
    	}
    	
    	
    	

    	ground0 = findViewById(R.id.ground0);
    	ground1 = findViewById(R.id.ground1);
    	ground_over0 = findViewById(R.id.ground_over0);
    	ground_over1 = findViewById(R.id.ground_over1);

    	// The explosion animation starts here; START parks its view far off-screen and a crash
    	// moves it onto the hero and restarts it.
    	anim_explode = (AnimationDrawable) ((ImageView) findViewById(R.id.explode)).getDrawable();
    	anim_explode.start();
		

		commonFont = Typeface.createFromAsset(getAssets(), "CooperBlack.otf");
    	((TextView) findViewById(R.id.txt_result)).setTypeface(commonFont);
    	((TextView) findViewById(R.id.txt_congrate)).setTypeface(commonFont);
    	((TextView) findViewById(R.id.txt_high_result)).setTypeface(commonFont);
    	((TextView) findViewById(R.id.txt_score)).setTypeface(commonFont);
    	((TextView) findViewById(R.id.txt_time)).setTypeface(commonFont);
    	((TextView) findViewById(R.id.txt_rockets)).setTypeface(commonFont);
    	((TextView) findViewById(R.id.mess)).setTypeface(commonFont);
    	
    	// Steering pad: while a round runs and the hero is visible, a press or drag stores the
    	// touch point for MOVE; lifting or cancelling resets it to a rest point from img_control
    	// at its vertical middle, so MOVE stops turning.
    	findViewById(R.id.btn_control).setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(t!=0 && hero.getVisibility()==View.VISIBLE) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							mouse_x = event.getX();
							mouse_y = event.getY();
							break;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							mouse_x = findViewById(R.id.img_control).getX()+findViewById(R.id.img_control).getWidth()*0.2f;
							mouse_y = findViewById(R.id.img_control).getY()+findViewById(R.id.img_control).getHeight()*0.5f;
							break;
					}
				}
				return false;
			}
		});
    	
    	// Fires on touch-down only when a round is live, the hero is visible, at least one rocket
    	// is held and no shot is in flight, so only one rocket is ever in the air.
    	findViewById(R.id.btn_fire).setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(t==0 || hero.getVisibility()!=View.VISIBLE) return false;
				if (num_rockets==0 || findViewById(R.id.rocket).getVisibility()!=View.GONE) return false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ImageView rocketGame = (ImageView) findViewById(R.id.rocket);
					// Takes the most recently collected rocket; the early return above guarantees
					// num_rockets is at least 1 here.
					ImageView rocketNow = listRocketPolice.get(num_rockets-1);
					num_rockets--;
					rocketGame.setImageResource(R.drawable.rocket);
					rocketGame.setTag(rocketNow.getTag());
					((TextView) findViewById(R.id.txt_rockets)).setText(" "+num_rockets);
					findViewById(R.id.rocket).setVisibility(View.VISIBLE);
					// Centers the shot on the hero horizontally and puts its middle 22 units below
					// the hero's top, inside the band the hitboxes use.
					findViewById(R.id.rocket).setX(hero.getX()+(hero.getWidth()-findViewById(R.id.rocket).getWidth())*0.5f);
					findViewById(R.id.rocket).setY(hero.getY()+DpToPx(22)-findViewById(R.id.rocket).getHeight()*0.5f);
					if(!sp.getBoolean("mute", false) && isForeground) sndpool.play(snd_fire, 0.1f, 0.1f, 0, 0, 1);
					listRocketPolice.remove(rocketNow);
				}
				return false;
			}
		});
    	
    	// SCALE ends by calling initMainMenu, so the menu panels are chosen only after all views
    	// are sized.
    	SCALE();
    	
        if (show_admob_interstitial) 
        	generateInterstitial();
	}
	
	/**
	 * Requests an interstitial only when the system reports an active network. Closing a shown ad
	 * starts the next request, so one is being prepared for the following result screen.
	 */
	private void generateInterstitial(){
		ConnectivityManager cn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo nf = cn.getActiveNetworkInfo();
		if (nf != null){
			adMob_interstitial = new InterstitialAd(this);
			adMob_interstitial.setAdUnitId(getString(R.string.adMob_interstitial));
			adMob_interstitial.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded() {
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
				@Override
				public void onAdClosed() {
					Main.this.generateInterstitial();
				}
				
			});
			AdRequest adRequestIn = new AdRequest.Builder().build();
			adMob_interstitial.loadAd(adRequestIn);
		}
	}
	
	
	/**
	 * Loads snd_bg.mp3 from assets into mp, looping at zero volume; callers raise the volume
	 * afterwards. Any exception leaves mp created but not playing. The descriptor can be closed
	 * once setDataSource has taken its file range.
	 */
	private void setBgSoundMenu(int menuId){
		mp = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = getAssets().openFd("snd_bg.mp3");
			mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setLooping(true);
			mp.setVolume(0, 0); 
			mp.prepare();
			mp.start();
		} catch (Exception e) {}
	}
	
	/**
	 * Caches the four menu panels and starts on the splash. Intent extras can skip it: "main_menu"
	 * opens the main menu, "level_menu" the car panel, and with neither the splash stays for 3
	 * seconds before RunMainMenu.
	 */
	private void initMainMenu(){
		
		this.linearMainMenu = (LinearLayout) findViewById(R.id.linearMain);
		this.linearMenuLevel = (LinearLayout) findViewById(R.id.linearLevelMenu);
		this.linearSplash = (LinearLayout) findViewById(R.id.linearSplash);
		this.linearWorldMenu = (LinearLayout) findViewById(R.id.linearWorldMenu);
		
		
		linearWorldMenu.setVisibility(View.GONE);
		linearMainMenu.setVisibility(View.GONE);
		linearSplash.setVisibility(View.VISIBLE);
		linearMenuLevel.setVisibility(View.GONE);
		
		 
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sp.edit();
		
		Typeface font = Typeface.createFromAsset(getAssets(), "CooperBlack.otf");
		
		((TextView) findViewById(R.id.titleMenuLevel)).setTypeface(font);
		((TextView) findViewById(R.id.titleMenuWorld)).setTypeface(font);
		((TextView) findViewById(R.id.titleMenu)).setTypeface(font);
		((TextView) findViewById(R.id.carName)).setTypeface(font);
		
		
		//check intent
		boolean levelMenu = getIntent().getBooleanExtra("level_menu", false);
		boolean mainMenu = getIntent().getBooleanExtra("main_menu", false);
		
		if(mainMenu) {
			linearMainMenu.setVisibility(View.VISIBLE);
			linearSplash.setVisibility(View.GONE);
			linearMenuLevel.setVisibility(View.GONE);
		} else if(levelMenu) {
			
			linearSplash.setVisibility(View.GONE);
			linearMainMenu.setVisibility(View.GONE);
			linearMenuLevel.setVisibility(View.VISIBLE);
			
		} else {
			h.postDelayed(RunMainMenu, 3000);
		}
	}
	
	/**
	 * Splash timeout: swaps the splash for the main menu panel.
	 */
	Runnable RunMainMenu = new Runnable() {
		@Override
		public void run() {
			linearMainMenu.setVisibility(View.VISIBLE);
		    linearSplash.setVisibility(View.GONE);
			linearMenuLevel.setVisibility(View.GONE);
		}
	};

	/**
	 * Sizes buttons, text and sprites through DpToPx so they scale with the longer screen side. A
	 * ground tile becomes 600 by 322 units, which is 2133 by 1144 px when that side is 1920, after
	 * the int casts.
	 */
	void SCALE() {
		
		
		
		FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) (findViewById(R.id.btn_play).getLayoutParams());
		l.width = (int) (DpToPx(50));
		l.height = (int) (DpToPx(50));
		l.setMargins(0, (int) (DpToPx(7)), (int) (DpToPx(7)), 0);
		findViewById(R.id.btn_play).setLayoutParams(l);
		
		((TextView) findViewById(R.id.txt_score)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(22));
		((TextView) findViewById(R.id.txt_time)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(22));
		((TextView) findViewById(R.id.txt_rockets)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(22));

		ground0.getLayoutParams().width = (int) DpToPx(600);
		ground0.getLayoutParams().height = (int) DpToPx(322);
		
		
		
		ground1.getLayoutParams().width = (int) DpToPx(600);
		ground1.getLayoutParams().height = (int) DpToPx(322);

		ground_over0.getLayoutParams().width = (int) DpToPx(600);
		ground_over0.getLayoutParams().height = (int) DpToPx(322);

		ground_over1.getLayoutParams().width = (int) DpToPx(600);
		ground_over1.getLayoutParams().height = (int) DpToPx(322);

		findViewById(R.id.hero).getLayoutParams().width = (int) DpToPx(64);
		findViewById(R.id.hero).getLayoutParams().height = (int) DpToPx(38);

		findViewById(R.id.wheel1).getLayoutParams().width = (int) DpToPx(18);
		findViewById(R.id.wheel1).getLayoutParams().height = (int) DpToPx(18);

		findViewById(R.id.wheel2).getLayoutParams().width = (int) DpToPx(18);
		findViewById(R.id.wheel2).getLayoutParams().height = (int) DpToPx(18);

		findViewById(R.id.explode).getLayoutParams().width = (int) DpToPx(130);
		findViewById(R.id.explode).getLayoutParams().height = (int) DpToPx(130);

		findViewById(R.id.exploderocket).getLayoutParams().width = (int) DpToPx(150);
		findViewById(R.id.exploderocket).getLayoutParams().height = (int) DpToPx(150);

		findViewById(R.id.score).getLayoutParams().width = (int) DpToPx(60);
		findViewById(R.id.score).getLayoutParams().height = (int) DpToPx(30);

		findViewById(R.id.rocket).getLayoutParams().width = (int) DpToPx(10);
		findViewById(R.id.rocket).getLayoutParams().height = (int) DpToPx(5);
		
		findViewById(R.id.img_fire).getLayoutParams().width = (int) DpToPx(80);
		findViewById(R.id.img_fire).getLayoutParams().height = (int) DpToPx(80);

		findViewById(R.id.img_control).getLayoutParams().width = (int) DpToPx(80);
		findViewById(R.id.img_control).getLayoutParams().height = (int) DpToPx(80);

		findViewById(R.id.cloud).getLayoutParams().width = (int) DpToPx(300);
		findViewById(R.id.cloud).getLayoutParams().height = (int) DpToPx(139);

		((TextView) findViewById(R.id.btn_home)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(24));
		((TextView) findViewById(R.id.btn_start2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(24));
		((TextView) findViewById(R.id.txt_result)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(22));
		((TextView) findViewById(R.id.txt_high_result)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(20));
		((TextView) findViewById(R.id.mess)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DpToPx(30));
		
		initMainMenu();
	}
	
	/**
	 * Resets a round to 20 seconds with no score or rockets, places the hero mid-band and
	 * re-spawns each lane's car and pickups past the right edge, then starts MOVE and TIMER. START
	 * runs from click handlers after layout, so the view sizes it reads are measured.
	 */
	void START() {
		show_section(R.id.game);

		score = 0;
		speed = 0;
		num_rockets = 0;
		t = 20;
		findViewById(R.id.mess).setVisibility(View.GONE);
		findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
		game_paused = false;
		((TextView) findViewById(R.id.txt_score)).setText(score + "");
		((TextView) findViewById(R.id.txt_time)).setText(t + "");
		
		((TextView) findViewById(R.id.txt_rockets)).setText(" " + num_rockets);
		
		// The controls fade from this value by 0.1 each unpaused frame in MOVE until they reach 0.
		findViewById(R.id.controls).setAlpha(20);

		// Parks both explosions far off-screen until a hit moves them into place.
		findViewById(R.id.explode).setX(-DpToPx(1000));
		findViewById(R.id.explode).setY(-DpToPx(1000));
		
		findViewById(R.id.exploderocket).setX(-DpToPx(1000));
		findViewById(R.id.exploderocket).setY(-DpToPx(1000));

		hero.setVisibility(View.VISIBLE);
		wheel1.setVisibility(View.VISIBLE);
		wheel2.setVisibility(View.VISIBLE);
		findViewById(R.id.rocket).setVisibility(View.GONE);
		findViewById(R.id.score).setAlpha(0);

		// Taking max and min keeps width as the long side whatever orientation the root view
		// reports.
		screen_width = Math.max(findViewById(R.id.all).getWidth(), findViewById(R.id.all).getHeight());
		screen_height = Math.min(findViewById(R.id.all).getWidth(), findViewById(R.id.all).getHeight());

		findViewById(R.id.img_control).setY(screen_height-findViewById(R.id.img_control).getHeight()-DpToPx(20));
		findViewById(R.id.img_fire).setY(findViewById(R.id.img_control).getY());

		// Hero band: 118 units tall, ending 93 units above the bottom. With sides 1920 by 1080
		// that gives y_min about 329.8 and y_max about 749.3 px.
		y_min = screen_height-DpToPx(93+118);
		y_max = screen_height-DpToPx(93);

		hero.setX(findViewById(R.id.img_control).getWidth());
		hero.setY(y_min+(y_max-y_min)*0.5f);

		mouse_x = findViewById(R.id.img_control).getX()+findViewById(R.id.img_control).getWidth()*0.2f;
		mouse_y = findViewById(R.id.img_control).getY()+findViewById(R.id.img_control).getHeight()*0.5f;

		for(int i = 0; i < cars.size(); i++) {
			random_car(i);
			random_rocket(i);
			random_time(i);
		}
		random_cloud();

		// The two ground tiles start edge to edge, ground1 just left of ground0; MOVE leapfrogs
		// them to scroll without a gap.
		ground0.setX(0);
		ground1.setX(ground0.getX()-ground1.getWidth());

		ground_over0.setX(ground0.getX());
		ground_over1.setX(ground1.getX());

		for(int i = 0; i < cars.size(); i++) {
			// Lanes are spread evenly from y_min to y_max over num_cars-1 gaps, plus 5 units; with
			// 7 cars each gap is 118/6, about 19.7 units.
			float yCar = y_min+(y_max-y_min)/(cars.size()-1f)*i+DpToPx(5);
			cars.get(i).setY(yCar);

			float yRocket = cars.get(i).getY()+DpToPx(22)-rockets.get(i).getHeight()*0.5f-DpToPx(5);
			rockets.get(i).setY(yRocket);

			
			times.get(i).setY(cars.get(i).getY()+DpToPx(22)-times.get(i).getHeight()*0.5f);
		}
		
		if(!sp.getBoolean("mute", false) && isForeground) sndpool.play(snd_go, 0.5f, 0.5f, 0, 0, 1);

		// MOVE.run() draws the first frame at once and reschedules itself; TIMER waits a full
		// second before its first tick.
		MOVE.run();
		h.postDelayed(TIMER, 1000);
	}

	/**
	 * Puts car i one to two screen widths past the right edge with a forward speed of 1.2 to 3.6
	 * units per frame. A car faster than the scroll drifts right on screen.
	 */
	void random_car(int i) {
		cars.get(i).setX((float)(screen_width+Math.random()*screen_width));
		cars_speeds.set(i, DpToPx((float)(1.2f+Math.random()*2.4f)));
	}

	/**
	 * Rocket pickups re-enter one to two screen widths ahead at a random angle.
	 */
	void random_rocket(int i) {
		rockets.get(i).setX((float)(screen_width+Math.random()*screen_width));
		rockets.get(i).setRotation((float)(Math.random()*360));
	}

	/**
	 * Time pickups appear 5 to 10 screen widths ahead, so they pass far less often than rockets.
	 */
	void random_time(int i) {
		times.get(i).setX((float)(screen_width*5+Math.random()*(screen_width*5)));
		times.get(i).setRotation((float)(Math.random()*360));
	}

	/**
	 * Math.round(random*2) gives 0 below 0.5, 1 up to 1.5 and 2 above, so cloud1 is chosen about
	 * half the time and cloud0 and cloud2 a quarter each.
	 */
	void random_cloud() {
		((ImageView) findViewById(R.id.cloud)).setImageResource(getResources().getIdentifier("cloud"+Math.round(Math.random()*2), "drawable", getPackageName()));
		findViewById(R.id.cloud).setX(screen_width);
		findViewById(R.id.cloud).setY(findViewById(R.id.ground0).getY()-findViewById(R.id.cloud).getHeight()*0.5f);
	}
	
	/**
	 * Shared click handler for buttons wired by id. For the play toggle, checked means running.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_play:
			if(((ToggleButton) v).isChecked()) {
				game_paused = false;
			} else {
				game_paused = true;
			}
			break;
		case R.id.btn_home:
			show_section(R.id.main);
			onClickBack(v);
			break;
		case R.id.btn_listlevel: 
			show_section(R.id.main);
			linearMenuLevel.setVisibility(View.GONE);
			linearWorldMenu.setVisibility(View.VISIBLE);
			break;
		// Replays from the result screen with the world and rocket art already set.
		case R.id.btn_start2:
			START();
			break;
		}
	}

	/**
	 * Frame loop on h, every 10 ms. While paused it skips all updates but keeps rescheduling, so
	 * resuming needs no restart; only removeCallbacks ends it.
	 */
	Runnable MOVE = new Runnable() {
		@Override
		public void run() {
			if(!game_paused) {
				findViewById(R.id.controls).setAlpha(Math.max(0, findViewById(R.id.controls).getAlpha()-0.1f));

				// The cloud moves at half the scroll speed plus 0.3 units, so it keeps drifting
				// even when the hero stops.
				findViewById(R.id.cloud).setX(findViewById(R.id.cloud).getX()-speed*0.5f-DpToPx(0.3f));
				if(findViewById(R.id.cloud).getX() < -findViewById(R.id.cloud).getWidth()) random_cloud();

				// Ground moves in whole pixels. A tile that passes a full width off the left jumps
				// to the right edge of the other, e.g. width 2133 at x -2140 moves to
				// ground1.x+2133.
				ground0.setX(ground0.getX()-Math.round(speed));
				ground1.setX(ground1.getX()-Math.round(speed));
				if(ground0.getX() < -ground0.getWidth()) ground0.setX(ground1.getX()+ground1.getWidth());
				if(ground1.getX() < -ground1.getWidth()) ground1.setX(ground0.getX()+ground0.getWidth());

				ground_over0.setX(ground0.getX());
				ground_over1.setX(ground1.getX());

				// The score popup rises 4 units and loses 0.02 alpha per frame, so it is gone 50
				// frames after a hit.
				findViewById(R.id.score).setX(findViewById(R.id.score).getX()-speed);
				findViewById(R.id.score).setY(findViewById(R.id.score).getY()-DpToPx(4));
				findViewById(R.id.score).setAlpha(Math.max(0, findViewById(R.id.score).getAlpha()-0.02f));

				if(hero.getVisibility()==View.VISIBLE) {
					findViewById(R.id.explode).setX(findViewById(R.id.explode).getX()-speed);
					findViewById(R.id.exploderocket).setX(findViewById(R.id.exploderocket).getX()-speed);
				}

				// Coasting: with the pad's x at or left of 20% of its width, time up or the hero
				// gone, speed falls 5% per frame, e.g. 21.3 px drops below 1 px after about 60
				// frames.
				if(mouse_x<=findViewById(R.id.img_control).getWidth()*0.2f || t==0 ||  hero.getVisibility()==View.GONE) {
					speed *= 0.95f;
				} else {
					// Otherwise speed rises 0.2 units per frame up to max_speed; with a 1920 px
					// long side that is 0.71 px steps to 21.3 px, reached in 30 frames. Touches
					// above or below the pad's middle turn the hero, scaled by speed.
					speed = Math.min(speed+DpToPx(0.2f), DpToPx(max_speed));
					if(mouse_y < findViewById(R.id.img_control).getY()+findViewById(R.id.img_control).getHeight()*0.5f) {
						hero.setY(Math.max(y_min, hero.getY()-DpToPx(turn_speed)*speed/DpToPx(max_speed)));
					} else if(mouse_y > findViewById(R.id.img_control).getY()+findViewById(R.id.img_control).getHeight()*0.5f) {
						hero.setY(Math.min(y_max, hero.getY()+DpToPx(turn_speed)*speed/DpToPx(max_speed)));
					}
				}

				
				// Wheels follow the hero at fixed offsets and spin by speed*1.2 degrees per frame,
				// so they stop when the hero stops.
				wheel1.setX(hero.getX()+DpToPx(4.3f));
				wheel1.setY(hero.getY()+DpToPx(19.5f));
				wheel2.setX(hero.getX()+DpToPx(42.3f));
				wheel2.setY(wheel1.getY());
				wheel1.setRotation(wheel1.getRotation()+speed*1.2f);
				wheel2.setRotation(wheel1.getRotation());

				 
				// A shot moves 24 units per frame relative to the ground and is hidden once it
				// passes the right edge.
				if(findViewById(R.id.rocket).getVisibility()==View.VISIBLE) findViewById(R.id.rocket).setX(findViewById(R.id.rocket).getX()+DpToPx(24)-speed);
				if(findViewById(R.id.rocket).getX() > screen_width) findViewById(R.id.rocket).setVisibility(View.GONE);

				// The hero's hitbox is only the band 16 to 28 units below its top, inset 1 unit at
				// each side. Cars use the same band, so contact needs the lanes to nearly line up.
				float heroLeft = hero.getX()+DpToPx(1);
				float heroTop= hero.getY()+DpToPx(16);
				float heroRight = hero.getX()+hero.getWidth()-DpToPx(1);
				float heroBottom = hero.getY()+DpToPx(28);
				RectF hero_rect = new RectF(heroLeft, heroTop, heroRight, heroBottom);
				for(int i = 0; i < cars.size(); i++) {
					
					rockets.get(i).setX(rockets.get(i).getX()-speed);
					rockets.get(i).setRotation(rockets.get(i).getRotation()-5);
					if(rockets.get(i).getX() < -rockets.get(i).getWidth()) random_rocket(i);

					times.get(i).setX(times.get(i).getX()-speed);
					times.get(i).setRotation(times.get(i).getRotation()-5);
					if(times.get(i).getX() < -times.get(i).getWidth()) random_time(i);

					// On-screen motion is the car's own speed minus the scroll. A car more than
					// two car widths off the left, or two screen widths off the right, respawns.
					cars.get(i).setX(cars.get(i).getX()-speed+cars_speeds.get(i));
					cars_wheels.get(i*2).setX(cars.get(i).getX()+DpToPx(5.2f));
					cars_wheels.get(i*2).setY(cars.get(i).getY()+DpToPx(16.5f));
					cars_wheels.get(i*2+1).setX(cars.get(i).getX()+DpToPx(39f));
					cars_wheels.get(i*2+1).setY(cars_wheels.get(i*2).getY());
					cars_wheels.get(i*2).setRotation(cars_wheels.get(i*2).getRotation()+cars_speeds.get(i)*1.2f);
					cars_wheels.get(i*2+1).setRotation(cars_wheels.get(i*2).getRotation());
					if(cars.get(i).getX() < -cars.get(i).getWidth()*2 || cars.get(i).getX() > screen_width*2) random_car(i);

					rockets.get(i).bringToFront();
					times.get(i).bringToFront();
					cars.get(i).bringToFront();
					cars_wheels.get(i*2).bringToFront();
					cars_wheels.get(i*2+1).bringToFront();
          
					// Draws the hero just above lane i when its Y lies between car i and car i+1,
					// so lower lanes cover it. At the last index Math.min makes both bounds car i,
					// so the first test fails; the extra clause handles the hero exactly on the
					// last car's Y.
					if(hero.getY() >= cars.get(i).getY() &&
							(hero.getY() < cars.get(Math.min(i+1, cars.size()-1)).getY() || (i==cars.size()-2 && hero.getY() == cars.get(cars.size()-1).getY()))) {
						if (findViewById(R.id.rocket).getVisibility()==View.GONE) findViewById(R.id.rocket).bringToFront();
						hero.bringToFront();
						wheel1.bringToFront();
						wheel2.bringToFront();
						findViewById(R.id.explode).bringToFront();
					}
					// check explode rocket hit
					if(findViewById(R.id.rocket).getVisibility()==View.VISIBLE){
						// The shot is reduced to its center point, so it hits only when that point
						// lies strictly inside the car's band. RectF.intersect also shrinks
						// rocketRect, which is not read again.
						float rocketLeft = findViewById(R.id.rocket).getX()+findViewById(R.id.rocket).getWidth()*0.5f;
						float rocketTop=  findViewById(R.id.rocket).getY()+findViewById(R.id.rocket).getHeight()*0.5f;
						float rocketRight = findViewById(R.id.rocket).getX()+findViewById(R.id.rocket).getWidth()*0.5f;
						float rocketBottom = findViewById(R.id.rocket).getY()+findViewById(R.id.rocket).getHeight()*0.5f;
						RectF rocketRect = new RectF(rocketLeft,rocketTop,rocketRight,rocketBottom);
						
						float carLeft = cars.get(i).getX()+DpToPx(1);
						float carTop = cars.get(i).getY()+DpToPx(16);
						float carRight = cars.get(i).getX()+cars.get(i).getWidth()-DpToPx(1);
						float carBottom = cars.get(i).getY()+DpToPx(28);
						RectF carrect = new RectF(carLeft,carTop,carRight,carBottom);
						
						if(rocketRect.intersect(carrect)){
							
							findViewById(R.id.rocket).setVisibility(View.GONE);
														
							findViewById(R.id.exploderocket).setX(cars.get(i).getX()-(findViewById(R.id.exploderocket).getWidth()-cars.get(i).getWidth())*0.5f);
							findViewById(R.id.exploderocket).setY(cars.get(i).getY()-(findViewById(R.id.exploderocket).getHeight()-cars.get(i).getHeight())*0.5f);
							anim_exploderocket.stop();
							anim_exploderocket.start();
							
							ImageView scoreIv = (ImageView)findViewById(R.id.score);
							// The car's tag from onCreate picks the points and popup image; e.g.
							// two tag-1 hits and one tag-3 hit give 110.
							int tagHited = (Integer)cars.get(i).getTag();
														
							if(tagHited==1){
								score += 50;
								scoreIv.setImageResource(R.drawable.score);
							}else if( tagHited==2){
								score += 20;
								scoreIv.setImageResource(R.drawable.score2);
							}
							if( tagHited==3){
								score += 10;
								scoreIv.setImageResource(R.drawable.score3);
							}
							
							((TextView) findViewById(R.id.txt_score)).setText(" "+score);
							
							// Centers the popup over the hit car, just above it, at full opacity.
							findViewById(R.id.score).setX(cars.get(i).getX()+cars.get(i).getWidth()*0.5f-findViewById(R.id.score).getWidth()*0.5f);
							findViewById(R.id.score).setY(cars.get(i).getY()-findViewById(R.id.score).getHeight());
							findViewById(R.id.score).setAlpha(1f);
							
							// The hit car respawns past the right edge with a new speed, so it
							// cannot be hit twice.
							random_car(i);
							if(!sp.getBoolean("mute", false) && isForeground) {
								sndpool.play(snd_exploderocket, 0.6f, 0.6f, 0, 0, 1);
							}
						}
					}
					//check hit car
					if(hero.getVisibility()==View.VISIBLE) {
						// rockets hit
						float rocketLeft = rockets.get(i).getX()+rockets.get(i).getWidth()*0.5f;
						// Like the shot, each pickup is reduced to its center point, tested
						// against hero_rect.
						float rocketTop=  rockets.get(i).getY()+rockets.get(i).getHeight()*0.5f;
						float rocketRight = rockets.get(i).getX()+rockets.get(i).getWidth()*0.5f;
						float rocketBottom = rockets.get(i).getY()+rockets.get(i).getHeight()*0.5f;
						RectF rocket_rect = new RectF(rocketLeft,rocketTop,rocketRight,rocketBottom);
						// hero_rect is built once per frame, so the checks use RectF.intersects,
						// which leaves it whole for the time and car checks and the later lanes.
						boolean hit = RectF.intersects(hero_rect, rocket_rect);
						if(hit) {
							// Collecting sends the world rocket back off-screen and pushes the
							// same view onto listRocketPolice; its tag is what a later shot
							// copies.
							random_rocket(i);
							// add rocket to rocket police
							listRocketPolice.add(rockets.get(i));
							num_rockets++;
							((TextView) findViewById(R.id.txt_rockets)).setText(" "+num_rockets);
							if(!sp.getBoolean("mute", false) && isForeground) sndpool.play(snd_hit, 1, 1, 0, 0, 1);
						}
						
						// times hit
						float timeLeft = times.get(i).getX()+times.get(i).getWidth()*0.5f;
						float timeTop = times.get(i).getY()+times.get(i).getHeight()*0.5f;
						float timeRight = times.get(i).getX()+times.get(i).getWidth()*0.5f;
						float timeBottom = times.get(i).getY()+times.get(i).getHeight()*0.5f;
						RectF time_rect = new RectF(timeLeft,timeTop,timeRight,timeBottom);
						boolean timeHit = RectF.intersects(hero_rect, time_rect);
						if(timeHit) {
							random_time(i);
							// Each time pickup adds added_time, e.g. 3 seconds left becomes 13.
							t+=added_time;
							((TextView) findViewById(R.id.txt_time)).setText(" "+t);
							if(!sp.getBoolean("mute", false) && isForeground) sndpool.play(snd_hit, 1, 1, 0, 0, 1);
						}
						
						//car hit
						float carLeft = cars.get(i).getX()+DpToPx(1);
						float carTop = cars.get(i).getY()+DpToPx(16);
						float carRight = cars.get(i).getX()+cars.get(i).getWidth()-DpToPx(1);
						float carBottom = cars.get(i).getY()+DpToPx(28);
						RectF carrect = new RectF(carLeft,carTop,carRight,carBottom);
						if(RectF.intersects(hero_rect, carrect)){
							// Hiding the hero ends further hit checks and touch input for the
							// round and makes MOVE coast to a stop.
							hero.setVisibility(View.GONE);
							wheel1.setVisibility(View.GONE);
							wheel2.setVisibility(View.GONE);

							findViewById(R.id.explode).setX(hero.getX()-(findViewById(R.id.explode).getWidth()-hero.getWidth())/2);
							findViewById(R.id.explode).setY(hero.getY()-(findViewById(R.id.explode).getHeight()-hero.getHeight())/2);
							anim_explode.stop();
							anim_explode.start();
							// When t is already 0, TIMER has posted STOP itself; this guard avoids
							// a second STOP and overwriting the time-up message.
							if (t!=0){
								findViewById(R.id.btn_play).setVisibility(View.GONE);
								if(!sp.getBoolean("mute", false) && isForeground) {
									sndpool.play(snd_explode, 1, 1, 0, 0, 1);
									sndpool.play(snd_game_over, 1, 1, 0, 0, 1);
								}
								((TextView) findViewById(R.id.mess)).setText(R.string.game_over);
								findViewById(R.id.mess).setVisibility(View.VISIBLE);
								// Removing TIMER freezes t; STOP shows the results 3 seconds
								// later.
								h.removeCallbacks(TIMER);
								h.postDelayed(STOP, 3000);
							}
							
						}
					}
				}
				// Per-frame overlay order: popup, ground foregrounds, HUD, controls and message
				// end up above all lanes.
				findViewById(R.id.score).bringToFront();
				findViewById(R.id.ground_over0).bringToFront();
				findViewById(R.id.ground_over1).bringToFront();
				findViewById(R.id.txt_score).bringToFront();
				findViewById(R.id.txt_time).bringToFront();
				findViewById(R.id.txt_rockets).bringToFront();
				findViewById(R.id.controls).bringToFront();
				findViewById(R.id.mess).bringToFront();
			}
			h.postDelayed(MOVE, 10);
		}
	};

	/**
	 * Counts t down once per second while unpaused; paused ticks only reschedule. At zero it shows
	 * the time-up message, stops rescheduling and posts STOP for 3 seconds later.
	 */
	Runnable TIMER = new Runnable() {
		@Override
		public void run() {
			if(!game_paused) {
				t--;
				((TextView) findViewById(R.id.txt_time)).setText(" "+t);
                if(t==0) {
                	h.removeCallbacks(TIMER);
                	findViewById(R.id.btn_play).setVisibility(View.GONE);
					((TextView) findViewById(R.id.mess)).setText(R.string.time_up);
                	findViewById(R.id.mess).setVisibility(View.VISIBLE);
					if(!sp.getBoolean("mute", false) && isForeground) {
						sndpool.play(snd_time_up, 1, 1, 0, 0, 1);
					}
                  h.postDelayed(STOP, 3000);
                  return;
                }
			}
			h.postDelayed(TIMER, 1000);
		}
	};

	/**
	 * Ends the round: shows the result section, stops MOVE, updates the saved best, then sets
	 * congratulations, stars and score texts before trying an interstitial.
	 */
	Runnable STOP = new Runnable() {
		@Override
		public void run() {
			show_section(R.id.result);
			h.removeCallbacks(MOVE);
			
			findViewById(R.id.linearStar).setVisibility(View.GONE);
			findViewById(R.id.star2).setVisibility(View.GONE);
			findViewById(R.id.star3).setVisibility(View.GONE);
			findViewById(R.id.txt_congrate).setVisibility(View.GONE);
			
			// The score is saved only if it beats the stored best. The checks below compare with
			// previousHighScore, not the updated value, so they still know whether this is a new
			// best.
			int previousHighScore = sp.getInt("score", 0);
			if (score>previousHighScore){
				ed.putInt("score", score);
				ed.commit();
			}
			highScore = sp.getInt("score", 0);
			TextView congrateTxt = (TextView)findViewById(R.id.txt_congrate);
			/*celebrete congrate score*/
			if (score>=minColonelScore && score>previousHighScore){
				congrateTxt.setText(getString(R.string.congrate_colonel));
				congrateTxt.setVisibility(View.VISIBLE);
			}
			if (score>=minGeneralScore && score>previousHighScore){
				congrateTxt.setText(getString(R.string.congrate_general));
				congrateTxt.setVisibility(View.VISIBLE);
			}
			
			// Stars follow the thresholds regardless of the best: a score of 300 shows the row and
			// star2 but not star3.
			if (score>0) findViewById(R.id.linearStar).setVisibility(View.VISIBLE);
			if (score>=minColonelScore) findViewById(R.id.star2).setVisibility(View.VISIBLE);
			if (score>=minGeneralScore) findViewById(R.id.star3).setVisibility(View.VISIBLE);
			
			((TextView) findViewById(R.id.txt_result)).setText(getString(R.string.score)+" "+score);
			((TextView) findViewById(R.id.txt_high_result)).setText(getString(R.string.high_score)+" "+sp.getInt("score", 0));
			if(!sp.getBoolean("mute", false) && isForeground) {
				sndpool.play(snd_result, 1, 1, 0, 0, 1);
			}
			showAdsIntersitital();
			
		}
	};

	/**
	 * Hides all three sections, then shows the requested one and records it; the menu panels
	 * inside R.id.main are managed separately.
	 */
	void show_section(int section) {
		current_section = section;
		findViewById(R.id.main).setVisibility(View.GONE);
		findViewById(R.id.game).setVisibility(View.GONE);
		findViewById(R.id.result).setVisibility(View.GONE);
		findViewById(current_section).setVisibility(View.VISIBLE);
	}

	/**
	 * Back acts only during a round: it returns to the menu panels and cancels MOVE, STOP and
	 * TIMER. In any other section this override does nothing.
	 */
	@Override
	public void onBackPressed() {
		switch (current_section) {
		case R.id.game:
			show_section(R.id.main);
			onClickBack(null);
			h.removeCallbacks(MOVE);
			h.removeCallbacks(STOP);
			h.removeCallbacks(TIMER);
			break;
		}
	}
	
	/**
	 * Callbacks are removed before the players are released so no pending runnable plays through
	 * them.
	 */
	@Override
	protected void onDestroy() {
		h.removeCallbacks(MOVE);
		h.removeCallbacks(STOP);
		h.removeCallbacks(TIMER);
		mp.release();
		sndpool.release();
		if (adMob_smart != null) adMob_smart.destroy();
		super.onDestroy();
	}
	
	/**
	 * Setting game_paused freezes MOVE and TIMER until onResume decides again.
	 */
	@Override
	protected void onPause() {
		isForeground = false;
		game_paused = true;
		mp.setVolume(0, 0); 
		mp.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// A round the user paused with the toggle stays paused on return; otherwise it resumes.
		game_paused = !((ToggleButton) findViewById(R.id.btn_play)).isChecked();
		mp.start();
		if(!sp.getBoolean("mute", false) && isForeground) {
	    	mp.setVolume(0.2f, 0.2f);
	    }
	}

	/**
	 * Scales by the longer screen side taken as 540 units, not by density: 22 units on a 1920 px
	 * side is 1920*22/540, about 78.2 px. Callers cast to int where a layout size is needed.
	 */
	float DpToPx(float dp) {
		return Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)*dp/540f;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
    void hide_navigation_bar() {
		// Applied again whenever the UI visibility changes or the window regains focus.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) hide_navigation_bar();
	}
	
	/**
	 * Adds a smart banner into R.id.admob only when an active network is reported; otherwise
	 * adMob_smart stays null.
	 */
	void add_admob_smart(){	
		ConnectivityManager cn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo nf = cn.getActiveNetworkInfo();
	    if (nf != null){
	    	adMob_smart = new AdView(this);
		    adMob_smart.setAdUnitId(getString(R.string.adMob_smart));
			adMob_smart.setAdSize(AdSize.SMART_BANNER);
			((ViewGroup) findViewById(R.id.admob)).addView(adMob_smart);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adMob_smart.loadAd(adRequestBuilder.build());
	    }
	}
	
	/**
	 * Shows a loaded interstitial; if none is ready it starts a new request for a later result
	 * screen.
	 */
	public void showAdsIntersitital(){
		if (adMob_interstitial != null && adMob_interstitial.isLoaded()){
			adMob_interstitial.show();
		}else {
			generateInterstitial();
		}
	}
	
	/**
	 * Loads an interstitial that shows itself as soon as it arrives, unless a round is on screen.
	 */
	void add_admob_interstitial(){
		ConnectivityManager cn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo nf = cn.getActiveNetworkInfo();
	    if (nf != null){
	    	adMob_interstitial = new InterstitialAd(this);
	    	adMob_interstitial.setAdUnitId(getString(R.string.adMob_interstitial));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adMob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if(current_section != R.id.game) adMob_interstitial.show();
				}
			});
			adMob_interstitial.loadAd(adRequestBuilder.build());
	    }
	}
	
	//menu click listener
	public void onClickOtherApp(View view) {
		// Opens the developer's listing in the store through a view Intent.
		super.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
	}

	/**
	 * Tries the store app's market scheme first and falls back to the web listing when no activity
	 * handles it.
	 */
	public void onClickRateApp(View view) {
		String appName = this.getPackageName();
		try {
			super.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName)));
		}catch (ActivityNotFoundException anfe) {
			super.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appName)));
		}
	}
	
	/**
	 * Calls the base back behaviour, which finishes the activity, bypassing this class's own
	 * onBackPressed.
	 */
	public void onClickExit(View view){
		super.onBackPressed();
	}
	
	/**
	 * Opens car selection, always starting at car 0.
	 */
	public void onClickPlay(View view){
		linearMainMenu.setVisibility(View.GONE);
		linearMenuLevel.setVisibility(View.VISIBLE);
		carOptionId=0;
		showCarById(carOptionId);
	}
	
	

	//MATH MENU CLICK HANDLER
	private void nextIntent(int mathId){
		// Stores the chosen math mode under MATH_KEY and moves to the car panel; commit writes
		// synchronously.
		ed.putInt(MATH_KEY,mathId);
        ed.commit();
		linearMainMenu.setVisibility(View.GONE);
		linearMenuLevel.setVisibility(View.VISIBLE);
	}
	
	public void onAddClicked(View view){
		nextIntent(MATH_ADD);
	}
	
	public void onSubClicked(View view){
		nextIntent(MATH_SUBS);
	}
	
	public void onMultiClicked(View view){
		nextIntent(MATH_MULTIPLE);
	}
	
	public void onDivClicked(View view){
		nextIntent(MATH_DIVIDE);
	}
	
	
	//LEVEL MENU cLICK HANDLER
	private void nextIntentLevelMenu(int levelId){
        // Starts a round at once with the current world and rocket settings.
        START();
	}
	
	public void onEasyClicked(View view){
		nextIntentLevelMenu(LEVEL_EASY);
	}
	
	public void onHardClicked(View view){
		nextIntentLevelMenu(LEVEL_HARD);
	}
	
	public void onMediumClicked(View view){
		nextIntentLevelMenu(LEVEL_MEDIUM);
	}
	
	/**
	 * Steps back one panel: from the world menu to the car panel, from anything else to the main
	 * menu.
	 */
	public void onClickBack(View view){
		if (linearWorldMenu.getVisibility() == View.VISIBLE){
			linearMainMenu.setVisibility(View.GONE);
			linearWorldMenu.setVisibility(View.GONE);
			linearMenuLevel.setVisibility(View.VISIBLE);
		} else{
			linearMainMenu.setVisibility(View.VISIBLE);
			linearMenuLevel.setVisibility(View.GONE);
			linearWorldMenu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * These guards keep carOptionId within 0 to 2, the bounds of the car arrays.
	 */
	public void onClickRight(View view){
		if (carOptionId < 2){
			carOptionId++;
			showCarById(carOptionId);
		}
	}
	
	public void onClickLeft(View view){
		if (carOptionId > 0){
			carOptionId--;
			showCarById(carOptionId);
		}
	}
	
	// select car
	private void showCarById(int carId){
		// Applies the car's rocket kind, name and hero image, then shows the lock icon if the
		// saved best is below that car's threshold. Car 0 is always open; e.g. a best of 300 locks
		// only car 2.
		rocketId = listRocketId[carId];
		String carName = listCarName[carId];
		int resHero = resImageHero[carId];
		
		((ImageView) hero).setImageResource(resHero);
		((TextView) findViewById(R.id.carName)).setText(carName);
		((ImageView) findViewById(R.id.ivCarSelect)).setImageResource(resHero);
		
		ImageView ivLocker = (ImageView) findViewById(R.id.locker);
		ivLocker.setVisibility(View.GONE);
		highScore = sp.getInt("score", 0);
		
		findViewById(R.id.star3Left).setVisibility(View.GONE);
		findViewById(R.id.star2Left).setVisibility(View.GONE);
		findViewById(R.id.star2Right).setVisibility(View.GONE);
		findViewById(R.id.star3Right).setVisibility(View.GONE);
		
		if (carId == 1){
			if (highScore < minColonelScore){
				ivLocker.setVisibility(View.VISIBLE);
			}
		}else if(carId == 2){
			if (highScore < minGeneralScore) {
				ivLocker.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// shows the world menu if the selected car is unlocked
	public void onCarSelected(View view){		
		// The lock icon set by showCarById is the unlock state read here; highScore was refreshed
		// there too. World thumbnails use locked art below the same two thresholds.
		ImageView locker = (ImageView) findViewById(R.id.locker);
		if (locker.getVisibility() == View.GONE){
			linearMenuLevel.setVisibility(View.GONE);
			linearWorldMenu.setVisibility(View.VISIBLE);
			ImageView ivMars = (ImageView) findViewById(R.id.ivLevelMars);
			ImageView ivYupiter = (ImageView) findViewById(R.id.ivLevelYupiter);
			if (highScore < minColonelScore){
				ivMars.setImageResource(R.drawable.levelmars_lock);
			} else{
				ivMars.setImageResource(R.drawable.levelmars);
			}
			if (highScore < minGeneralScore){
				ivYupiter.setImageResource(R.drawable.levelyupiter_lock);
			} else {
				ivYupiter.setImageResource(R.drawable.levelyupiter);
			}
		} else {
			showDialogStar(0);
		}
	}
	
	/**
	 * clickedFrom 0 means car selection, and carOptionId picks the message; any other value means
	 * world selection, and highScore picks it. The colonel case hides the dialog's third star. The
	 * dialog can only be closed with its OK button.
	 */
	private void showDialogStar(int clickedFrom){
		final Dialog dialogStar = new Dialog(this);
		dialogStar.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogStar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogStar.setContentView(R.layout.dialogneedstart);
				
		dialogStar.setCancelable(false);
		
		TextView txDialogMessage = (TextView) dialogStar.findViewById(R.id.messageDialog);
		txDialogMessage.setTypeface(commonFont);
		
		TextView txDialogTitle = (TextView) dialogStar.findViewById(R.id.titleDialog);
		txDialogTitle.setTypeface(commonFont);
		
		if (clickedFrom == 0){
			if (carOptionId == 1){
				ImageView ivStar3Dialog = (ImageView) dialogStar.findViewById(R.id.star3);
				ivStar3Dialog.setVisibility(View.GONE);
				txDialogMessage.setText(getString(R.string.colonelstarmessage));
			}else if(carOptionId == 2){
				txDialogMessage.setText(getString(R.string.generalstarmessage));
			}
		} else{
			if (highScore < minColonelScore){
				ImageView star3 = (ImageView) dialogStar.findViewById(R.id.star3);
				star3.setVisibility(View.GONE);
				txDialogMessage.setText(getString(R.string.colonelstarmessage));
			} else {
				if (highScore < minGeneralScore){
					txDialogMessage.setText(getString(R.string.generalstarmessage));
				}
			}
		}
		
		Button okButton = (Button) dialogStar.findViewById(R.id.btOKDialog);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogStar.dismiss();
			}
		});
		
		dialogStar.show();
		
	}
		
	// world menu click handler
	public void onLevelClicked(View view){
		// The clicked view's tag holds the world number as text (1 Earth, 2 Mars, 3 Yupiter);
		// Integer.valueOf throws if it is not numeric, and any other number does nothing.
		String tagClickedStr = view.getTag().toString();
		worldId = Integer.valueOf(tagClickedStr);
		if (worldId == WORLD_MARS){
			if (highScore < minColonelScore){
				showDialogStar(1);
			} else {
				startWorldGame();
			}
		} else if(worldId == WORLD_YUPITER){
			if (highScore < minGeneralScore){
				showDialogStar(1);
			} else {
				startWorldGame();
			}		
		} else if(worldId == WORLD_EARTH){
			startWorldGame();
		}
	}
	
	//start game
	private void startWorldGame(){
		// Order matters: initExplodeAnime must set anim_exploderocket before START, because MOVE
		// calls stop and start on it at the first rocket hit.
		linearMenuLevel.setVisibility(View.GONE);
		linearWorldMenu.setVisibility(View.GONE);
		initWorld();
		initExplodeAnime();
		START();
	}
	
	/**
	 * Swaps both ground tiles and both foreground overlays together so the leapfrog scroll shows
	 * matching art; an unknown worldId keeps the previous art.
	 */
	private void initWorld(){
		if (worldId == WORLD_EARTH){
			((ImageView)ground0).setImageResource(R.drawable.groundstone);
			((ImageView)ground1).setImageResource(R.drawable.groundstone);
			((ImageView)ground_over0).setImageResource(R.drawable.groundstone_over);
			((ImageView)ground_over1).setImageResource(R.drawable.groundstone_over);
		}else if (worldId == WORLD_MARS){
			((ImageView)ground0).setImageResource(R.drawable.groundmars);
			((ImageView)ground1).setImageResource(R.drawable.groundmars);
			((ImageView)ground_over0).setImageResource(R.drawable.groundmars_over);
			((ImageView)ground_over1).setImageResource(R.drawable.groundmars_over);
		}else if (worldId == WORLD_YUPITER){
			((ImageView)ground0).setImageResource(R.drawable.groundyupiter);
			((ImageView)ground1).setImageResource(R.drawable.groundyupiter);
			((ImageView)ground_over0).setImageResource(R.drawable.groundyupiter_over);
			((ImageView)ground_over1).setImageResource(R.drawable.groundyupiter_over);
		}
	}
	
	private void initExplodeAnime(){
		
		// Picks explosion frames by rocketId; the cast below needs each of these drawables to be
		// an AnimationDrawable.
		if (rocketId == MC1_ROKECTID){
			((ImageView) findViewById(R.id.exploderocket)).setImageResource(R.drawable.explodemc1);
		}else if(rocketId == MC2_ROKECTID){
			((ImageView) findViewById(R.id.exploderocket)).setImageResource(R.drawable.explodemc2);
		}else if(rocketId == ICE_ROKECTID){
			((ImageView) findViewById(R.id.exploderocket)).setImageResource(R.drawable.explodeice);
		}
		
		anim_exploderocket = (AnimationDrawable) ((ImageView) findViewById(R.id.exploderocket)).getDrawable();
    	anim_exploderocket.start();
    	
    	// Frees the previous world's explosion sound before loading the one for the current
    	// rocket.
    	sndpool.unload(snd_exploderocket);
    	AssetFileDescriptor descriptor = null;
    	try {
    		if(rocketId == ICE_ROKECTID){
    			// The explosion sound is loaded each time a world starts, in place of the last
    			// one. SoundPool loads in the background, so a hit right after starting may play
    			// nothing.
    			snd_exploderocket = sndpool.load(descriptor = getAssets().openFd("snd_explodeice.mp3"), 1);
    		}
    		else if(rocketId == MC1_ROKECTID){
    			snd_exploderocket = sndpool.load(descriptor = getAssets().openFd("snd_explodemc1.mp3"), 1);
    		}else if(rocketId == MC2_ROKECTID){
    			snd_exploderocket = sndpool.load(descriptor = getAssets().openFd("snd_explodemc2.mp3"), 1);
    		}
    		descriptor.close();
		} catch (Exception e) {}
	}
	
	/**
	 * Broadcasts the launcher's install-shortcut action with an Intent that reopens Main. Because
	 * this runs on every onCreate, the "duplicate" extra set to false is what asks the launcher
	 * not to add another icon.
	 */
	private void addShortcut() {
		String appName = getResources().getString(R.string.app_name);

    	Intent shortcutIntent = new Intent(getApplicationContext(),Main.class);
    	shortcutIntent.setAction(Intent.ACTION_MAIN);
    	

    	Intent addIntent = new Intent();
    	addIntent
    			.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
    	addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
    	addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
    			Intent.ShortcutIconResource.fromContext(getApplicationContext(),
    					R.drawable.ic_launcher));

    	addIntent.putExtra("duplicate", false);  //If it is true , you can create duplicate  shortcut
    	
    	addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    	getApplicationContext().sendBroadcast(addIntent);

    }
}
