/*
 * Copies one stream into another in 1 KB chunks until the input ends.
 */
package com.dm.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	/**
	 * Copia todo el stream de entrada en el de salida; no cierra ninguno de los dos
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		// read returns -1 at the end of the stream; the output is not flushed here.
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
