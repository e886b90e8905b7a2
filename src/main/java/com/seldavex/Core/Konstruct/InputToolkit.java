/*
 * Static fields shared with the engine; each one stays 0 until the game assigns it.
 */
package com.seldavex.Core.Konstruct;

/**
 * Resource ids of the text input dialog that the engine shows. The game sets them in onCreate.
 */
public class InputToolkit {
	public static int idMinimalDialog;
	public static int idStandardDialog;
	public static int idEditText;
	public static int idLabel;
	public static int idOK;
}
