/*
 * Builds the launcher activity fresh and from saved settings and checks the first screen's texts.
 * The first test draws the whole window into a bitmap and writes it to target/slot-machine.png for
 * a person to view; native graphics mode makes the drawing real pixels.
 */
package com.calraria.game.slot;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the launcher activity's first screen, saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlotMachineStartTest {

	@Test
	public void startShowsTheSlotMachine() throws Exception{
		Player player=new Player();
		View screen=player.activity.getWindow().getDecorView();
		// After setup the window is laid out, so the decor view's width and height size the
		// picture.
		Bitmap picture=Bitmap.createBitmap(screen.getWidth(),screen.getHeight(),Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file=new File("target/slot-machine.png");
		try(FileOutputStream out=new FileOutputStream(file)){
			picture.compress(Bitmap.CompressFormat.PNG,100,out);
		}
		System.out.println("The slot machine screen is in "+file.getAbsolutePath());

		assertEquals("5000",player.text(R.id.score));
		assertEquals("0",player.text(R.id.bet));
		assertEquals("0",player.text(R.id.win));
		assertEquals(player.activity.getString(R.string.no_bet),player.text(R.id.text_status));
		assertEquals("2.5",player.text(R.id.text_version_name));
		assertEquals(View.VISIBLE,player.visibility(R.id.adView));
	}

	@Test
	public void savedCoinsAndSoundComeBack(){
		// A stored score and sound-off setting must be shown by the next game.
		Player.settings().edit().putLong("score",1234).putBoolean("audioOn",false).commit();
		Player player=new Player();
		assertEquals("1234",player.text(R.id.score));
		assertEquals(player.activity.getString(R.string.btn_audio_off),player.text(R.id.btn_audio));

		// A stored score of 0 is replaced by the 5000 starting coins.
		Player.settings().edit().putLong("score",0).commit();
		assertEquals("5000",new Player().text(R.id.score));
	}

	@Test
	@Config(qualifiers="xlarge")
	public void aTabletGetsLargeReels(){
		// The xlarge qualifier selects the large-screen resources, where a reel is 190 px wide.
		assertEquals(190,new Player().reel(0).getWidth());
	}
}
