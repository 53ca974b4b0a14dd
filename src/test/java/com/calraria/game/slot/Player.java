package com.calraria.game.slot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game from its launcher intent and plays it through its views, as a player would.
 */
class Player {

	static final int[] REELS={R.id.slot_1,R.id.slot_2,R.id.slot_3,R.id.slot_4,R.id.slot_5,R.id.slot_6,
		R.id.slot_7,R.id.slot_8,R.id.slot_9};

	final ActivityController<? extends Activity> controller;
	final SlotMachineActivity activity;

	Player(){
		Context context=RuntimeEnvironment.getApplication();
		Intent launch=context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		try{
			controller=Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class),launch).setup();
		}catch(ClassNotFoundException e){
			throw new AssertionError(e);
		}
		activity=(SlotMachineActivity)controller.get();
		idle(0);
	}

	static SharedPreferences settings(){
		return RuntimeEnvironment.getApplication().getSharedPreferences("SlotMachineUserSetting",
			Context.MODE_PRIVATE);
	}

	static void idle(long millis){
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Clicks the view; like a finger on the screen, a click on a disabled view does nothing.
	 */
	Player click(int id){
		if(enabled(id)) activity.findViewById(id).performClick();
		idle(0);
		return this;
	}

	Player click(int id,int times){
		for(int i=0;i<times;i++){
			click(id);
		}
		return this;
	}

	String text(int id){
		return((TextView)activity.findViewById(id)).getText().toString();
	}

	boolean enabled(int id){
		return activity.findViewById(id).isEnabled();
	}

	int visibility(int id){
		return activity.findViewById(id).getVisibility();
	}

	WheelView reel(int cell){
		return(WheelView)activity.findViewById(REELS[cell]);
	}

	/**
	 * Presses start and waits until the spin's thread has set the reels moving.
	 */
	Player startSpin(){
		click(R.id.btn_start);
		awaitSpinThread();
		return this;
	}

	void awaitSpinThread(){
		Thread thread=(Thread)field(activity,"thread");
		try{
			if(thread!=null) thread.join();
		}catch(InterruptedException e){
			throw new AssertionError(e);
		}
		idle(0);
	}

	/**
	 * One second into the spin, stops every reel through its own stop and set calls, so the board
	 * is the given one.
	 */
	Player land(int...board){
		idle(1000);
		for(int i=0;i<9;i++){
			reel(i).stopScrolling();
			reel(i).setCurrentItem(board[i]);
		}
		idle(0);
		return this;
	}

	int[] board(){
		int[] cells=new int[9];
		for(int i=0;i<9;i++){
			cells[i]=reel(i).getCurrentItem();
		}
		return cells;
	}

	/**
	 * The nine results that getSlots fixed for the spin.
	 */
	int[] results(){
		SlotVO svo=(SlotVO)field(activity,"svo");
		return new int[]{svo.getSlot1(),svo.getSlot2(),svo.getSlot3(),svo.getSlot4(),svo.getSlot5(),
			svo.getSlot6(),svo.getSlot7(),svo.getSlot8(),svo.getSlot9()};
	}

	static Object field(Object owner,String name){
		try{
			Field field=owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}catch(ReflectiveOperationException e){
			throw new AssertionError(e);
		}
	}
}
