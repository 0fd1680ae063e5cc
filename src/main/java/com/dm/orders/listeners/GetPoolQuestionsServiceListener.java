/*
 * Callback for fetching pool questions: done gets a list of PoolQuestion, and error gets a
 * message.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.PoolQuestion;

import java.util.ArrayList;

public interface GetPoolQuestionsServiceListener {
	public void error(String message);
	public void done(ArrayList<PoolQuestion> questions);
}
