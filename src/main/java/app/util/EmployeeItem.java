package app.util;

import com.milavan.cnloginsdk.customer.x.domain.CnmEmployeeInfo;

/**
 * One row of the employee switch list: the employee and whether it is the selected one.
 */
public class EmployeeItem {
    private CnmEmployeeInfo employeeInfo;
    private boolean selected;

    public CnmEmployeeInfo getEmployeeInfo() {
        return employeeInfo;
    }

    public void setEmployeeInfo(CnmEmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
