package com.milavan.cnloginsdk.customer.sdk.enums;

/**
 * Tenants of the member SDK. The tenant id is the login site of its accounts (the station's
 * account login fragments answer 21); category 0 is a customer tenant, 1 an enterprise one.
 */
public enum CnmTenantEnum {
    MILAVAN_B(21, 1);

    private final int tenantId;
    private final int category;

    CnmTenantEnum(int tenantId, int category) {
        this.tenantId = tenantId;
        this.category = category;
    }

    public int getTenantId() {
        return tenantId;
    }

    public int getCategory() {
        return category;
    }

    public String getTenantName() {
        return name();
    }
}
