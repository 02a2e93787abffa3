package com.ralvalor.transliteration_offline;

public class LinkedList
{
	public ReturnNode head=null;
	public LinkedList()
	{
		
	}

	/**
	 * head must be non-null. The new node goes after the last node and has no childList.
	 */
	public void add(char name) 
	{
		ReturnNode tempNode = new ReturnNode(name);
		ReturnNode tmp = head;
		
		while(tmp.getNext()!=null)
			tmp = tmp.getNext();
		
		tmp.setNext(tempNode);
	}
	
	/**
	 * Positions count from 1 at head: 1 inserts right after head, and a position past the end
	 * appends.
	 */
	public void add(char name, int position)
	{ 
		ReturnNode tempNode = new ReturnNode(name);
		ReturnNode tmp = head;
		int i=1;
		
		while(i<position && tmp.getNext() !=null)
		{
			tmp = tmp.getNext();
			i++;
		}
		
		tempNode.setNext(tmp.getNext());
		tmp.setNext(tempNode);
	}
	
	
	/**
	 * Stores the word as a path of characters, one level per character, and marks the last node
	 * complete. The word must be non-empty. Adding "cat" to an empty list builds c, then a under
	 * it, then t, with t marked.
	 */
	public void addDistinct(String word) 
	{
		int i;
		boolean flag;
		ReturnNode currentList;
		if(head == null)
		{
			head = new ReturnNode(word.charAt(0),null);
			currentList = head.childList.head;
			flag = true;
			i=1;
		}
		else
		{
			currentList = head;
			flag = false;
			i=0;
		}
		
		ReturnNode tmp = head;
		while(i < word.length()) // until char completes.
		{
			ReturnNode previous = tmp;
			for(tmp = currentList; tmp != null; tmp = tmp.getNext())
			{ 
				if(tmp.data == word.charAt(i)) //char found
				{
					flag = true;
					break;
				}
				flag = false;
				previous = tmp;
			}
			if(flag && tmp!=null) //char found move to the child
			{
				currentList = tmp.childList.head;
				i++;
				continue;
			}
			if(flag || tmp!=null)
			{
				// no child list below the last matched node
				tmp = previous;
			}
			else
			{
				// char not found among the siblings, append it
				previous.setNext(new ReturnNode(word.charAt(i),null));
				tmp = previous.getNext();
				i++;
			}
			break;
		}
		// The remaining characters form a new single-child chain below tmp.
		for(; i<word.length(); i++)
		{
			tmp.childList.head = new ReturnNode(word.charAt(i),null);
			tmp = tmp.childList.head;
		}
		
		// Adding a word that is already present only re-marks its last node.
		if(!tmp.isComplete)
			tmp.isComplete = true;
	}

	/**
	 * Position 1 is the node after head, so head is never returned. Zero, negative positions and
	 * positions past the end, including any position on a list holding only its head, return '\0'.
	 */
	public char get(int posn)
	{
		char value = 0;
		if(posn>0 && head.getNext()!=null)
		{
			ReturnNode tmp = head.getNext();
			int i = 1;
			while(i<posn)
			{
				if(tmp.getNext()==null)
					return value;
				tmp = tmp.getNext();
				i++;
			}
			value = tmp.getData();
		}
		return value;
	}
}
