/*
 * Holds a code, a name, a warning flag and a list of filter strings, and implements neither
 * IMTOPDataObject nor Serializable, unlike most data models here.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

public class DataCenterValuateDTO {
    private boolean hasWarn;
    private String code;
    private String name;
    /**
     * A list of plain strings; the reference is stored and returned without copying.
     */
    private List<String> filterDTO;

    public String getCode() {
        return code;
    }

    public List<String> getFilterDTO() {
        return filterDTO;
    }

    public String getName() {
        return name;
    }

    /**
     * The property is hasWarn, so the getter reads isHasWarn; it is false unless set.
     */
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
