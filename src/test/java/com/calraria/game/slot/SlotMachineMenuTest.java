/*
 * Tests the settings panel and what it opens: the pay table, the sound switch, the invite, the
 * website, ads by hour, the back-key exit with its rating prompt, the analytics events, and
 * TimeManager's timing. hour shifts the default time zone so the clock reads a chosen hour, which
 * decides whether an ad comes before the chosen page, and restoreZone puts the zone back after
 * each test. Helpers install the invite target package and check the intents the game starts, read
 * from Robolectric's queue of started activities.
 */
package com.calraria.game.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import com.calraria.tool.TimeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings menu, ads, exit and rating, analytics and the timing helper.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineMenuTest {

	final Application app=RuntimeEnvironment.getApplication();
	final TimeZone zone=TimeZone.getDefault();

	/** Moves the default time zone so that the clock now shows the given hour. */
	static void hour(int hour){
		// The current UTC hour is millis / 3600000 mod 24, and floorMod keeps the offset in 0..23;
		// for 22 wanted while UTC reads 15, the offset is 7.
		int offset=Math.floorMod(hour-(int)(System.currentTimeMillis()/3600000%24),24);
		// Offsets above 14 are written as negative, because zones reach only +14: an offset of 20
		// becomes GMT-04:00, while 7 becomes GMT+07:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00",offset>14 ? offset-24:offset)));
	}

	@After
	public void restoreZone(){
		TimeZone.setDefault(zone);
	}

	/**
	 * Registers a package named LINE_PACKAGE_NAME with the package manager, so the game finds it
	 * installed.
	 */
	void installLine(){
		PackageInfo line=new PackageInfo();
		line.packageName=SlotMachineActivity.LINE_PACKAGE_NAME;
		line.applicationInfo=new ApplicationInfo();
		line.applicationInfo.packageName=line.packageName;
		shadowOf(app.getPackageManager()).installPackage(line);
	}

	/**
	 * The invite must be an ACTION_SEND aimed at LINE_CLASS_NAME, carrying the invite wording as
	 * its text.
	 */
	void assertLineInvite(){
		Intent share=shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND,share.getAction());
		assertEquals(SlotMachineActivity.LINE_CLASS_NAME,share.getComponent().getClassName());
		assertEquals(app.getString(R.string.invite_line_wording),share.getStringExtra(Intent.EXTRA_TEXT));
	}

	void assertWebPage(){
		Intent page=shadowOf(app).getNextStartedActivity();
		assertEquals(CustWebView.class.getName(),page.getComponent().getClassName());
		assertTrue(page.getStringExtra("WEB_ACTION_URL").startsWith(app.getString(R.string.privacy_url)+"?ts="));
	}

	@Test
	public void payTableSlidesUpAndAway(){
		// Noon keeps ads out, so opening the pay table shows it at once.
		hour(12);
		Player player=new Player().click(R.id.btn_rule);
		assertEquals(View.VISIBLE,player.visibility(R.id.layout_settings));
		player.click(R.id.btn_rules);
		assertEquals(View.GONE,player.visibility(R.id.layout_settings));
		assertEquals(View.VISIBLE,player.visibility(R.id.layout_rules));
		player.click(R.id.layout_rules);
		assertEquals(View.GONE,player.visibility(R.id.layout_rules));
		// Two clicks on btn_rule open the settings panel and close it again.
		player.click(R.id.btn_rule).click(R.id.btn_rule);
		assertEquals(View.GONE,player.visibility(R.id.layout_settings));
	}

	@Test
	public void thePayTableDuringASpinKeepsTheBetsLocked(){
		hour(12);
		Player player=new Player().click(R.id.btn_bet_increase,8).startSpin();
		player.click(R.id.btn_rule).click(R.id.btn_rules);
		Player.idle(500);
		player.click(R.id.layout_rules);
		Player.idle(500);
		// Opening and closing the pay table in the middle of a spin must not unlock the bet
		// buttons, so the bet stays 8.
		assertEquals("8",player.click(R.id.btn_bet_increase).text(R.id.bet));
	}

	@Test
	public void anAdComesFirstAtNightThenTheChosenPage(){
		hour(22);
		installLine();
		Player player=new Player().click(R.id.btn_rule).click(R.id.btn_rules);
		assertEquals(View.VISIBLE,player.visibility(R.id.layout_rules));
		// At 22:00 opening the pay table shows an ad first and stores its time, which blocks the
		// next ad.
		assertTrue(Player.settings().getLong("lastShowAD",0)>0);
		assertFalse(new GameManager(app).canShowAD());

		// Removing the stored time lets an ad come again, and the invite still follows the ad.
		Player.settings().edit().remove("lastShowAD").commit();
		player.click(R.id.layout_rules).click(R.id.btn_rule).click(R.id.btn_invite);
		assertLineInvite();
		Player.settings().edit().remove("lastShowAD").commit();
		player.click(R.id.btn_rule).click(R.id.btn_website);
		assertWebPage();
		assertTrue(Player.settings().getLong("lastShowAD",0)>0);
	}

	@Test
	public void adsShowFrom19To5AndNotWithinThreeMinutes(){
		// The ad window includes 19 and 5 and excludes 18 and 6.
		int[] hours={19,5,18,6};
		boolean[] shown={true,true,false,false};
		for(int i=0;i<hours.length;i++){
			hour(hours[i]);
			assertEquals(shown[i],new GameManager(app).canShowAD());
		}
		hour(22);
		GameManager gm=new GameManager(app);
		gm.setLastShowAD();
		assertFalse(new GameManager(app).canShowAD());
		// A last ad 181 s in the past no longer blocks a new one; canShowAD reads the stored time
		// from the settings again.
		Player.settings().edit().putLong("lastShowAD",System.currentTimeMillis()-181000).commit();
		assertTrue(gm.canShowAD());
	}

	@Test
	public void soundSwitchesOffAndOnAndIsSaved(){
		((AudioManager)app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC,7,0);
		// Sound starts on, so the first click turns it off, shows a toast, relabels the button and
		// closes the panel.
		Player player=new Player().click(R.id.btn_rule).click(R.id.btn_audio);
		assertEquals(app.getString(R.string.audio_off),ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.btn_audio_off),player.text(R.id.btn_audio));
		assertEquals(View.GONE,player.visibility(R.id.layout_settings));

		// Reflection reaches the activity's private som field and its SoundPool, so the test can
		// read what was played.
		ShadowSoundPool sounds=shadowOf((SoundPool)Player.field(Player.field(player.activity,"som"),"soundPool"));
		player.click(R.id.btn_bet_increase,8).startSpin();
		ShadowSoundPool.Playback spin=sounds.getResourcePlaybacks(R.raw.mix_wheel3).get(0);
		// The wheel sound loops forever (-1) and plays at volume 0 while sound is off.
		assertEquals(-1,spin.loop);
		assertEquals(0f,spin.leftVolume,0f);
		player.controller.pause().stop().destroy();
		// Destroying the game saves audioOn as false.
		assertFalse(Player.settings().getBoolean("audioOn",true));

		// The new game reads the saved off state, so this click turns sound back on.
		player=new Player().click(R.id.btn_audio);
		assertEquals(app.getString(R.string.audio_on),ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.btn_audio_on),player.text(R.id.btn_audio));
		sounds=shadowOf((SoundPool)Player.field(Player.field(player.activity,"som"),"soundPool"));
		player.click(R.id.btn_bet_increase,8).startSpin().land(0,0,0,0,0,0,0,0,0);
		ShadowSoundPool.Playback win=sounds.getResourcePlaybacks(R.raw.win_big).get(0);
		// The big-win sound plays once (loop 0) with a volume above 0.
		assertEquals(0,win.loop);
		assertTrue(win.leftVolume>0);
	}

	@Test
	public void inviteSendsTheWordingToLineOrSaysItIsMissing(){
		hour(12);
		Player player=new Player().click(R.id.btn_rule).click(R.id.btn_invite);
		// With no target package installed, only a toast appears and no activity starts.
		assertEquals(app.getString(R.string.line_is_not_installed),ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		installLine();
		player.click(R.id.btn_rule).click(R.id.btn_invite);
		assertLineInvite();
	}

	@Test
	public void websiteOpensThePrivacyPage(){
		hour(12);
		new Player().click(R.id.btn_rule).click(R.id.btn_website);
		assertWebPage();
	}

	/**
	 * Sends one back key press, runs the queued main-thread work, and reports whether the game is
	 * closing.
	 */
	boolean back(Player player){
		player.activity.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		Player.idle(0);
		return player.activity.isFinishing();
	}

	@Test
	public void backTwiceAsksForARatingThenExits() throws Exception{
		// The spin leaves 4992 coins, which must still be saved when the game exits.
		Player player=new Player().click(R.id.btn_bet_increase,8).startSpin();
		assertFalse(back(player));
		assertEquals(app.getString(R.string.exit),ShadowToast.getTextOfLatestToast());
		// A second press soon after the first one opens the rating prompt instead of closing the
		// game.
		assertFalse(back(player));
		AlertDialog prompt=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The negative button opens rate_url in another app, stores rate as true and closes the
		// game.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Player.idle(0);
		assertTrue(player.activity.isFinishing());
		Intent rate=shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,rate.getAction());
		assertEquals(app.getString(R.string.rate_url),rate.getDataString());
		assertTrue(Player.settings().getBoolean("rate",false));
		assertEquals(4992,Player.settings().getLong("score",0));
	}

	@Test
	public void exitWithoutAPromptOnceRatedOrAfterDismissing() throws Exception{
		Player player=new Player();
		back(player);
		// Thread.sleep spends real time, not looper time, so more than 3.1 s lets the first press
		// lapse and the next press only shows the toast again.
		Thread.sleep(3100);
		assertFalse(back(player));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(back(player));
		// Cancelling the prompt still closes the game without storing rate.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Player.idle(0);
		assertTrue(player.activity.isFinishing());
		assertFalse(Player.settings().getBoolean("rate",false));

		player=new Player();
		back(player);
		back(player);
		// The positive button closes the game and stores rate but starts nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Player.idle(0);
		assertTrue(player.activity.isFinishing());
		assertTrue(Player.settings().getBoolean("rate",false));
		assertNull(shadowOf(app).getNextStartedActivity());

		AlertDialog prompt=ShadowAlertDialog.getLatestAlertDialog();
		player=new Player();
		back(player);
		// Once rate is stored, two presses close the game and no new prompt appears, so the latest
		// dialog is still the earlier one.
		assertTrue(back(player));
		assertEquals(prompt,ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startSpinAndPayTableAreLogged(){
		hour(12);
		// Of all these clicks, only three log an event.
		new Player().click(R.id.btn_bet_increase,8).click(R.id.btn_start).click(R.id.btn_rule).click(R.id.btn_rules);
		List<String> events=new ArrayList<String>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")){
			events.add(item.msg);
		}
		// The events are read back from the log tag FirebaseAnalytics, in order, as select_content
		// with item ids 1 to 3.
		assertEquals(3,events.size());
		String[] ids={"item_id=1","item_id=2","item_id=3"};
		for(int i=0;i<3;i++){
			assertTrue(events.get(i),events.get(i).startsWith("select_content")&&events.get(i).contains(ids[i]));
		}
	}

	@Test
	public void timeManagerCountsFromStart() throws Exception{
		TimeManager tm=new TimeManager();
		tm.startCount();
		Thread.sleep(50);
		// After at least 50 ms of sleep, the millisecond duration must be 50 or more, with 10 s as
		// a loose upper limit.
		long millis=Long.parseLong(tm.getDuration(TimeManager.TIME_UNIT_MILLI_SECOND));
		assertTrue(millis>=50&&millis<10000);
		double seconds=Double.parseDouble(tm.getDuration(TimeManager.TIME_UNIT_SECOND));
		assertTrue(seconds>=0.05&&seconds<10);
		// A unit number that is neither millisecond nor second yields an empty string.
		assertEquals("",tm.getDuration(3));
	}
}
