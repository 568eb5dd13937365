/*
 * Holds one entry as an int Id plus English and Arabic description strings, reachable both as
 * public fields and through plain getters and setters.
 */
package com.telsalio.ombudsman.Model;

public class AreaModel {
	public int Id = 0;
	/**
	 * Both descriptions start as empty strings, not null, and Id starts at 0 until a setter or
	 * direct field write replaces them.
	 */
	public String Description_Eng = "", Description_Arb = "";

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getDescription_Eng() {
		return Description_Eng;
	}

	public void setDescription_Eng(String description_Eng) {
		Description_Eng = description_Eng;
	}

	public String getDescription_Arb() {
		return Description_Arb;
	}

	public void setDescription_Arb(String description_Arb) {
		Description_Arb = description_Arb;
	}

}
