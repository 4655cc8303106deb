/*
 * Describes search settings as a tree: tabs hold quickSearch and searchParameter entries, and
 * parameters hold BeanOption choices. Options and quick searches hold BeanEffect entries, and
 * BeanEffect.fieldOptions holds BeanOption again, so the nesting can repeat to any depth. Code
 * that walks it recursively has to stop on null or empty lists.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchDeliveryParameterDTO implements IMTOPDataObject {
    public String bindedMobile;
    public String openScan;
    public boolean showSettingButton;
    public String showVirtualPhoneSettings;
    public List<BeanTabs> tabs;

    public static class BeanEffect {
        public String fieldName;
        public List<BeanOption> fieldOptions;
        public String fieldValue;
    }

    public static class BeanOption {
        public String alias;
        public String code;
        public String desc;
        public List<BeanEffect> effects;
        public String inputValue;
        public boolean selected;
    }

    public static class BeanQuickSearch {
        public String code;
        public String desc;
        public List<BeanEffect> effects;
        public boolean selected;
        public String type;
    }

    public static class BeanSearchParameter {
        /**
         * These are String constants, so compare them with equals, because == checks identity and
         * can fail for equal text built at runtime.
         */
        public static final String CODE_BUILDING_CLICK = "estateAndBuildings";
        public static final String CODE_BUILDING_SELECT = "estateNames";
        public static final String TYPE_INPUT = "input";
        public boolean banner;
        public String code;
        public String desc;
        public boolean display;
        public boolean mutily;
        public List<BeanOption> options;
        public String type;
    }

    public static class BeanTabs {
        public List<BeanQuickSearch> quickSearch;
        public List<BeanSearchParameter> searchParameter;
        public boolean selected;
        public String tabKey;
        public String tabName;
    }
}
