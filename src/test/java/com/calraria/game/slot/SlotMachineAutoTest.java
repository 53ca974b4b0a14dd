/*
 * Plays auto mode and loop mode through the views while Robolectric's paused main looper controls
 * the clock: auto types a count into the auto panel and starts it, nextSpin moves time on and
 * joins the spin thread, and Player.land fixes each board so every payout is known. Coin values
 * are traced from the 5000 coins of a fresh start, less one coin per line bet on each spin.
 * LoopModeResources turns the looper bool on for one test, which also runs the restart service the
 * game starts and follows its broadcast and the new launch.
 */
package com.calraria.game.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.EditText;

import com.calraria.game.slot.service.APPServiceProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Auto play and loop mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineAutoTest {

	/**
	 * The losing board shared with SlotMachinePlayTest, so auto spins here pay nothing.
	 */
	static final int[] LOSE=SlotMachinePlayTest.LOSE;

	/** The bool looper set to true, as a user sets it in values/bools.xml. */
	@Implements(Resources.class)
	public static class LoopModeResources extends ShadowResources {
		/**
		 * Robolectric injects the real Resources instance that this shadow stands in for.
		 */
		@RealObject
		Resources resources;

		@Implementation
		protected boolean getBoolean(int id){
			// Only R.bool.looper is forced true; every other id goes to the real getBoolean
			// through the reflector, whose direct call skips this shadow and so cannot recurse
			// into it.
			return id==R.bool.looper||reflector(ResourcesReflector.class,resources).getBoolean(id);
		}
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		/**
		 * Direct makes the call run the framework's own method instead of the installed shadow.
		 */
		@Direct
		boolean getBoolean(int id);
	}

	/** Opens the auto panel, types the count and presses its start. */
	static void auto(Player player,String count){
		player.click(R.id.btn_auto);
		((EditText)player.activity.findViewById(R.id.ed_auto_counts)).setText(count);
		// The count is read when the panel's start is pressed, so typing must come before this
		// click.
		player.click(R.id.btn_auto_start);
	}

	/** Waits for the next auto spin to set the reels moving. */
	static void nextSpin(Player player){
		// 1300 ms is enough in these tests for the game to begin the next auto spin; joining the
		// spin thread then makes sure the reels are turning before land is called.
		Player.idle(1300);
		player.awaitSpinThread();
	}

	@Test
	public void autoPlayCountsDownCreditsWinsAndStopsAtZero(){
		// Eight clicks put one coin on each of the eight lines.
		Player player=new Player().click(R.id.btn_bet_increase,8);
		auto(player,"3");
		nextSpin(player);
		// The count drops as soon as a spin starts, from 3 to 2 here, and the auto button shows
		// the same number.
		assertEquals("2",player.text(R.id.ed_auto_counts));
		assertEquals(player.activity.getString(R.string.btn_auto,"2"),player.text(R.id.btn_auto));
		// The bottom row of three 2s pays 30 on its single coin.
		player.land(0,1,0,1,0,1,2,2,2);
		assertEquals("30",player.text(R.id.win));
		Player.idle(1200);
		// 5000 - 8 = 4992, plus the win of 30 gives 5022, credited without pressing gain.
		assertEquals("5022",player.text(R.id.score));
		assertEquals("0",player.text(R.id.win));

		// A whole board is credited after 5 s.
		nextSpin(player);
		player.land(0,0,0,0,0,0,0,0,0);
		Player.idle(4000);
		// Four seconds in, the board win of 800 is still shown and not yet added to the coins.
		assertEquals("800",player.text(R.id.win));
		Player.idle(1000);
		// 5022 - 8 + 800 = 5814.
		assertEquals("5814",player.text(R.id.score));

		nextSpin(player);
		// The third spin uses up the count of 3.
		assertEquals("0",player.text(R.id.ed_auto_counts));
		player.land(LOSE);
		Player.idle(8000);
		// 5814 - 8 = 5806; eight more seconds pass with no fourth spin taking a bet.
		assertEquals("5806",player.text(R.id.score));
		assertEquals(player.activity.getString(R.string.btn_auto,"0"),player.text(R.id.btn_auto));
	}

	@Test
	public void autoPlayStopsOnStopAnEmptyOrZeroCountLeavingOrARefusedSpin(){
		Player player=new Player();
		// With no bet the first auto spin is refused: the status shows no_bet and the count is
		// reset to 0.
		auto(player,"5");
		Player.idle(1300);
		assertEquals(player.activity.getString(R.string.no_bet),player.text(R.id.text_status));
		assertEquals("0",player.text(R.id.ed_auto_counts));

		player.click(R.id.btn_bet_increase,8);
		// Four ways to end a run of 5 are tried in turn: the stop button, restarting with an empty
		// count, restarting with 0, and pausing the activity. Each time the coins are unchanged
		// eight seconds later, so no further spin took a bet.
		for(int way=0;way<4;way++){
			auto(player,"5");
			nextSpin(player);
			player.land(LOSE);
			String coins=player.text(R.id.score);
			if(way==0){
				player.click(R.id.btn_auto_stop);
			}else if(way==3){
				player.controller.pause();
			}else{
				auto(player,way==1 ? "":"0");
			}
			Player.idle(8000);
			assertEquals(coins,player.text(R.id.score));
			assertEquals("0",player.text(R.id.ed_auto_counts));
		}
	}

	@Test
	@Config(shadows=LoopModeResources.class)
	public void loopModePlaysRoundsOf99AndTheServiceRestartsTheGame(){
		Application app=RuntimeEnvironment.getApplication();
		Player player=new Player();
		// Loop mode sets the bet to 400 and spins by itself, with no clicks.
		assertEquals("400",player.text(R.id.bet));
		nextSpin(player);
		// A round counts 99, so after its first spin 98 remain.
		assertEquals("98",player.text(R.id.ed_auto_counts));

		// The last spin of a round starts the next round.
		player.land(LOSE);
		// Typing 1 and starting again makes the next spin the last of the round.
		auto(player,"1");
		nextSpin(player);
		assertEquals("0",player.text(R.id.ed_auto_counts));
		player.land(LOSE);
		// Landing the round's last spin refills the count to 99 without any input.
		assertEquals("99",player.text(R.id.ed_auto_counts));
		nextSpin(player);
		assertEquals("98",player.text(R.id.ed_auto_counts));

		// Leaving while a win waits to be credited: the win is credited, and no new round starts.
		player.land(0,1,0,1,0,1,2,2,2);
		// The coins the game must save are the shown coins plus the win not yet credited.
		long coins=Long.parseLong(player.text(R.id.score))+Long.parseLong(player.text(R.id.win));
		player.controller.pause();
		Player.idle(8000);
		player.awaitSpinThread();
		assertEquals(coins,Player.settings().getLong("score",0));
		assertEquals("0",player.text(R.id.ed_auto_counts));

		// The service the game started is taken from Robolectric's queue and run by hand, since
		// Robolectric does not start services on its own.
		Intent service=shadowOf(app).getNextStartedService();
		assertEquals(APPServiceProcessor.class.getName(),service.getComponent().getClassName());
		ServiceController<APPServiceProcessor> processor=Robolectric.buildService(APPServiceProcessor.class,service)
			.create().startCommand(0,1);
		// Nothing is broadcast for just under 5 minutes; then the clock moves one second at a time
		// for up to 56 more minutes until the first broadcast appears.
		Player.idle(5*60*1000-1);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		for(int second=0;second<56*60&&shadowOf(app).getBroadcastIntents().isEmpty();second++){
			Player.idle(1000);
		}
		assertEquals(APPServiceProcessor.BROCAST_TYPE_STOP_ACTIVITY,shadowOf(app).getBroadcastIntents().get(0).getAction());
		// The old game closes while the main thread runs on; the new one starts 5 s later.
		Player.idle(0);
		assertTrue(player.activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		Player.idle(5000);
		Intent next=shadowOf(app).getNextStartedActivity();
		assertEquals(SlotMachineActivity.class.getName(),next.getComponent().getClassName());
		// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK; the mask checks
		// that flag whatever other flags are set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK,next.getFlags()&Intent.FLAG_ACTIVITY_NEW_TASK);

		// A destroyed service restarts no more games.
		processor.destroy();
		// Two hours pass after destroy with still only the one broadcast and no new launch.
		Player.idle(2*60*60*1000);
		assertEquals(1,shadowOf(app).getBroadcastIntents().size());
		assertNull(shadowOf(app).getNextStartedActivity());
		new Player();
		// A new game starts the service again; filterEquals compares action, data, type, component
		// and categories, not extras.
		assertTrue(service.filterEquals(shadowOf(app).getNextStartedService()));
	}
}
