/*
 * Holds a code, a name, a hasWarn flag and a list of filter strings, all through plain getters and
 * setters.
 */
package com.milavan.station.common_business.model;

import java.util.List;

public class DataCenterValuateDTO {
    private String code;
    /**
     * Despite the name filterDTO, this field is a List of String, and it stays null until set.
     */
    private List<String> filterDTO;
    private boolean hasWarn;
    private String name;

    public String getCode() {
        return code;
    }

    public List<String> getFilterDTO() {
        return filterDTO;
    }

    public String getName() {
        return name;
    }

    public boolean isHasWarn() {
        return hasWarn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFilterDTO(List<String> filterDTO) {
        this.filterDTO = filterDTO;
    }

    public void setHasWarn(boolean hasWarn) {
        this.hasWarn = hasWarn;
    }

    public void setName(String name) {
        this.name = name;
    }
}
