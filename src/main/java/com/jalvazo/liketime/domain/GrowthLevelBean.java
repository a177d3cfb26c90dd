/*
 * Holds a level name, an integer start and end, and the next level's name in public fields set by
 * the constructor.
 */
package com.jalvazo.liketime.domain;

public class GrowthLevelBean {
	public String levelName;
	public int levelStart;
	public int levelEnd ;
	public String nextLevelName;
	
	
	public GrowthLevelBean(String levelName, int levelStart, int levelEnd,
			String nextLevelName) {
		super();
		this.levelName = levelName;
		this.levelStart = levelStart;
		this.levelEnd = levelEnd;
		this.nextLevelName = nextLevelName;
	}
	
	
	
}
