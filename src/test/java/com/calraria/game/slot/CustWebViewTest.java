/*
 * Tests the in-app web page activity as the game really opens it: open drives a Player through the
 * settings menu, takes the intent the website button started and builds CustWebView from that
 * intent. The tests then call the WebView's client callbacks by hand to check the URL, the
 * settings, the progress overlay, the handoff of market links and closing. open changes the
 * default time zone, so restoreZone puts it back after each test.
 */
package com.calraria.game.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page that btn_website opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CustWebViewTest {

	/**
	 * The zone is captured when the test instance is built, before open moves it, so restoreZone
	 * can undo the change for later tests in the same process.
	 */
	final Application app=RuntimeEnvironment.getApplication();
	final TimeZone zone=TimeZone.getDefault();

	@After
	public void restoreZone(){
		TimeZone.setDefault(zone);
	}

	/** Opens the page through the intent that btn_website sends. */
	CustWebView open(){
		// At noon no ad comes first, so the website click starts CustWebView at once and its
		// intent is the next one in the started-activity queue.
		SlotMachineMenuTest.hour(12);
		new Player().click(R.id.btn_rule).click(R.id.btn_website);
		// setup runs the create, start and resume steps, so the page reads its URL from the intent
		// extras and loads it before the test looks.
		return Robolectric.buildActivity(CustWebView.class,shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void loadsThePageWithItsProgress(){
		CustWebView page=open();
		WebView web=page.findViewById(R.id.layout_wv);
		ShadowWebView shadow=shadowOf(web);
		// Only the prefix is compared, because the value after ?ts= is not fixed by the test.
		assertTrue(shadow.getLastLoadedUrl().startsWith(app.getString(R.string.privacy_url)+"?ts="));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE,web.getSettings().getCacheMode());

		View overlay=page.findViewById(R.id.progressRLayout);
		// Robolectric's WebView only records loadUrl and fires no callbacks, so the test plays the
		// page's start, progress and finish itself.
		shadow.getWebViewClient().onPageStarted(web,shadow.getLastLoadedUrl(),null);
		assertEquals(View.VISIBLE,overlay.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(web,40);
		// A progress of 40 is shown as the text 40%.
		assertEquals("40%",((TextView)page.findViewById(R.id.progressTextView)).getText().toString());
		shadow.getWebViewClient().onPageFinished(web,shadow.getLastLoadedUrl());
		assertEquals(View.GONE,overlay.getVisibility());
		assertFalse(page.isFinishing());
	}

	@Test
	public void marketLinksGoToAnotherApp(){
		CustWebView page=open();
		WebView web=page.findViewById(R.id.layout_wv);
		// A market: address reaching onPageStarted is passed to another app through ACTION_VIEW,
		// and the page closes itself.
		shadowOf(web).getWebViewClient().onPageStarted(web,"market://details?id=x",null);
		Intent market=shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,market.getAction());
		assertEquals("market://details?id=x",market.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void backButtonOrKeyCloses(){
		CustWebView page=open();
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
		page=open();
		// The back key is tested on a second, freshly opened page, because the first one is
		// already finishing.
		page.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void withoutExtrasNothingLoads(){
		// Built without the intent, the page has no WEB_ACTION_URL extra, so no URL is loaded and
		// the last loaded URL stays null.
		CustWebView page=Robolectric.buildActivity(CustWebView.class).setup().get();
		assertNull(shadowOf((WebView)page.findViewById(R.id.layout_wv)).getLastLoadedUrl());
	}
}
