/*
 * Holds a user's profile and sign-in data as one serializable bean, with a getter and setter for
 * each field. Most string getters turn a null field into an empty string so callers can show or
 * compare them directly, while userName, deptId, reservationsCount and disputeInvestigation are
 * returned as stored and may be null. Two methods derive values: getVaguePhone masks the middle of
 * the phone number, and isUnderAge passes the birth string to MCommonDateUtils and compares the
 * result with the current year. isExpand and introMaxLines sit alongside the profile fields, and
 * no code in this class links them to the others.
 */
package com.sky.kotlin.common.entity;

import com.sky.kotlin.common.utils.MCommonDateUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Serializable, so every field, the access token included, is written when an instance is
 * serialized.
 */
public class UserInfoEntity implements Serializable {

    private String userId;

    private String userName;

    private String headImage;

    private String nickname;

    private String email;

    private String phone;

    private String birth;

    private String deptId;
    private String address;
    private String userType;
    private String realName;
    private String sex;
    private String ethnicity;
    private String areaCode;
    private String area;
    private String idCardNo;
    private String issue;
    private String validFrom;
    private String validTo;
    /**
     * Read back through a getter that returns an empty string when unset, so a missing token shows
     * as "" rather than null.
     */
    private String access_token;
    private String token_type;
    private String  reservationsCount;  //可预约数量
    /**
     * Stays 0 unless set, since an int field cannot be null.
     */
    private int  isPosition;            //是否发布专家职位 1是
    private String  expertType;         //约束行为，允许渲染自动出尸检建议按钮 "0":不约束行为 "1":不允许出尸检建议
    private String  isDytczx;           //是否地一调解中心专家 1是 0否
    private String  disputeInvestigation;//专家是否展示纠纷争议 1是 0否

    private boolean isExpand;

    public String getDisputeInvestigation() {
        // Returned as stored, so unlike most getters here this one can return null.
        return disputeInvestigation;
    }

    public void setDisputeInvestigation(String disputeInvestigation) {
        this.disputeInvestigation = disputeInvestigation;
    }

    public String getIsDytczx() {
        // Null becomes "", so calls such as equals on the returned value do not throw.
        return isDytczx==null?"":isDytczx;
    }

    public void setIsDytczx(String isDytczx) {
        this.isDytczx = isDytczx;
    }

    public String getExpertType() {
        return expertType==null? "":expertType;
    }

    public void setExpertType(String expertType) {
        this.expertType = expertType;
    }

    public int getIsPosition() {
        return isPosition;
    }

    public void setIsPosition(int isPosition) {
        this.isPosition = isPosition;
    }

    public String getReservationsCount() {
        // Kept as a string and returned without null handling.
        return reservationsCount;
    }

    public void setReservationsCount(String reservationsCount) {
        this.reservationsCount = reservationsCount;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    private int introMaxLines;

    public int getIntroMaxLines() {
        return introMaxLines;
    }

    public void setIntroMaxLines(int introMaxLines) {
        this.introMaxLines = introMaxLines;
    }

    public String getExpertIntroduction() {
        // The field read here is declared further down, which Java allows inside method bodies.
        return expertIntroduction==null?"": expertIntroduction;
    }

    public void setExpertIntroduction(String expertIntroduction) {
        this.expertIntroduction = expertIntroduction;
    }

    //简介 expertIntroduction

    private String expertIntroduction;
    //完善资料有效天数
    private String timeCount;

    public String getTimeCount() {
        return timeCount == null?"":timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getValidFrom() {
        return validFrom == null ?"":validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo==null?"":validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getAccess_token() {
        return access_token==null?"":access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type==null?"":token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getArea() {
        return area == null?"":area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode == null? "" :areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getUserId() {
        return userId==null? "" :userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // Returns null when unset, unlike getNickname and getRealName.
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname==null? "" :nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone == null?"":phone;
    }

    public String getVaguePhone() {
        String vaguePhone="";
        try {
            // Keeps the first three characters and those at indexes 7 to 10 and puts four
            // asterisks in place of indexes 3 to 6, e.g. "12345678901" becomes "123****8901"; a
            // null or shorter phone throws, is caught and gives "", and anything after the
            // eleventh character is dropped.
            vaguePhone = phone.substring(0, 3)+"****"+phone.substring(7,11);
        }catch (Exception e){
            e.printStackTrace();
        }
        return vaguePhone;
    }

    //1.未成年 0.成年
    public int isUnderAge(){
        // Starts as under age, so any exception from the date helper leaves the answer at 1.
        int isUnderAge = 1;
        try {
            // Reads the raw field, not getBirth, so a null birth is passed as "null 00:00:00"; the
            // helper's result is then subtracted from the current year.
            int curAge = MCommonDateUtils.INSTANCE.getDayTime(this.birth + " 00:00:00", "year");
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            // A difference of exactly 18 already counts as adult and returns 0.
            if(curYear - curAge>=18){
                isUnderAge = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isUnderAge;
    }



    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email==null?"":email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImage() {
        return headImage==null ?"":headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getDeptId() {
        // Returned as stored, so this can be null.
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUserType() {
        return userType==null?"":userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRealName() {
        return realName==null?"":realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex==null?"":sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEthnicity() {
        return ethnicity==null?"":ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getIdCardNo() {
        return idCardNo==null?"":idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getBirth() {
        return birth==null?"":birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address==null?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIssue() {
        return issue==null?"":issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }
}
