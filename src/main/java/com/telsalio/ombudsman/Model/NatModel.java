/*
 * Holds one entry as an int Id with English and Arabic descriptions, and also implements
 * Comparator, so any instance can compare two others by description text. The comparison uses the
 * English description when it is present and falls back to the Arabic one otherwise.
 */
package com.telsalio.ombudsman.Model;

import java.util.Comparator;

public class NatModel implements Comparator<NatModel> {
	public int Id = 0;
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

	// Compares by English description, falling back to the Arabic one when
	// the English text is missing; only equality is reported.
	@Override
	public int compare(NatModel app1, NatModel app2) {
		// -2 is returned for every pair whose names differ, whatever their alphabetical order.
		int result = -2;
		// A null or empty English description selects the Arabic one; for example, English "" with
		// Arabic "X" gives "X".
		String name1 = app1.getDescription_Eng() != null
				&& !"".equals(app1.getDescription_Eng()) ? app1
				.getDescription_Eng() : app1.getDescription_Arb();
		String name2 = app2.getDescription_Eng() != null
				&& !"".equals(app2.getDescription_Eng()) ? app2
				.getDescription_Eng() : app2.getDescription_Arb();
		// Case is ignored, so "abc" and "ABC" compare as 0; a null name1 throws
		// NullPointerException here.
		if (name1.equalsIgnoreCase(name2)) {
			return 0;
		}
		return result;
	}

}
