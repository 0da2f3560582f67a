/*
 * Draws a string of digits by cutting one strip into equal cells in the constructor and then, in
 * draw, mapping each character to a cell. setText must run before the actor has a size, since it
 * sizes the actor to one cell per character. '/' selects index 10, so it shows only when the strip
 * was cut into at least 11 cells. Other characters outside the cells are skipped but still take up
 * a cell's width.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws digits cut from one strip of equal cells: '0' to '9', then '/' as the eleventh cell.
 */
public class ImageFont extends Actor {
	TextureRegion[] glyphs;
	float mScale;
	String mText = "";

	public ImageFont(TextureRegion strip, float scale) {
		this(strip, 10, scale);
	}

	public ImageFont(TextureRegion strip, int count, float scale) {
		mScale = scale;
		glyphs = new TextureRegion[count];
		// Integer division: a 115-pixel strip cut into 11 cells gives 10-pixel cells, and the last
		// 5 pixels are never drawn.
		int cellWidth = strip.getRegionWidth() / count;
		for (int i = 0; i < count; i++) {
			glyphs[i] = new TextureRegion(strip, i * cellWidth, 0, cellWidth, strip.getRegionHeight());
		}
	}

	public void setText(String text) {
		mText = text;
		// Example: "12" with 10x16 cells at scale 2 gives a 40x32 actor.
		setSize(text.length() * glyphs[0].getRegionWidth() * mScale, glyphs[0].getRegionHeight() * mScale);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float width = glyphs[0].getRegionWidth() * mScale;
		float height = glyphs[0].getRegionHeight() * mScale;
		for (int i = 0; i < mText.length(); i++) {
			char c = mText.charAt(i);
			int index = c == '/' ? 10 : c - '0';
			if (index < 0 || index >= glyphs.length) {
				continue;
			}
			// The origin is shifted back by i cell widths so that every glyph scales and rotates
			// about the actor's one origin, not about its own cell.
			batch.draw(glyphs[index], getX() + i * width, getY(), getOriginX() - i * width, getOriginY(), width, height,
					getScaleX(), getScaleY(), getRotation());
		}
	}
}
