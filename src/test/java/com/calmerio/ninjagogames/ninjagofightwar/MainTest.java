/*
 * Drives the Main activity on a simulated landscape screen, checking the menus, the car and world
 * locks, a round's steering, pickups, firing and endings, the results screen and the sound. Every
 * test goes through launch, directly or by way of startRound, which destroys any earlier activity
 * and builds a new one, so controller and main always refer to the newest Main. Time moves only
 * when idle advances the main looper, so the round's ticks, its one-second clock and the 3 s delay
 * before results run step by step. Helpers find views by id or by button text, send raw touches,
 * and write Main's visible fields (score, t, view positions) to force a case instead of playing it
 * out.
 */
package com.calmerio.ninjagogames.ninjagofightwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MainTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<Main> controller;
	private Main main;

	// launches Main as the host does, from the launcher intent; Robolectric plays any media as
	// one long track
	private void launch(String extra) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// A test may launch more than once; the earlier activity is paused, stopped and destroyed
		// first, so only the newest one stays live.
		if (controller != null) controller.pause().stop().destroy();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The tests pass main_menu or level_menu as a boolean extra to skip the splash and open
		// that menu directly.
		if (extra != null) intent.putExtra(extra, true);
		// setup runs the whole lifecycle from create through resume and makes the activity
		// visible, so its views can be clicked at once.
		controller = Robolectric.buildActivity(Main.class, intent).setup();
		main = controller.get();
	}

	private void idle(long ms) {
		// Runs every main-looper task that falls due within ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void setBest(int best) {
		// commit writes at once, so the next launch reads this best score; the lock checks below
		// compare against it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("score", best).commit();
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private int picture(int id) {
		// Gives the drawable resource id the image was created from, so pictures compare as
		// R.drawable ids.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	// the shown button with this text inside the given menu
	private void click(int menuId, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Only the first match is clicked, and get(0) throws if no button in that menu carries the
		// label, which fails the test.
		view(menuId).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private void touch(int id, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event goes straight to this view, so x and y are in the view's own coordinates; the
		// last argument is the meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view(id).dispatchTouchEvent(event);
		event.recycle();
	}

	// splash, Play, the car reached by pressing ">" right times, Select, then the world tile
	private void startRound(int right, String world) {
		launch("main_menu");
		click(R.id.linearMain, "PLAY");
		// Each press of ">" moves one car along: right 0 keeps the first car and 2 reaches the
		// third, which needs a best of 500.
		for (int i = 0; i < right; i++) click(R.id.linearLevelMenu, ">");
		click(R.id.linearLevelMenu, "SELECT");
		// World tiles are found by tag; in these tests "1" gives the stone ground, "2" Mars and
		// "3" the Yupiter ground.
		view(R.id.linearWorldMenu).findViewWithTag(world).performClick();
		idle(20);
	}

	// holds the pad's slow end, so the hero stands still and no car reaches it
	private void brake() {
		View pad = view(R.id.img_control);
		// x 1 sits at the pad's slow end, and the y is the pad's vertical middle, where
		// roundClockAndSteering shows the hero's height stays put.
		touch(R.id.btn_control, MotionEvent.ACTION_DOWN, 1, pad.getY() + pad.getHeight() * 0.5f);
	}

	// puts the view's centre on the hero's hit band, where MOVE's next tick finds it
	private void placeOnHero(View v) {
		v.setX(main.hero.getX() + main.hero.getWidth() * 0.5f - v.getWidth() * 0.5f);
		// Centring on both axes keeps the overlap symmetric whatever the pickup's size.
		v.setY(main.hero.getY() + main.DpToPx(22) - v.getHeight() * 0.5f);
	}

	private void pickUpRocket(int lane) {
		placeOnHero(main.rockets.get(lane));
		idle(10);
	}

	private void fire() {
		touch(R.id.btn_fire, MotionEvent.ACTION_DOWN, 10, 10);
	}

	// lets the clock run out with this score, then shows the results
	private void finishRound(int score) {
		// Braking keeps cars off the hero, so the round ends by the clock and not by a crash.
		brake();
		main.score = score;
		// With one second left, the clock reaches zero after 1000 ms and results come 3 s later;
		// 4100 ms covers both with 100 ms to spare.
		main.t = 1;
		idle(4100);
	}

	// the round's message shows, the pause toggle goes, and the results follow 3 s later
	private void assertRoundEndsWith(int message) {
		assertEquals(app.getString(message), text(R.id.mess));
		assertTrue(shown(R.id.mess));
		assertFalse(shown(R.id.btn_play));
		// The two checks fall on either side of the 3 s mark: at 2.9 s the game is still shown,
		// and at 3.1 s the results have replaced it.
		idle(2900);
		assertTrue(shown(R.id.game));
		idle(200);
		assertTrue(shown(R.id.result));
		assertFalse(shown(R.id.game));
	}

	private Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dialog after it is dismissed, so isShowing decides
		// whether one is up now.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void launch() {
		launch(null);
		assertTrue(shown(R.id.linearSplash));
		assertFalse(shown(R.id.linearMain));
		// The splash stays up for 3 s before the main menu replaces it.
		idle(3000);
		assertTrue(shown(R.id.linearMain));
		assertFalse(shown(R.id.linearSplash));

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The first broadcast is expected to be the home-screen shortcut request.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		assertTrue(main.mp.isPlaying());
		assertTrue(((ViewGroup) view(R.id.admob)).getChildAt(0) instanceof AdView);
		assertNotNull(main.adMob_interstitial);
	}

	@Test
	public void launchExtrasGoStraightToTheirMenu() {
		launch("main_menu");
		assertTrue(shown(R.id.linearMain));
		assertFalse(shown(R.id.linearSplash));
		launch("level_menu");
		assertTrue(shown(R.id.linearLevelMenu));
		assertFalse(shown(R.id.linearSplash));
	}

	@Test
	public void mainMenuButtons() {
		launch("main_menu");
		String id = app.getPackageName();
		click(R.id.linearMain, "RATE");
		// RATE first opens the store's market address for this package.
		assertEquals(Uri.parse("market://details?id=" + id), shadowOf(app).getNextStartedActivity().getData());
		click(R.id.linearMain, "MORE GAMES");
		assertEquals("https", shadowOf(app).getNextStartedActivity().getData().getScheme());

		// with no store to answer market://, the web page opens
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(app).checkActivities(true);
		click(R.id.linearMain, "RATE");
		assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());

		click(R.id.linearMain, "PLAY");
		assertTrue(shown(R.id.linearLevelMenu));
		assertFalse(shown(R.id.linearMain));
		// RED MASK is the first car shown after PLAY.
		assertEquals("RED MASK", text(R.id.carName));

		click(R.id.linearLevelMenu, "BACK");
		click(R.id.linearMain, "EXIT");
		// EXIT is expected to finish the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void carChoice() {
		launch("main_menu");
		click(R.id.linearMain, "PLAY");
		// "<" at the first car stays on RED MASK, so the choice does not wrap round to the last
		// car.
		click(R.id.linearLevelMenu, "<");
		assertEquals("RED MASK", text(R.id.carName));
		click(R.id.linearLevelMenu, ">");
		assertEquals("BLUE MASK", text(R.id.carName));
		assertEquals(R.drawable.blueherowithwheel, picture(R.id.ivCarSelect));
		click(R.id.linearLevelMenu, ">");
		click(R.id.linearLevelMenu, ">");
		assertEquals("GREEN MASK", text(R.id.carName));
		// With no best score saved, the third car shows its lock.
		assertTrue(shown(R.id.locker));

		// Selecting a locked car opens a dialog instead of the world menu, and OK closes it.
		click(R.id.linearLevelMenu, "SELECT");
		Dialog dialog = shownDialog();
		assertNotNull(dialog);
		assertFalse(shown(R.id.linearWorldMenu));
		assertEquals(app.getString(R.string.generalstarmessage),
				((TextView) dialog.findViewById(R.id.messageDialog)).getText().toString());
		dialog.findViewById(R.id.btOKDialog).performClick();
		assertNull(shownDialog());

		click(R.id.linearLevelMenu, "<");
		click(R.id.linearLevelMenu, "<");
		assertFalse(shown(R.id.locker));
		click(R.id.linearLevelMenu, "SELECT");
		assertTrue(shown(R.id.linearWorldMenu));
		assertFalse(shown(R.id.linearLevelMenu));
		click(R.id.linearWorldMenu, "BACK");
		assertTrue(shown(R.id.linearLevelMenu));
		click(R.id.linearLevelMenu, "BACK");
		assertTrue(shown(R.id.linearMain));
	}

	@Test
	public void locksFollowTheBestScore() {
		// Each threshold is tried one below and at its value: 250 unlocks the second car and Mars,
		// 500 the third car and Yupiter.
		int[] bests = {249, 250, 499, 500};
		for (int best : bests) {
			setBest(best);
			launch("main_menu");
			click(R.id.linearMain, "PLAY");
			click(R.id.linearLevelMenu, ">");
			assertEquals("car 2 at " + best, best < 250, shown(R.id.locker));
			click(R.id.linearLevelMenu, ">");
			assertEquals("car 3 at " + best, best < 500, shown(R.id.locker));
			click(R.id.linearLevelMenu, "<");
			click(R.id.linearLevelMenu, "<");
			click(R.id.linearLevelMenu, "SELECT");
			assertEquals(best < 250 ? R.drawable.levelmars_lock : R.drawable.levelmars, picture(R.id.ivLevelMars));
			assertEquals(best < 500 ? R.drawable.levelyupiter_lock : R.drawable.levelyupiter, picture(R.id.ivLevelYupiter));

			view(R.id.ivLevelMars).performClick();
			assertEquals("Mars at " + best, best < 250, shownDialog() != null);
			if (shownDialog() != null) shownDialog().dismiss();
			// An unlocked Mars starts a round at once, so the world checks end there and the next
			// pass relaunches.
			if (best >= 250) {
				assertTrue(shown(R.id.game));
				continue;
			}
			// Below 250 Yupiter is expected to show the colonel message with the third star
			// hidden, and dismissing it leaves the menus up.
			view(R.id.ivLevelYupiter).performClick();
			assertNotNull(shownDialog());
			assertEquals(app.getString(R.string.colonelstarmessage),
					((TextView) shownDialog().findViewById(R.id.messageDialog)).getText().toString());
			assertEquals(View.GONE, shownDialog().findViewById(R.id.star3).getVisibility());
			shownDialog().dismiss();
			assertTrue(shown(R.id.main));
		}
	}

	@Test
	public void worldChoiceSetsGroundAndRocketExplosion() {
		startRound(0, "1");
		assertTrue(shown(R.id.game));
		assertFalse(shown(R.id.main));
		assertEquals(R.drawable.groundstone, picture(R.id.ground0));
		assertEquals(R.drawable.groundstone_over, picture(R.id.ground_over1));
		assertEquals(R.drawable.explodemc1, picture(R.id.exploderocket));

		// A best of 500 unlocks the third car and world "3", whose explosion animation is already
		// running when the round starts.
		setBest(500);
		startRound(2, "3");
		assertEquals(R.drawable.groundyupiter, picture(R.id.ground1));
		assertEquals(R.drawable.explodeice, picture(R.id.exploderocket));
		assertTrue(main.anim_exploderocket.isRunning());
	}

	@Test
	public void roundClockAndSteering() {
		startRound(0, "1");
		// A round starts with 20 s on the clock, written without a leading space.
		assertEquals(20, main.t);
		assertEquals("20", text(R.id.txt_time));
		float ground = main.ground0.getX();
		View pad = view(R.id.img_control);
		float middle = pad.getY() + pad.getHeight() * 0.5f;

		// Touching at 80% of the pad's width above its middle raises the hero; 1.5 s is long
		// enough for it to reach y_min and be held there.
		touch(R.id.btn_control, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.8f, middle - 10);
		idle(1500);
		assertEquals(main.y_min, main.hero.getY(), 0.001f);
		touch(R.id.btn_control, MotionEvent.ACTION_MOVE, pad.getWidth() * 0.8f, middle + 10);
		idle(200);
		assertTrue(main.hero.getY() > main.y_min);

		float speed = main.speed;
		float heroY = main.hero.getY();
		// At the slow end the hero's height is expected not to change, though speed drops and the
		// ground keeps moving left.
		touch(R.id.btn_control, MotionEvent.ACTION_MOVE, 1, middle + 10);
		idle(100);
		assertTrue(main.speed < speed);
		assertEquals(heroY, main.hero.getY(), 0);
		assertTrue(main.ground0.getX() < ground);

		// letting go of the pad coasts the hero to a stop
		touch(R.id.btn_control, MotionEvent.ACTION_MOVE, pad.getWidth() * 0.8f, middle);
		idle(50);
		speed = main.speed;
		touch(R.id.btn_control, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, middle);
		idle(50);
		assertTrue(main.speed < speed);
		// About 1.9 s have passed since the start (20 + 1500 + 200 + 100 + 50 + 50 ms), so exactly
		// one tick has run: 20 becomes 19, and a ticked value is written with a leading space.
		assertEquals(19, main.t);
		assertEquals(" 19", text(R.id.txt_time));
	}

	@Test
	public void pickups() {
		startRound(0, "1");
		pickUpRocket(0);
		assertEquals(1, main.num_rockets);
		assertEquals(" 1", text(R.id.txt_rockets));
		// A picked-up rocket is moved past the right edge instead of being removed.
		assertTrue(main.rockets.get(0).getX() >= main.screen_width);

		placeOnHero(main.times.get(0));
		idle(10);
		// A time pickup adds 10 s: 20 becomes 30.
		assertEquals(30, main.t);
		assertEquals(" 30", text(R.id.txt_time));
	}

	@Test
	public void fireHitsACarScoringByItsKind() {
		startRound(0, "1");
		// With no rockets in stock, firing launches nothing.
		fire();
		assertEquals(View.GONE, view(R.id.rocket).getVisibility());

		pickUpRocket(1);
		pickUpRocket(2);
		int[] points = {50, 20, 10};
		int[] pictures = {R.drawable.score, R.drawable.score2, R.drawable.score3};
		for (int kind = 1; kind <= 3; kind++) {
			if (kind == 3) pickUpRocket(0);
			fire();
			assertTrue(shown(R.id.rocket));
			// Lanes 1 and 2 give two rockets: kind 1 spends one and leaves 1, kind 2 leaves 0, and
			// kind 3 first picks up lane 0 and then spends it, leaving 0; the second fire while a
			// rocket is in flight spends nothing.
			assertEquals(kind == 1 ? 1 : 0, main.num_rockets);
			fire();
			assertEquals(kind == 1 ? 1 : 0, main.num_rockets);

			View car = main.cars.get(3);
			// The car's tag sets its kind, which picks the points (50, 20 or 10) and the score
			// picture.
			car.setTag(kind);
			View rocket = view(R.id.rocket);
			// The car is placed so that the rocket's middle falls on its hit point, found 5 dp in
			// and 22 dp down from its corner.
			car.setX(rocket.getX() + rocket.getWidth() * 0.5f - main.DpToPx(5));
			car.setY(rocket.getY() + rocket.getHeight() * 0.5f - main.DpToPx(22));
			int before = main.score;
			idle(10);
			assertEquals("kind " + kind, points[kind - 1], main.score - before);
			assertEquals(" " + main.score, text(R.id.txt_score));
			assertEquals(pictures[kind - 1], picture(R.id.score));
			assertEquals(View.GONE, rocket.getVisibility());
			assertEquals(1f, view(R.id.score).getAlpha(), 0.001f);
			assertTrue(view(R.id.exploderocket).getX() > 0);
			// A hit car is sent back past the right edge to come round again.
			assertTrue(car.getX() >= main.screen_width);
		}
	}

	@Test
	public void crashEndsTheRound() {
		startRound(0, "1");
		View car = main.cars.get(0);
		// A car laid over the hero's position crashes into it on the next tick and hides the hero.
		car.setX(main.hero.getX());
		car.setY(main.hero.getY());
		idle(10);
		assertEquals(View.GONE, main.hero.getVisibility());
		assertRoundEndsWith(R.string.game_over);
	}

	@Test
	public void timeUpShowsResults() {
		startRound(0, "1");
		brake();
		// One second left: a 1000 ms idle brings t to 0 and the time-up message.
		main.t = 1;
		idle(1000);
		assertEquals(0, main.t);
		assertRoundEndsWith(R.string.time_up);
	}

	@Test
	public void pauseStopsAndResumes() {
		startRound(0, "1");
		brake();
		ToggleButton play = (ToggleButton) view(R.id.btn_play);
		// Unchecking the toggle pauses: 2.5 s pass with no tick and the cloud stays still, and
		// after resuming one tick comes within 1000 ms.
		play.performClick();
		assertFalse(play.isChecked());
		float cloud = view(R.id.cloud).getX();
		idle(2500);
		assertEquals(20, main.t);
		assertEquals(cloud, view(R.id.cloud).getX(), 0);
		play.performClick();
		idle(1000);
		assertEquals(19, main.t);
		assertTrue(view(R.id.cloud).getX() < cloud);
	}

	@Test
	public void resultsByScoreAndBest() {
		startRound(0, "1");
		// Each round's results are expected to create a new interstitial, checked by identity.
		InterstitialAd ad = main.adMob_interstitial;
		// score, stars, congratulation, best after the round
		int[][] rounds = {{0, 0, 0, 0}, {100, 1, 0, 100}, {250, 2, R.string.congrate_colonel, 250},
				{250, 2, 0, 250}, {600, 3, R.string.congrate_general, 600}, {500, 3, 0, 600}};
		for (int[] round : rounds) {
			String at = "score " + round[0];
			finishRound(round[0]);
			assertTrue(shown(R.id.result));
			assertEquals("SCORE " + round[0], text(R.id.txt_result));
			assertEquals(at, round[1] > 0, shown(R.id.linearStar));
			assertEquals(at, round[1] > 1, shown(R.id.star2));
			assertEquals(at, round[1] > 2, shown(R.id.star3));
			assertEquals(at, round[2] != 0, shown(R.id.txt_congrate));
			if (round[2] != 0) assertEquals(app.getString(round[2]), text(R.id.txt_congrate));
			assertEquals(at, "BEST " + round[3], text(R.id.txt_high_result));
			assertEquals(round[3], PreferenceManager.getDefaultSharedPreferences(app).getInt("score", 0));
			assertNotSame(ad, main.adMob_interstitial);
			ad = main.adMob_interstitial;
			// Start again begins a new round, shown by the pause toggle being back.
			view(R.id.btn_start2).performClick();
			assertTrue(at, shown(R.id.btn_play));
		}
	}

	@Test
	public void resultButtons() {
		setBest(250);
		// With a best of 250 Mars is open; restarting keeps the Mars ground and resets the clock
		// to 20.
		startRound(0, "2");
		finishRound(0);
		view(R.id.btn_start2).performClick();
		assertTrue(shown(R.id.game));
		assertEquals(20, main.t);
		assertEquals(R.drawable.groundmars, picture(R.id.ground0));

		finishRound(0);
		// The level list button returns to the world menu, from which Mars starts the next round.
		view(R.id.btn_listlevel).performClick();
		assertTrue(shown(R.id.main));
		assertTrue(shown(R.id.linearWorldMenu));

		view(R.id.ivLevelMars).performClick();
		finishRound(0);
		view(R.id.btn_home).performClick();
		assertTrue(shown(R.id.main));
		assertTrue(shown(R.id.linearMain));
		assertFalse(shown(R.id.linearWorldMenu));
	}

	@Test
	public void backDuringARoundEndsIt() {
		startRound(0, "1");
		brake();
		idle(1000);
		// Back during a round returns to the main menu; 25 s of idle time later the clock still
		// reads 19, one tick after the 1 s braked wait.
		main.onBackPressed();
		assertTrue(shown(R.id.main));
		assertTrue(shown(R.id.linearMain));
		idle(25000);
		assertTrue(shown(R.id.main));
		assertEquals(19, main.t);
	}

	@SuppressWarnings("unchecked")
	private int played() {
		// Reads the sound pool shadow's private list of played sounds by reflection and counts it.
		return ((List<Object>) ReflectionHelpers.getField(shadowOf(main.sndpool), "playedSounds")).size();
	}

	@Test
	public void soundFollowsMuteAndForeground() {
		startRound(0, "1");
		// The music plays at volume 0.2, and one sound has been played by the time the round is
		// running.
		assertEquals(0.2f, shadowOf(main.mp).getLeftVolume(), 0.001f);
		assertEquals(1, played());
		// While paused the music is silenced and stopped, the clock holds at 20, and a rocket laid
		// on the hero plays no sound.
		controller.pause();
		assertEquals(0f, shadowOf(main.mp).getLeftVolume(), 0);
		assertFalse(main.mp.isPlaying());
		pickUpRocket(0);
		idle(2000);
		assertEquals(20, main.t);
		assertEquals(1, played());
		controller.resume();
		assertEquals(0.2f, shadowOf(main.mp).getLeftVolume(), 0.001f);
		assertTrue(main.mp.isPlaying());
		// the rocket left on the hero while away is picked up once the round runs again
		idle(1000);
		assertEquals(19, main.t);
		assertEquals(2, played());

		// With mute saved, the music stays at volume 0 and a pickup across a pause and resume
		// plays no sound.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mute", true).commit();
		startRound(0, "1");
		assertEquals(0f, shadowOf(main.mp).getLeftVolume(), 0);
		pickUpRocket(0);
		controller.pause();
		controller.resume();
		assertEquals(0f, shadowOf(main.mp).getLeftVolume(), 0);
		assertEquals(0, played());
	}
}
