/*
 * Collects one complaint form as mutable state: incident text, groups of fields prefixed p, obo,
 * d, o and w, and four boolean flags. Callers fill it through setters in any order, and nothing
 * here validates or cross-checks the values. AllValuesForPreview then turns only the p-prefixed
 * fields into a text block, taking its labels from the string resources of the Context it is
 * given.
 */
package com.telsalio.ombudsman.Model;

import android.content.Context;

import com.telsalio.ombudsman.R;

public class ModelComplaint {
	/**
	 * Fields are package-private; every String starts as "" rather than null and every int as 0,
	 * so getters return blanks until something is set.
	 */
	String ComplaintDate = "";
	String ComplaintTime = "";
	String IncidentSite = "";
	/**
	 * HasWitness is a string kept apart from the boolean isWitness; neither setter updates the
	 * other, so callers must keep the two consistent.
	 */
	String HasWitness = "";
	/**
	 * OtherReviewBody sits beside the o-prefixed fields and the isOtherReview flag, but nothing in
	 * this class links them.
	 */
	String OtherReviewBody = "";
	String IncidentFact = "";

	String pFirstName = "";
	String pLastName = "";
	String pCpr = "";
	/**
	 * Nationality, area and governorate are held as int ids; 0 means none was set, and the preview
	 * prints the raw number, not a description.
	 */
	int pNationality = 0;
	String pContactNo = "";
	String pAddress1 = "";
	String pFlatNo = "";
	String pRoad = "";
	String pBlock = "";
	/**
	 * pArea and pGovernorate are stored independently; nothing here checks that one matches the
	 * other.
	 */
	int pArea = 0;
	int pGovernorate = 0;
	String pEmail = "";
	String pOccupation = "";
	String pEmployer = "";

	String oboName = "";
	String oboCpr = "";
	String oboEmail = "";
	String oboMobileNo = "";

	String dDefendantName = "";
	/**
	 * The rank number exists as both an int and a string, and their setters are independent, so
	 * the two can disagree.
	 */
	int dMilitaryRankNumber = 0;
	String dMilitaryRankNumberString = "";
	String dVehicleNo = "";
	String dDevision = "";
	String dOtherInformation = "";
	int dArea = 0;
	int dGovernorate = 0;
	int dNationality = 0;

	String oAgencyName = "";
	String oOtherComplaintDate = "";
	String oRefNo = "";

	String wWitnessName = "";
	String wMobileNo = "";
	String wCpr = "";

	/**
	 * isChecked has no initializer, so like the three flags below it starts false.
	 */
	boolean isChecked;
	/**
	 * These flags only record which optional sections apply; clearing one leaves that section's
	 * fields holding their values.
	 */
	boolean isWitness = false;
	boolean isOtherReview = false;
	boolean isDefendents = false;

	public boolean isDefendents() {
		return isDefendents;
	}

	public void setDefendents(boolean isDefendents) {
		this.isDefendents = isDefendents;
	}

	public boolean isOtherReview() {
		return isOtherReview;
	}

	public void setOtherReview(boolean isOtherReview) {
		this.isOtherReview = isOtherReview;
	}

	public boolean isWitness() {
		return isWitness;
	}

	public void setWitness(boolean isWitness) {
		this.isWitness = isWitness;
	}

	public String getdMilitaryRankNumberString() {
		return dMilitaryRankNumberString;
	}

