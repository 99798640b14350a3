/*
 * Records one roll request: the die, the roll count, the modifier, the raw face values and the
 * time. Die.roll builds it. The modifier is stored separately and is not added into the result
 * values. The list and die are held as passed in, not copied.
 */
package com.welviza.rpgsimpledice.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Roll implements Serializable {

	private Die die;
	private int numberOfRolls;
	private int modifier;
	private List<Integer> result;
	private Date time;


	public Roll(Die die, int numberOfRolls, int modifier, List<Integer> result, Date time) {
		this.die = die;
		this.numberOfRolls = numberOfRolls;
		this.modifier = modifier;
		this.result = result;
		this.time = time;
	}

	public Die getDie() {
		return die;
	}

	public int getNumberOfRolls() {
		return numberOfRolls;
	}

	public int getModifier() {
		return modifier;
	}

	public List<Integer> getResult() {
		return result;
	}

	public Date getTime() {
		return time;
	}
}
