package com.evtetec.disneyinfinityaction_goo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
