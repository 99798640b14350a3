/*
 * Holds the bounds and defaults for how many times to roll (1..100, default 1) and the modifier
 * (-100..100, default 0). The private constructor keeps the class from being instantiated.
 */
package com.welviza.rpgsimpledice.model;

public class DieRollDefaultValues {

	public static final int MIN_MODIFIER = -100;
	public static final int MAX_MODIFIER = 100;
	public static final int MIN_ROLL = 1;
	public static final int MAX_ROLL = 100;
	public static final int DEFAULT_MODIFIER = 0;
	public static final int DEFAULT_ROLL = 1;


	private DieRollDefaultValues() {}

}
