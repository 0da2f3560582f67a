package com.welladex.bubblefruit2;

/**
 * A level file: the board, 10 balls a row from the top, and the preset shots. EditScreen writes it
 * as JSON and GameScreen plays it.
 */
public class Level {

	public static class Balls {
		/**
		 * balls holds oneline*lines values, row by row from the top, so cell (x, y) is at
		 * y*oneline+x.
		 */
		public int oneline;
		public int lines;
		/**
		 * getLevelData recounts this after loading.
		 */
		public int ballsNum;
		public int[] balls;
	}

	public Balls levballs = new Balls();
	public Balls serveballs = new Balls();

	public int getFruitNum() {
		int num = 0;
		for (int i = 0; i < levballs.balls.length; i++) {
			if (Ball.isFruit(levballs.balls[i])) {
				num++;
			}
		}
		return num;
	}

	public int getBirdNum() {
		int num = 0;
		for (int i = 0; i < levballs.balls.length; i++) {
			if (Ball.isBird(levballs.balls[i])) {
				num++;
			}
		}
		return num;
	}
}
