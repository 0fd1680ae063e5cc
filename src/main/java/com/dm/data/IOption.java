/*
 * Contract that Option implements, so a menu can run any entry with the activity that shows it.
 */
package com.dm.data;

import com.eltatra.activity.BaseActivity;

/**
 * Una opcion de menu que se ejecuta sobre la actividad actual
 */
public interface IOption {

	public void run(BaseActivity activity);

}
