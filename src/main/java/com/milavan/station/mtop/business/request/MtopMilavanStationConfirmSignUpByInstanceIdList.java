/*
 * Assembles the parameters for the signUpByInstanceIdList call, which names the items to confirm
 * by instance ids rather than by station order codes. Besides the API name, version and flags, it
 * carries collect information, picture keys, a pick-up description and method, and the selected
 * station. It also holds two source tags and an address split into estate, building, unit and
 * house number. Every field has a getter and setter that store or return it as given; nothing is
 * checked or derived.
 */
package com.milavan.station.mtop.business.request;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationConfirmSignUpByInstanceIdList implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.tp.perform.practice.signUpByInstanceIdList";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    private String collectInformation;

    /**
     * Picture keys are an array here, while MtopMilavanStationConfirmSignUpCommonRequest uses a
     * List.
     */
    private String[] picKeys;

    private String pickUpDesc;

    private String pickUpMethod;

    /**
     * Boxed Long, so the selected station is null until set rather than 0.
     */
    private Long selectedStationId;

    /**
     * Instance ids are held as one String, as station order codes are in
     * MtopMilavanStationConfirmSignUpRequest, so several ids arrive already combined by the
     * caller.
     */
    private String instanceIds;

    private String sourceFrom = null;

    /**
     * sourceFrom and operationSource are separate nullable tags; setting one leaves the other
     * unchanged.
     */
    private String operationSource = null;

    /**
     * The four address fields default to null and are independent of each other. estateId and
     * buildingId also appear in MtopMilavanStationConfirmSignUpCommonRequest, while unitId and
     * houseNumber exist only in this class.
     */
    private String estateId = null;

    private String buildingId = null;

    private String unitId = null;

    private String houseNumber = null;

    /**
     * Scanned picture keys are a String-to-String map here, but a List in
     * MtopMilavanStationConfirmSignUpCommonRequest.
     */
    private Map<String, String> scanPicKeys = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCollectInformation() {
        return collectInformation;
    }

    public String getEstateId() {
        return estateId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getInstanceIds() {
        return instanceIds;
    }

    public String getOperationSource() {
        return operationSource;
    }

    /**
     * Returns the array field itself, so a caller that changes an element changes what this
     * request holds.
     */
    public String[] getPicKeys() {
        return picKeys;
    }

    public String getPickUpDesc() {
        return pickUpDesc;
    }

    public String getPickUpMethod() {
        return pickUpMethod;
    }

    /**
     * Returns the stored map itself; entries put through the returned map become part of this
     * request.
     */
    public Map<String, String> getScanPicKeys() {
        return scanPicKeys;
    }

    public Long getSelectedStationId() {
        return selectedStationId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCollectInformation(String collectInformation) {
        this.collectInformation = collectInformation;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setInstanceIds(String instanceIds) {
        this.instanceIds = instanceIds;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public void setOperationSource(String operationSource) {
        this.operationSource = operationSource;
    }

    /**
     * Stores the caller's array reference, not a copy, so later edits to that array show up in
     * this request.
     */
    public void setPicKeys(String[] picKeys) {
        this.picKeys = picKeys;
    }

    public void setPickUpDesc(String pickUpDesc) {
        this.pickUpDesc = pickUpDesc;
    }

    public void setPickUpMethod(String pickUpMethod) {
        this.pickUpMethod = pickUpMethod;
    }

    /**
     * Keeps the caller's map as given; passing null returns scanPicKeys to its default of null.
     */
    public void setScanPicKeys(Map<String, String> scanPicKeys) {
        this.scanPicKeys = scanPicKeys;
    }

    public void setSelectedStationId(Long selectedStationId) {
        this.selectedStationId = selectedStationId;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }
}
