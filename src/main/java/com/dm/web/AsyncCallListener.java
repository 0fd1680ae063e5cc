/*
 * Callback pair through which AsyncCall reports a finished request; its onPostExecute calls
 * exactly one of the two.
 */
package com.dm.web;

/**
 * Respuesta de un AsyncCall, siempre en el hilo principal: el texto de la respuesta, o un mensaje
 * de error (estado HTTP que no es 2xx o error de conexion).
 */
public interface AsyncCallListener {
	public void onResponseReceived(String result);
	public void onErrorReceived(String error);
}
