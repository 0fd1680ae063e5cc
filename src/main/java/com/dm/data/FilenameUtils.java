/*
 * Takes a file name's extension from the part after the last slash or backslash, returning null
 * only for a null name.
 */
package com.dm.data;

/**
 * Utilidades de nombres de archivo
 */
public class FilenameUtils {

	/**
	 * La extension sin el punto ("foto.png" da "png"); vacia si el nombre no tiene
	 */
	public static String getExtension(String filename) {
		if (filename == null) {
			return null;
		}
		int dot = filename.lastIndexOf('.');
		int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		// A dot inside a folder name doesn't count: "v1.2/readme" gives "", and ".bashrc" gives
		// "bashrc".
		return dot > slash ? filename.substring(dot + 1) : "";
	}
}
