/*
 * Serializable translation entry pairing a language_id with its text.
 */
package com.dm.entity;

import java.io.Serializable;

public class Name implements Serializable{

	private static final long serialVersionUID = 1L;

	public String  language_id=null;
	public String  language_translation=null;
}
