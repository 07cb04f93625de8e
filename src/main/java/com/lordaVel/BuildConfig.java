package com.lordaVel;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
