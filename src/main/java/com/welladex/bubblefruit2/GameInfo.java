/*
 * Player progress: an array of per-level records plus integer counters and flags. saveScore
 * updates a level's record after a play. The getters find records by level number with a linear
 * search, and the totals add up levels 0 to max_level - 1.
 */
package com.welladex.bubblefruit2;

import com.game.theflash.Utilities;

public class GameInfo {
	 
	
	public static class LevInfo {
		public int level;
		public int finishInfo;
		public int starNum;
		public int maxScore;
		public LevInfo(int lev){
			level=lev;
			finishInfo=0;
			maxScore=0;
			starNum=0;
		}
		public LevInfo(){}
		/**
		 * maxScore is always replaced, but starNum only rises: stars 3 and then 2 keeps 3.
		 */
		public void updateMaxScore(int score,int stars){
			maxScore=score;
			if(stars>starNum){
				starNum=stars;
			}
		}
	}	
	
	public LevInfo[] levs;
	
	public int x_active_count;
	public long x_HP_second;
	public int x_HP;
	public int x_bombNum;
	public int x_mulNum;
	public int x_addbubble;
	public int x_steelNum;
	public int x_waveNum;
	public int x_gold;
		
	public int x_steelUnlock=1;
	public int x_bombUnlock=1;
	public int x_waveUnlock;
	
	public int x_lockAllLevsByMoney=1;
	public int x_bossLevAll;
	
	
	/**
	 * A success marks the level finished. A score above the stored maximum, even from a failed
	 * run, is recorded with stars from Utilities and returns true.
	 */
	public boolean saveScore(int total_ball,int level, int score,boolean success){
		boolean new_record=false;
		
		if(getLevInfo(level).finishInfo!=1&&success){
			this.getLevInfo(level).finishInfo=1;
		}
		if(score>getLevInfo(level).maxScore){
			getLevInfo(level).updateMaxScore(score, Utilities.ScoreToStars(total_ball,level, score, success));
			new_record=true;
		}
		return new_record;
	}

	/**
	 * Matches on the record's level field, not its array position. Returns null when no record has
	 * that number.
	 */
	public LevInfo getLevInfo(int lev){
		for(int i=0;i<levs.length;i++){
			if(lev==levs[i].level){
				return levs[i];
			}
		}
		return null;
		
	}
	
	
	/**
	 * Raises x_active_count to level + 1 when that is higher. At or above max_level it is set to
	 * 129.
	 */
	public void updateLevs(int level){	

		if(level+1>x_active_count){
			x_active_count=level+1;
			if (x_active_count>=Settings.SpeNums.max_level){		
				x_active_count=129;	
			}	
		}
	}
	
	public int getScoreInLevel(int level){
		return this.getLevInfo(level).maxScore;
	}
	
	public int getStarsInLevel(int level){
		return this.getLevInfo(level).starNum;
	}

	public boolean getFinishInfo(int level){
		return this.getLevInfo(level).finishInfo==1;
	}
	
	/**
	 * Adds up starNum for levels 0 to max_level - 1. getTotalScore does the same for maxScore.
	 */
	public int getTotalStar(){
		int starnum=0;
		for(int i=0;i<Settings.SpeNums.max_level;i++){
			starnum+=getLevInfo(i).starNum;
		}
		return starnum;
	}
	
	public  int getTotalScore(){
		int score=0;
		for(int i=0;i<Settings.SpeNums.max_level;i++){
			score+=getLevInfo(i).maxScore;
		}
		return score;
	}
	
}
