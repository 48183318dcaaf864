/*
 * Declares an entry point whose main method does nothing when run.
 */
package com.welroren.digitalsignature;

public class Main {

	public static void main(String args[]) {
	}
}
