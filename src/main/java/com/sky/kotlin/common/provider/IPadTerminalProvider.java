/*
 * Declares an ARouter provider through which a module hands control back to the host. It opens the
 * main home page, reports a click as a string key plus the view and any extra arguments, and
 * supplies the update URL and an authorization code. The string constants sit next to that click
 * callback as fixed keys. All of their values are distinct, so each one can be told apart by plain
 * string equality.
 */
package com.sky.kotlin.common.provider;

import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPadTerminalProvider extends IProvider{

    /*层级导学页面*/
    void intoMainHomePage();

    /*点击事件回调给宿主*/
    void itemOnClick(final String itemKey, View view, Object... args);

    /*获取平台更新地址*/
    String getAppUpdateUrl();

    /**
     * Returns the code as a String; no rule about its format appears here.
     */
    String initAuthorizationCode();

    /**
     * Interface fields are implicitly public static final. These string literals are therefore
     * compile-time constants copied into every class that uses them, so changing a value needs
     * those classes rebuilt.
     */
    String ITEM_BANNER = "itemBanner";
    String ITEM_ROBOT = "itemRobot";
    String ITEM_GZ_LAW_NETWORK = "itemGZLawNetWork";
    String ITEM_LAW_GOVERNMENT = "itemLawGovernment";   /*依法行政插件*/
    String ITEM_LAW_RURAL = "itemLawRural";/*乡村普法APP*/
    String ITEM_LAW_SCHOOL = "itemLawSchool";/*法治校园APP*/
    String ITEM_REMOTE_MEETING = "itemRemoteMeeting";/*远程会客APP*/
    String ITEM_LAW_CONSULT = "itemLawConsult";/*法律咨询*/
    String ITEM_PEOPLE_LETTERS = "itemPeopleLetters";/*群众来信留言*/
    String ITEM_LAW_AID = "itemLawAid";/*法律援助*/
    String ITEM_JUDICIAL_OFFICE = "itemJudicialOffice";/*司法所*/
    String ITEM_EXPERT_CONSULT = "itemExpertConsult";/*专家召集*/
    String ITEM_PERSONAL_CENTER = "itemPersonalCenter";/*个人中心*/
    String ITEM_JUDICIAL_EXPERTISE = "itemJudicialExpertise";/*鉴定评估*/
    String ITEM_LAW_RULE_QUERY = "itemLawRuleQuery";/*法规规章*/
    String ITEM_LAW_SERVICE_HOT_LINE = "itemLawServiceHotLine";/*法律服务热线*/
    String ITEM_GOVERNMENT_SERVICE_HOT_LINE = "itemGovernmentServiceHotLine";/*政务服务热线*/
    String ITEM_STRONG_ABSTINENCE_CENTER = "itemStrongAbstinenceCenter";/*强制隔离戒毒中心*/

    /**
     * A second group of keys, both for exam-related entries.
     */
    String ITEM_POPULARIZATION_LAW_EXAM = "itemPopularizationLawExam";/*普法考试*/
    String ITEM_LAW_EXAM_SERVICE = "itemLawExamService";/*智能法律服务*/

    /**
     * From here on, the keys cover the service and mediation entries.
     */
    String ITEM_PROTECT_RIGHTS = "itemProtectRights";/*维权热点*/
    String ITEM_QN_JUDICIAL_CENTER = "itemQNJudicialCenter";/*司法中心*/
    String ITEM_INDUSTRY_MEDIATE = "itemIndustryMediate";/*行业调解*/
    String ITEM_LAWYER_SERVICE = "itemLawyerService";/*律师服务*/
    String ITEM_XZ_MEDIATE = "itemXzMediate";/*行政调解*/
    /**
     * The value spells XZ in capitals, unlike itemXzMediate and itemXzFy, and equals() is
     * case-sensitive; compare against the constant, not a retyped string.
     */
    String ITEM_XZ_EXECUTE_LAW = "itemXZExecuteLaw";/*行政执法*/
    String ITEM_XZ_FY = "itemXzFy";/*行政复议*/
    String ITEM_NOTARY_SERVICE = "itemNotaryService";/*公证服务*/
    String ITEM_PEOPLE_MEDIATE = "itemPeopleMediate";/*人民调解*/
    String ITEM_BASIC_LAW_SERVICE = "itemBasicLawService";/*基层法律服务*/
    String ITEM_ADDRESS_LIST = "itemAddressList";/*通讯录*/
    String ITEM_CASE_LIB = "itemCaseLib";/*典型案例*/
    /**
     * The value is "itemPublicity", without the Law from the constant's name, so a key spelled
     * from the name will not match.
     */
    String ITEM_LAW_PUBLICITY = "itemPublicity";/*普法宣传*/
    String ITEM_WOMEN_PROTECT_RIGHTS = "itemWomenProtectRights";/*妇女维权*/
    String ITEM_WORKER_PROTECT_RIGHTS = "itemWorkerProtectRights";/*工会维权*/

    /**
     * The only key without the item prefix.
     */
    String LAW_EXAM_PAGER_WEB = "lawExamPagerWeb";/*普法考试网页*/

}
