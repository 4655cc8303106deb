/*
 * Declares string constants that name pages and the controls on them, with no methods, state or
 * call order involved. Each page gets an spm code, built as "a2d0i", a dot and a page number, and
 * a page name. The earlier sections form click names from the page name, an underscore and a
 * control suffix. The later home-page and inbound sections instead pair a bare button name with an
 * spm path that adds a section number and a position to the page spm.
 */
package com.milavan.station.constants;

import com.taobao.verify.Verifier;

/**
 * Interface fields are implicitly public static final, and every one here is a constant
 * expression, so the compiler copies each value into the classes that read it; after changing a
 * value, recompile those classes too.
 */
public interface StationUTConstants {

    /**
     * Joins every spm segment: SPM_URL_APP + SPM_URL_SEPARATOR + 8283705 yields "a2d0i.8283705",
     * since string concatenation turns the int into its decimal text.
     */
    String SPM_URL_SEPARATOR = ".";
    /**
     * 转发参数 的参数 key
     */
    String PARAM_SPM_URL = "spm-url";
    String PARAM_SPM_CNT = "spm-cnt";

    /**
     * First segment of every spm value in this interface, so changing it changes all of them at
     * once.
     */
    String SPM_URL_APP = "a2d0i";

    //这个页面的spm值
    String Page_CNStationWX_ComplainHandling_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8283705;

    //这个页面的页面名
    String Page_CNStationWX_ComplainHandling = "Page_CNStationWX_ComplainHandling";

    /**
     * Evaluates to "Page_CNStationWX_ComplainHandling_remove"; the other click names follow the
     * same pattern of page name, underscore, suffix.
     */
    String Page_CNStationWX_ComplainHandling_remove_Click = Page_CNStationWX_ComplainHandling + "_"
            + "remove";
    String Page_CNStationWX_ComplainHandling_suggest_Click = Page_CNStationWX_ComplainHandling + "_"
            + "suggest";

    String Page_CNStationWX_ComplainHandling_upload_Click = Page_CNStationWX_ComplainHandling + "_"
            + "upload";


    //这个页面的spm值
    String Page_CNStationWX_ComplainProfile_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8283702;

    //这个页面的页面名
    String Page_CNStationWX_ComplainProfile = "Page_CNStationWX_ComplainProfile";

    /**
     * Evaluates to "Page_CNStationWX_ComplainProfile_call"; this page's spm is a2d0i.8283702,
     * which differs from ComplainHandling only in the last number.
     */
    String Page_CNStationWX_ComplainProfile_call_Click = Page_CNStationWX_ComplainProfile + "_"
            + "call";
    String Page_CNStationWX_ComplainProfile_handling_Click =
            Page_CNStationWX_ComplainProfile + "_" + "handling";


    String Page_CNStationWX_ComplainProfile_message_Click = Page_CNStationWX_ComplainProfile + "_"
            + "message";
    /**
     * Evaluates to "Page_CNStationWX_ComplainProfile_logic"; the Complainlogic page declared below
     * has its own name and spm, a2d0i.8283704, and no constant here links the two.
     */
    String Page_CNStationWX_ComplainProfile_logic_Click = Page_CNStationWX_ComplainProfile + "_"
            + "logic";


    //这个页面的spm值
    String Page_CNStationWX_Complainlogic_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8283704;

    //这个页面的页面名
    String Page_CNStationWX_Complainlogic = "Page_CNStationWX_Complainlogic";


    //这个页面的spm值
    String Page_CNStationWX_Complainlist_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8283700;

    //这个页面的页面名
    String Page_CNStationWX_Complainlist = "Page_CNStationWX_Complainlist";

    /**
     * Evaluates to "Page_CNStationWX_Complainlist_todo", under page spm a2d0i.8283700.
     */
    String Page_CNStationWX_Complainlist_todo_Click = Page_CNStationWX_Complainlist + "_"
            + "todo";
    /**
     * The "handling" suffix also appears on the profile page, but the prefixes differ, so the full
     * strings do too: "..._Complainlist_handling" versus "..._ComplainProfile_handling".
     */
    String Page_CNStationWX_Complainlist_handling_Click = Page_CNStationWX_Complainlist + "_"
            + "handling";
    String Page_CNStationWX_Complainlist_all_Click = Page_CNStationWX_Complainlist + "_"
            + "all";
    String Page_CNStationWX_Complainlist_time_Click =
            Page_CNStationWX_Complainlist + "_" + "time";

    /**
     * The suffix repeats the page-name tail, giving "Page_CNStationWX_Complainlist_Complainlist".
     */
    String Page_CNStationWX_Complainlist_Complainlist_Click =
            Page_CNStationWX_Complainlist + "_" + "Complainlist";


