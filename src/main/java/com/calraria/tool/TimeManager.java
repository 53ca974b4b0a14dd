package com.calraria.tool;

public class TimeManager {

	public static final int TIME_UNIT_SECOND = 1;
	public static final int TIME_UNIT_MILLI_SECOND = 2;
	long startTime = 0;

	public TimeManager () {
	}

	public void startCount () {
		startTime = System.currentTimeMillis ( );
	}

	/**
	 * Returns the milliseconds since startCount. Before startCount, it counts from epoch 0. An
	 * unknown unit gives "".
	 */
	public String getDuration (int timeUnit) {
		String result = "";
		long recordTime = 0;
		if (timeUnit == TIME_UNIT_MILLI_SECOND) {
			recordTime = System.currentTimeMillis ( ) - startTime;
			result = Long.toString ( recordTime );
		} else if (timeUnit == TIME_UNIT_SECOND) {
			recordTime = System.currentTimeMillis ( ) - startTime;
			// For example, 1500 ms gives "1.5".
			result = Double.toString ( recordTime / 1000.0 );
		}
		return result;
	}
}
