/*
 * One ClickListener does two jobs: it runs the assigned MyAction on a click, if one is set, and
 * draw asks it whether the pointer is pressed so the button can be drawn darker.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * An image that runs its MyAction when clicked. While pressed it is drawn darker; its scale and
 * actions stay the caller's.
 */
public class MyImageButton extends Image {
	MyAction mAction;
	ClickListener clickListener;

	public MyImageButton(TextureRegion region) {
		super(region);
		clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (mAction != null) {
					mAction.doSomething();
				}
			}
		};
		addListener(clickListener);
	}

	public void setAction(MyAction action) {
		mAction = action;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!clickListener.isVisualPressed()) {
			super.draw(batch, parentAlpha);
			return;
		}
		Color color = getColor();
		float r = color.r, g = color.g, b = color.b;
		// Only red, green and blue are scaled, so white becomes 0.7 grey and alpha keeps its
		// value.
		color.mul(0.7f, 0.7f, 0.7f, 1f);
		super.draw(batch, parentAlpha);
		// getColor returns the actor's own Color, so the old tint is put back after drawing;
		// otherwise the darkening would compound on every pressed frame.
		color.set(r, g, b, color.a);
	}
}
