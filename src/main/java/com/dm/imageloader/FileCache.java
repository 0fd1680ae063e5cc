/*
 * Maps image names to files in the shared cache folder and can empty that folder.
 */
package com.dm.imageloader;

import android.content.Context;

import com.dm.data.DApp;

import java.io.File;

/**
 * Cache de imagenes en disco: cada imagen es un archivo con su propio nombre en la carpeta de
 * DApp.getCacheDir (la misma que llena DownloadService).
 */
public class FileCache {
	
	private File cacheDir;
	
	public FileCache(Context context) {
		cacheDir = DApp.getCacheDir(context);
	}
	
	public File getFile(String name) {
		// Only builds the path; the file may not exist yet.
		return new File(cacheDir, name);
	}
	
	/**
	 * Borra todos los archivos de la carpeta
	 */
	public void clear() {
		// listFiles gives null when the folder can't be listed. Only files directly inside the
		// folder are deleted, and that includes anything else stored there.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
