/*
 * Runs a nine-reel, three-by-three slot game where the player spreads a bet over eight paylines,
 * spins, may stop reels early and collects wins into a coin score kept in shared preferences.
 * startMixWheel charges the bet, draws the outcome in getSlots on a worker thread and scrolls each
 * WheelView to it. The scroll listener counts stopped reels, and at nine checkResult pays
 * full-board or per-line wins. Game state lives in boolean flags and in the text of the score,
 * bet, win and bet-area views, which methods parse back as numbers. Settings panels, ads,
 * analytics, auto play and a looping mode sit on top of the same flow.
 */
package com.calraria.game.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calraria.game.slot.service.APPServiceProcessor;
import com.calraria.tool.TimeManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * Acts as its own click listener: every view registered in setListeners is routed through onClick,
 * which tells them apart by comparing view ids.
 */
public class SlotMachineActivity extends Activity implements View.OnClickListener {

	/*
	 * 賠付陣列	
	SlotVO
	0-->bar * 5
	1-->seven * 10
	2-->bell * 12
	3-->watermelon * 14
	4-->banana * 16
	5-->orange* 18
	6-->litchi * 20
	3,4,5,6 all is same = fruit * 28
	*/

	public static final int RATE_ALL_BAR = 5;
	/**
	 * These constants and RATE_ALL_BAR above are upper bounds of bands on the 1..100 roll from
	 * getRate, not payout factors. getSlots forces all bar for rolls 1..5, all seven for 6..10,
	 * bell 11..12, watermelon 13..14, banana 15..16, orange 17..18 and lychee 19..20. Rolls 21..28
	 * give nine random fruit, and 29..100 fill each reel independently. Moving one bound changes
	 * the width of two bands.
	 */
	public static final int RATE_ALL_SEVEN = 10;
	public static final int RATE_ALL_BELL = 12;
	public static final int RATE_ALL_WATER_MELON = 14;
	public static final int RATE_ALL_BANANA = 16;
	public static final int RATE_ALL_ORANGE = 18;
	public static final int RATE_ALL_LITCHI = 20;
	public static final int RATE_ALL_FRUIT = 28;

	/**
	 * Values of Message.what that handler turns into one bet step up or down.
	 */
	private static final int HANDLER_BET_INCREASE = 1;
	private static final int HANDLER_BET_DECREASE = 2;
	//Animation 效果，上下左右
	private static final int VIEW_DISPLAY_FROM_TOP_TO_BOTTOM = 1;
	/**
	 * Animation selectors for viewEffect; each picks one anim resource.
	 */
	private static final int VIEW_DISPLAY_FROM_BOTTOM_TO_TOP = 2;
	private static final int VIEW_DISPLAY_FROM_LEFT_TO_RIGHT = 3;
	private static final int VIEW_DISPLAY_FROM_RIGHT_TO_LEFT = 4;
	private static final int VIEW_DISPLAY_FADE_OUT = 5;
	private static final int VIEW_DISPLAY_SLIDE_UP_BT = 6;//slide bottom to top
	private static final int VIEW_DISPLAY_SLIDE_DOWN_TB = 7;//slide top to bottom
	private static final int VIEW_DISPLAY_SLIDE_UP_TB = 8;//slide top to where it was
	private static final int VIEW_DISPLAY_SLIDE_DOWN_BT = 9;//slide bottom to where it was

	private InputMethodManager inputManager;

	/**
	 * Borders shown over every cell when a full-board win is found by checkAllValue or
	 * checkFruitValue; resetStatus hides them again.
	 */
	View slot_1_border;
	View slot_2_border;
	View slot_3_border;
	View slot_4_border;
	View slot_5_border;
	View slot_6_border;
	View slot_7_border;
	View slot_8_border;
	View slot_9_border;
	
	/**
	 * score, bet and win hold the game numbers as text and are parsed back with
	 * Long/Integer.parseInt everywhere, so they must only ever contain digits.
	 */
	TextView score;
	TextView bet;
	TextView win;
	TextView text_status;
	TextView layout_loading;

	/**
	 * Per-line stake counters. Their variable numbers, not the layout ids they are found by,
	 * decide both the round-robin fill order in betIncrease and which three reels each is scored
	 * against in checkResult.
	 */
	TextView bet_area_1;
	TextView bet_area_2;
	TextView bet_area_3;
	TextView bet_area_4;
	TextView bet_area_5;
	TextView bet_area_6;
	TextView bet_area_7;
	TextView bet_area_8;

	Button btn_start, btn_stop_all, btn_gain, btn_bet_all, btn_hold1, btn_hold2, btn_hold3, btn_rule, btn_rules, btn_invite;
	Button btn_auto, btn_auto_start, btn_auto_stop;
	Button btn_website, btn_audio;//settings
	
	LinearLayout layout_rules;
	LinearLayout layout_settings;
	LinearLayout layout_autoSettings;
	ImageButton btn_bet_decrease, btn_bet_increase;
	EditText ed_auto_counts;
	/**
	 * Bet area that took the most recent increment; assigned only in betIncrease and betDecrease.
	 */
	TextView curBetView;
	LinearLayout layout_banner;

	/**
	 * resetStatus hides these views; their ids tell showWinLines which stroke to draw on the
	 * line_view bitmap.
	 */
	View horiline_1;
	View horiline_2;
	View horiline_3;

	View vertline_1;
	View vertline_2;
	View vertline_3;

	View crossline_1;
	View crossline_2;

	private SoundManager som;
	
	/**
	 * isProgressing is one lock shared by spins and bet changes and stays set until resetStatus
	 * runs after scoring. isWin is set by any paying check and gates the gain button and the auto
	 * panel. canStopAll and canHold1..3 open canStopAllDelay after a spin starts and each allows
	 * one press. slotNIsStop keeps the stop buttons from snapping a reel that has already
	 * finished.
	 */
	private boolean
	isProgressing=false,
	isWinProgressing=false,
	isBetAllProgressing=false,
	isAutoPlayProgressing=false,
	isJackpot=false,
	canStopAll=false,
	canHold1=false,
	canHold2=false,
	canHold3=false,
	wheelScrolled=false,
	isWin=false,
	isInit=true,
	slot1IsStop=false,
	slot2IsStop=false,
	slot3IsStop=false,
	slot4IsStop=false,
	slot5IsStop=false,
	slot6IsStop=false,
	slot7IsStop=false,
	slot8IsStop=false,
	slot9IsStop=false,
	rate=false
	;
	
	private Timer reloadTimer;
	private FirebaseAnalytics mFirebaseAnalytics;
	private Thread thread;
	private TimeManager tm;
	/**
	 * Holds the nine target items drawn by getSlots; the stop and hold buttons snap reels to these
	 * same values, so stopping early never changes the outcome.
	 */
	private SlotVO svo;
	/**
	 * Preferences keep score, audioOn and rate across launches; ed is the editor used for every
	 * write.
	 */
	private SharedPreferences userSetting;
	private SharedPreferences.Editor ed;
	GameManager gm;
	
	/**
	 * Delays are in milliseconds: 1200 between auto spins or after an ordinary auto-mode win, 5000
	 * after a full-board win, 1000 before the stop and hold buttons open, and 3000 as the
	 * double-press-back window. scoreMax caps credited winnings.
	 */
	private long
	baseScore=5000, 	//初始Coin值
	scoreMax=999999999,	//Coin最大值
	startAutoMixWheelDelay=1200,
	startAutoMixWheelWhenJackpotDelay=5000,
	curScore=0,
	canStopAllDelay=1000, //可暫停延遲
	lastPressBack=0,
	pressBackDelay=3000;
	
	/**
	 * betMax caps the total bet over all eight lines, so 400 means 50 per line when bet-all fills
	 * them from zero. Each reel scrolls for a random 4000..6000 ms. slot1..slot9 are the items the
	 * reels reported on stopping. curBetId is 0 before the first increment and then cycles 1..8.
	 * IMAGE_WIDTH and IMAGE_HEIGHT stay 0 until setSlotImage runs.
	 */
	private int
	betMax=400,//最大Coin=Bet
	wheelMaxScrollTime=6000,
	wheelMinScrollTime=4000,
	wheels=9,
	wheelStopCounts=0,
	slot1,slot2,slot3,slot4,slot5,slot6,slot7,slot8,slot9,//for result test
	curBetId=0,
	IMAGE_WIDTH,
	IMAGE_HEIGHT,
	autoCounts=0;

	/**
	 * Draws into the bitmap shown by line_view; setLineView replaces both on each reset.
	 */
	Canvas canvas;
	/**
	 * Stroke width in dp; setLineView doubles it on tablets and scales by display density, e.g. 10
	 * * 2.0 = 20 px.
	 */
	public int PAINT_STROKE_WIDTH=5;
	Paint paint;

	/**
	 * Stays null when the display_ad resource is false; the click handlers check for null before
	 * showing it.
	 */
	InterstitialAd mInterstitialAd=null;

	/**
	 * onCreate reloads this from preferences with true as the default.
	 */
	private boolean audioOn=false;//true-->開啟音效

	/**
	 * The invite share intent targets this package and activity explicitly, and checkLineInstalled
	 * searches for the same package.
	 */
	public static final String LINE_PACKAGE_NAME="jp.naver.line.android";
	public static final String LINE_CLASS_NAME="jp.naver.line.android.activity.selectchat.SelectChatActivity";

