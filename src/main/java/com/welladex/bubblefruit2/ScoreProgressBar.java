/*
 * Draws a bar actor that shows a horizontal slice of a bar texture in proportion to the score,
 * with three star icons drawn over it at fixed offsets. setScore stores the fill fraction that
 * draw reads on each frame. The first time the score's ratio to the target reaches each threshold
 * in Settings.starNumRate, setScore also swaps that star's texture and plays a sound.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.Utilities;

public class ScoreProgressBar extends Actor {
	float mProgress;
	TextureRegion jindutiao;
	
	TextureRegion[] star=new TextureRegion[3];
	/**
	 * Offsets of each star from the actor origin, indexed like star; draw moves each one by -12 in
	 * x and -22 in y.
	 */
	int[][] gang_position={
			   {160,21},
			   {212,21},
			   {261,21}
			};
	int starNum=0;
	
	float max_rate=1.0f;
	int target_score; 
	int max_score;
	public ScoreProgressBar(int score){
		target_score=score;
		// With max_rate at 1.0 the full bar equals the target, so a target of 1000 gives a
		// max_score of 1000.
		max_score=(int)(max_rate*target_score);
		star=new TextureRegion[3];
		for(int i=0;i<star.length;i++){
			star[i]=new TextureRegion(Assets.game_star[1]);
		}
		
		jindutiao = new TextureRegion(Assets.starbar);
		
		setSize(jindutiao.getRegionWidth(), jindutiao.getRegionHeight()); 
	}
	@Override
	public void draw(Batch batch, float parentAlpha  )
	{
		 super.draw( batch, parentAlpha);
		 	
		 // Crops the region to a fraction of the actor width set in the constructor; a width of
		 // 300 at progress 0.5 draws 150 pixels.
		 jindutiao.setRegionWidth((int)(getWidth()*mProgress));
		 batch.draw(jindutiao,getX()+1,getY());
		 for(int i=0;i<star.length;i++){
			 batch.draw(star[i],getX()+gang_position[i][0]-12,getY()+gang_position[i][1]-22);
		 }
	}
	
	
	public void setScore(int score){
		mProgress=score*1.0f/max_score;
		// A score of 1500 against a max of 1000 gives 1.5, clamped to a full bar.
		if(mProgress>1.0f) mProgress=1.0f;
		
		// With thresholds 0.6, 0.8 and 1.0 and a target of 1000, a score of 800 passes the first
		// two checks in one call. The starNum guards let each star light and sound only once and
		// never turn it off.
		float rate=score*1.0f/target_score;
		if(rate >=Settings.starNumRate[0] && starNum<1){
			Utilities.playSound(Assets.sound_reachstar);
			starNum=1;
			star[0].setRegion(new TextureRegion(Assets.game_star[0]));
		}
		if(rate >=Settings.starNumRate[1] && starNum<2){
			Utilities.playSound(Assets.sound_reachstar);
			starNum=2;
			star[1].setRegion(new TextureRegion(Assets.game_star[0]));
		}
		if(rate >=Settings.starNumRate[2] && starNum<3){
			Utilities.playSound(Assets.sound_reachstar);
			starNum=3;
			star[2].setRegion(new TextureRegion(Assets.game_star[0]));
		}
	}
	
}
