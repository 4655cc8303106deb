// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the building codes of
// the home-delivery sign-for and check-in screens (the station's building switches, its estates and
// store groups, a new estate, the building resolved for a sign-up, a receiver's building), the
// sign-for types the station saves for itself, the sign-for rows' buttons and the 批量出库 screen's
// hand-over of home-delivery parcels (转派送), each answered from StationData.
package server;

import static server.StationApis.required;
import static server.StationOpsApis.delivery;
import static server.StationOpsApis.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import server.StationData.BuildingAddress;
import server.StationData.Delivery;
import server.StationData.Estate;
import server.StationData.Parcel;

final class SignForApis {
    private static final String TP = "mtop.milavan.tp.perform.";

    private SignForApis() {
    }

    /** The sample station: building switches on, an estate and a store group, one receiver (Han Meimei) on home delivery. */
    static void sample(StationData d) {
        d.signUpBuildingSwitch = true;
        d.buildingCodeCalibrationSwitch = true;
        d.supportEditBuildingInfo = true;
        addEstate(d, "buildingGroup", "阳光小区");
        addEstate(d, "storeGroup", "万达商铺");
        d.sendHomeReceivers.add("13900000002");
    }

    private static Estate addEstate(StationData d, String type, String name) {
        Estate e = new Estate();
        e.estateId = 5001 + d.estates.size();
        e.type = type;
        e.name = name;
        d.estates.add(e);
        return e;
    }

    static void register(StationServer s, StationData d) {
        s.serve(p -> {
            JSONArray buildings = new JSONArray();
            JSONArray stores = new JSONArray();
            synchronized (d) {
                for (Estate e : d.estates) {
                    ("storeGroup".equals(e.type) ? stores : buildings).add(obj("estateId", String.valueOf(e.estateId), "estateName", e.name));
                }
            }
            return StationApis.result(obj("buildingGroupList", buildings, "storeGroupList", stores));
        }, TP + "estate.query");
        s.serve(p -> {
            String name = required(p, "estateName", "名称不能为空");
            String type = StationData.blank(p.getString("estateType")) ? "buildingGroup" : p.getString("estateType").trim();
            synchronized (d) {
                for (Estate e : d.estates) {
                    if (e.name.equals(name)) throw new StationServer.BizException("FAIL_BIZ_ESTATE_EXIST", "小区 " + name + " 已存在");
                }
                return StationApis.result(String.valueOf(addEstate(d, type, name).estateId));
            }
        }, TP + "buildgroup.add");
        s.serve(p -> {
            // the ids of the building (and unit) typed for an estate; a building or unit named for the first time gets one
            synchronized (d) {
                BuildingAddress a = resolve(d, p);
                return StationApis.result(obj("estateId", String.valueOf(a.estateId), "buildingId", a.buildingId, "unitId", a.unitId));
            }
        }, TP + "building.bizaction.resolveBuildingDetail");
        s.serve(p -> {
            // the receiver's building, kept by mobile; the check-in look-up offers it next time
            String mobile = required(p, "mobile", "手机号不能为空");
            synchronized (d) {
                d.receiverBuildings.put(mobile, resolve(d, p));
            }
            return StationApis.result("true");
        }, TP + "building.user.save");
        s.serve(p -> {
            String desc = required(p, "labelDesc", "请填写其他描述");
            synchronized (d) {
                if (d.customSignTypes.containsValue(desc)) throw new StationServer.BizException("FAIL_BIZ_LABEL_EXIST", "签收方式 " + desc + " 已存在");
                String code = String.valueOf(101 + d.customSignTypes.size());
                while (d.customSignTypes.containsKey(code)) code = String.valueOf(Integer.parseInt(code) + 1);
                d.customSignTypes.put(code, desc);
                return StationApis.result(code);
            }
        }, TP + "practice.sign.custom.add");
        s.serve(p -> {
            String code = required(p, "labelCode", "请选择签收方式");
            synchronized (d) {
                if (d.customSignTypes.remove(code) == null) throw new StationServer.BizException("FAIL_BIZ_LABEL_NOT_EXIST", "签收方式不存在");
            }
            return StationApis.result("true");
        }, TP + "practice.sign.custom.delete");
        s.serve(p -> {
            // hands home-delivery parcels in the station over for delivery, one result each
            JSONArray results = new JSONArray();
            for (String code : required(p, "stationOrderCodes", "请选择包裹").split(",")) {
                String refused;
                synchronized (d) {
                    Parcel x = d.byOrderCode(code.trim());
                    refused = x == null ? "包裹不存在" : x.status != StationData.IN_STATION ? "包裹不在库,不能派送"
                            : delivery(d, x) != null ? "包裹已扫派,请勿重复操作" : null;
                    if (refused == null) {
                        Delivery v = new Delivery();
                        v.instanceId = 70001 + d.deliveries.size();
                        v.parcel = x;
                        v.collectTime = new Date();
                        d.deliveries.add(v);
                    }
                }
                results.add(obj("success", String.valueOf(refused == null), "operationKey", code.trim(),
                        "message", refused == null ? "转派送成功" : refused));
            }
            return StationApis.result(obj("operateKeyResultList", results));
        }, TP + "practice.collectByStationOrderCodeList");
    }

