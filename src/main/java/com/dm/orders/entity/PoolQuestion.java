/*
 * Plain holder for a question's id, its text and a rating value.
 */
package com.dm.orders.entity;

public class PoolQuestion {
	public int id;
	public String question;
	public int rating;
	
	public PoolQuestion(){}
	
	public PoolQuestion(int id, String question)
	{
		this.id = id;
		this.question = question;
	}
}
