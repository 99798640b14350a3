/*
 * Builds a new SecureRandom on each call. It prefers SHA1PRNG with an 8-byte generated seed and
 * falls back to the platform default with a 16-byte seed.
 */
package com.welviza.rpgsimpledice.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RandomUtils {


	private RandomUtils() {}

	public static SecureRandom getSecureRandom() {
		SecureRandom r;
		byte[] seed;

		try {
			r = SecureRandom.getInstance("SHA1PRNG");
			seed = r.generateSeed(8);
		} catch (NoSuchAlgorithmException e) {
			r = new SecureRandom();
			seed = r.generateSeed(16);
		}
		// For SecureRandom, setSeed adds to the existing seed material rather than replacing it.
		r.setSeed(seed);
		return r;
	}
}
