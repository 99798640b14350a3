/*
 * Carries the outcome of a validation check: whether it passed, the object that was checked, and a
 * message. The values are set only in the constructor and have no setters.
 */
package com.welviza.rpgsimpledice.validation;

public class ValidationLetter {

	private boolean valid;
	private Object subject;
	private String message;


	public ValidationLetter(boolean valid, Object subject, String message) {
		this.valid = valid;
		this.subject = subject;
		this.message = message;
	}

	public boolean isValid() {
		return valid;
	}

	public Object getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}
}
