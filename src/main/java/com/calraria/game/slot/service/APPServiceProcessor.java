package com.calraria.game.slot.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calraria.game.slot.SlotMachineActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every 5 minutes to 1 hour, this service closes the old slot-machine activity and starts a new
 * one.
 */
public class APPServiceProcessor extends Service {

    private static APPServiceProcessor instance;
    private Timer timer;
    private long START_ACTIVITY_DELAY_TIME = 5000;
    private boolean debug_mode = false;


    public static final String BROCAST_TYPE_STOP_ACTIVITY = "com.slot.android.my.stop.activity";

    private Handler handler = new Handler ( ) {
        @Override
        public void handleMessage (Message msg) {

        }
    };


    private long MIN_DELAY_TIME = 300000;//啟動的最短時間 5分鐘
    private long MAX_DELAY_TIME = 3600000;//啟動的最長時間 1小時

    @Override
    public void onCreate ( ) {
        super.onCreate ( );
        try {
            instance = APPServiceProcessor.this;
            startLooper ();
        } catch (Exception ex) {
            ex.printStackTrace ( );
        }
        printLog ( "APPServiceProcessor start!" );
    }

    private void printLog (String str) {
        if (debug_mode) {
            System.out.println ( str );
        }
    }

    private void startLooper () {
        // Each run schedules the next one, so one call keeps a single chain going for the life of
        // the service.
        handler.postDelayed ( new Runnable ( ) {
            @Override
            public void run () {
                printLog ( "startLooper!" );

                //丟意圖把 舊的activity摧毀
                Intent intent = new Intent ( BROCAST_TYPE_STOP_ACTIVITY );
                sendBroadcast ( intent );

                // This wait gives receivers of the stop broadcast time to close the old activity
                // before the new one starts, without blocking the handler's thread.
                handler.postDelayed ( new Runnable ( ) {
                    @Override
                    public void run () {
                        Intent intent2 = new Intent ( );
                        intent2.setClass ( APPServiceProcessor.this, SlotMachineActivity.class );
                        // This flag is required because a Service is not an Activity context.
                        intent2.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
                        startActivity ( intent2 );
                        startLooper ();
                    }
                }, START_ACTIVITY_DELAY_TIME );
            }
        }, getDelayTime ( ) );
    }

    private long getDelayTime () {
        double rand = Math.random ( );
        // The delay is in milliseconds, from MIN to MAX inclusive. For example, rand 0.5 gives
        // (long)(0.5 × 3300001) + 300000 = 1950000 ms.
        return (long) (rand * (MAX_DELAY_TIME - MIN_DELAY_TIME + 1)) + MIN_DELAY_TIME;
    }

    private void startTimer () {
        if (timer == null) {
            timer = new Timer ( true );
            timer.schedule ( new TimerTask ( ) {
                @Override
                public void run () {
                }
            }, 1000L, 1000L );
        }
    }

    private void stopTimer () {

        if (timer != null) {
            timer.cancel ( );
            timer = null;
        }
    }

    /**
     * This is true from onCreate until onDestroy.
     */
    public static boolean isReady () {
        return (APPServiceProcessor.instance != null);
    }

    @Override
    public void onDestroy () {
        super.onDestroy ( );
        // The looper's chain ends with the service, and the next game started may start it anew.
        handler.removeCallbacksAndMessages ( null );
        instance = null;
        System.gc ( );
    }

    @Override
    public void onStart (Intent intent, int startId) {
        super.onStart ( intent, startId );
    }

    @Override
    public IBinder onBind (Intent arg0) {
        return null;
    }

}
