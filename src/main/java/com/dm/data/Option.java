/*
 * Base of menu entries: subclasses such as CacheOption fill the public code, title and description
 * fields, and run performs the entry.
 */
package com.dm.data;

import com.eltatra.activity.BaseActivity;

/**
 * Opcion de los menus "mas" y de configuracion: codigo, titulo y descripcion
 */
public abstract class Option implements IOption {

	public String code;
	public String title;
	public String description;

	public abstract void run(BaseActivity activity);

}
