package com.telsalio.ombudsman.Model;

public interface IFeedCategory {

	public final static String ALL = "ALL";

	public final static String REPORTS = "Reports";

	/**
	 * The value is "Annual Reports", so match on the value, not the constant name.
	 */
	public final static String LEGALREFERENCES = "Annual Reports";

}
