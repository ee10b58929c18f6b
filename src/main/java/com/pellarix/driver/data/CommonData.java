/*
 * Static values that the screens read: the API base address and the expense type ids.
 */
package com.pellarix.driver.data;

/**
 * Values shared by the screens.
 */
public class CommonData {

	/** The taxi API's address up to and including "?"; points at this machine. */
	public static String BasePath = "http://localhost:8080/?";

	/** Expense type ids; any other id is misc. */
	public static final String petrol = "1";
	public static final String food = "2";
	public static final String rent = "3";
}
