/*
 * Holds the server endpoints, the shared static lookup lists and user fields, and builds the
 * complaint request JSON. Every endpoint is built once, at class load, from a base URL taken from
 * the system property ombudsman.api, with baseUrlClient as the fallback. generateJSONRequest reads
 * the static natLang, govLang and isARB, and the evidence array in HelperSharedPrefs, so these
 * must be filled before it is called. Any JSON or index error during the build is swallowed, and
 * the caller gets whatever was put before the error.
 */
package com.telsalio.ombudsman.Util;

import android.text.TextUtils;
import android.util.Log;

import com.telsalio.ombudsman.Model.AreaModel;
import com.telsalio.ombudsman.Model.GovModel;
import com.telsalio.ombudsman.Model.ModelComplaint;
import com.telsalio.ombudsman.Model.NatModel;
import com.telsalio.ombudsman.Model.RankModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Constants</h1> <br>
 * <p><b>Description:</b> <br>
 * This class holds the API urls, shared static data and builds the complaint JSON request.
 * </p>
 */

public class Constants {

    /**
     * Sent as IsLangArab "Y" when true and "N" when false.
     */
    public static boolean isARB = false;
    public static String MACId;

    static String baseUrlMumbai = "http://complaintapp.api-one.example/api/";
    static String baseUrlPune = "http://complaintapp.api-two.example/api/";
    static String baseUrlClient = "http://203.0.113.10:6524/api/";

    // API 's; the setting ombudsman.api (a system property) points them at another server
    static String theUrl = System.getProperty("ombudsman.api", baseUrlClient);
    /**
     * Built by plain concatenation when the class is initialised, so the property must be set
     * before Constants is first used. With no property, this is baseUrlClient followed by
     * Registration/Registration.
     */
    public static final String REGISTRATION_API = theUrl + "Registration/Registration";
    public static final String OTPVERIFICATION_API = theUrl + "OTP/ValidateOTP";
    public static final String OTPREGENERATE_API = theUrl + "OTP/RegenerateOTP";
    public static final String FEEDBACK_API = theUrl + "Feedback/SendFeedback";
    public static final String CAPTCHA_API = theUrl + "CaptchaImage/GetCaptcha";
    public static final String SUBMITFORM_API = theUrl + "Complaint/RegisterComplaint";
    /**
     * The query string type=all is fixed into the constant.
     */
    public static final String GET_SPINNER_MASTER_API = theUrl + "Registration/GetMasterList?type=all";
    // The site's feed, for news and reports; the setting ombudsman.feed points it at another site
    public static final String FEED_URL = System.getProperty("ombudsman.feed", "https://www.complaints-office.example/feed/");

    /*google Map url*/
    public final static String googleMapUrl = "https://www.google.com.bh/maps/place/26%C2%B014'22.5%22N+50%C2%B032'10.3%22E/@26.2395741,50.536249,21z/data=!4m2!3m1!1s0x0:0x0";

