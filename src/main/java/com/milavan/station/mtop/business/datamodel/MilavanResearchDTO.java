/*
 * Carries one research definition: title, hint, research, template and scene codes, a user token,
 * an integer tireType, extension text and a list of MilavanResearchQuestionDTO. All nine fields
 * are private, with plain getters and setters that do no validation.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MilavanResearchDTO implements IMTOPDataObject {

    private String extendValue;
    private String hint;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through getQuestionDTOList.
     */
    private List<MilavanResearchQuestionDTO> questionDTOList;
    private String researchCode;
    private String sceneId;
    private String templateCode;
    /**
     * tireType is the only primitive field, so it reads 0 when unset, while the strings and the
     * list read null.
     */
    private int tireType;
    private String title;
    private String userToken;

    public String getExtendValue() {
        return extendValue;
    }

    public String getHint() {
        return hint;
    }

    public List<MilavanResearchQuestionDTO> getQuestionDTOList() {
        return questionDTOList;
    }

    public String getResearchCode() {
        return researchCode;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public int getTireType() {
        return tireType;
    }

    public String getTitle() {
        return title;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setExtendValue(String extendValue) {
        this.extendValue = extendValue;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setQuestionDTOList(List<MilavanResearchQuestionDTO> questionDTOList) {
        this.questionDTOList = questionDTOList;
    }

    public void setResearchCode(String researchCode) {
        this.researchCode = researchCode;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTireType(int tireType) {
        this.tireType = tireType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
