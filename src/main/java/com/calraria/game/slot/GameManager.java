/*
 * Throttles ad display and holds a pending navigation choice for the game. The time of the last ad
 * is stored in the "SlotMachineUserSetting" preferences, so the throttle survives restarts.
 * canShowAD reads that stored time and the current hour; setLastShowAD must be called after an ad
 * is shown to start a new three-minute wait. nextFlow lives only in memory.
 */
package com.calraria.game.slot;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;

public class GameManager {

    public final static String EVENT_ID_ENTRY_HOME = "1";
    public final static String EVENT_NAME_ENTRY_HOME = "首頁";
    public final static String EVENT_ID_CLICK_START = "2";
    public final static String EVENT_NAME_CLICK_START = "開始";
    public final static String EVENT_ID_CLICK_RULES = "3";
    public final static String EVENT_NAME_CLICK_RULES = "賠率表";

    public final static String EVENT_ITEM_TYPE_ENTRY = "進入";
    public final static String EVENT_ITEM_TYPE_BUTTON = "按鈕";

    //距離上次顯示廣告三分鐘內不再顯示
    private static final long SHOW_AD_INTERVAL = 3 * 60 * 1000;
    /**
     * The allowed window wraps past midnight: hours 19 to 23 and 0 to 5, both ends included.
     */
    private static final long SHOW_AD_START_HOUR = 19;
    private static final long SHOW_AD_END_HOUR = 5;

    private long lastShowAD = 0;
    private Context context;
    private SharedPreferences userSetting;
    private SharedPreferences.Editor ed;
    private long nextFlow = 0;

    public final static int NEXT_FLOW_INVITE = 1;
    public final static int NEXT_FLOW_WEBSITE = 2;
    public final static int NEXT_FLOW_RULES = 3;

    public long getNextFlow() {
        return nextFlow;
    }

    public void setNextFlow(long nextFlow) {
        this.nextFlow = nextFlow;
    }

    public GameManager(Context context) {

        this.context = context;
        userSetting = this.context.getSharedPreferences("SlotMachineUserSetting", Context.MODE_PRIVATE);
        ed = userSetting.edit();
    }

    /*
     * 上次顯示後超過三分鐘
     * 且目前時間在１９點以後或５點以前（含）才顯示
     * */
    public boolean canShowAD() {

        boolean flag = false;

        // "HH" gives the hour 00 to 23 in the default time zone; "05" parses to 5 and passes the
        // end-hour test, "06" fails both tests.
        String time = new SimpleDateFormat("HH").format(System.currentTimeMillis());

        // A stored time of 10:00:00 and a current time of 10:02:59 differ by 179000 ms, not more
        // than 180000, so no ad; a never-stored time of 0 always passes.
        if ((System.currentTimeMillis() - getLastShowAD() > SHOW_AD_INTERVAL)) {
            if (Long.parseLong(time) >= SHOW_AD_START_HOUR || Long.parseLong(time) <= SHOW_AD_END_HOUR) {
                flag = true;
            }
        }

        return flag;
    }

    private long getLastShowAD() {

        lastShowAD = userSetting.getLong("lastShowAD", 0);

        return lastShowAD;
    }

    public void setLastShowAD() {

        // ed is set in the constructor, so this branch only rebuilds it if it has become null.
        if (ed == null) {
            userSetting = this.context.getSharedPreferences("SlotMachineUserSetting", Context.MODE_PRIVATE);
            ed = userSetting.edit();
        }

        lastShowAD = System.currentTimeMillis();

        // commit writes synchronously, so the next canShowAD reads the new time.
        ed.putLong("lastShowAD", lastShowAD).commit();

    }
}
