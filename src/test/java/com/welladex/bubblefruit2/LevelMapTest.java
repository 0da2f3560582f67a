/*
 * Drives the level map as a player would: the setup starts the game, sets some level progress and
 * taps play on the menu, and each test then reads or taps the map's actors. Pages, buttons and
 * star images are found by walking every actor under the stage root and matching on type or on the
 * exact texture region, so the checks follow what is drawn rather than stored fields.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.Test;

public class LevelMapTest extends GameTestSupport {
	CubeLevelScreen map;

	@Before
	public void openMap() {
		startGame();
		seconds(4);
		// With x_active_count 2 and two stars on index 1, buttons 0 to 2 draw btn_level[0] and
		// button 3 draws btn_level[1], which the tests below rely on.
		MyGame.info.x_active_count = 2;
		MyGame.info.levs[1].starNum = 2;
		tap(find(((MenuScreen) game.getScreen()).stage, Assets.play));
		map = (CubeLevelScreen) game.getScreen();
		frames(2);
	}

	<T> Array<T> all(Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor actor : allActors(map.stage.getRoot(), new Array<Actor>())) {
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
		}
		return found;
	}

	/**
	 * Buttons sit twelve to a page in level order, so level 13 is child 1 of page 1; eleven pages
	 * with 10 on the last hold 10*12+10 = 130 buttons.
	 */
	Group levelButton(int level) {
		return (Group) all(CubeLevelScreen.Page.class).get(level / 12).getChildren().get(level % 12);
	}

	int countImages(Actor root, TextureRegion region) {
		int count = 0;
		for (Actor actor : allActors(root, new Array<Actor>())) {
			// Regions are compared by identity, so only images holding that exact Assets region
			// count.
			if (actor instanceof Image && regionOf(actor) == region) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void mapHasElevenPagesWithLockedLevelsAndStars() {
		assertEquals(11, all(CubeLevelScreen.Page.class).size);
		assertEquals(10, all(CubeLevelScreen.Page.class).get(10).getChildren().size);
		assertSame(Assets.btn_level[0], regionOf(levelButton(2).getChildren().get(0)));
		assertSame(Assets.btn_level[1], regionOf(levelButton(3).getChildren().get(0)));
		assertEquals(2, countImages(levelButton(1), Assets.level_star[0]));
		assertEquals(0, countImages(levelButton(2), Assets.level_star[0]));
	}

	@Test
	public void theMapAtlasLoadsAgainAfterItIsDisposed() {
		Assets.disposeMap();
		Assets.loadMap();
		Assets.assetManager.finishLoading();
		Assets.getMap();
		assertTrue(Assets.mapAtlas.getTextures().first().getTextureObjectHandle() != 0);
	}

	@Test
	public void swipeSnapsToAPageAndTheIndicatorFollows() {
		CubeLevelScreen.PagedScrollPane pane = all(CubeLevelScreen.PagedScrollPane.class).get(0);
		map.stage.touchDown(400, 400, 0, 0);
		// Sixteen drag steps of 20 pixels move 300 to the left; after release the pane settles at
		// 480, one page on, and the indicator moves to page 1.
		for (int x = 400; x >= 100; x -= 20) {
			map.stage.touchDragged(x, 400, 0);
			frames(1);
		}
		map.stage.touchUp(100, 400, 0, 0);
		seconds(2);
		assertEquals(480, pane.getScrollX(), 0.5f);
		assertEquals(1, all(CubeLevelScreen.Indicator.class).get(0).current);
	}

	@Test
	public void backKeyAndBackButtonReturnToTheMenu() {
		map.stage.keyDown(Keys.DEL);
		assertTrue(game.getScreen() instanceof MenuScreen);
		game.setScreen(new CubeLevelScreen(0));
		map = (CubeLevelScreen) game.getScreen();
		tap(find(map.stage, Assets.btn_back));
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void unlockedLevelOpensItsWindowAndPlays() {
		tap(levelButton(3));
		seconds(1);
		assertNull(map.stage.getRoot().findActor("level_window"));

		tap(levelButton(1));
		seconds(1);
		Group window = map.stage.getRoot().findActor("level_window");
		assertNotNull(window);
		assertEquals(2, countImages(window, Assets.dialog_star[0]));
		tap(find(map.stage, Assets.btn_next));
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(1, ((GameScreen) game.getScreen()).gameState.current_level);
	}
}
