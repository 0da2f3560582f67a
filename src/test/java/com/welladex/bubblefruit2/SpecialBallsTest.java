/*
 * Checks each special ball kind by building a small board, setting the loaded ball's value and
 * shooting straight up, then counting values over every cell of ballArray. Boards built here start
 * with the row of ten 2s, so the expected counts below include those 10.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import org.junit.Before;
import org.junit.Test;

/**
 * Each special ball hangs in row 1 under a row of 2s, where a shot straight up meets it.
 */
public class SpecialBallsTest extends GameTestSupport {
	static final int[] TOP = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
	GameScreen screen;

	@Before
	public void start() {
		startGame();
		screen = play(0);
	}

	void shootUpWith(int value, int... row1) {
		board(screen, TOP, row1);
		screen.ballEmitter.getBall().changeColor(value);
		shootUp(screen);
	}

	int count(int value) {
		int count = 0;
		for (int x = 0; x < GameScreen.COLUMNS; x++) {
			for (int y = 0; y < screen.mRows; y++) {
				if (screen.ballArray[x][y] != null && screen.ballArray[x][y].mValue == value) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void rainbowClearsEachNeighbourColourOfTwoOrMore() {
		// The shot joins the pair of 3s and clears them with itself, while the single 4 stays.
		shootUpWith(25, 0, 0, 0, 0, 3, 3, 4, 0, 0, 0);
		assertEquals(0, count(3));
		assertEquals(0, count(25));
		assertEquals(1, count(4));
	}

	@Test
	public void woodAndInvisibleBallsHoldTheShotAndNeverMatch() {
		Assets.sound_rebound = mock(Sound.class);
		shootUpWith(27, 0, 0, 0, 0, 27, 46, 0, 0, 0, 0);
		verify(Assets.sound_rebound).play();
		assertEquals(2, count(27));
		assertFalse(screen.ballArray[5][1].isVisible());
		// Ten 2s, the two row-1 balls and the held shot make 13.
		assertEquals(13, countBalls(screen));
	}

	@Test
	public void aTrapBesideAPoppedBallTurnsBackIntoItsColour() {
		// No atlas region draws traps, so the rule is checked on the board as the level built it.
		Ball trap = new Ball(84, true);
		screen.ballArray[1][0] = trap;
		// Popping at (0,0) reaches the trap in the next column, which turns into a 4.
		screen.explodeTrapAround(0, 0);
		assertEquals(4, trap.mValue);
	}

	@Test
	public void questionBallTakesAColourOnTheBoard() {
		shootUpWith(3, 0, 0, 0, 0, 32, 32, 0, 0, 0, 0);
		assertEquals(0, count(32));
		// Both question balls become 2s, so the 2 count is the top row plus two.
		assertEquals(2 + 10, count(2));
	}

	@Test
	public void shotPassesThroughEmptyBallsAndRemovesThem() {
		shootUpWith(3, 0, 0, 0, 0, 33, 33, 0, 0, 0, 0);
		assertEquals(0, count(33));
		// Only the top row and the shot remain.
		assertEquals(11, countBalls(screen));
	}

	@Test
	public void goldBallsPayGoldWhenTheCoinArrives() {
		shootUpWith(3, 0, 0, 0, 0, 34, 34, 0, 0, 0, 0);
		assertEquals(0, count(34));
		seconds(3);
		// Gold is paid per gold ball, and only once seconds(3) has let the coins arrive.
		assertEquals(2 * Settings.EVERY_GOLD, MyGame.info.x_gold);
	}

	@Test
	public void plusBallsAddTwoShotsAndThornTakesTwoAndTheShot() {
		int left = screen.gameState.left_balls;
		shootUpWith(3, 0, 0, 0, 0, 42, 42, 0, 0, 0, 0);
		// The shot costs one and the two plus balls add two each.
		assertEquals(left - 1 + 4, screen.gameState.left_balls);

		left = screen.gameState.left_balls;
		shootUpWith(3, 0, 0, 0, 0, 43, 43, 0, 0, 0, 0);
		// The thorn costs two on top of the shot; one thorn stays and the shot is gone, leaving 10
		// plus 1.
		assertEquals(left - 1 - 2, screen.gameState.left_balls);
		assertEquals(1, count(43));
		assertEquals(11, countBalls(screen));
	}

	@Test
	public void thunderClearsItsRow() {
		shootUpWith(3, 4, 4, 4, 4, 44, 44, 4, 4, 4, 4);
		assertEquals(0, count(4) + count(44) + count(3));
		// Everything in row 1 goes, shot included, leaving only the ten 2s.
		assertEquals(10, count(2));
	}

	@Test
	public void leafIceTakesTheColourPoppedBesideIt() {
		shootUpWith(3, 0, 0, 0, 0, 3, 3, 45, 0, 0, 0);
		assertEquals(0, count(45));
		assertEquals(1, count(3));
		// The ice at column 6 turns into the popped colour 3 and is the only 3 left.
		assertEquals(3, screen.ballArray[6][1].mValue);
	}

	@Test
	public void tornadoBreaksAShotThatMatchesNothing() {
		shootUpWith(3, 0, 0, 0, 0, 47, 4, 0, 0, 0, 0);
		assertEquals(0, count(3));
		// The shot is removed, leaving the ten 2s, the 47 and the 4.
		assertEquals(12, countBalls(screen));
	}

	@Test
	public void bigBombPropBlowsTwoRingsAway() {
		board(screen, TOP, TOP, TOP, TOP, TOP);
		MyGame.info.x_bombNum = 1;
		tap(find(screen.mStage, Assets.prop_bomb));
		assertEquals(61, screen.ballEmitter.getBall().mValue);
		shootUp(screen);
		// The shot fixes at (5,5) below the board: its two neighbours above go, and their five
		// neighbours with them.
		assertEquals(50 - 2 - 5, countBalls(screen));
		assertNull(screen.ballArray[5][4]);
		assertNull(screen.ballArray[4][3]);
	}

	@Test
	public void freedBirdsCountTowardTheTarget() {
		board(screen, TOP, new int[] {0, 0, 0, 0, 3, 3, 0, 0, 0, 0}, new int[] {0, 0, 0, 0, 0, 0, 70, 0, 0, 0});
		screen.gameState.level_type = 1;
		screen.gameState.target_bird = 2;
		screen.ballEmitter.getBall().changeColor(3);
		shootUp(screen);
		// One of the two target birds is freed, so the level is not finished yet.
		assertEquals(1, screen.gameState.current_bird);
		assertEquals(0, count(70));
		assertFalse(screen.gameState.isFinished);
	}
}
