/*
 * Models a die with a side count, an image resource and flags for visibility and deletion, and
 * produces Roll records from it. Each call to roll asks RandomUtils for a newly seeded
 * SecureRandom and draws every value in 1..sides. It then stamps the Roll with the current time.
 * createDefaultDie builds a visible, deletable d20 with id -1 and the white cube image.
 */
package com.welviza.rpgsimpledice.model;

import com.welviza.rpgsimpledice.R;
import com.welviza.rpgsimpledice.utils.RandomUtils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Die implements Serializable {

	public static final int SIDES_MIN_VALUE = 2;
	public static final int SIDES_MAX_VALUE = 100;


	public static Die createDefaultDie() {
		return new Die(-1, 20, R.drawable.cube_white, true, true, false);
	}

	private int id;
	private int sides;
	private int imageResourceId;
	private boolean visible;
	private boolean deletable;
	private boolean deleted;


	public Die(int id, int sides, int imageResourceId, boolean visible, boolean deletable, boolean deleted) {
		this.id = id;
		this.sides = sides;
		this.imageResourceId = imageResourceId;
		this.visible = visible;
		this.deletable = deletable;
		this.deleted = deleted;
	}

	public Die(int id, int sides, boolean visible, boolean deletable, boolean deleted) {
		// An image resource id of -1 is stored when none is given.
		this(id, sides, -1, visible, deletable, deleted);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSides() {
		return sides;
	}

	public void setSides(int sides) {
		this.sides = sides;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getName() {
		// Produces "d" plus the side count, for example "d20" for 20 sides.
		return String.format("d%1$d", this.sides);
	}


	/**
	 * nextInt(sides) yields 0..sides-1, so adding 1 gives 1..6 for a d6. A side count of zero or
	 * less makes nextInt throw, and numberOfRolls of zero or less gives an empty result list.
	 */
	public Roll roll(int numberOfRolls, int modifier) {
		SecureRandom random = RandomUtils.getSecureRandom();
		List<Integer> rolls = new ArrayList<>();
		for (int i = 0; i < numberOfRolls; i++)
			rolls.add(1 + random.nextInt(this.sides));
		// The Roll keeps a reference to this Die, so later changes to the die are visible through
		// the roll.
		return new Roll(this, numberOfRolls, modifier, rolls, Calendar.getInstance().getTime());
	}
}
