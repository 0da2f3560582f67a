package com.welladex.bubblefruit2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestSupport {
	@Test
	public void startShowsTheMenu() {
		startGame();
		frames(2);
		assertTrue(game.getScreen() instanceof MenuScreen);
		MenuScreen menu = (MenuScreen) game.getScreen();
		assertNotNull(find(menu.stage, Assets.menu_bg));
		assertNotNull(find(menu.stage, Assets.title));
		assertNotNull(find(menu.stage, Assets.play));
		assertNotNull(find(menu.stage, Assets.sound[0]));
		assertNotNull(find(menu.stage, Assets.music[0]));
	}
}
