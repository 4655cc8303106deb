/*
 * Paged order list as an MTOP data object, with page index and size held as strings and the total
 * count as an int. Each nested Order holds receiver, mail and preference fields and bases equality
 * only on instanceId.
 */
package com.milavan.station.mtop.business.datamodel;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SignUpOfflineDataDTO implements IMTOPDataObject {
    public List<Order> orderList;
    public String pageIndex;
    public String pageSize;
    public int totalCount;

    public static class Order {
        public String bizStatus;
        public String buildingUnitInfo;
        public boolean canDisplaySameUser;
        public String contactType;
        public String extFeature;
        public String instanceId;
        public String mailNo;
        public String mobileKey;
        public String receivePreference;
        public String receivePreferenceSource;
        public String receiverMobile;
        public String receiverName;
        public String sopRequire;
        public List<String> tagsGroup;
        public boolean tao;

        /**
         * Two orders match when TextUtils.equals finds their instanceIds equal, which includes
         * both being null; all other fields are ignored.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return TextUtils.equals(this.instanceId, ((Order) obj).instanceId);
        }

        /**
         * Hashes only instanceId, keeping hashCode consistent with equals; orders with a null id
         * all share one hash.
         */
        public int hashCode() {
            return Objects.hash(new Object[]{this.instanceId});
        }
    }
}
