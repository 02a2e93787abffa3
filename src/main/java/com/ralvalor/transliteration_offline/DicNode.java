/*
 * A dictionary tree node holding an end-of-word marker and an array of child nodes whose length is
 * tracked in childCount. createChild allocates a fresh empty array, discarding any previous
 * children, and the ResizeChild methods grow the array while keeping the existing entries.
 */
package com.ralvalor.transliteration_offline;

public class DicNode
{
	protected boolean marker = false;
	private byte childCount = 0;
	private DicNode[] children;
	
	protected DicNode(char data)
	{
		
	}
	
	
	
	protected void createChild(int size)
	{
		children = new DicNode[size];
		childCount = (byte) size;
	}
	
	protected DicNode IsPresent(char data)
	{
		return null;
	}
	
	protected void ResizeChild()
	{
		DicNode tempChildren[] = new DicNode[childCount+1];
		for(int i=0; i<childCount; i++)
		{
			tempChildren[i] = children[i];
		}
		children = tempChildren;
		childCount++;
	}
	
	/**
	 * Copies the first childCount children into an array larger by size, leaving the new slots
	 * null. For example, 3 children and size 2 give length 5 with slots 3 and 4 empty; with no
	 * children yet, the loop does nothing.
	 */
	protected void ResizeChild(int size)
	{
		DicNode tempChildren[] = new DicNode[childCount+size];
		for(int i=0; i<childCount; i++)
		{
			tempChildren[i] = children[i];
		}
		children = tempChildren;
		childCount +=size;
	}
	
	protected DicNode IndexOf(DicNode node)
	{
		return null;
	}
	
	public boolean getMarker()
	{
		return marker;
	}
	
	protected DicNode nextChild(DicNode node)
	{
		return null;
	}
}
