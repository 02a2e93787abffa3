/*
 * A singly linked node for LinkedList's character tree: data is one character, next points to the
 * following sibling, childList holds the characters that may come next, and isComplete marks the
 * end of a stored word.
 */
package com.ralvalor.transliteration_offline;

public class ReturnNode
{
	private ReturnNode next = null;
	public LinkedList childList;
	public char data;
	public boolean isComplete;

	/**
	 * This constructor leaves childList null, so LinkedList.addDistinct, which reads
	 * childList.head, needs nodes made by the two-argument constructor.
	 */
	public ReturnNode(char data)
	{
		this.data = data;
		isComplete = false;
	}
	
	public ReturnNode(char data, ReturnNode next)
	{
		this.next = next;
		this.data = data;
		childList = new LinkedList();
		isComplete = false;
	}
	
	public char getData()
	{
		return data;
	}
	
	public ReturnNode getNext()
	{
		return next;
	}
	
	public void setData(char data)
	{
		this.data = data;
	}
	
	public ReturnNode setNext(ReturnNode node)
	{
		next = node;
		return next;
	}
}
