package com.calmerio.ninjagogames.ninjagofightwar.util;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class RandomNumTest {

	// Main draws each car's kind with randInt(1, 3): every kind must come up, and nothing else
	@Test
	public void randIntGivesEveryValueFromMinToMaxAndNoOther() {
		RandomNum randomNum = new RandomNum();
		Set<Integer> drawn = new TreeSet<Integer>();
		// A value goes missing in 300 draws with odds of about 3 × (2/3)^300, under 10^-50.
		for (int i = 0; i < 300; i++) drawn.add(randomNum.randInt(1, 3));
		assertEquals(Set.of(1, 2, 3), drawn);
	}
}
