package com.aldanix.activities;

/*
 * Static state shared across the application.
 */
public class Util
{
	public static int a;
	public static float progress;
	/**
	 * progressSaved and maintabOpened start null; unboxing them before assignment throws.
	 */
	public static Boolean progressSaved;
	public static int clr;
	public static int pos;
	public static Boolean maintabOpened;
	public static CharSequence[] type;
	public static Boolean colorPicked =false;
	public static Boolean mainEditOpened= false;
	public static int c=0;
	public static int colorPosition=0;
}
