package com.aldanix.activities;

/*
 * Static state shared across the application.
 */
public class Util
{
	public static int a;
	public static float aa1;
	/**
	 * b1 and t1 start null; unboxing them before assignment throws.
	 */
	public static Boolean b1;
	public static int clr;
	public static int pos;
	public static Boolean t1;
	public static CharSequence[] type;
	public static Boolean b =false;
	public static Boolean t2= false;
	public static int c=0;
	public static int colopo=0;
}
