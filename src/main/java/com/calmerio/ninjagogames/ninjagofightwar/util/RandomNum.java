package com.calmerio.ninjagogames.ninjagofightwar.util;

import java.util.Random;

public class RandomNum {
	
	private Random random = new Random();
	
	// a uniformly random int from min to max, both included
	public int randInt(int min, int max) {
		// randInt(1, 3) is nextInt(3), which gives 0 to 2, plus 1. A max below min throws.
		return random.nextInt(max - min + 1) + min;
	}
}
