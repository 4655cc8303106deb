/*
 * Plain bean for one part of a device, with chained constructors that fill more fields at each
 * step and a getter and setter per field. Fields a constructor leaves out stay null.
 */
package com.milavan.wenger_entities.model.common;

/**
 * One part of a device as the platform records it: its type, its code (unique on the device), the
 * sub-cabinet it sits in, and who supplies and provides it.
 */
public class Part {
    private String type;
    private String code;
    private String subCabinetNo;
    private String supplier;
    private String provider;

    public Part() {
    }

    public Part(String type, String code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Delegates to the two-argument form, so type and code are assigned in one place.
     */
    public Part(String type, String code, String subCabinetNo) {
        this(type, code);
        this.subCabinetNo = subCabinetNo;
    }

    /**
     * Chains through the three-argument form; the other constructors leave supplier and provider
     * null.
     */
    public Part(String type, String code, String subCabinetNo, String supplier, String provider) {
        this(type, code, subCabinetNo);
        this.supplier = supplier;
        this.provider = provider;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubCabinetNo() {
        return subCabinetNo;
    }

    public void setSubCabinetNo(String subCabinetNo) {
        this.subCabinetNo = subCabinetNo;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, e.g. a part built as ("printer", "p1")
        // gives Part{type='printer', code='p1', subCabinetNo='null', supplier='null',
        // provider='null'}.
        return "Part{type='" + type + "', code='" + code + "', subCabinetNo='" + subCabinetNo
                + "', supplier='" + supplier + "', provider='" + provider + "'}";
    }
}
