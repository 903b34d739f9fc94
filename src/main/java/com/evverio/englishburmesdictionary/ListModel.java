package com.evverio.englishburmesdictionary;

/**
 * One dictionary word: its id, the English word and its Burmese meaning (held as "Hindi", the
 * column name of the dictionary table).
 */
public class ListModel {
	// The id of the word that RussianMeanActivity shows, set by the list screens before they
	// start it.
	public static int TableId;

	private int id;
	private String english;
	private String hindi;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getHindi() {
		return hindi;
	}

	public void setHindi(String hindi) {
		this.hindi = hindi;
	}
}
