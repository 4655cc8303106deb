package com.milavan.android.cnweexsdk.etc;

public interface CNWXUTConstant {

    /**
     * Joins SPM_URL_APP to a page number. For example, "a312p" + "." + "8096568" gives
     * "a312p.8096568" for the container page.
     */
    String SPM_URL_SEPARATOR = ".";


    String SPM_URL_APP = "a312p";




    /**
     * Page Name for Container Page
     */
    String Page_CNBase_Weex_Container = "Page_CNBaseWeexContainerActivity";


    /**
     * SPM value for Container Page
     */
    String Page_CNBase_Weex_Container_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8096568";


    /**
     * Page Name for WeexPage
     */
    String Page_CNBase_Weex_Page = "Page_CNBaseWXPageActivity";


    /**
     * SPM value for WeexPage
     */
    String Page_CNBase_Weex_Page_spm = SPM_URL_APP + SPM_URL_SEPARATOR + "8096578";



    /**
     * spm params name
     */
    String PARAM_SPM_CNT = "spm-cnt";


}