    String Page_CNStationWX_Complainlist_message_Click =
            Page_CNStationWX_Complainlist + "_" + "message";


    String Page_CNStationWX_Complainlist_call_Click =
            Page_CNStationWX_Complainlist + "_" + "call";


    /**
     * 首页轮播banner
     **/
    String Page_CNStationWX_HOMESEARCH_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8284712;

    //这个页面的页面名
    String Page_CNStationWX_HOMESEARCH = "Page_CNStationWX_HOMESEARCH";

    /**
     * Page spm a2d0i.8284712; this click name evaluates to "Page_CNStationWX_HOMESEARCH_Slide".
     */
    String Page_CNStationWX_HOMESEARCH_Slide_Click = Page_CNStationWX_HOMESEARCH + "_"
            + "Slide";
    String Page_CNStationWX_HOMESEARCH_Carousel_Click = Page_CNStationWX_HOMESEARCH + "_"
            + "Carousel";
    String Page_CNStationWX_HOMESEARCH_Scan_Click = Page_CNStationWX_HOMESEARCH + "_"
            + "Scan";
    String Page_CNStationWX_HOMESEARCH_Search_Click = Page_CNStationWX_HOMESEARCH + "_"
            + "Search";

    String Page_CNStationWX_HOMESEARCH_Notice_Click =
            Page_CNStationWX_HOMESEARCH + "_" + "Notice";

    /**
     * 首页轮播banner
     **/
    String Page_CnStationWX_Slide_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8284678;

    //这个页面的页面名
    String Page_CnStationWX_Slide = "Page_CnStationWX_Slide";
    /**
     * The only click declared for the Slide page, whose spm is a2d0i.8284678; the value is
     * "Page_CnStationWX_Slide_Education".
     */
    String Page_CnStationWX_Slide_Education_Click = Page_CnStationWX_Slide + "_" + "Education";

    /**
     * The value is "Page_CnStationWX_BGCK", with no "_Home", so the two clicks below become
     * "Page_CnStationWX_BGCK_Outboard" and "Page_CnStationWX_BGCK_Remove".
     */
    String Page_CnStationWX_BGCK_Home = "Page_CnStationWX_BGCK";
    String Page_CnStationWX_BGCK_Home_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8255628;
    String Page_CnStationWX_BGCK_Outboard_Click = Page_CnStationWX_BGCK_Home + "_" + "Outboard";
    String Page_CnStationWX_BGCK_Remove_Click = Page_CnStationWX_BGCK_Home + "_" + "Remove";

    /**
     * Page spm a2d0i.8259480; each of the six Popum names below appends an underscore and its
     * suffix to this value, for example "Page_CnStationWX_IN_Popum_Jiaoshijian".
     */
    String Page_CnStationWX_IN = "Page_CnStationWX_IN";
    String Page_CnStationWX_IN_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8259480;
    String Page_CnStationWX_IN_Popum_Jiaoshijian = Page_CnStationWX_IN + "_" + "Popum_Jiaoshijian";
    String Page_CnStationWX_IN_Popum_Jinzhi = Page_CnStationWX_IN + "_" + "Popum_Jinzhi";
    String Page_CnStationWX_IN_Popum_Tishi = Page_CnStationWX_IN + "_" + "Popum_Tishi";
    String Page_CnStationWX_IN_Popum_Tousu = Page_CnStationWX_IN + "_" + "Popum_Tousu";
    /**
     * The suffix itself contains an underscore, giving "Page_CnStationWX_IN_Popum_Tousu_Jichu", so
     * the Tousu name above is a prefix of this one.
     */
    String Page_CnStationWX_IN_Popum_Tousu_Jichu = Page_CnStationWX_IN + "_" + "Popum_Tousu_Jichu";
    String Page_CnStationWX_IN_Popum_Yinan = Page_CnStationWX_IN + "_" + "Popum_Yinan";

    /**
     * Page spm a2d0i.8259482, with clicks "Page_CnStationWX_GET_Out" and
     * "Page_CnStationWX_GET_FourNum".
     */
    String Page_CnStationWX_GET = "Page_CnStationWX_GET";
    String Page_CnStationWX_GET_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8259482;
    String Page_CnStationWX_GET_Out = Page_CnStationWX_GET + "_" + "Out";

    String Page_CnStationWX_GET_FourNum = Page_CnStationWX_GET + "_" + "FourNum";

    /**
     * 首页
     */

    String Page_CnStationWX_HomePage = "Page_CnStationWX_HOMEPAGE";
    /**
     * Evaluates to "a2d0i.8259478"; the page name just above it is "Page_CnStationWX_HOMEPAGE".
     */
    String Page_CnStationWX_HomePage_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8259478;
    String Page_CnStationWX_HomePage_Complain_Click = "Page_CnStationWX_HomePage" + "_" + "Complain";