	/**
	 * 當輪軸滾動開始及結束調用
	 */
	OnWheelScrollListener scrolledListener=new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled=true;
		}
		// Matches the finished wheel by view id (getWheel(id).getId() is that same id) and records
		// the item it stopped on. When wheelStopCounts reaches wheels (9), the looping spin sound
		// is stopped and checkResult scores the board.
		public void onScrollingFinished(WheelView wheel) {
			int curWheel=wheel.getId();
			if(curWheel==getWheel(R.id.slot_1).getId()){
				slot1IsStop=true;
				slot1=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_2).getId()){
				slot2IsStop=true;
				slot2=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_3).getId()){
				slot3IsStop=true;
				slot3=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_4).getId()){
				slot4IsStop=true;
				slot4=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_5).getId()){
				slot5IsStop=true;
				slot5=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_6).getId()){
				slot6IsStop=true;
				slot6=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_7).getId()){
				slot7IsStop=true;
				slot7=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_8).getId()){
				slot8IsStop=true;
				slot8=wheel.getCurrentItem();
			}else if(curWheel==getWheel(R.id.slot_9).getId()){
				slot9IsStop=true;
				slot9=wheel.getCurrentItem();
			}
			
			// The count is shared by all reels; resetStatus sets it back to 0 before the next
			// spin.
			wheelStopCounts++;
			wheelScrolled=false;
			//全部輪軸停止後判斷結果
			if(wheelStopCounts==wheels){
				som.stop();
				checkResult();
			}
		}
	};

	/**
	 * Registered on every wheel with an empty body; reel positions are read only when scrolling
	 * finishes.
	 */
	private OnWheelChangedListener changedListener=new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}

	};

	/**
	 * Loop同樣操作使用Handler
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Created on the main thread with the no-argument constructor, so messages and posted
			// Runnables run on the main looper. checkResult, startMixWheel and startAutoMixWheel
			// post their delayed steps here. A message with what 1 or 2 changes the bet by one,
			// and exceptions from it are printed and dropped.
			try{
				if(msg.what==HANDLER_BET_INCREASE){
					betIncrease();
				}else if(msg.what==HANDLER_BET_DECREASE){
					betDecrease();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, because it sets the content view they search.
		setCustLayout(this);

		//向Google FireBase 記錄事件
		mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
		//========================================================================
		//項目管控決定
		gm=new GameManager(this);
		tm=new TimeManager();
		som=new SoundManager(SlotMachineActivity.this);
		//========================================================================
		//系統控制
		inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		userSetting=getSharedPreferences("SlotMachineUserSetting",
			Activity.MODE_PRIVATE); //上一次score
		// Each write through this editor is followed by commit(), which saves synchronously.
		ed=userSetting.edit();
		svo=new SlotVO();

		//========================================================================
		//介面物件確認
		slot_1_border=findViewById(R.id.slot_1_border);
		slot_2_border=findViewById(R.id.slot_2_border);
		slot_3_border=findViewById(R.id.slot_3_border);
		slot_4_border=findViewById(R.id.slot_4_border);
		slot_5_border=findViewById(R.id.slot_5_border);
		slot_6_border=findViewById(R.id.slot_6_border);
		slot_7_border=findViewById(R.id.slot_7_border);
		slot_8_border=findViewById(R.id.slot_8_border);
		slot_9_border=findViewById(R.id.slot_9_border);
		
		horiline_1=findViewById(R.id.horiline_1);
		horiline_2=findViewById(R.id.horiline_2);
		horiline_3=findViewById(R.id.horiline_3);
		
		vertline_1=findViewById(R.id.vertline_1);
		vertline_2=findViewById(R.id.vertline_2);
		vertline_3=findViewById(R.id.vertline_3);

		crossline_1=findViewById(R.id.crossline_1);
		crossline_2=findViewById(R.id.crossline_2);
	
		// The variable numbers differ from the layout ids; code elsewhere follows the variable
		// numbers.
		bet_area_4=findViewById(R.id.bet_area_hori_1);
		bet_area_5=findViewById(R.id.bet_area_hori_2);
		bet_area_6=findViewById(R.id.bet_area_hori_3);
		
		bet_area_3=findViewById(R.id.bet_area_vert_4);
		bet_area_2=findViewById(R.id.bet_area_vert_5);
		bet_area_1=findViewById(R.id.bet_area_vert_6);
		
		bet_area_8=findViewById(R.id.bet_area_cross_7);
		bet_area_7=findViewById(R.id.bet_area_cross_8);
		
		btn_start=findViewById(R.id.btn_start);
		score=findViewById(R.id.score);
		win=findViewById(R.id.win);
		bet=findViewById(R.id.bet);
		btn_stop_all=findViewById(R.id.btn_stop_all);
		btn_bet_decrease=findViewById(R.id.btn_bet_decrease);
		btn_bet_increase=findViewById(R.id.btn_bet_increase);
		btn_gain=findViewById(R.id.btn_gain);
		btn_bet_all=findViewById(R.id.btn_bet_all);
		layout_loading=findViewById(R.id.layout_loading);
		btn_hold1=findViewById(R.id.btn_hold1);
		btn_hold2=findViewById(R.id.btn_hold2);
		btn_hold3=findViewById(R.id.btn_hold3);
		btn_rule=findViewById(R.id.btn_rule);
		layout_rules=findViewById(R.id.layout_rules);
		layout_banner=findViewById(R.id.layout_banner);
		text_status=findViewById(R.id.text_status);
		
		btn_auto=findViewById(R.id.btn_auto);
		layout_autoSettings=findViewById(R.id.layout_autoSettings);
		ed_auto_counts=findViewById(R.id.ed_auto_counts);
		btn_auto_start=findViewById(R.id.btn_auto_start);
		btn_auto_stop=findViewById(R.id.btn_auto_stop);
		
		layout_settings=findViewById(R.id.layout_settings);
		btn_rules=findViewById(R.id.btn_rules);
		btn_audio=findViewById(R.id.btn_audio);
		btn_invite=findViewById(R.id.btn_invite);
		btn_website=findViewById(R.id.btn_website);
		
		//========================================================================
		// 上報 FireBase
		Bundle fireBaseBundle=new Bundle();
		// Logs a SELECT_CONTENT event for entering the home screen, with ids and names taken from
		// GameManager.
		fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID,GameManager.EVENT_ID_ENTRY_HOME);
		fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,GameManager.EVENT_NAME_ENTRY_HOME);
		fireBaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,GameManager.EVENT_ITEM_TYPE_ENTRY);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,fireBaseBundle);

		try{
			// Shows the app version name; any lookup failure is swallowed and leaves the label as
			// laid out.
			String version=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
			TextView tmp=findViewById(R.id.text_version_name);
			tmp.setText(version);
		}catch(Exception e){
		}
	
		//預設自動次數
		setAutoCounts(0);
	
		setListeners();
	
		//決定底分，上次分數
		if((curScore=userSetting.getLong("score",baseScore))<=0L){
			// Reached when the saved score is missing, zero or negative, which restarts it at
			// baseScore (e.g. 0 becomes 5000); a saved 1200 is kept.
			curScore=baseScore;
		}
		score.setText(curScore+"");
		
		//上次音效設定
		if(!(audioOn=userSetting.getBoolean("audioOn",true))){
			//預設開啟
			btn_audio.setText(getString(R.string.btn_audio_off));
	
		}
		
		//是否已評分
		rate=userSetting.getBoolean("rate",false);

		// 初始admob
		MobileAds.initialize(this,getString(R.string.admob_app_id));
		// The banner and the interstitial are set up only when display_ad is true; otherwise the
		// banner is hidden and mInterstitialAd stays null.
		AdView mAdView=this.findViewById(R.id.adView);
		if(getResources().getBoolean(R.bool.display_ad)){
			//有開啟廣告
			AdRequest adRequest=new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("ACE889093E43DF1EA111E78DCE31B05C")
				.addTestDevice("7593E074D0AF895D76A6BC96298CF2B8")
				.addTestDevice("0FB61B1F928261FC22262485DE1E5BE9")
				.build();
			mAdView.loadAd(adRequest);

			//只有當開放廣告時才做初始化
			// 初始 InterstitalAD
			mInterstitialAd = new InterstitialAd(this);
			// A new interstitial is requested now and again after every close, so a later settings
			// action can show one.
			mInterstitialAd.setAdUnitId(getString(R.string.page_ad_unit_id));
			requestNewInterstitial();
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
					// Completes the action that showing the ad deferred, because onClick stores it
					// in gm as the next flow before calling show(). Invite opens the share target
					// and website opens CustWebView, and both then set the flow to 0. Rules slides
					// the rules panel in.
					if(gm.getNextFlow()==GameManager.NEXT_FLOW_INVITE){
						//Line Invite
						layout_settings.setVisibility(View.GONE);
						//This launches a sharing activity below
						Intent share=new Intent(android.content.Intent.ACTION_SEND);
						share.setClassName(SlotMachineActivity.LINE_PACKAGE_NAME,SlotMachineActivity.LINE_CLASS_NAME);
						share.setType("text/plain");
						share.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.invite_line_wording));
						startActivity(share);
						//取消後續
						gm.setNextFlow(0L);
					}else
					if(gm.getNextFlow()==GameManager.NEXT_FLOW_WEBSITE){
						//Web VIEW
						layout_settings.setVisibility(View.GONE);
						Intent mIntent=new Intent();
						mIntent.setClass(SlotMachineActivity.this,CustWebView.class);
						mIntent.putExtra("WEB_ACTION_URL",getString(R.string.privacy_url)+"?ts="+System.currentTimeMillis());
						startActivity(mIntent);
						//取消後續
						gm.setNextFlow(0L);
					}else
					if(gm.getNextFlow()==GameManager.NEXT_FLOW_RULES){
						//Rules
						layout_settings.setVisibility(View.GONE);
						viewEffect(layout_rules,VIEW_DISPLAY_SLIDE_UP_BT,View.VISIBLE);
					}
				}
			});
		}else{
			//不開放廣告不做Instential AD
			mAdView.setVisibility(View.GONE);
		}
		// Must precede setLineView and initWheel. Until it runs IMAGE_WIDTH is 0, which would give
		// a zero-sized overlay bitmap (Bitmap.createBitmap rejects that) and zero-sized adapter
		// cells.
		setSlotImage(this);
		//========================================================================
		//Paint & canvas
		setLineView(false);
		//初始輪軸
		initWheel(R.id.slot_1);
		initWheel(R.id.slot_2);
		initWheel(R.id.slot_3);
		initWheel(R.id.slot_4);
		initWheel(R.id.slot_5);
		initWheel(R.id.slot_6);
		initWheel(R.id.slot_7);
		initWheel(R.id.slot_8);
		initWheel(R.id.slot_9);
		
		// Parses the score and bet texts to set the buttons, so it has to come after the score
		// text is filled above.
		resetStatus();
		
		// Loop mode, chosen by the looper resource, listens for the service's stop broadcast,
		// starts the service if it is not ready and then starts auto play at once.
		if(getResources().getBoolean(R.bool.looper)){
			//Loop Mode.
			this.registerRCV(APPServiceProcessor.BROCAST_TYPE_STOP_ACTIVITY);//Service Action
			//確認Service運行中
			if(!APPServiceProcessor.isReady()){
				Intent at=new Intent(SlotMachineActivity.this,APPServiceProcessor.class);
				startService(at);
			}
			autoPlay();
		}
	}

	/**
	 * Drives the UI through performClick, which calls onClick synchronously. Bet-all goes first so
	 * the bet is above zero before 99 auto spins are started. Bet-all is ignored while
	 * isProgressing is set.
	 */
	private void autoPlay(){
		btn_bet_all.performClick();
		ed_auto_counts.setText("99");
		btn_auto_start.performClick();
	}
	
	/**
	 * Builds the same request as the banner and loads the next interstitial; it is called only
	 * where mInterstitialAd has been created.
	 */
	private void requestNewInterstitial(){
		AdRequest adRequest=new AdRequest.Builder()
			.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
			.addTestDevice("ACE889093E43DF1EA111E78DCE31B05C")
			.addTestDevice("7593E074D0AF895D76A6BC96298CF2B8")
			.addTestDevice("0FB61B1F928261FC22262485DE1E5BE9")
			.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Set line view
	 * 
	 * @param doReset 是否只做重置
	 */
	private void setLineView(boolean doReset){
		// Swaps in a fresh transparent bitmap, which is how resetStatus erases drawn win lines.
		// The bitmap is three cells plus 30 px wide and three cells tall, e.g. 140 px cells give
		// 450 x 420. Only the onCreate call (doReset false) builds the paint, so the tablet
		// doubling of PAINT_STROKE_WIDTH happens once.
		ImageView img=findViewById(R.id.line_view);
		Bitmap bmp=Bitmap.createBitmap(IMAGE_WIDTH*3+30,IMAGE_WIDTH*3,Bitmap.Config.ARGB_8888);
		canvas=new Canvas(bmp);
		img.setImageBitmap(bmp);//當前畫布
		if(!doReset){
			paint=new Paint();
			paint.setColor(Color.RED);//預設
			if(isTablet(this)){
				//設置2倍大小
				PAINT_STROKE_WIDTH*=2;
			}
			paint.setStrokeWidth(PAINT_STROKE_WIDTH*getResources().getDisplayMetrics().density);
		}
	}
	
	/**
	 * Shows the remaining auto spins through the btn_auto format string; callers update
	 * ed_auto_counts themselves.
	 */
	private void setAutoCounts(int count){
		autoCounts=count;
		btn_auto.setText(String.format(getString(R.string.btn_auto),count+""));
	}
	
	/*
	 * Set layout by size
	 */
	public void setCustLayout(Context context){
		// Tablets get the tablet layout whatever their width. Otherwise the display width divided
		// by 1.5 picks the layout: 720 px gives 480 and the large layout, 240 px gives 160 and
		// xsmall, and anything above 480 gives xlarge.
		Display display=((WindowManager)context
			.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width=(int)(display.getWidth()/1.5);
		if(isTablet(context)){
			setContentView(R.layout.slot_machine_layout_tablet);
		}else
		if(width<=160){
			setContentView(R.layout.slot_machine_layout_xsmall);
		}else 
		if(width<=320){
			setContentView(R.layout.slot_machine_layout_small);
		}else 
		if(width<=480){
			setContentView(R.layout.slot_machine_layout_large);
		}else{
			setContentView(R.layout.slot_machine_layout_xlarge);
		}
	}
	
	public void setSlotImage(Context context){
		// Cell size in dp uses the same width thresholds: 50 at 160 or less, 70 at 320 or less,
		// otherwise 90, and 190 on tablets. The result is rounded to pixels, e.g. 70 dp at density
		// 2.0 gives 140 px, and width always equals height.
		Display display=((WindowManager)context
			.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float tmpWidthHeightSize=90f;//基本值
		int width=(int)(display.getWidth()/1.5);
		if(width<=160){
			tmpWidthHeightSize=50f;
		}else 
		if(width<=320){
			tmpWidthHeightSize=70f;
		}

		if(isTablet(context)){
			tmpWidthHeightSize=190f;
		}

		IMAGE_WIDTH=IMAGE_HEIGHT=Math.round(tmpWidthHeightSize*getResources().getDisplayMetrics().density);
	}

	/*
	 * Tablet check
	 */
	public boolean isTablet(Context context){
		// The mask isolates the screen-size bits, and the size constants rise with size, so LARGE
		// and XLARGE both count as tablets.
		return(context.getResources().getConfiguration().screenLayout
			&Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Saves the score and audio setting and ends auto play. The receiver is registered only in
		// loop mode, and unregisterReceiver throws for an unregistered receiver, which the empty
		// catch absorbs.
		doDestory();
		try{
			if(mIntentReceiver!=null)
				unregisterReceiver(mIntentReceiver);
		}catch(Exception e){
		}
	}

	/**
	 * 決定退出時的資料保存
	 */
	private void doDestory(){
		// Also called before finish() on the back-key exit paths, so it can run twice; each step
		// only overwrites stored state.
		updRefrences();
		stopAutoMixWheel();
	}

	private void updRefrences(){
		//紀錄目前Coin值
		if(ed!=null){
			// The score text is the record of the balance and is parsed back to a long on every
			// save.
			ed.putLong("score",Long.parseLong(score.getText().toString())).commit();
			//更新音效開關
			ed.putBoolean("audioOn",audioOn).commit();
		}
	}

	private void setListeners(){
		btn_gain.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		btn_stop_all.setOnClickListener(this);
		btn_bet_decrease.setOnClickListener(this);
		btn_bet_increase.setOnClickListener(this);
		btn_bet_all.setOnClickListener(this);
		btn_hold1.setOnClickListener(this);
		btn_hold2.setOnClickListener(this);
		btn_hold3.setOnClickListener(this);
		btn_rule.setOnClickListener(this);
		layout_rules.setOnClickListener(this);
		
		btn_auto.setOnClickListener(this);
		btn_auto_start.setOnClickListener(this);
		btn_auto_stop.setOnClickListener(this);
		
		btn_rules.setOnClickListener(this);
		btn_audio.setOnClickListener(this);
		btn_invite.setOnClickListener(this);
		btn_website.setOnClickListener(this);
		
	
		// The watcher bodies are empty; the auto count is read from the field only when auto start
		// is pressed.
		ed_auto_counts.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s){
			}

			@Override
			public void beforeTextChanged(CharSequence s,int start,int count,int after){

			}

			@Override
			public void onTextChanged(CharSequence s,int start,int before,int count){

			}
		});
	}

	/**
	 * 檢查狀態，顯示ALU
	 */
	private void checkResult(){
		// Scores the stopped board. With a total bet of 8 or more, full-board patterns are tested
		// first in this order, and the first match pays the total bet times its rate and marks a
		// jackpot, e.g. bet 8 with nine sevens pays 8 * 50 = 400. Nine identical fruit pay their
		// own rate before the mixed-fruit case (rate 15) is reached. With no full-board match, or
		// a bet under 8, each line with a nonzero stake is scored on its own and its prize is
		// added to win.
		int curBet=Integer.parseInt(bet.getText().toString());
		if(curBet>=8){
			//BET達8以上才會判斷全部一樣值贏錢
			if(checkAllValue(SlotMachineAdapter.VALUE_BAR)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_BAR));
				text_status.setText(getString(R.string.win_all_bar));
				isJackpot=true;
			}else if(checkAllValue(SlotMachineAdapter.VALUE_SEVEN)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_SEVEN));
				text_status.setText(getString(R.string.win_all_seven));
				isJackpot=true;
			}else if(checkAllValue(SlotMachineAdapter.VALUE_BELL)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_BELL));
				text_status.setText(getString(R.string.win_all_bell));
				isJackpot=true;
			}else if(checkAllValue(SlotMachineAdapter.VALUE_WATER_MELON)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_WATER_MELON));
				text_status.setText(getString(R.string.win_all_water_melon));
				isJackpot=true;
			}else if(checkAllValue(SlotMachineAdapter.VALUE_BANANA)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_BANANA));
				text_status.setText(getString(R.string.win_all_banana));
				isJackpot=true;
			}else if(checkAllValue(SlotMachineAdapter.VALUE_ORANGE)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_ORANGE));
				text_status.setText(getString(R.string.win_all_orange));
				isJackpot=true;
			}else if(checkAllValue(SlotMachineAdapter.VALUE_LITCHI)){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_LITCHI));
				text_status.setText(getString(R.string.win_all_litchi));
				isJackpot=true;
			}
			/*
			 * 全部皆為水果(3~6)
			 */
			else if(checkFruitValue()){
				win.setText(Integer.toString(curBet*SlotMachineAdapter.GAIN_RATE_FRUIT));
				text_status.setText(getString(R.string.win_all_fruit));
				isJackpot=true;
			}else{
				/*
				 * 沒有全機會中，需要向下繼續判斷各條押注線
				 */
				if(Integer.parseInt(bet_area_1.getText().toString())>0){
					// bet_area_1 橫判
					checkValue(slot7,slot8,slot9,horiline_1,Integer.parseInt(bet_area_1.getText().toString()));
				}
				if(Integer.parseInt(bet_area_2.getText().toString())>0){
					// bet_area_2 橫判
					checkValue(slot4,slot5,slot6,horiline_2,Integer.parseInt(bet_area_2.getText().toString()));
				}
				if(Integer.parseInt(bet_area_3.getText().toString())>0){
					// bet_area_3 橫判
					checkValue(slot1,slot2,slot3,horiline_3,Integer.parseInt(bet_area_3.getText().toString()));
				}
				if(Integer.parseInt(bet_area_4.getText().toString())>0){
					// bet_area_4 直判
					checkValue(slot1,slot4,slot7,vertline_1,Integer.parseInt(bet_area_4.getText().toString()));
				}
				if(Integer.parseInt(bet_area_5.getText().toString())>0){
					// bet_area_5 直判
					checkValue(slot2,slot5,slot8,vertline_2,Integer.parseInt(bet_area_5.getText().toString()));
				}
				if(Integer.parseInt(bet_area_6.getText().toString())>0){
					// bet_area_6 直判
					checkValue(slot3,slot6,slot9,vertline_3,Integer.parseInt(bet_area_6.getText().toString()));
				}
				if(Integer.parseInt(bet_area_7.getText().toString())>0){
					// bet_area_7 交判
					checkValue(slot7,slot5,slot3,crossline_1,Integer.parseInt(bet_area_7.getText().toString()));
				}
				if(Integer.parseInt(bet_area_8.getText().toString())>0){
					// bet_area_8 交判
					checkValue(slot1,slot5,slot9,crossline_2,Integer.parseInt(bet_area_8.getText().toString()));
				}
			}
		}else{
			// BET未達8時，逐條判斷各押注線
			if(Integer.parseInt(bet_area_1.getText().toString())>0){
				// bet_area_1 橫判
				checkValue(slot7,slot8,slot9,horiline_1,Integer.parseInt(bet_area_1.getText().toString()));
			}
			if(Integer.parseInt(bet_area_2.getText().toString())>0){
				// bet_area_2 橫判
				checkValue(slot4,slot5,slot6,horiline_2,Integer.parseInt(bet_area_2.getText().toString()));
			}
			if(Integer.parseInt(bet_area_3.getText().toString())>0){
				// bet_area_3 橫判
				checkValue(slot1,slot2,slot3,horiline_3,Integer.parseInt(bet_area_3.getText().toString()));
			}
			if(Integer.parseInt(bet_area_4.getText().toString())>0){
				// bet_area_4 直判
				checkValue(slot1,slot4,slot7,vertline_1,Integer.parseInt(bet_area_4.getText().toString()));
			}
			if(Integer.parseInt(bet_area_5.getText().toString())>0){
				// bet_area_5 直判
				checkValue(slot2,slot5,slot8,vertline_2,Integer.parseInt(bet_area_5.getText().toString()));
			}
			if(Integer.parseInt(bet_area_6.getText().toString())>0){
				// bet_area_6 直判
				checkValue(slot3,slot6,slot9,vertline_3,Integer.parseInt(bet_area_6.getText().toString()));
			}
			if(Integer.parseInt(bet_area_7.getText().toString())>0){
				// bet_area_7 交判
				checkValue(slot7,slot5,slot3,crossline_1,Integer.parseInt(bet_area_7.getText().toString()));
			}
			if(Integer.parseInt(bet_area_8.getText().toString())>0){
				// bet_area_8 交判
				checkValue(slot1,slot5,slot9,crossline_2,Integer.parseInt(bet_area_8.getText().toString()));
			}
		}
		// isWin was set by any check that paid. A losing spin resets at once and, in auto mode,
		// queues the next spin. A winning spin locks the stop and hold buttons and opens gain, and
		// in auto mode the win is credited here after a delay, capped at scoreMax (999999990 + 100
		// gives 999999999).
		if(!isWin){
			resetStatus();
			if(isAutoPlayProgressing){
				startAutoMixWheel();
			}
		}else{
			//當有贏內
			btn_hold1.setEnabled(false);
			btn_hold2.setEnabled(false);
			btn_hold3.setEnabled(false);
			btn_stop_all.setEnabled(false);
			btn_gain.setEnabled(true);
			if(isAutoPlayProgressing){
				// Runs on the main looper after 1200 ms, or 5000 ms when a full board paid; until
				// then the win stays on screen.
				handler.postDelayed(new Runnable(){
					public void run(){
						long newScore=Long.parseLong(score.getText().toString())+Long.parseLong(win
							.getText().toString());
						if(newScore>scoreMax){
							newScore=scoreMax;
						}
						score.setText(Long.toString(newScore));
						win.setText("0");
						updRefrences();
						resetStatus();
						// Auto play may have been stopped, or the screen left, while the win waited.
						if(isAutoPlayProgressing) startAutoMixWheel();
					}
				},isJackpot ? startAutoMixWheelWhenJackpotDelay:startAutoMixWheelDelay);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back needs two presses within pressBackDelay. The first press, or any press after the
		// window, only records the time and shows a toast. A second press inside the window exits,
		// first offering the rating dialog if the user has not rated. Presses at 10000 and 12000
		// ms exit; presses at 10000 and 14000 ms just restart the window.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			long curPressBack=System.currentTimeMillis();
			if(lastPressBack==0||(curPressBack-lastPressBack)>pressBackDelay){
				lastPressBack=curPressBack;
				Toast.makeText(this,getString(R.string.exit),Toast.LENGTH_SHORT).show();
				return false;
			}else{
				//間隔時間內再次按下返回
				// 1.還沒有評分情況下，跳出評分頁面
				if(!rate){
					//未評分
					layout_settings.setVisibility(View.GONE);
					// Either button marks the app as rated so the dialog is not offered again, and
					// the rate_start button also opens rate_url. Cancelling exits without marking,
					// so the dialog returns on the next exit.
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
					builder.setTitle("").setMessage(getString(R.string.rate)).setCancelable(true)
						.setNegativeButton(getString(R.string.rate_start),//Rate
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int id){
									dialog.cancel(); //Achieve Rate
									updRate();//設置已評分
									//連結評價
									String urlString=getString(R.string.rate_url);
									Intent intent=new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(urlString));
									startActivity(intent);
									//退出
									doDestory();
									finish();
								}
							}).setPositiveButton(getString(R.string.rate_done),//Cancel
							new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int id){
									dialog.cancel(); //Already Rate
									updRate();//設置已評分
									doDestory();
									finish();
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog){
									doDestory();
									finish();
								}
							});
					AlertDialog alert=builder.create();
					alert.show();
				}else{
					//已評分直接退出
					doDestory();
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * rate changes in memory only when the editor exists, which keeps the field and the stored
	 * value in step.
	 */
	private void updRate(){
		if(ed!=null){
			rate=true;
			ed.putBoolean("rate",rate).commit();
		}
	}

	/**
	 * 檢核水果
	 * 
	 * @return 全部皆為水果時為true
	 */
	private boolean checkFruitValue(){
		// True when every reel shows a value in the fruit range 3..6 in any mix, e.g.
		// 3,4,5,6,3,6,4,5,3. A match lights all nine borders and plays the big-win sound once,
		// while checkResult sets win and isJackpot.
		boolean checkResult=slot1>=SlotMachineAdapter.VALUE_WATER_MELON&&slot1<=SlotMachineAdapter.VALUE_LITCHI
			&&slot2>=SlotMachineAdapter.VALUE_WATER_MELON&&slot2<=SlotMachineAdapter.VALUE_LITCHI
			&&slot3>=SlotMachineAdapter.VALUE_WATER_MELON&&slot3<=SlotMachineAdapter.VALUE_LITCHI
			&&slot4>=SlotMachineAdapter.VALUE_WATER_MELON&&slot4<=SlotMachineAdapter.VALUE_LITCHI
			&&slot5>=SlotMachineAdapter.VALUE_WATER_MELON&&slot5<=SlotMachineAdapter.VALUE_LITCHI
			&&slot6>=SlotMachineAdapter.VALUE_WATER_MELON&&slot6<=SlotMachineAdapter.VALUE_LITCHI
			&&slot7>=SlotMachineAdapter.VALUE_WATER_MELON&&slot7<=SlotMachineAdapter.VALUE_LITCHI
			&&slot8>=SlotMachineAdapter.VALUE_WATER_MELON&&slot8<=SlotMachineAdapter.VALUE_LITCHI
			&&slot9>=SlotMachineAdapter.VALUE_WATER_MELON&&slot9<=SlotMachineAdapter.VALUE_LITCHI;
		if(checkResult){
			isWin=true;
			slot_1_border.setVisibility(View.VISIBLE);
			slot_2_border.setVisibility(View.VISIBLE);
			slot_3_border.setVisibility(View.VISIBLE);
			slot_4_border.setVisibility(View.VISIBLE);
			slot_5_border.setVisibility(View.VISIBLE);
			slot_6_border.setVisibility(View.VISIBLE);
			slot_7_border.setVisibility(View.VISIBLE);
			slot_8_border.setVisibility(View.VISIBLE);
			slot_9_border.setVisibility(View.VISIBLE);
			// 音效開啟
			som.play(SoundManager.SOUND_WIN_BIG,0,audioOn);
		}
		return checkResult;
	}

	/**
	 * 檢核單條押注線
	 * 
	 * @param left
	 * @param mid
	 * @param right
	 * @param v line
	 * @param curBetValue
	 * @return 是否中獎
	 */
	private boolean checkValue(int left,int mid,int right,View v,int curBetValue){
		// Pays one line. Three equal symbols pay the stake times that symbol's rate, e.g. stake 10
		// on three bells adds 10 * 30 = 300. Without a triple, two lychees anywhere on the line
		// pay rate 5 and one lychee pays 2, so stake 3 with one lychee adds 6. Each prize is added
		// to the current win text, so several lines accumulate. A paying line sets isWin and draws
		// its stroke.
		boolean checkResult=false;
		if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_BAR){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_BAR)));
			checkResult=true;
		}else if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_SEVEN){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_SEVEN)));
			checkResult=true;
		}else if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_BELL){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_BELL)));
			checkResult=true;
		}else if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_WATER_MELON){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_WATER_MELON)));
			checkResult=true;
		}else if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_BANANA){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_BANANA)));
			checkResult=true;
		}else if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_ORANGE){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_ORANGE)));
			checkResult=true;
		}else if(left==mid&&mid==right&&left==right&&left==SlotMachineAdapter.VALUE_LITCHI){
			win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_LITCHI)));
			checkResult=true;
		}else{
			if(((left==SlotMachineAdapter.VALUE_LITCHI&&mid==SlotMachineAdapter.VALUE_LITCHI)
				||(mid==SlotMachineAdapter.VALUE_LITCHI&&right==SlotMachineAdapter.VALUE_LITCHI)
				||(left==SlotMachineAdapter.VALUE_LITCHI&&right==SlotMachineAdapter.VALUE_LITCHI))){
				//線上有2個荔枝
				win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_LITCHI_TWO)));
				checkResult=true;
			}else if((left==SlotMachineAdapter.VALUE_LITCHI||mid==SlotMachineAdapter.VALUE_LITCHI||right==SlotMachineAdapter.VALUE_LITCHI)){
				//線上有1個荔枝
				win.setText(Integer.toString(Integer.parseInt(win.getText().toString())+(curBetValue*SlotMachineAdapter.GAIN_RATE_LITCHI_ONE)));
				checkResult=true;
			}
		}
		if(checkResult){
			isWin=true;
			showWinLines(v);
		}
		return checkResult;
	}

	/**
	 * Show win seletect line
	 * 
	 * @param view selected line
	 */
	private void showWinLines(View view){
		//Start & End point
		int startX=0,
		startY=0,
		endX=canvas.getWidth(),
		endY=canvas.getHeight()
		;
		// The defaults run from (0,0) to (width,height) and each case pins one axis. With 140 px
		// cells on a 450 x 420 canvas, the top row (horiline_3) is at y=70, the middle at y=210
		// and the bottom (horiline_1) at y=350, and the columns are at x=70, 225 and 380.
		if(view.getId()==horiline_3.getId()){
			startY=endY=IMAGE_HEIGHT/2;
		}else if(view.getId()==horiline_2.getId()){
			startY=endY=canvas.getHeight()/2;
		}else if(view.getId()==horiline_1.getId()){
			startY=endY=canvas.getHeight()-IMAGE_HEIGHT/2;
		}else if(view.getId()==vertline_1.getId()){
			startX=endX=IMAGE_WIDTH/2;
		}else if(view.getId()==vertline_2.getId()){
			startX=endX=canvas.getWidth()/2;
		}else if(view.getId()==vertline_3.getId()){
			startX=endX=canvas.getWidth()-IMAGE_WIDTH/2;
		}else if(view.getId()==crossline_1.getId()){
			//右上至左下
			startX=canvas.getWidth();
			// With startX at the width, this draws from the top-right to the bottom-left corner,
			// across reels 3, 5 and 7; crossline_2 keeps the defaults and runs from top-left to
			// bottom-right.
			endX=0;
		}else if(view.getId()==crossline_2.getId()){
			//左上至右下
		}else{
			// An id matching no line leaves every coordinate at 0, collapsing the stroke to the
			// point (0,0).
			endX=0;
			endY=0;
		}
		canvas.drawLine(startX,startY,endX,endY,paint);
		// Makes line_view redraw the bitmap that the canvas just wrote into.
		findViewById(R.id.line_view).invalidate();
	}

	/**
	 * Check all value
	 * 
	 * @param type
	 * @return 九格皆為type時為true
	 */
	private boolean checkAllValue(int type){
		// All nine reels must equal type; the chain of equalities ends with slot9 == type. Like
		// checkFruitValue it lights every border and plays the big-win sound, and leaves win and
		// isJackpot to checkResult.
		boolean checkResult=slot1==slot2&&slot2==slot3&&slot3==slot4&&slot4==slot5&&slot5==slot6
			&&slot6==slot7&&slot7==slot8&&slot8==slot9&&slot9==type;
		if(checkResult){
			isWin=true;
			slot_1_border.setVisibility(View.VISIBLE);
			slot_2_border.setVisibility(View.VISIBLE);
			slot_3_border.setVisibility(View.VISIBLE);
			slot_4_border.setVisibility(View.VISIBLE);
			slot_5_border.setVisibility(View.VISIBLE);
			slot_6_border.setVisibility(View.VISIBLE);
			slot_7_border.setVisibility(View.VISIBLE);
			slot_8_border.setVisibility(View.VISIBLE);
			slot_9_border.setVisibility(View.VISIBLE);
			som.play(SoundManager.SOUND_WIN_BIG,0,audioOn);
		}
		return checkResult;
	}

	/**
	 * Find the wheel(UI)
	 * 
	 * @param id
	 * @return
	 */
	private WheelView getWheel(int id){
		// The generic findViewById infers WheelView from the return type; each call searches the
		// view tree again.
		return findViewById(id);
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Leaving the screen ends auto play; the queued auto-spin runnables test
		// isAutoPlayProgressing and then do nothing.
		stopAutoMixWheel();
	}

	/**
	 * OnClick Events
	 */
	@Override
	public void onClick(View v){
		// Game buttons are gated by state flags: start is ignored during auto play, bet changes
		// during a spin, gain unless a win is uncollected, and stop or hold until their flags open
		// after a spin starts.
		int clickViewId=v.getId();

		if(clickViewId==btn_start.getId()){
			if(!isAutoPlayProgressing){
				//Firebase 若有動作呼叫
				Bundle fireBaseBundle=new Bundle();
				fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID,GameManager.EVENT_ID_CLICK_START);
				fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,GameManager.EVENT_NAME_CLICK_START);
				fireBaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,GameManager.EVENT_ITEM_TYPE_BUTTON);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,fireBaseBundle);
				startMixWheel();
			}
		}else if(clickViewId==btn_bet_increase.getId()){
			if(!isProgressing){
				betIncrease();
				text_status.setText("");
				btn_start.setEnabled(true);
			}
		}else if(clickViewId==btn_bet_decrease.getId()){
			if(!isProgressing){
				betDecrease();
				// Dropping the total to 0 disables start and shows no_bet; bet-all is reenabled
				// because the bet is now below the score.
				if(Long.parseLong(bet.getText().toString())<=0){
					text_status.setText(getString(R.string.no_bet));
					btn_start.setEnabled(false);
				}
				btn_bet_all.setEnabled(true);
			}
		}else if(clickViewId==btn_gain.getId()){
			// isWinProgressing stops a second press from crediting twice before resetStatus clears
			// it. In auto mode the delayed runnable in checkResult does the crediting, so this
			// press only sets the flag.
			if(!isWinProgressing&&isWin){
				isWinProgressing=true;
				//非自動模式時才在此記分
				if(!isAutoPlayProgressing){
					long newScore=Long.parseLong(score.getText().toString())+Long.parseLong(win
						.getText().toString());
					if(newScore>scoreMax){
						newScore=scoreMax;
					}
					score.setText(Long.toString(newScore));
					win.setText("0");
					updRefrences();
					resetStatus();
				}
			}
		}else if(clickViewId==btn_bet_all.getId()){
			// Calls betIncrease until the bet reaches the score or betMax, one coin per line in
			// round-robin. Starting from zero, a score of 5000 gives a bet of 400 at 50 per line,
			// and a score of 120 gives 120 at 15 per line. isBetAllProgressing blocks reentry
			// while the loop runs.
			if(!isProgressing&&!isBetAllProgressing){
				isBetAllProgressing=true;
				while(Long.parseLong(score.getText().toString())>Long.parseLong(bet.getText().toString())&&Long
					.parseLong(bet.getText().toString())<betMax){
					betIncrease();
				}
				isBetAllProgressing=false;
				text_status.setText("");
				btn_start.setEnabled(true);
				btn_bet_all.setEnabled(false);
			}
		}else if(clickViewId==btn_stop_all.getId()){
			// Snaps every reel still moving to the target already drawn in svo, so stopping only
			// shortens the animation. Clearing canStopAll makes a second press do nothing in this
			// spin.
			if(canStopAll){
				canStopAll=false;
				if(!slot1IsStop) stopWheel(R.id.slot_1,svo.getSlot1());
				if(!slot2IsStop) stopWheel(R.id.slot_2,svo.getSlot2());
				if(!slot3IsStop) stopWheel(R.id.slot_3,svo.getSlot3());
				if(!slot4IsStop) stopWheel(R.id.slot_4,svo.getSlot4());
				if(!slot5IsStop) stopWheel(R.id.slot_5,svo.getSlot5());
				if(!slot6IsStop) stopWheel(R.id.slot_6,svo.getSlot6());
				if(!slot7IsStop) stopWheel(R.id.slot_7,svo.getSlot7());
				if(!slot8IsStop) stopWheel(R.id.slot_8,svo.getSlot8());
				if(!slot9IsStop) stopWheel(R.id.slot_9,svo.getSlot9());
			}
		}else if(clickViewId==btn_hold1.getId()){
			// Hold 1 stops the left column (reels 1, 4, 7), hold 2 the middle column and hold 3
			// the right one.
			if(canHold1){
				canHold1=false;
				if(!slot1IsStop) stopWheel(R.id.slot_1,svo.getSlot1());
				if(!slot4IsStop) stopWheel(R.id.slot_4,svo.getSlot4());
				if(!slot7IsStop) stopWheel(R.id.slot_7,svo.getSlot7());
			}
		}else if(clickViewId==btn_hold2.getId()){
			if(canHold2){
				canHold2=false;
				if(!slot2IsStop) stopWheel(R.id.slot_2,svo.getSlot2());
				if(!slot5IsStop) stopWheel(R.id.slot_5,svo.getSlot5());
				if(!slot8IsStop) stopWheel(R.id.slot_8,svo.getSlot8());
			}
		}else if(clickViewId==btn_hold3.getId()){
			if(canHold3){
				canHold3=false;
				if(!slot3IsStop) stopWheel(R.id.slot_3,svo.getSlot3());
				if(!slot6IsStop) stopWheel(R.id.slot_6,svo.getSlot6());
				if(!slot9IsStop) stopWheel(R.id.slot_9,svo.getSlot9());
			}
		}
		//	Settings page
		else if(clickViewId==btn_rules.getId()){
			// When an interstitial is loaded and gm allows one now, the ad is shown and the action
			// is deferred to onAdClosed through the next-flow value; otherwise the rules panel
			// opens at once. Invite and website below follow the same pattern.
			if(mInterstitialAd!=null&&mInterstitialAd.isLoaded()&&gm.canShowAD()){
				mInterstitialAd.show();
				gm.setLastShowAD();
				gm.setNextFlow(GameManager.NEXT_FLOW_RULES);
			}else{
				layout_settings.setVisibility(View.GONE);
				viewEffect(layout_rules,VIEW_DISPLAY_SLIDE_UP_BT,View.VISIBLE);
			}
			//Firebase 若有動作呼叫
			Bundle fireBaseBundle=new Bundle();
			fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID,GameManager.EVENT_ID_CLICK_RULES);
			fireBaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,GameManager.EVENT_NAME_CLICK_RULES);
			fireBaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,GameManager.EVENT_ITEM_TYPE_BUTTON);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,fireBaseBundle);
		}else if(clickViewId==layout_rules.getId()){
			viewEffect(layout_rules,VIEW_DISPLAY_SLIDE_DOWN_TB,View.GONE);
		}//	右上角AUTO
		else if(clickViewId==btn_auto.getId()){
			//	如果還沒轉就可以按AUTO
			if(!isWin){
				//	若可見的話就隱藏，反之亦然
				layout_autoSettings.setVisibility(layout_autoSettings.getVisibility()==View.VISIBLE ? View.GONE
					:View.VISIBLE);
				layout_settings.setVisibility(View.GONE);
			}
		}else if(clickViewId==btn_auto_start.getId()){
			//開始自動搖桿
			try{
				layout_autoSettings.setVisibility(View.GONE);
				inputManager.hideSoftInputFromWindow(ed_auto_counts.getWindowToken(),0);
				// An empty count stops auto play. Otherwise the count is read 100 ms later on the
				// main looper, where a value above 0 starts auto play and 0 or less stops it.
				if(ed_auto_counts.getText().toString()==null||ed_auto_counts
					.getText().toString().length()==0){
					//	停止自動
					stopAutoMixWheel();
				}else{
					//	開始自動
					handler.postDelayed(new Runnable(){

						@Override
						public void run(){
							if(ed_auto_counts.getText()!=null&&ed_auto_counts.getText().toString()!=null){
								int times=Integer.parseInt(ed_auto_counts.getText().toString());
								if(times>0){
									autoCounts=Integer.parseInt(ed_auto_counts.getText().toString());
									isAutoPlayProgressing=true;
									startAutoMixWheel();
								}else{
									stopAutoMixWheel();
								}
							}
						}
					},100);
				}
			}catch(Exception e){
			}
		}else if(clickViewId==btn_auto_stop.getId()){
			//	關閉自動
			layout_autoSettings.setVisibility(View.GONE);
			inputManager.hideSoftInputFromWindow(ed_auto_counts.getWindowToken(),0);
			//停止搖桿
			stopAutoMixWheel();
		}//	右下角[...]
		else if(clickViewId==btn_rule.getId()){
			//	若可見的話就隱藏，反之亦然，隱藏AUTO 調整
			layout_settings.setVisibility(layout_settings.getVisibility()==View.VISIBLE ? View.GONE
				:View.VISIBLE);
			layout_autoSettings.setVisibility(View.GONE);
		}else if(clickViewId==btn_audio.getId()){
			//Audio Switch on or off
			//關閉 SETTINGS 調整
			layout_settings.setVisibility(View.GONE);
			// Turning sound off also stops anything playing; the new setting is stored on the next
			// updRefrences call.
			audioOn=!audioOn;
			if(audioOn){
				btn_audio.setText(getString(R.string.btn_audio_on));
				Toast.makeText(this,getString(R.string.audio_on),Toast.LENGTH_SHORT).show();
			}else{
				som.stop();
				btn_audio.setText(getString(R.string.btn_audio_off));
				Toast.makeText(this,getString(R.string.audio_off),Toast.LENGTH_SHORT).show();
			}
		}else if(clickViewId==btn_invite.getId()){
			//Check line installed .
			layout_settings.setVisibility(View.GONE);
			// The install check comes before the ad, so no ad is shown when the share target is
			// missing.
			if(checkLineInstalled()){
				if(mInterstitialAd!=null&&mInterstitialAd.isLoaded()&&gm.canShowAD()){
					mInterstitialAd.show();
					gm.setLastShowAD();
					gm.setNextFlow(GameManager.NEXT_FLOW_INVITE);
				}else{
					//AD不可用時直接執行動作
					//This launches a sharing activity below
					Intent share=new Intent(android.content.Intent.ACTION_SEND);
					share.setClassName(SlotMachineActivity.LINE_PACKAGE_NAME,SlotMachineActivity.LINE_CLASS_NAME);
					share.setType("text/plain");
					share.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.invite_line_wording));
					startActivity(share);
				}
			}else{
				Toast.makeText(this,getString(R.string.line_is_not_installed),Toast.LENGTH_LONG).show();
			}
		}else if(clickViewId==btn_website.getId()){
			//Open Website
			if(mInterstitialAd!=null&&mInterstitialAd.isLoaded()&&gm.canShowAD()){
				mInterstitialAd.show();
				gm.setLastShowAD();
				gm.setNextFlow(GameManager.NEXT_FLOW_WEBSITE);
			}else{
				//AD不可用時直接執行動作
				layout_settings.setVisibility(View.GONE);
				//網站
				Intent mIntent=new Intent();
				mIntent.setClass(SlotMachineActivity.this,CustWebView.class);
				mIntent.putExtra("WEB_ACTION_URL",getString(R.string.privacy_url)+"?ts="
					+System.currentTimeMillis());
				startActivity(mIntent);
			}
		}
	}

	/**
	 * check installed line
	 * 
	 * @return 已安裝時為true
	 */
	private boolean checkLineInstalled(){
		// Scans the installed applications for LINE_PACKAGE_NAME and stops at the first match.
		PackageManager mPM=getPackageManager();
		boolean result=false;
		List<ApplicationInfo> mPackages=mPM.getInstalledApplications(0);
		for(ApplicationInfo p : mPackages){
			if(p.packageName.equals(LINE_PACKAGE_NAME)){
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * start auto play
	 */
	private void startAutoMixWheel(){
		//	判斷計數正確
		if((autoCounts-1)>=0){
			handler.postDelayed(new Runnable(){
				public void run(){
					// Auto play may have been stopped while this spin waited.
					if(isAutoPlayProgressing) startMixWheel();
				}
			},startAutoMixWheelDelay);
		}else{
			//决定循环模式
			if(getResources().getBoolean(R.bool.looper)){
				//Loop Mode.
				autoPlay();
			}else{
				stopAutoMixWheel();
			}
		}
	}

	/**
	 * stop auto play
	 */
	private void stopAutoMixWheel(){
		// Clears the flag the queued runnables test and zeroes both the text field and the
		// counter.
		isAutoPlayProgressing=false;
		ed_auto_counts.setText("0");
		setAutoCounts(0);
	}

	/**
	 * 跑輪
	 */
	private void startMixWheel(){
		// isProgressing stays set until resetStatus runs after scoring. Each failed check (score
		// 0, bet 0, or score below bet) releases it, shows the reason and ends auto play.
		if(!isProgressing){
			isProgressing=true;
			if(Long.parseLong(score.getText().toString())<=0){
				text_status.setText(getString(R.string.no_score));
				isProgressing=false;
				stopAutoMixWheel();
			}else
			if(Long.parseLong(bet.getText().toString())<=0){
				text_status.setText(getString(R.string.no_bet));
				isProgressing=false;
				stopAutoMixWheel();
			}else
			if(Long.parseLong(score.getText().toString())<Long.parseLong(bet.getText().toString())){
				text_status.setText(getString(R.string.no_score_is_not_enough));
				isProgressing=false;
				stopAutoMixWheel();
			}else{
				//可以開始轉
				//自動次數扣除
				if(isAutoPlayProgressing){
					// In auto mode one spin is used up before the bet is charged.
					autoCounts-=1;
					ed_auto_counts.setText(""+autoCounts);
					setAutoCounts(autoCounts);
				}
				//轉入即扣底
				score.setText(Long
					.toString(Long.parseLong(score.getText().toString())-Long.parseLong(bet.getText().toString())));
				// Saving right after the charge means a spin already paid for stays paid, e.g.
				// score 5000 with bet 400 leaves 4600; winnings are added only when collected.
				updRefrences();
				//開始就reset bet
				btn_start.setEnabled(false);
				bet_area_1.setSelected(false);
				bet_area_2.setSelected(false);
				bet_area_3.setSelected(false);
				bet_area_4.setSelected(false);
				bet_area_5.setSelected(false);
				bet_area_6.setSelected(false);
				bet_area_7.setSelected(false);
				bet_area_8.setSelected(false);
				curBetView.setSelected(false);
				//播放loop音頻
				som.play(SoundManager.SOUND_MIX_WHEEL,-1,audioOn);
				// The outcome is drawn and the reels are sent scrolling on a new thread. The
				// button unlock is posted back through handler to run on the main thread
				// canStopAllDelay (1000 ms) later. The sound loops (-1) until all reels have
				// reported.
				thread=new Thread(new Runnable(){

					public void run(){

						//取slot Value
						getSlots();
						mixWheel(R.id.slot_1,svo.getSlot1());
						mixWheel(R.id.slot_2,svo.getSlot2());
						mixWheel(R.id.slot_3,svo.getSlot3());
						mixWheel(R.id.slot_4,svo.getSlot4());
						mixWheel(R.id.slot_5,svo.getSlot5());
						mixWheel(R.id.slot_6,svo.getSlot6());
						mixWheel(R.id.slot_7,svo.getSlot7());
						mixWheel(R.id.slot_8,svo.getSlot8());
						mixWheel(R.id.slot_9,svo.getSlot9());
						handler.postDelayed(new Runnable(){
							public void run(){
								canStopAll=true;
								canHold1=true;
								canHold2=true;
								canHold3=true;
								btn_hold1.setEnabled(true);
								btn_hold2.setEnabled(true);
								btn_hold3.setEnabled(true);
								btn_stop_all.setEnabled(true);
							}
						},canStopAllDelay);
					}
				});
				thread.start();
			}
		}
	}

	/**
	 * 取得賠付機率表
	 */
	private void getSlots(){
		// Rolls once and picks a band from the RATE_ALL thresholds: roll 13 gives nine
		// watermelons, roll 25 nine independent fruit and roll 60 nine independent symbols. Forced
		// full boards cover 28 of the 100 rolls, and the random branch can also land a match by
		// chance.
		int rate=getRate();
		/*
		 * 1到100的亂數
		 * 0-->bar (1-5)
		 * 1-->seven (6-10)
		 * 2-->bell (11-12)
		 * 3-->watermelon (13-14)
		 * 4-->banana (15-16)
		 * 5-->orange (17-18)
		 * 6-->litchi (19-20)
		 * 全部為隨機水果 (21-28)
		 * 其餘全部隨機
		 */
		if(rate>0&&rate<=RATE_ALL_BAR)
		{
			svo.setSlot1(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot2(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot3(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot4(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot5(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot6(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot7(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot8(SlotMachineAdapter.VALUE_BAR);
			svo.setSlot9(SlotMachineAdapter.VALUE_BAR);
		}else
		if(rate>RATE_ALL_BAR&&rate<=RATE_ALL_SEVEN){
			svo.setSlot1(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot2(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot3(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot4(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot5(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot6(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot7(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot8(SlotMachineAdapter.VALUE_SEVEN);
			svo.setSlot9(SlotMachineAdapter.VALUE_SEVEN);
		}else
		if(rate>RATE_ALL_SEVEN&&rate<=RATE_ALL_BELL){
			svo.setSlot1(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot2(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot3(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot4(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot5(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot6(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot7(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot8(SlotMachineAdapter.VALUE_BELL);
			svo.setSlot9(SlotMachineAdapter.VALUE_BELL);
		}else
		if(rate>RATE_ALL_BELL&&rate<=RATE_ALL_WATER_MELON){
			svo.setSlot1(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot2(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot3(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot4(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot5(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot6(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot7(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot8(SlotMachineAdapter.VALUE_WATER_MELON);
			svo.setSlot9(SlotMachineAdapter.VALUE_WATER_MELON);
		}else
		if(rate>RATE_ALL_WATER_MELON&&rate<=RATE_ALL_BANANA){
			svo.setSlot1(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot2(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot3(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot4(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot5(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot6(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot7(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot8(SlotMachineAdapter.VALUE_BANANA);
			svo.setSlot9(SlotMachineAdapter.VALUE_BANANA);
		}else
		if(rate>RATE_ALL_BANANA&&rate<=RATE_ALL_ORANGE){
			svo.setSlot1(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot2(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot3(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot4(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot5(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot6(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot7(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot8(SlotMachineAdapter.VALUE_ORANGE);
			svo.setSlot9(SlotMachineAdapter.VALUE_ORANGE);
		}else
		if(rate>RATE_ALL_ORANGE&&rate<=RATE_ALL_LITCHI){
			svo.setSlot1(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot2(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot3(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot4(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot5(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot6(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot7(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot8(SlotMachineAdapter.VALUE_LITCHI);
			svo.setSlot9(SlotMachineAdapter.VALUE_LITCHI);
		}else
		if(rate>RATE_ALL_LITCHI&&rate<=RATE_ALL_FRUIT)
		{
			svo.setSlot1(getRandomFruit());
			svo.setSlot2(getRandomFruit());
			svo.setSlot3(getRandomFruit());
			svo.setSlot4(getRandomFruit());
			svo.setSlot5(getRandomFruit());
			svo.setSlot6(getRandomFruit());
			svo.setSlot7(getRandomFruit());
			svo.setSlot8(getRandomFruit());
			svo.setSlot9(getRandomFruit());
		}else{
			//else--random
			svo.setSlot1(getRandom());
			svo.setSlot2(getRandom());
			svo.setSlot3(getRandom());
			svo.setSlot4(getRandom());
			svo.setSlot5(getRandom());
			svo.setSlot6(getRandom());
			svo.setSlot7(getRandom());
			svo.setSlot8(getRandom());
			svo.setSlot9(getRandom());
		}
	}

	/**
	 * Desc Get rate Number
	 * 
	 * @return 1-100
	 */
	private int getRate(){
		// Math.random() is in [0,1), so (int)(x * 100) is 0..99 and the result is 1..100.
		return(int)(Math.random()*100)+1;
	}

	/**
	 * Get Fruit(Random)
	 * 
	 * @return 3-6
	 */
	private int getRandomFruit(){
		// 0..3 plus 3 gives 3..6, the watermelon to lychee values.
		return(int)(Math.random()*4)+3;
	}

	/**
	 * Desc Get random item
	 * 
	 * @return 0-6
	 */
	private int getRandom(){
		// 0..6, every symbol with equal chance.
		return(int)(Math.random()*7);
	}

	/**
	 * Start mix wheel
	 * 
	 * @param wheelId
	 * @param index
	 */
	private void mixWheel(int wheelId,int index){
		// Scrolls a cyclic seven-item wheel so that it lands on index. The offset to the target is
		// pushed back a further 350 items, and since 350 is a multiple of 7 (50 turns) the landing
		// item is unchanged. Current item 5 with target 3 gives -2 - 350 = -352, and 5 - 352 is 3
		// modulo 7. The duration is a whole number of ms from 4000 to 6000 inclusive.
		int currentWheelIndex=getWheel(wheelId).getCurrentItem();
		int inputIndex=0;
		if(index!=currentWheelIndex) inputIndex=index-currentWheelIndex;
		WheelView curWheel=getWheel(wheelId);
		inputIndex-=350; //該輪滾動的格數
		int scrollTime=(int)(Math.random()*((wheelMaxScrollTime-wheelMinScrollTime)+1))+wheelMinScrollTime;
		curWheel.scroll(inputIndex,scrollTime);
	}

	/**
	 * Init every sides
	 */
	private void initWheel(int id){
		// Starts the reel on a random symbol with its own adapter and bitmap cache, one visible
		// item and cyclic scrolling. It is disabled as a view, so it moves through scroll() and
		// setCurrentItem().
		int contentIndex=(int)(Math.random()*7);
		WheelView wheel=getWheel(id);
		wheel.setViewAdapter(new SlotMachineAdapter(this));
		wheel.setCurrentItem(contentIndex);
		wheel.setShadowColor(0xCC111111,0x00FFFFFF,0x00FFFFFF);
		wheel.setVisibleItems(1);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
	}

	/**
	 * Stop the wheel at the given item
	 * 
	 * @param id
	 * @param indexValue
	 */
	protected void stopWheel(int id,int indexValue){
		// Halts the running scroll and jumps to the target item without animation.
		getWheel(id).stopScrolling();
		getWheel(id).setCurrentItem(indexValue);
	}

	/**
	 * Decrease bet
	 */
	private void betDecrease(){
		// Mirrors betIncrease. It takes one coin from the area that got the last increment, then
		// steps curBetId back (1 wraps to 8) so the next decrease hits the area filled before it.
		// After nine increments from zero (area 1 = 2, the others 1, curBetId 1), a decrease gives
		// area 1 = 1, bet 8, curBetId 8, and the next gives area 8 = 0, bet 7, curBetId 7.
		if(!isProgressing){
			if(Long.parseLong(bet.getText().toString())>0){
				isProgressing=true;
				bet_area_1.setSelected(false);
				bet_area_2.setSelected(false);
				bet_area_3.setSelected(false);
				bet_area_4.setSelected(false);
				bet_area_5.setSelected(false);
				bet_area_6.setSelected(false);
				bet_area_7.setSelected(false);
				bet_area_8.setSelected(false);
				curBetView.setSelected(true);

				curBetView.setText(Integer.toString(Integer.parseInt(curBetView.getText().toString())-1));
				bet.setText(Integer.toString(Integer.parseInt(bet.getText().toString())-1));

				curBetId=(curBetId<=1) ? 8:curBetId-1;
				
				switch(curBetId){
				case 1:
					curBetView=bet_area_1;
					break;
				case 2:
					curBetView=bet_area_2;
					break;
				case 3:
					curBetView=bet_area_3;
					break;
				case 4:
					curBetView=bet_area_4;
					break;
				case 5:
					curBetView=bet_area_5;
					break;
				case 6:
					curBetView=bet_area_6;
					break;
				case 7:
					curBetView=bet_area_7;
					break;
				case 8:
					curBetView=bet_area_8;
					break;
				}
				isProgressing=false;
			}
		}
	}

	/**
	 * Increase bet
	 */
	private void betIncrease(){
		// Adds one coin to the next area in round-robin order 1..8, with 8 wrapping to 1, and to
		// the total, but only while the score exceeds the bet and the bet is under betMax. From
		// zero, the first call gives area 1 = 1 and bet 1, and the ninth gives area 1 = 2 and bet
		// 9.
		if(!isProgressing){
			if(Long.parseLong(score.getText().toString())>Long.parseLong(bet.getText().toString())){
				// bet limit
				if(Long.parseLong(bet.getText().toString())<betMax){
					// isProgressing is the same lock used by spins, so bets cannot change mid-spin.
					isProgressing=true;
					curBetId=(curBetId==8) ? 1:curBetId+1;
					switch(curBetId){
					case 1:
						curBetView=bet_area_1;
						break;
					case 2:
						curBetView=bet_area_2;
						break;
					case 3:
						curBetView=bet_area_3;
						break;
					case 4:
						curBetView=bet_area_4;
						break;
					case 5:
						curBetView=bet_area_5;
						break;
					case 6:
						curBetView=bet_area_6;
						break;
					case 7:
						curBetView=bet_area_7;
						break;
					case 8:
						curBetView=bet_area_8;
						break;
					}
					bet_area_1.setSelected(false);
					bet_area_2.setSelected(false);
					bet_area_3.setSelected(false);
					bet_area_4.setSelected(false);
					bet_area_5.setSelected(false);
					bet_area_6.setSelected(false);
					bet_area_7.setSelected(false);
					bet_area_8.setSelected(false);
					curBetView.setSelected(true);

					curBetView.setText(Integer.toString(Integer.parseInt(curBetView.getText().toString())+1));
					bet.setText(Integer.toString(Integer.parseInt(bet.getText().toString())+1));
					isProgressing=false;
				}
			}
		}
	}

	private void setCurrentItem(WheelView wheel,int currentItem){
	}

	/**
	 * Reset status
	 */
	private void resetStatus(){
		// Returns to the idle state between spins: stops sound, hides lines and borders, clears
		// the spin and per-reel flags, disables stop, hold and gain, and erases the win-line
		// bitmap. Start is enabled only with a bet above 0, and bet-all only while the score
		// exceeds the bet and the bet is under betMax, the same guard betIncrease uses.
		som.stop();
		horiline_1.setVisibility(View.INVISIBLE);
		horiline_2.setVisibility(View.INVISIBLE);
		horiline_3.setVisibility(View.INVISIBLE);
		vertline_1.setVisibility(View.INVISIBLE);
		vertline_2.setVisibility(View.INVISIBLE);
		vertline_3.setVisibility(View.INVISIBLE);
		crossline_1.setVisibility(View.INVISIBLE);
		crossline_2.setVisibility(View.INVISIBLE);
		slot_1_border.setVisibility(View.INVISIBLE);
		slot_2_border.setVisibility(View.INVISIBLE);
		slot_3_border.setVisibility(View.INVISIBLE);
		slot_4_border.setVisibility(View.INVISIBLE);
		slot_5_border.setVisibility(View.INVISIBLE);
		slot_6_border.setVisibility(View.INVISIBLE);
		slot_7_border.setVisibility(View.INVISIBLE);
		slot_8_border.setVisibility(View.INVISIBLE);
		slot_9_border.setVisibility(View.INVISIBLE);
		
		isJackpot=false;
		isWin=false;
		wheelStopCounts=0;
		isProgressing=false;
		isWinProgressing=false;
		slot1IsStop=false;
		slot2IsStop=false;
		slot3IsStop=false;
		slot4IsStop=false;
		slot5IsStop=false;
		slot6IsStop=false;
		slot7IsStop=false;
		slot8IsStop=false;
		slot9IsStop=false;
		btn_hold1.setEnabled(false);
		btn_hold2.setEnabled(false);
		btn_hold3.setEnabled(false);
		btn_stop_all.setEnabled(false);
		btn_gain.setEnabled(false);
		btn_start.setEnabled(false);
		text_status.setText("");
		if((Long.parseLong(score.getText().toString())>Long.parseLong(bet.getText().toString()))){
			// bet limit
			if((Long.parseLong(bet.getText().toString())<betMax)){
				btn_bet_all.setEnabled(true);
			}
		}
		if(Long.parseLong(bet.getText().toString())<=0){
			text_status.setText(getString(R.string.no_bet));
		}else{
			btn_start.setEnabled(true);
		}
		setLineView(true);
	}

	/**
	 * Timer stop
	 */
	protected void cancelTimer(){
		// Cancelling a Timer discards its scheduled tasks; the field is cleared either way.
		if(reloadTimer!=null){
			reloadTimer.cancel();
		}
		reloadTimer=null;
	}

	/**
	 * 畫面效果
	 * 
	 * @param view
	 * @param type
	 * @param viewSet 動畫後的可見狀態
	 */
	private void viewEffect(View view,int type,final int viewSet){
		// Loads the animation chosen by type, starts it on the view and sets the final visibility
		// right after the start, not when the animation ends; the listener bodies are empty.
		try{
			Animation operatingAnim=null;
			switch(type){
			case VIEW_DISPLAY_FROM_TOP_TO_BOTTOM:
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_top_to_bottom_translate);
				//Start from top moving to bottom in Y-Axis
				break;
			case VIEW_DISPLAY_FROM_BOTTOM_TO_TOP:
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_bottom_to_top_translate);
				//Start from bottom moving to top in Y-Axis
				break;
			case VIEW_DISPLAY_FROM_LEFT_TO_RIGHT:
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_left_to_right_translate);
				//Start from left moving to right in X-Axis
				break;
			case VIEW_DISPLAY_FROM_RIGHT_TO_LEFT:
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_right_to_left_translate);
				//Start from right moving to left in X-Axis
				break;
			case VIEW_DISPLAY_FADE_OUT:
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_fade_out);
				break;
			case VIEW_DISPLAY_SLIDE_UP_BT:
				//Slide from bottom to top
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_slide_up_bt);
				break;
			case VIEW_DISPLAY_SLIDE_DOWN_TB:
				//Slide from top to bottom
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_slide_down_tb);
				break;
			case VIEW_DISPLAY_SLIDE_UP_TB:
				//Slide from top to where it was
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_slide_up_tb);
				break;
			case VIEW_DISPLAY_SLIDE_DOWN_BT:
				//Slide from bottom to where it was
				operatingAnim=AnimationUtils.loadAnimation(this,R.anim.view_effect_display_slide_down_bt);
				break;
			default:
				break;
			}
			// An unknown type leaves operatingAnim null; the exception is caught and the view's
			// visibility is left unchanged. The animation leaves isProgressing to the spin, so a
			// panel opened mid-spin does not unlock the bets.
			operatingAnim.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation){
				}
				@Override
				public void onAnimationRepeat(Animation animation){
				}
				@Override
				public void onAnimationStart(Animation animation){
				}
			});
			view.startAnimation(operatingAnim);
			view.setVisibility(viewSet);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Registers mIntentReceiver for a single action; onDestroy unregisters it.
	 */
	private void registerRCV(String actionType){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(actionType);
		SlotMachineActivity.this.registerReceiver(mIntentReceiver,intentFilter);
	}

	private BroadcastReceiver mIntentReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context mContext,Intent mIntent){
			try{
				// Closes this screen when the service broadcasts its stop action; the action name
				// is compared ignoring case.
				if(mIntent.getAction().equalsIgnoreCase(APPServiceProcessor.BROCAST_TYPE_STOP_ACTIVITY)){
					finish();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Adapter class
	 */
	private class SlotMachineAdapter extends AbstractWheelAdapter {
		// 水果每注數字的值
		public static final int VALUE_BAR=0;
		/**
		 * These values and VALUE_BAR = 0 above equal each symbol's index in items and on the
		 * wheel, so a reel's current item is its symbol. getSlots and checkFruitValue rely on
		 * watermelon to lychee being 3..6.
		 */
		public static final int VALUE_SEVEN=1;
		public static final int VALUE_BELL=2;
		public static final int VALUE_WATER_MELON=3;
		public static final int VALUE_BANANA=4;
		public static final int VALUE_ORANGE=5;
		public static final int VALUE_LITCHI=6;
		// 賠付倍率
		public static final int GAIN_RATE_BAR=100;
		public static final int GAIN_RATE_SEVEN=50;
		public static final int GAIN_RATE_BELL=30;
		public static final int GAIN_RATE_WATER_MELON=20;
		public static final int GAIN_RATE_BANANA=15;
		public static final int GAIN_RATE_ORANGE=10;
		public static final int GAIN_RATE_LITCHI=8;
		//當 3,4,5,6 全為水果時
		public static final int GAIN_RATE_FRUIT=15;
		//線上出現一個或兩個荔枝時
		public static final int GAIN_RATE_LITCHI_ONE=2;
		public static final int GAIN_RATE_LITCHI_TWO=5;
		// Items
		private final int items[]=new int[]{
			R.drawable.p1,//bar
			R.drawable.p2,//seven
			R.drawable.p3,//bell
			R.drawable.p4,//watermelon
			R.drawable.p5,//banana
			R.drawable.p6,//orange
			R.drawable.p7 //lychee
		};
		private Context context;
		/**
		 * Soft references let the VM free scaled bitmaps under memory pressure, and getItem
		 * reloads any that were cleared.
		 */
		private List<SoftReference<Bitmap>> images;
		/**
		 * Fixed when the adapter is built from IMAGE_WIDTH and IMAGE_HEIGHT, so adapters must be
		 * created after setSlotImage.
		 */
		final ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(IMAGE_WIDTH,IMAGE_HEIGHT);

		public SlotMachineAdapter(Context context){
			this.context=context;
			// Decodes and scales all seven bitmaps at once, and each of the nine wheels builds its
			// own adapter and copies.
			images=new ArrayList<SoftReference<Bitmap>>(items.length);
			for(int id : items){
				images.add(new SoftReference<Bitmap>(loadImage(id)));
			}
		}

		private Bitmap loadImage(int id){
			// Decodes the resource and scales it to the cell size, filtering on.
			Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),id);
			Bitmap scaled=Bitmap.createScaledBitmap(bitmap,IMAGE_WIDTH,IMAGE_HEIGHT,true);
			// At the cell size already, the same bitmap comes back and is kept.
			if(scaled!=bitmap) bitmap.recycle();
			return scaled;
		}

        @Override
        public int getItemsCount() {
            // Seven items, and because the wheel is cyclic, scroll offsets wrap modulo 7.
            return items.length;
        }

		@Override
		public View getItem(int index,View convertView,ViewGroup parent){
			ImageView img;
			// Reuses the view the wheel hands back when there is one; layout params are set again
			// either way.
			if(convertView!=null){
				img=(ImageView)convertView;
			}else{
				img=new ImageView(context);
			}
			img.setLayoutParams(params);

			SoftReference<Bitmap> bitmapRef=images.get(index);
			Bitmap bitmap=bitmapRef.get();
			// A cleared soft reference is refilled with a newly loaded bitmap.
			if(bitmap==null){
				bitmap=loadImage(items[index]);
				images.set(index,new SoftReference<Bitmap>(bitmap));
			}
			img.setImageBitmap(bitmap);
			return img;
		}
	}

}