    /**
     * Lookup lists that generateJSONRequest indexes with the numbers stored in the model. They are
     * never filled in this file.
     */
    public static List<GovModel> govLang;
    public static List<NatModel> natLang;
    public static List<AreaModel> areaLang;
    public static List<RankModel> rankLang;
    /**
     * Builds the request as a flat object with one nested object each for the person, agent,
     * defendant and other agency, plus a one-element witness array. Keys are added in order, so a
     * failure partway leaves out every later key.
     */
    public static JSONObject generateJSONRequest(ModelComplaint cModel) {

        JSONObject json = new JSONObject();
        JSONObject insideJson;

        try {
            // The shared evidence array is put in as it stands at call time.
            json.put("EvedanceDocsList", HelperSharedPrefs.evidanceArray);
            // The ComplaintDate key is left out entirely when the model date is null or empty.
            if ((!TextUtils.isEmpty(cModel.getComplaintDate()) && !cModel.getComplaintDate().equalsIgnoreCase(""))) {
                json.put("ComplaintDate", HelperSharedPrefs.changeDateFormat(cModel.getComplaintDate()));
            }
            json.put("ComplaintTime", cModel.getComplaintTime());
            json.put("IncidentSite", cModel.getIncidentSite());

            json.put("HasWitness", cModel.getHasWitness());
            json.put("OtherReviewBody", cModel.getOtherReviewBody());
            json.put("IncidentFact", cModel.getIncidentFact());


            insideJson = new JSONObject();
            // String concatenation turns a missing part into the text "null", for example "Ali
            // null".
            insideJson.put("Name", cModel.getpFirstName() + " " + cModel.getpLastName());
            insideJson.put("Cpr", cModel.getpCpr());
            // The nationality number is used as a 0-based index, while the governorate below is
            // shifted by one. For example, governorate 3 reads govLang.get(2). An out-of-range
            // number throws IndexOutOfBoundsException, which ends the build.
            insideJson.put("Nationality", natLang.get(cModel.getpNationality()).getId());
            // Null or empty contact numbers are sent as "" so the key is always present.
            if (!TextUtils.isEmpty(cModel.getpContactNo()))
                insideJson.put("ContactNo", cModel.getpContactNo());
            else
                insideJson.put("ContactNo", "");
            insideJson.put("Address1", cModel.getpAddress1());
            insideJson.put("Address2", cModel.getpRoad());
            insideJson.put("FlatNo", cModel.getpFlatNo());
            insideJson.put("Block", cModel.getpBlock());
            insideJson.put("Area", cModel.getpArea());
            // A governorate of 0 gives index -1, which throws. The personal block then stops here
            // and is never attached to json.
            insideJson.put("Governorate", govLang.get(cModel.getpGovernorate() - 1).getId());
            insideJson.put("Email", cModel.getpEmail());
            insideJson.put("Occupation", cModel.getpOccupation());
            insideJson.put("Employer", cModel.getpEmployer());
            // The language flag comes from shared static state, not from the model.
            if (isARB) {
                insideJson.put("IsLangArab", "Y");
            } else {
                insideJson.put("IsLangArab", "N");
            }
            json.put("personaldetailsinfo", insideJson);


            insideJson = new JSONObject();
            insideJson.put("AgentName", cModel.getOboName());
            insideJson.put("Cpr", cModel.getOboCpr());
            insideJson.put("Status", cModel.getOboEmail());
            Log.e("svclog", "cModel.getOboMobileNo() : " + cModel.getOboMobileNo());
            // As with ContactNo, the MobileNo key is always present.
            if (!TextUtils.isEmpty(cModel.getOboMobileNo()))
                insideJson.put("MobileNo", cModel.getOboMobileNo());
            else
                insideJson.put("MobileNo", "");
            json.put("complaintagentinfo", insideJson);


            insideJson = new JSONObject();
            insideJson.put("DefendantName", cModel.getdDefendantName());
            insideJson.put("MilitaryRankNumber", cModel.getdMilitaryRankNumber());
            insideJson.put("VehicleNo", cModel.getdVehicleNo());
            insideJson.put("Devision", cModel.getdDevision());
            insideJson.put("OtherInformation", cModel.getdOtherInformation());
            insideJson.put("Nationality_Id", cModel.getdNationality());
            insideJson.put("Area_Id", cModel.getdArea());
            // With no defendant or no governorate chosen, 0 is sent, like the other unset ids
            insideJson.put("Governorate_Id", cModel.getdGovernorate() > 0 ? govLang.get(cModel.getdGovernorate() - 1).getId() : 0);
            json.put("complaintdefendantpersonalinfo", insideJson);


            insideJson = new JSONObject();
            insideJson.put("AgencyName", cModel.getoAgencyName());
            // Unlike ComplaintDate, this date goes through changeDateFormat with no emptiness
            // check.
            insideJson.put("OtherComplaintDate", HelperSharedPrefs.changeDateFormat(cModel.getoOtherComplaintDate()));
            insideJson.put("RefNo", cModel.getoRefNo());
            json.put("otheragencyinfo", insideJson);


            {
                // The single set of witness fields in the model is wrapped as a one-entry list.
                JSONArray jsonArrayWit = new JSONArray();
                JSONObject json2 = new JSONObject();
                json2.put("WitnessName", cModel.getwWitnessName());
                if (!TextUtils.isEmpty(cModel.getwMobileNo()))
                    json2.put("MobileNo", cModel.getwMobileNo());
                else
                    json2.put("MobileNo", "");
                json2.put("Cpr", cModel.getwCpr());
                jsonArrayWit.put(json2);
                json.put("complaintwitnessinfolist", jsonArrayWit);
            }


        } catch (JSONException e) {
        } catch (IndexOutOfBoundsException err) {
        }
        // Logged and returned even after a swallowed error, so partial JSON reaches the caller
        // without any signal.
        Log.e("Complaint Json", json.toString());
        return json;
    }

    /**
     * Shared string lists that are not read by any code here.
     */
    public static List<String> rlist;
    public static List<String> nlist;

    public static List<String> glist;
    public static List<String> alist;

    /**
     * User details shared statically between screens; nothing in this file sets or reads them.
     */
    public static String cpr;
    public static String mobString;
    public static String emailString;
    public static String firstName;
    public static String lastName;
}
