package com.milavan.commonlibrary.net.mtop.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The student check result: model is true when the user is a student.
 */
public class MtopMilavanStationUserStudentJudgeResponseData implements IMTOPDataObject {
    private boolean model;

    public boolean isModel() {
        return this.model;
    }

    public void setModel(boolean model) {
        this.model = model;
    }
}
