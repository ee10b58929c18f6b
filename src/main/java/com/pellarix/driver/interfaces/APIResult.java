package com.pellarix.driver.interfaces;

/**
 * API Result interface
 *
 */
public interface APIResult {

	/**
	 * This is used to get the API result
	 * 
	 * @param isSuccess
	 * @param results
	 */
	public void getResult(boolean isSuccess, String results);

}
