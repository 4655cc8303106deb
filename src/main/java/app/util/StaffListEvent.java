package app.util;

import com.milavan.station.eventbus.event.BaseEvent;
import com.milavan.station.mtop.business.datamodel.EmployyMsgDTO;

import java.util.List;

/**
 * Posted with the station's employee list (switch staff screen); the list is null on failure.
 */
public class StaffListEvent extends BaseEvent {
    private List<EmployyMsgDTO> staffList;

    public StaffListEvent(boolean isSuccess) {
        super(isSuccess);
    }

    public StaffListEvent(boolean isSuccess, List<EmployyMsgDTO> staffList) {
        super(isSuccess);
        this.staffList = staffList;
    }

    public List<EmployyMsgDTO> getStaffList() {
        return staffList;
    }
}
