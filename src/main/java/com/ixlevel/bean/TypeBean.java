/*
 * Pairs a display label with an integer value. The no-argument constructor leaves name null, so
 * toString returns null until setName or the two-argument constructor supplies a name.
 */
package com.ixlevel.bean;

/**
 * One choice of a server list: the name shown in a spinner and the value sent back.
 */
public class TypeBean {
	private String name;
	private int value;

	public TypeBean() {
	}

	public TypeBean(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * ArrayAdapter shows this, so the spinners show the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