	public void setdMilitaryRankNumberString(String dMilitaryRankNumberString) {
		this.dMilitaryRankNumberString = dMilitaryRankNumberString;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getComplaintDate() {
		return ComplaintDate;
	}

	public void setComplaintDate(String complaintDate) {
		ComplaintDate = complaintDate;
	}

	public String getComplaintTime() {
		return ComplaintTime;
	}

	public void setComplaintTime(String complaintTime) {
		ComplaintTime = complaintTime;
	}

	public String getIncidentSite() {
		return IncidentSite;
	}

	public void setIncidentSite(String incidentSite) {
		IncidentSite = incidentSite;
	}

	public String getHasWitness() {
		return HasWitness;
	}

	public void setHasWitness(String hasWitness) {
		HasWitness = hasWitness;
	}

	public String getOtherReviewBody() {
		return OtherReviewBody;
	}

	public void setOtherReviewBody(String otherReviewBody) {
		OtherReviewBody = otherReviewBody;
	}

	public String getIncidentFact() {
		return IncidentFact;
	}

	public void setIncidentFact(String incidentFact) {
		IncidentFact = incidentFact;
	}

	public String getpFirstName() {
		return pFirstName;
	}

	public void setpFirstName(String pFirstName) {
		this.pFirstName = pFirstName;
	}

	public String getpLastName() {
		return pLastName;
	}

	public void setpLastName(String pLastName) {
		this.pLastName = pLastName;
	}

	public String getpCpr() {
		return pCpr;
	}

	public void setpCpr(String pCpr) {
		this.pCpr = pCpr;
	}

	public int getpNationality() {
		return pNationality;
	}

	public void setpNationality(int pNationality) {
		this.pNationality = pNationality;
	}

	public String getpContactNo() {
		return pContactNo;
	}

	public void setpContactNo(String pContactNo) {
		this.pContactNo = pContactNo;
	}

	public String getpAddress1() {
		return pAddress1;
	}

	public void setpAddress1(String pAddress1) {
		this.pAddress1 = pAddress1;
	}

	public String getpFlatNo() {
		return pFlatNo;
	}

	public void setpFlatNo(String pFlatNo) {
		this.pFlatNo = pFlatNo;
	}

	public String getpRoad() {
		return pRoad;
	}

	public void setpRoad(String pRoad) {
		this.pRoad = pRoad;
	}

	public String getpBlock() {
		return pBlock;
	}

	public void setpBlock(String pBlock) {
		this.pBlock = pBlock;
	}

	public int getpArea() {
		return pArea;
	}

	public void setpArea(int pArea) {
		this.pArea = pArea;
	}

	public int getpGovernorate() {
		return pGovernorate;
	}

	public void setpGovernorate(int pGovernorate) {
		this.pGovernorate = pGovernorate;
	}

	public String getpEmail() {
		return pEmail;
	}

	public void setpEmail(String pEmail) {
		this.pEmail = pEmail;
	}

	public String getpOccupation() {
		return pOccupation;
	}

	public void setpOccupation(String pOccupation) {
		this.pOccupation = pOccupation;
	}

	public String getpEmployer() {
		return pEmployer;
	}

	public void setpEmployer(String pEmployer) {
		this.pEmployer = pEmployer;
	}

	public String getdDefendantName() {
		return dDefendantName;
	}

	public void setdDefendantName(String dDefendantName) {
		this.dDefendantName = dDefendantName;
	}

	public int getdMilitaryRankNumber() {
		return dMilitaryRankNumber;
	}

	public void setdMilitaryRankNumber(int dMilitaryRankNumber) {
		this.dMilitaryRankNumber = dMilitaryRankNumber;
	}

	public String getdVehicleNo() {
		return dVehicleNo;
	}

	public void setdVehicleNo(String dVehicleNo) {
		this.dVehicleNo = dVehicleNo;
	}

	public String getdDevision() {
		return dDevision;
	}

	public void setdDevision(String dDevision) {
		this.dDevision = dDevision;
	}

	public String getdOtherInformation() {
		return dOtherInformation;
	}

	public void setdOtherInformation(String dOtherInformation) {
		this.dOtherInformation = dOtherInformation;
	}

	public int getdArea() {
		return dArea;
	}

	public void setdArea(int dArea) {
		this.dArea = dArea;
	}

	public int getdGovernorate() {
		return dGovernorate;
	}

	public void setdGovernorate(int dGovernorate) {
		this.dGovernorate = dGovernorate;
	}

	public int getdNationality() {
		return dNationality;
	}

	public void setdNationality(int dNationality) {
		this.dNationality = dNationality;
	}

	public String getoAgencyName() {
		return oAgencyName;
	}

	public void setoAgencyName(String oAgencyName) {
		this.oAgencyName = oAgencyName;
	}

	public String getoOtherComplaintDate() {
		return oOtherComplaintDate;
	}

	public void setoOtherComplaintDate(String oOtherComplaintDate) {
		this.oOtherComplaintDate = oOtherComplaintDate;
	}

	public String getoRefNo() {
		return oRefNo;
	}

	public void setoRefNo(String oRefNo) {
		this.oRefNo = oRefNo;
	}

	public String getwWitnessName() {
		return wWitnessName;
	}

	public void setwWitnessName(String wWitnessName) {
		this.wWitnessName = wWitnessName;
	}

	public String getwMobileNo() {
		return wMobileNo;
	}

	public void setwMobileNo(String wMobileNo) {
		this.wMobileNo = wMobileNo;
	}

	public String getwCpr() {
		return wCpr;
	}

	public void setwCpr(String wCpr) {
		this.wCpr = wCpr;
	}

	public String getOboName() {
		return oboName;
	}

	public void setOboName(String oboName) {
		this.oboName = oboName;
	}

	public String getOboCpr() {
		return oboCpr;
	}

	public void setOboCpr(String oboCpr) {
		this.oboCpr = oboCpr;
	}

	public String getOboEmail() {
		return oboEmail;
	}

	public void setOboEmail(String oboEmail) {
		this.oboEmail = oboEmail;
	}

	public String getOboMobileNo() {
		return oboMobileNo;
	}

	public void setOboMobileNo(String oboMobileNo) {
		this.oboMobileNo = oboMobileNo;
	}

	/**
	 * Builds the preview by concatenating a fixed heading with one "label : value" line per
	 * complainant field, in a fixed order from name down to area.
	 */
	public String AllValuesForPreview(Context context) {
		// The heading is a literal, while every label is read with context.getString, so only the
		// labels follow the locale; a null context throws before anything is built.
		String allValues = "Complainant's Details : \n"
				+ context.getString(R.string.name) + " : " + getpFirstName()
				+ " " + getpLastName() + " \n "
				+ context.getString(R.string.cpr) + " : " + getpCpr() + " \n "
				+ context.getString(R.string.nationality) + " : "
				+ getpNationality() + " \n "
				+ context.getString(R.string.mobnum) + " : "
				+ getpContactNo() + " \n "
				+ context.getString(R.string.vill) + " : " + getpAddress1()
				+ " \n " + context.getString(R.string.flat) + " : "
				+ getpFlatNo() + " \n " + context.getString(R.string.rd)
				+ " : " + getpRoad() + " \n "
				+ context.getString(R.string.block) + " : " + getpBlock()
				+ " \n " + context.getString(R.string.area) + " : "
				+ getpArea() + " \n ";

		// Each line after the heading ends in " \n ", so the next line starts with a space; for
		// example, first name "A" and last name "B" give the name label followed by " : A B".
		return allValues;
	}
}
