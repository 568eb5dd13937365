/*
 * Lists seven constants, TITLE through GUID plus IGNORETAG, with no fields or behaviour.
 */
package com.telsalio.ombudsman.Model;

public enum RSSXMLTag {

	TITLE, PUBDATE, LINK, CONTENT, CATEGORY, GUID, IGNORETAG

}
