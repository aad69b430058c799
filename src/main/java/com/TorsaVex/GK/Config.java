/*
 * Holds the shared constants for talking to the remote server: endpoint URLs, the JSON field names
 * read from its responses, and the column keys for the question and notes records. The fetch
 * service reads the "result" array from a response and pulls each record's fields by these tags.
 * It passes the delta URLs, together with the last stored record count, to
 * RequestHandler.sendGetRequestParam.
 */
package com.TorsaVex.GK;

public class Config {
	/**
	 * The URLs ending in "?id=" have an empty id parameter, so a value must be appended or
	 * supplied for them to select a record.
	 */
	public static final String URL_ADD = "http://gkapp.example/addEmp.php";
    public static final String URL_GET_ALL = "http://gkapp.example/getAllMCQ.php";
    public static final String URL_GET_EMP = "http://gkapp.example/getEmp.php?id=";
    public static final String URL_UPDATE_EMP = "http://gkapp.example/updateEmp.php";
    public static final String URL_DELETE_EMP = "http://gkapp.example/deleteEmp.php?id=";

    //JSON Tags
    public static final String TAG_JSON_ARRAY="result";
    /**
     * Shares the value "id" with KEY_ID and KEY_NOTES_ID; the MCQ parser reads record ids by this
     * tag.
     */
    public static final String TAG_ID = "id";

    //employee id to pass with intent
    public static final String EMP_ID = "emp_id";
    
    //Constants to be used
    public static final String KEY_ID = "id";
    public static final String KEY_CATEGORY = "category"; 
    /**
     * Unlike TAG_SUB_CATEGORY, this key is "set"; the MCQ parser likewise fills its sub_category
     * from TAG_SET, while the notes parser uses TAG_SUB_CATEGORY.
     */
    public static final String KEY_SUB_CATEGORY = "set";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_OPTION_A = "optionA"; 
    public static final String KEY_OPTION_B = "optionB";
    public static final String KEY_OPTION_C = "optionC"; 
    public static final String KEY_OPTION_D = "optionD";
    public static final String KEY_ANSWER = "answer";
    public static final String KEY_EXPLANATION = "explanations";
    
    // JSON TAGS
    public static final String TAG_CATEGORY = "category"; 
    /**
     * Used only for notes records, which carry both a sub_category and a set field.
     */
    public static final String TAG_SUB_CATEGORY = "sub_category";
    public static final String TAG_SET = "set";
    public static final String TAG_QUESTION = "question";
    public static final String TAG_OPTION_A = "optionA"; 
    public static final String TAG_OPTION_B = "optionB";
    public static final String TAG_OPTION_C = "optionC"; 
    public static final String TAG_OPTION_D = "optionD";
    public static final String TAG_ANSWER = "answer";
    public static final String TAG_EXPLANATION = "explanations";
    
    
    //Constants to be used for notes
    public static final String KEY_NOTES_ID = "id";
    public static final String KEY_NOTES_CATEGORY = "category"; 
    public static final String KEY_NOTES_SUB_CATEGORY = "sub_category";
    public static final String KEY_NOTES_SET = "set";
    public static final String KEY_NOTES_TITLE = "title";
    public static final String KEY_NOTES_DESC = "desc";
    
    // JSON TAGS
    public static final String TAG_TITLE = "title";
    /**
     * Notes records are read as category, sub_category, set, title and desc, in that order, before
     * insertion.
     */
    public static final String TAG_DESC = "desc";
    
    // Server TAGS for latest set of MCQ from Last Record set 
    public static final String URL_GET_ALL_DELTA = "http://gkquiz.example/getAllLatestMCQ_GK.php?id=";
    // Server TAGS for latest set of Notes from Last Record set 
    public static final String URL_GET_ALL_NOTES_DELTA = "http://gkquiz.example/getAllLatestNotes_GK.php?id=";
    
}
