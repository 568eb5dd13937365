/*
 * Holds one entry as an int Id with English and Arabic descriptions, with the same public fields
 * and accessors as the other description models.
 */
package com.telsalio.ombudsman.Model;

public class GovModel {

	public int Id = 0;
	/**
	 * Descriptions default to empty strings and Id to 0, so an unset instance reads as blank
	 * rather than null.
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
