/*
 * Checks betting, spinning, stopping and payouts by landing the reels on chosen boards, so every
 * win can be worked out. A line pays its coins times its symbol's rate: 100 for item 0, 30 for 2,
 * 20 for 3, 15 for 4, 10 for 5 and 8 for three litchis (item 6), while one or two litchis pay 2 or
 * 5. With a bet of 8 or more, a board of one kind can also pay as a whole, as the status text
 * reports. saveCoins stores coins before a Player is built, and the game reads them at start.
 */
package com.calraria.game.slot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Bets, spins, stop all and hold, the scoring of the board, and gain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlotMachinePlayTest {

	/** The line areas in the order that bets fill them: bet_area_1..8. */
	static final int[] AREAS={R.id.bet_area_vert_6,R.id.bet_area_vert_5,R.id.bet_area_vert_4,
		R.id.bet_area_hori_1,R.id.bet_area_hori_2,R.id.bet_area_hori_3,R.id.bet_area_cross_8,
		R.id.bet_area_cross_7};
	/** No line pays: no litchi, no three alike, not all fruits. */
	static final int[] LOSE={0,1,2,0,1,2,1,2,0};

	static void saveCoins(long coins){
		// commit writes the setting before the next game is built, so that game starts with these
		// coins.
		Player.settings().edit().putLong("score",coins).commit();
	}

	@Test
	public void betsGoRoundTheLinesAndBack(){
		// The ninth coin goes round to the first line again, giving it 2.
		Player player=new Player().click(R.id.btn_bet_increase,9);
		assertEquals("9",player.text(R.id.bet));
		assertEquals("2",player.text(AREAS[0]));
		for(int i=1;i<8;i++){
			assertEquals("1",player.text(AREAS[i]));
		}
		assertTrue(player.activity.findViewById(AREAS[0]).isSelected());

		// Coins come off in the reverse of the order they went on: the first line drops to 1 and
		// the last line to 0.
		player.click(R.id.btn_bet_decrease,2);
		assertEquals("1",player.text(AREAS[0]));
		assertEquals("0",player.text(AREAS[7]));
		player.click(R.id.btn_bet_decrease,7);
		assertEquals("0",player.text(R.id.bet));
		assertEquals(player.activity.getString(R.string.no_bet),player.text(R.id.text_status));
		assertFalse(player.enabled(R.id.btn_start));
	}

	@Test
	public void betAllStopsAt400OrAtTheCoins(){
		Player player=new Player().click(R.id.btn_bet_all);
		// Bet all puts 50 on each of the eight lines, a total of 400, and bet increase cannot go
		// past it.
		assertEquals("400",player.text(R.id.bet));
		for(int area : AREAS){
			assertEquals("50",player.text(area));
		}
		assertEquals("400",player.click(R.id.btn_bet_increase).text(R.id.bet));

		saveCoins(30);
		player=new Player().click(R.id.btn_bet_all);
		// With only 30 coins, bet all stops at 30.
		assertEquals("30",player.text(R.id.bet));
		assertEquals("30",player.click(R.id.btn_bet_increase).text(R.id.bet));
	}

	@Test
	public void spinTakesTheBetAndLandsOnItsResults(){
		Player player=new Player().click(R.id.btn_bet_increase,8).startSpin();
		// Starting takes the bet at once: 5000 - 8 = 4992, and the new total is saved.
		assertEquals("4992",player.text(R.id.score));
		assertEquals(4992,Player.settings().getLong("score",0));
		assertFalse(player.enabled(R.id.btn_start));
		assertFalse(player.enabled(R.id.btn_stop_all));

		// The longest spin, 6000 ms, reports its end on the frame after that.
		Player.idle(6100);
		// The reels come to rest on exactly the results fixed for this spin.
		assertArrayEquals(player.results(),player.board());
		boolean won=!"0".equals(player.text(R.id.win));
		// After a win only gain is enabled, and after a loss only start.
		assertEquals(won,player.enabled(R.id.btn_gain));
		assertEquals(!won,player.enabled(R.id.btn_start));
	}

	@Test
	public void startIsRefusedWithoutEnoughCoins(){
		saveCoins(12);
		Player player=new Player().click(R.id.btn_bet_increase,8).startSpin().land(LOSE);
		// 12 - 8 = 4 coins are left, fewer than the bet of 8, so the next start is refused with
		// the not-enough message.
		assertEquals("4",player.text(R.id.score));
		player.click(R.id.btn_start);
		assertEquals(player.activity.getString(R.string.no_score_is_not_enough),player.text(R.id.text_status));

		player.click(R.id.btn_bet_decrease,4).startSpin().land(LOSE);
		// With the bet cut to 4, the spin spends the last 4 coins, and the following start reports
		// no coins left.
		assertEquals("0",player.text(R.id.score));
		player.click(R.id.btn_start);
		assertEquals(player.activity.getString(R.string.no_score),player.text(R.id.text_status));
		assertEquals("0",player.text(R.id.score));
	}

	@Test
	public void holdAndStopAllStopTheReelsOnTheResults(){
		Player player=new Player().click(R.id.btn_bet_increase,8).startSpin();
		// Neither stop all nor hold can be pressed at the very start of a spin.
		assertFalse(player.enabled(R.id.btn_stop_all)||player.enabled(R.id.btn_hold1));

		Player.idle(1000);
		// One second in, hold1 stops the left column, cells 0, 3 and 6, on their results.
		player.click(R.id.btn_hold1);
		int[] results=player.results();
		for(int cell : new int[]{0,3,6}){
			assertEquals(results[cell],player.reel(cell).getCurrentItem());
		}
		assertFalse(player.enabled(R.id.btn_start)||player.enabled(R.id.btn_gain));
		player.click(R.id.btn_stop_all);
		// Stop all stops the remaining reels on their results too.
		assertArrayEquals(results,player.board());
		assertTrue(player.enabled(R.id.btn_start)||player.enabled(R.id.btn_gain));
	}

	@Test
	public void eachLinePaysItsBetTimesTheRateAndWinsAddUp(){
		// Bet 9: the bottom row (bet_area_1) holds 2, every other line 1.
		Player player=new Player().click(R.id.btn_bet_increase,9);
		// Board 0 pays 2 × 30 on the bottom row; board 8 pays 20 on the top row plus 20 on the
		// left column, making 40.
		int[][] boards={{0,1,0,1,0,1,2,2,2},{0,1,0,3,3,3,1,0,1},{4,4,4,0,1,0,1,0,1},{3,0,1,3,1,0,3,0,1},
			{0,5,1,1,5,0,0,5,1},{0,1,2,1,0,2,0,1,2},{0,1,2,1,2,1,2,1,0},{5,0,1,0,5,0,1,0,5},
			{3,3,3,3,0,1,3,1,0}};
		String[] wins={"60","20","15","20","10","30","30","10","40"};
		for(int i=0;i<boards.length;i++){
			player.startSpin().land(boards[i]);
			assertEquals(wins[i],player.text(R.id.win));
			if(i==0){
				// The bottom row's line, drawn across line_view; 70 px cells on this screen.
				Bitmap lines=((BitmapDrawable)((ImageView)player.activity.findViewById(R.id.line_view))
					.getDrawable()).getBitmap();
				// With 70 px cells, y 175 lies in the third row and y 35 in the first, both at x
				// 120 in the middle column, so only the bottom line is drawn red and the top stays
				// transparent.
				assertEquals(Color.RED,lines.getPixel(120,175));
				assertEquals(0,lines.getPixel(120,35));
			}
			assertTrue(player.enabled(R.id.btn_gain));
			// A win locks start, stop all and hold until gain is pressed.
			assertFalse(player.enabled(R.id.btn_start)||player.enabled(R.id.btn_stop_all)
				||player.enabled(R.id.btn_hold1));
			player.click(R.id.btn_gain);
		}
	}

	@Test
	public void litchiPayOnALineWithoutThreeAlike(){
		// Bet 1: only the bottom row.
		Player player=new Player().click(R.id.btn_bet_increase);
		// Two litchis pay 5, one pays 2, three pay 8 and a row with none pays 0.
		int[][] rows={{6,0,6},{1,6,0},{6,6,6},{0,1,2}};
		String[] wins={"5","2","8","0"};
		for(int i=0;i<rows.length;i++){
			int[] row=rows[i];
			player.startSpin().land(0,1,0,1,0,1,row[0],row[1],row[2]);
			assertEquals(wins[i],player.text(R.id.win));
			player.click(R.id.btn_gain);
		}
		assertTrue(player.enabled(R.id.btn_start));
	}

	@Test
	public void aWholeBoardPaysTheTotalBetFromEight(){
		Player player=new Player().click(R.id.btn_bet_increase,8);
		// Eight lines of bars at 100 each pay 800, and the status names the all-bar board.
		player.startSpin().land(0,0,0,0,0,0,0,0,0);
		assertEquals("800",player.text(R.id.win));
		assertEquals(player.activity.getString(R.string.win_all_bar),player.text(R.id.text_status));
		assertEquals(View.VISIBLE,player.visibility(R.id.slot_9_border));
		player.click(R.id.btn_gain);
		// The highlight border on cell 9 is shown for the board win and hidden again by gain.
		assertEquals(View.INVISIBLE,player.visibility(R.id.slot_9_border));

		// One fruit pays its own rate, not the mixed-fruit rate.
		player.startSpin().land(6,6,6,6,6,6,6,6,6);
		// Nine litchis pay 64, that is 8 lines × 8.
		assertEquals("64",player.text(R.id.win));
		player.click(R.id.btn_gain);
		player.startSpin().land(3,4,5,6,3,4,5,6,3);
		assertEquals("120",player.text(R.id.win));
		assertEquals(player.activity.getString(R.string.win_all_fruit),player.text(R.id.text_status));
		player.click(R.id.btn_gain);

		// Under 8 only the lines pay: seven bars.
		player.click(R.id.btn_bet_decrease).startSpin().land(0,0,0,0,0,0,0,0,0);
		// With 7 lines bet, the all-bar board pays 7 × 100 and no board message appears.
		assertEquals("700",player.text(R.id.win));
		assertEquals("",player.text(R.id.text_status));
	}

	@Test
	public void gainAddsTheWinToTheCoinsAndStartsANewRound(){
		Player player=new Player().click(R.id.btn_bet_increase).startSpin().land(0,1,0,1,0,1,2,2,2);
		// A bet of 1 leaves 4999; gain adds the bottom row's win of 30 and saves 5029.
		assertEquals("4999",player.text(R.id.score));
		player.click(R.id.btn_gain);
		assertEquals("5029",player.text(R.id.score));
		assertEquals("0",player.text(R.id.win));
		assertEquals(5029,Player.settings().getLong("score",0));
		assertTrue(player.enabled(R.id.btn_start));
		assertFalse(player.enabled(R.id.btn_gain));
	}

	@Test
	public void gainCapsTheCoins(){
		saveCoins(999999990L);
		Player player=new Player().click(R.id.btn_bet_increase,8).startSpin().land(0,0,0,0,0,0,0,0,0);
		player.click(R.id.btn_gain);
		// 999999990 - 8 + 800 would pass the limit, so the coins stop at 999999999.
		assertEquals("999999999",player.text(R.id.score));
	}
}
