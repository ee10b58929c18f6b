package com.pellarix.driver.service;

/**
 * Held by the API tasks; it has no members of its own.
 */
public class NonActivity {
}