    /** The station's building switches, as building.bizaction.switch answers them. */
    static JSONObject switches(StationData d) {
        return obj("signUpBuildingSwitch", d.signUpBuildingSwitch, "collectBuildingSwitch", false,
                "buildingCodeCalibrationSwitch", d.buildingCodeCalibrationSwitch, "buildingSwitchCode", d.buildingSwitchCode,
                "buttonTips", "选择小区楼栋");
    }

    /** The buttons of a sign-for row: calling the receiver and marking the sign-for type. */
    static JSONArray rowButtons() {
        JSONArray buttons = new JSONArray();
        buttons.add(obj("key", "CALL_USER", "name", "联系用户", "display", true, "highLight", "false"));
        buttons.add(obj("key", "MARK_SIGN_TYPE", "name", "标记签收方式", "display", true, "highLight", "false"));
        return buttons;
    }

    /** The door group's types: "other" (code 5, described when chosen) and the ones the station saved. */
    static void addSignTypes(StationData d, JSONArray door) {
        door.add(obj("code", "5", "desc", "其他", "isCustom", "false", "isPhoneContactBlock", "false"));
        synchronized (d) {
            d.customSignTypes.forEach((code, desc) -> door.add(obj("code", code, "desc", desc, "isCustom", "true", "isPhoneContactBlock", "false")));
        }
    }

    /** Keeps the building a delivery was signed for at, when the sign-up names one. */
    static void keepSignUpBuilding(StationData d, String instanceId, JSONObject p) {
        if (StationData.blank(p.getString("estateId"))) return;
        synchronized (d) {
            Estate e = estate(d, p.getString("estateId"));
            BuildingAddress a = new BuildingAddress();
            a.estateId = e.estateId;
            a.estateName = e.name;
            a.buildingId = p.getString("buildingId");
            a.buildingName = nameOf(e.buildings, a.buildingId);
            a.unitId = p.getString("unitId");
            a.unitName = nameOf(e.units, a.unitId);
            a.houseNumber = p.getString("houseNumber");
            d.signUpBuildings.put(Long.parseLong(instanceId.trim()), a);
        }
    }

    /** What the check-in look-up says of the receiver's building: whether it may be edited and the one kept. */
    static void receiverBuilding(StationData d, JSONObject o, Parcel x) {
        receiverBuilding(d, (JSONObject) o.get("customInfoDTO"), o, x.mobile);
    }

    /** The same for a receiver of the check-in's look-up by mobile (one object holds the flag and the building). */
    static void receiverBuilding(StationData d, JSONObject custom, JSONObject o, String mobile) {
        custom.put("supportEditBuildingInfo", d.supportEditBuildingInfo);
        BuildingAddress a;
        synchronized (d) {
            a = mobile == null ? null : d.receiverBuildings.get(mobile);
        }
        if (a == null) return;
        JSONArray list = new JSONArray();
        list.add(obj("estateId", a.estateId, "estateName", a.estateName, "estateType", "1", "buildingNameNew", a.buildingName,
                "unitName", a.unitName, "houseNumber", a.houseNumber, "selected", true));
        o.put("buildingList", list);
        StringBuilder name = new StringBuilder(a.estateName).append('-').append(a.buildingName);
        if (!StationData.blank(a.unitName)) name.append('-').append(a.unitName);
        if (!StationData.blank(a.houseNumber)) name.append('-').append(a.houseNumber);
        o.put("formatBuildingName", name.toString());
    }

    private static Estate estate(StationData d, String estateId) {
        for (Estate e : d.estates) if (String.valueOf(e.estateId).equals(estateId.trim())) return e;
        throw new StationServer.BizException("FAIL_BIZ_ESTATE_NOT_EXIST", "小区不存在");
    }

    /** The estate and building (with unit and house number) a call names; new building and unit names get ids. */
    private static BuildingAddress resolve(StationData d, JSONObject p) {
        Estate e = estate(d, required(p, "estateId", "请选择小区"));
        String building = required(p, "buildingName", "楼栋不能为空");
        BuildingAddress a = new BuildingAddress();
        a.estateId = e.estateId;
        a.estateName = e.name;
        a.buildingName = building;
        a.buildingId = e.buildings.computeIfAbsent(building, k -> e.estateId + "-" + (e.buildings.size() + 1));
        a.unitName = StationData.blank(p.getString("unitName")) ? null : p.getString("unitName").trim();
        if (a.unitName != null) a.unitId = e.units.computeIfAbsent(building + "/" + a.unitName, k -> a.buildingId + "-" + (e.units.size() + 1));
        a.houseNumber = StationData.blank(p.getString("houseNumber")) ? null : p.getString("houseNumber").trim();
        return a;
    }

    private static String nameOf(java.util.Map<String, String> ids, String id) {
        for (java.util.Map.Entry<String, String> e : ids.entrySet()) {
            if (e.getValue().equals(id)) return e.getKey().substring(e.getKey().indexOf('/') + 1);
        }
        return null;
    }
}
