package com.welladex.bubblefruit2;

/**
 * Chances of the shot kinds BallEmitter picks at random.
 */
public class RateInfo {

	/**
	 * Cumulative percentages giving count kinds equal shares, e.g. 4 gives {25, 50, 75, 100}.
	 */
	public float[] getShootRate(int levelRange, int count) {
		// Fewer than one kind gives an empty array; levelRange does not change the result.
		if (count < 1) {
			return new float[0];
		}
		float[] rates = new float[count];
		for (int i = 0; i < count; i++) {
			// For example, 3 kinds give about {33.3, 66.7, 100}.
			rates[i] = (i + 1) * 100f / count;
		}
		return rates;
	}
}
