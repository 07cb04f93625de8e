package com.lordaVel;

/**
 * Custom permission name, built from the package name com.lordaVel.
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.lordaVel.permission.JPUSH_MESSAGE";
	}
}