    String Page_CnStationWX_HOMEPAGEbasic = "Page_CnStationWX_HOMEPAGEbasic";
    /**
     * The space before the semicolon does not change the value, "a2d0i.8283873".
     */
    String Page_CnStationWX_HOMEPAGEbasic_spm =
            SPM_URL_APP + SPM_URL_SEPARATOR + 8283873 ;
    String Page_CnStationWX_HOMEPAGEbasic_Complain_Click =
            Page_CnStationWX_HOMEPAGEbasic + "_" + "Complain";

    /****************************************************************************
     * 首页改版（CninboardHomePageCommunity）
     *
     * ***************************************************************************
     */
    String Page_CnStationHomepageCommunity = "Page_CnStationHomepageCommunity";
    /**
     * From here each control has two constants: a bare name such as "Button_Slide", and an spm
     * path that adds a section number and a position to this page spm.
     */
    String Page_CnStationHomepageCommunity_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8297729;
    /**
     * The bare value has no page prefix, so it equals the Bas page constant of the same name; only
     * the _url strings tell the two pages apart.
     */
    String Page_CnStationHomepageCommunity_Button_Slide = "Button_Slide";
    /**
     * Traced: "a2d0i.8297729" + "." + 1 + "." + 1 gives "a2d0i.8297729.1.1", which is section 1,
     * position 1.
     */
    String Page_CnStationHomepageCommunity_Button_Slide_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 1;

    String Page_CnStationHomepageCommunity_Button_Carousel = "Button_Carousel";
    String Page_CnStationHomepageCommunity_Button_Carousel_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 2;


    String Page_CnStationHomepageCommunity_Button_Scan = "Button_Scan";
    String Page_CnStationHomepageCommunity_Button_Scan_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 3;

    String Page_CnStationHomepageCommunity_Button_Search = "Button_Search";

    String Page_CnStationHomepageCommunity_Button_Search_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 4;

    String Page_CnStationHomepageCommunity_Button_Notice = "Button_Notice";

    /**
     * Positions 1 to 5 of section 1 are Slide, Carousel, Scan, Search and Notice, ending here at
     * "a2d0i.8297729.1.5".
     */
    String Page_CnStationHomepageCommunity_Button_Notice_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 5;

    String Page_CnStationHomepageCommunity_Button_Inboard = "Button_Inboard";

    /**
     * Section 2 starts here with "a2d0i.8297729.2.1".
     */
    String Page_CnStationHomepageCommunity_Button_Inboard_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 2 + SPM_URL_SEPARATOR + 1;

    String Page_CnStationHomepageCommunity_Button_Outboard = "Button_Outboard";

    String Page_CnStationHomepageCommunity_Button_Outboard_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 2 + SPM_URL_SEPARATOR + 2;

    String Page_CnStationHomepageCommunity_Button_Move = "Button_Move";

    String Page_CnStationHomepageCommunity_Button_Move_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 2 + SPM_URL_SEPARATOR + 3;

    String Page_CnStationHomepageCommunity_Button_Complain = "Button_Complain";

    /**
     * Source order does not follow position order: Inboard is 2.1, Outboard 2.2, Move 2.3, Trouble
     * 2.4 and Complain 2.5.
     */
    String Page_CnStationHomepageCommunity_Button_Complain_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 2 + SPM_URL_SEPARATOR + 5;

    String Page_CnStationHomepageCommunity_Button_Trouble = "Button_Trouble";

    String Page_CnStationHomepageCommunity_Button_Trouble_url = Page_CnStationHomepageCommunity_spm + SPM_URL_SEPARATOR + 2 + SPM_URL_SEPARATOR + 4;

    /****************************************************************************
     * 首页（CninboardHomePageCommunityBas）基础台账
     *
     * ***************************************************************************
     */
    String Page_CnStationHomepageCommunityBas = "Page_CnStationHomepageCommunityBas";
    /**
     * Page spm "a2d0i.8297809", the stem of every _url in this section.
     */
    String Page_CnStationHomepageCommunityBas_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8297809;
    /**
     * Same value as the community page's Button_Slide; its path is "a2d0i.8297809.1.1" instead of
     * "a2d0i.8297729.1.1".
     */
    String Page_CnStationHomepageCommunityBas_Button_Slide = "Button_Slide";
    String Page_CnStationHomepageCommunityBas_Button_Slide_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 1;

    String Page_CnStationHomepageCommunityBas_Button_Carousel = "Button_Carousel";
    String Page_CnStationHomepageCommunityBas_Button_Carousel_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR
                    + 1 + SPM_URL_SEPARATOR + 2;

    String Page_CnStationHomepageCommunityBas_Button_Scan = "Button_Scan";
    String Page_CnStationHomepageCommunityBas_Button_Scan_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 3;

