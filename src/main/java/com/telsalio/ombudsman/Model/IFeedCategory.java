/*
 * Declares three shared string constants, "ALL", "Reports" and "Annual Reports".
 */
package com.telsalio.ombudsman.Model;

public interface IFeedCategory {

	public final static String ALL = "ALL";

	public final static String REPORTS = "Reports";

	public final static String ANNUAL_REPORTS = "Annual Reports";

}