    String Page_CnStationHomepageCommunityBas_Button_Search = "Button_Search";

    String Page_CnStationHomepageCommunityBas_Button_Search_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 4;

    String Page_CnStationHomepageCommunityBas_Button_Notice = "Button_Notice";

    String Page_CnStationHomepageCommunityBas_Button_Notice_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 5;

    String Page_CnStationHomepageCommunityBas_Button_Data = "Button_Data";

    /**
     * Section 2 here is Inboard 2.1, Refuse 2.2, Data 2.3 and Complain 2.4, so Complain sits at
     * position 4, not 5 as on the community home page.
     */
    String Page_CnStationHomepageCommunityBas_Button_Data_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 2
                    + SPM_URL_SEPARATOR + 3;

    String Page_CnStationHomepageCommunityBas_Button_Inboard = "Button_Inboard";

    String Page_CnStationHomepageCommunityBas_Button_Inboard_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 2
                    + SPM_URL_SEPARATOR + 1;

    String Page_CnStationHomepageCommunityBas_Button_Refuse = "Button_Refuse";

    String Page_CnStationHomepageCommunityBas_Button_Refuse_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 2
                    + SPM_URL_SEPARATOR + 2;

    String Page_CnStationHomepageCommunityBas_Button_Complain = "Button_Complain";

    String Page_CnStationHomepageCommunityBas_Button_Complain_url =
            Page_CnStationHomepageCommunityBas_spm + SPM_URL_SEPARATOR + 2
                    + SPM_URL_SEPARATOR + 4;

    /****************************************************************************
     * 入库（CninboardInboardCommunity）
     *
     * ***************************************************************************
     */

    String Page_CnStationInboardCommunity = "Page_CnStationInboardCommunity";
    /**
     * Page spm a2d0i.8297750; all five controls below sit in section 1, at positions 1 to 5.
     */
    String Page_CnStationInboardCommunity_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8297750;
    String Page_CnStationInboardCommunity_Button_ExpressCompany = "Button_ExpressCompany";
    String Page_CnStationInboardCommunity_Button_ExpressCompany_url = Page_CnStationInboardCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 1;

    String Page_CnStationInboardCommunity_Button_Reset = "Button_Reset";
    String Page_CnStationInboardCommunity_Button_Reset_url = Page_CnStationInboardCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 2;

    /**
     * The value uses a lower-case "i", "Button_inboard", while the Bas inbound page uses
     * "Button_Inboard"; the two strings are not equal.
     */
    String Page_CnStationInboardCommunity_Button_inboard = "Button_inboard";
    String Page_CnStationInboardCommunity_Button_inboard_url = Page_CnStationInboardCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 3;

    String Page_CnStationInboardCommunity_Button_SmartNumSearch = "Button_SmartNumSearch";
    /**
     * SmartNumSearch is position 4 and NumSearch position 5: "a2d0i.8297750.1.4" and
     * "a2d0i.8297750.1.5".
     */
    String Page_CnStationInboardCommunity_Button_SmartNumSearch_url = Page_CnStationInboardCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 4;

    String Page_CnStationInboardCommunity_Button_NumSearch = "Button_NumSearch";
    String Page_CnStationInboardCommunity_Button_NumSearch_url = Page_CnStationInboardCommunity_spm + SPM_URL_SEPARATOR + 1 + SPM_URL_SEPARATOR + 5;


    /****************************************************************************
     * 入库（CninboardInboardCommunityBas）基础台账
     *
     * ***************************************************************************
     */

    String Page_CnStationInboardCommunityBas = "Page_CnStationInboardCommunityBas";
    /**
     * Evaluates to "a2d0i.8297813"; this page declares three controls, at section 1, positions 1
     * to 3.
     */
    String Page_CnStationInboardCommunityBas_spm = SPM_URL_APP + SPM_URL_SEPARATOR + 8297813;

    String Page_CnStationInboardCommunityBas_Button_ExpressCompany =
            "Button_ExpressCompany";

    String Page_CnStationInboardCommunityBas_Button_ExpressCompany_url =
            Page_CnStationInboardCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 1;

    String Page_CnStationInboardCommunityBas_Button_Reset = "Button_Reset";

    String Page_CnStationInboardCommunityBas_Button_Reset_url =
            Page_CnStationInboardCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 2;

    String Page_CnStationInboardCommunityBas_Button_Inboard = "Button_Inboard";

    /**
     * Evaluates to "a2d0i.8297813.1.3", the same section and position as the community inbound
     * button but under a different page number.
     */
    String Page_CnStationInboardCommunityBas_Button_Inboard_url =
            Page_CnStationInboardCommunityBas_spm + SPM_URL_SEPARATOR + 1
                    + SPM_URL_SEPARATOR + 3;

    Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;
}
