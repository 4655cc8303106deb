// Stand-in for the station back end's data (stubs/server, the station server stand-in): one
// station with its signed-in staff account, its parcels, messages and settings, kept in memory;
// the account also works at a second station (Station 1002), whose station and staff account the
// station and account screens read once the account switched to it.
package server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class StationData {
    /** Parcel states, as the app's StationOrderStatusConstants number them. */
    public static final int ARRIVING = 2;
    public static final int IN_STATION = 3;
    public static final int PICKED_UP = 4;
    public static final int STATION_REJECTED = -3;
    public static final int RECEIVER_REJECTED = -4;
    public static final int RETURNED = -6;

    public static class Station {
        public String stationId = "1001";
        public String stationCode = "ST1001";
        public String stationName = "Station 1001";
        public String contact = "Station manager";
        public String mobile = "13800000000";
        public String telephone = "010-00000000";
        public String cityName = "Hangzhou";
        public String officeTime = "08:00-21:00";
        /** The shelf letters; the app reads the shelf set as "<maxShelf>-<maxFloor>". */
        public String shelves = "A,B,C";
        public int maxShelf = 3;
        public int maxFloor = 5;
        public boolean supportExpressCharge;
        /** The station bills its couriers: the community check-in asks each parcel's courier. */
        public boolean supportCourierBill;
        /** The station's shelf mode (StationShelfModeConstants), 0 for none set. */
        public int shelfMode;
        /** The station's client version (partnerVersionClient): 0 the base client, whose check-in screens ask no station info. */
        public int partnerVersionClient;
        /** The station delivers to the door: its check-in offers 送货上门 beside 自提. */
        public boolean performService;
    }

    public static class Account {
        public String userId = "2001";
        public String employeeId = "E2001";
        public String realName = "Staff 2001";
        public String roles = "manager";
    }

    public static class Company {
        public final String id, code, name;

        Company(String id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }

    public static class Parcel {
        public String stationOrderCode;
        public String mailNo;
        public String companyId;
        public String companyName;
        public String recName;
        public String mobile;
        /** The full code printed on the slip, e.g. A-2-0007: shelf position A-2 plus a number; also the pick-up code. */
        public String shelfCode;
        public int status;
        public Date arrivedTime;
        public Date checkInTime;
        public Date pickupTime;
        public Date rejectTime;
        public String rejectReason;
        public Date returnTime;
        public String returnReason;
        public Date inventoryTime;
        public boolean noticeSent;

        /** The shelf position: the code without its number. */
        public String shelf() {
            if (shelfCode == null) return "";
            int i = shelfCode.lastIndexOf('-');
            return i < 0 ? shelfCode : shelfCode.substring(0, i);
        }
    }

    public static class Message {
        public long messageId;
        public int type;
        public String title;
        public String content;
        public Date gmtCreate;
        public int isRead;
        public int processed;
        /** What a tap on the message opens: 1 its detail screen, 2 the page at linkAddr. */
        public int linkAddrType = 1;
        public String linkAddr;
        public String linkTitle;
        public String feature;
    }

    /** A receiver's number in the pick-up queue; called when the station calls it. */
    public static class QueueTicket {
        public long queueId;
        public String queueNum;
        public String mobile;
        public boolean called;
    }

    public final Station station = new Station();
    public final Account account = new Account();
    public final List<Company> companies = new ArrayList<>();
    public final List<Parcel> parcels = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** The reasons a station may give when it rejects or returns a parcel. */
    public final List<String> returnReasons = new ArrayList<>();
    /** The pick-up queue, in the order the receivers took their numbers. */
    public final List<QueueTicket> queue = new ArrayList<>();
    /** The codes of the products the station subscribed to. */
    public final Set<String> products = new LinkedHashSet<>();
    private long nextOrderNo = 1;
    private long nextMessageId = 1;
    private long nextQueueId = 1;

    /** A station with three express companies, a few parcels on their way, two notices of kinds the message list shows and default settings. */
    public static StationData sample() {
        StationData d = new StationData();
        d.companies.add(new Company("1", "ZTO", "ZTO Express"));
        d.companies.add(new Company("2", "YTO", "YTO Express"));
        d.companies.add(new Company("3", "STO", "STO Express"));
        d.addArriving("ZT0000000001", "1", "Li Lei", "13900000001");
        d.addArriving("YT0000000002", "2", "Han Meimei", "13900000002");
        d.addArriving("ST0000000003", "3", "Wang Fang", "13900000003");
        d.addMessage(14, "寄件安全提醒", "请核对寄件人身份");
        d.addMessage(38, "疑似未开箱提醒", "请开箱验视");
        d.settings.put("keepInpackageMode", "false");
        d.settings.put("sta24HrOpStatus", "0");
        d.settings.put("sta24HrOpHour", "");
        d.settings.put("autoSendCheckInMsg", "1");
        d.settings.put("transformRight", "0");
        d.takeQueueNumber("13900000001");
        d.takeQueueNumber("13900000002");
        d.returnReasons.add("Address unknown");
        d.returnReasons.add("Receiver refused");
        d.returnReasons.add("Damaged parcel");
        StationOpsApis.sample(d);
        CheckInApis.sample(d);
        ReturnApis.sample(d);
        HomeApis.sample(d);
        DeliveryApis.sample(d);
        SignForApis.sample(d);
        PickUpApis.sample(d);
        FastballApis.sample(d);
        return d;
    }

    public synchronized Parcel addArriving(String mailNo, String companyId, String recName, String mobile) {
        Parcel p = new Parcel();
        p.stationOrderCode = String.format("SO%08d", nextOrderNo++);
        p.mailNo = mailNo;
        Company c = company(companyId);
        p.companyId = c == null ? companyId : c.id;
        p.companyName = c == null ? null : c.name;
        p.recName = recName;
        p.mobile = mobile;
        p.status = ARRIVING;
        p.arrivedTime = new Date();
        parcels.add(p);
        return p;
    }

    public synchronized Message addMessage(int type, String title, String content) {
        Message m = new Message();
        m.messageId = nextMessageId++;
        m.type = type;
        m.title = title;
        m.content = content;
        m.gmtCreate = new Date();
        messages.add(0, m);
        return m;
    }

    /** A receiver takes the next number in the pick-up queue. */
    public synchronized QueueTicket takeQueueNumber(String mobile) {
        QueueTicket t = new QueueTicket();
        t.queueId = nextQueueId++;
        t.queueNum = String.format("%03d", t.queueId);
        t.mobile = mobile;
        queue.add(t);
        return t;
    }

    /** Calls the first number still waiting; null when nobody waits. */
    public synchronized QueueTicket callNext() {
        for (QueueTicket t : queue) {
            if (!t.called) {
                t.called = true;
                return t;
            }
        }
        return null;
    }

    public Company company(String idOrCodeOrName) {
        if (idOrCodeOrName == null) return null;
        for (Company c : companies) {
            if (c.id.equals(idOrCodeOrName) || c.code.equalsIgnoreCase(idOrCodeOrName) || c.name.equals(idOrCodeOrName)) return c;
        }
        return null;
    }

    public synchronized List<Parcel> find(Predicate<Parcel> filter) {
        List<Parcel> result = new ArrayList<>();
        for (int i = parcels.size() - 1; i >= 0; i--) {
            if (filter.test(parcels.get(i))) result.add(parcels.get(i));
        }
        return result;
    }

    public synchronized Parcel byMailNo(String mailNo) {
        List<Parcel> found = find(p -> p.mailNo.equalsIgnoreCase(mailNo));
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized Parcel byOrderCode(String stationOrderCode) {
        List<Parcel> found = find(p -> p.stationOrderCode.equals(stationOrderCode));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A parcel by station order code, else by mail number; a business error when none. */
    public synchronized Parcel require(String stationOrderCode, String mailNo) {
        Parcel p = blank(stationOrderCode) ? null : byOrderCode(stationOrderCode.trim());
        if (p == null && !blank(mailNo)) p = byMailNo(mailNo.trim());
        if (p == null) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "包裹不存在");
        return p;
    }

    /** Parcels in the station matching a mobile (full or last four digits), mail number or pick-up code. */
    public synchronized List<Parcel> search(String keyword, Predicate<Parcel> statusFilter) {
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) return new ArrayList<>();
        return find(p -> statusFilter.test(p) && (k.equalsIgnoreCase(p.mailNo) || k.equalsIgnoreCase(p.shelfCode)
                || k.equals(p.mobile) || (k.length() == 4 && p.mobile != null && p.mobile.endsWith(k))));
    }

    /** What a keyword matched: mobile, mailNo or authCode (the pick-up code). */
    public static String queryType(String keyword, List<Parcel> found) {
        String k = keyword == null ? "" : keyword.trim();
        for (Parcel p : found) {
            if (k.equalsIgnoreCase(p.mailNo)) return "mailNo";
            if (k.equalsIgnoreCase(p.shelfCode)) return "authCode";
        }
        return found.isEmpty() ? "" : "mobile";
    }

    /**
     * The next free code on a shelf position: the highest number used there plus one. In the shelf-digit
     * mode (3, which the app also reads for none set) a shelf numbers within the day's thousand, as the
     * app's next code goes on from it: weekday (1-7, of today, the bizDate the look-ups send) x 1000, on
     * from that day's parcels there, e.g. 1-2-4001 first on a Thursday.
     */
    public synchronized String nextShelfCode(String shelf) {
        String position = blank(shelf) ? firstShelf() : shelf.trim();
        boolean daily = station.shelfMode == 0 || station.shelfMode == 3;
        LocalDate today = LocalDate.now();
        int max = daily ? today.getDayOfWeek().getValue() * 1000 : 0;
        for (Parcel p : parcels) {
            if (p.shelfCode != null && position.equals(p.shelf()) && (!daily || p.checkInTime != null
                    && today.equals(p.checkInTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()))) {
                try {
                    int n = Integer.parseInt(p.shelfCode.substring(p.shelfCode.lastIndexOf('-') + 1));
                    if (!daily || n / 1000 == max / 1000) max = Math.max(max, n);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.format("%s-%04d", position, max + 1);
    }

    private String firstShelf() {
        String first = station.shelves.split(",")[0].trim();
        return first + "-1";
    }

    /**
     * Stores a parcel as in the station and gives it its pick-up code: the code asked for when
     * it is a full free code (shelf-number), else the next code on the shelf asked for.
     */
    public synchronized Parcel checkIn(String mailNo, String companyId, String companyName, String recName,
                                       String mobile, String shelfCode) {
        return checkIn(mailNo, companyId, companyName, recName, mobile, shelfCode, 0, false);
    }

    /**
     * As above; with operateType 1 (转自提) or 2 (送货上门) a parcel already in the station is checked in
     * again: it takes the shelf asked for and goes out for home delivery when sendHome, else back to self pick-up.
     */
    public synchronized Parcel checkIn(String mailNo, String companyId, String companyName, String recName,
                                       String mobile, String shelfCode, int operateType, boolean sendHome) {
        return checkIn(null, mailNo, companyId, companyName, recName, mobile, shelfCode, operateType, sendHome);
    }

    /** As above, for the parcel the station order code names; without one, the mail number's newest. */
    public synchronized Parcel checkIn(String stationOrderCode, String mailNo, String companyId, String companyName, String recName,
                                       String mobile, String shelfCode, int operateType, boolean sendHome) {
        if (blank(mailNo)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "运单号不能为空");
        if (blank(mobile)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "手机号不能为空");
        Parcel p = blank(stationOrderCode) ? byMailNo(mailNo.trim()) : byOrderCode(stationOrderCode.trim());
        boolean again = p != null && p.status == IN_STATION && (operateType == 1 || operateType == 2);
        if (p != null && p.status == IN_STATION && !again) {
            throw new StationServer.BizException("FAIL_BIZ_DUPLICATE_ORDER", "该运单已入库,取件码 " + p.shelfCode);
        }
        if (p == null || p.status != ARRIVING && !again) {
            p = addArriving(mailNo.trim(), companyId, recName, mobile);
        }
        Company c = company(!blank(companyId) && !"0".equals(companyId) ? companyId : companyName);
        if (c != null) {
            p.companyId = c.id;
            p.companyName = c.name;
        } else if (!blank(companyName)) {
            p.companyName = companyName;
        }
        if (!blank(recName)) p.recName = recName;
        p.mobile = mobile.trim();
        p.shelfCode = again && !blank(shelfCode) && shelfCode.trim().equalsIgnoreCase(p.shelfCode) ? p.shelfCode : allocate(shelfCode);
        p.status = IN_STATION;
        p.checkInTime = new Date();
        p.noticeSent = "1".equals(settings.get("autoSendCheckInMsg"));
        if (again) {
            Delivery v = null;
            for (Delivery o : deliveries) if (o.parcel == p) v = o;
            if (!sendHome) {
                deliveries.remove(v);
            } else if (v == null) {
                v = new Delivery();
                v.instanceId = homeOrder(p).instanceId;
                v.parcel = p;
                v.collectTime = p.checkInTime;
                deliveries.add(v);
            }
        }
        return p;
    }

    private String allocate(String asked) {
        if (!blank(asked)) {
            String code = asked.trim();
            int i = code.lastIndexOf('-');
            if (i > 0 && code.substring(i + 1).matches("\\d{4}")) {
                for (Parcel other : parcels) {
                    if (code.equalsIgnoreCase(other.shelfCode) && other.status == IN_STATION) {
                        throw new StationServer.BizException("FAIL_BIZ_SHELF_CODE_USED", "取件码 " + code + " 已被占用");
                    }
                }
                return code;
            }
        }
        return nextShelfCode(asked);
    }

    /** Hands a parcel in the station to its receiver. */
    public synchronized Parcel pickUp(Parcel p) {
        if (p.status != IN_STATION) throw notInStation(p);
        p.status = PICKED_UP;
        p.pickupTime = new Date();
        return p;
    }

    /** Station (-3) or receiver (-4) rejection of a parcel that is arriving or in the station. */
    public synchronized Parcel reject(Parcel p, int status, String reason) {
        if (p.status != IN_STATION && p.status != ARRIVING) throw notInStation(p);
        p.status = status;
        p.rejectReason = reason;
        p.rejectTime = new Date();
        return p;
    }

    /** Sends a parcel back to its express company. */
    public synchronized Parcel returnToCompany(Parcel p, String reason) {
        if (p.status != IN_STATION && p.status != STATION_REJECTED && p.status != RECEIVER_REJECTED) throw notInStation(p);
        p.status = RETURNED;
        p.returnReason = reason;
        p.returnTime = new Date();
        return p;
    }

    /** Puts a rejected parcel back in the station. */
    public synchronized Parcel restore(Parcel p) {
        if (p.status != STATION_REJECTED && p.status != RECEIVER_REJECTED) throw notInStation(p);
        p.status = IN_STATION;
        p.rejectReason = null;
        p.rejectTime = null;
        return p;
    }

    /** Sets a parcel's state as asked: to the station, picked up, rejected or returned. */
    public synchronized Parcel changeStatus(Parcel p, int status, String reason) {
        switch (status) {
            case IN_STATION: return restore(p);
            case PICKED_UP: return pickUp(p);
            case STATION_REJECTED:
            case RECEIVER_REJECTED: return reject(p, status, reason);
            case RETURNED: return returnToCompany(p, reason);
            default: throw new StationServer.BizException("FAIL_BIZ_STATUS_ERROR", "不支持的包裹状态 " + status);
        }
    }

    private static StationServer.BizException notInStation(Parcel p) {
        return new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹 " + p.mailNo + " 当前状态(" + p.status + ")不能办理");
    }

    public synchronized int count(Predicate<Parcel> filter) {
        return find(filter).size();
    }

    public synchronized Message message(long messageId) {
        for (Message m : messages) {
            if (m.messageId == messageId) return m;
        }
        throw new StationServer.BizException("FAIL_BIZ_MESSAGE_NOT_EXIST", "消息不存在");
    }

    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean sameDay(Date a, Date b) {
        if (a == null || b == null) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return f.format(a).equals(f.format(b));
    }

    // ---- complaints, home deliveries, staff, devices and exception feedback (served by StationOpsApis)

    /** A receiver's complaint about a parcel: its type, state (as ComplainWorkOrderBizStatus numbers them) and the station's answers. */
    public static class Complaint {
        public long id;
        public long taskId;
        public int bizType;
        public int bizStatus;
        public String memo;
        public String mailNo;
        public String memberName;
        public String memberMobile;
        public Date gmtCreate;
        public Date timeout;
        public final List<ComplaintAction> actions = new ArrayList<>();
    }

    public static class ComplaintAction {
        public String actorNick;
        public String memo;
        public String attachPath;
        public Date gmtCreate;
    }

    /** A parcel in the station taken out for home delivery, and when it was signed for. */
    public static class Delivery {
        public long instanceId;
        public Parcel parcel;
        public Date collectTime;
        public Date signTime;
    }

    public static class Employee {
        public String employeeId;
        public String name;
        public String roles;
    }

    /** A peripheral device of the station (document camera GPY, edge box EDGE_BOX). */
    public static class Device {
        public String indexCode;
        public String type;
        public String name;
        public boolean online;
    }

    /** An exception the station reported on one of its parcels. */
    public static class Feedback {
        public String staOrderCode;
        public String reasonCode;
        public Date date;
    }

    public final List<Complaint> complaints = new ArrayList<>();
    public final List<Delivery> deliveries = new ArrayList<>();
    public final List<Employee> employees = new ArrayList<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** Exception feedback reasons: code -> name. */
    public final Map<String, String> feedbackReasons = new LinkedHashMap<>();

    // ---- couriers, WMS pre-orders, the search assistant, sample activities and the push log (served by StationScreenApis)

    /** A courier of an express company who brings parcels to the station; status 1 while he works for it. */
    public static class Courier {
        public long id;
        public String companyId;
        public String name;
        public int status;
    }

    /** A parcel a customer left at the station to be sent out (WMS pre-order), until it is shipped. */
    public static class PreOrder {
        public String sourceOrderCode;
        public String waybillNo;
        public String receivingName;
        public String receivingPhone;
        public boolean shipped;
    }

    /** A free-sample activity the station takes part in: samples handed out against the receivers' redeem codes. */
    public static class SampleActivity {
        public String actId;
        public String name;
        public String beginDate;
        public String endDate;
        public boolean ended;
        public int quantity;
        /** Samples to hand out for the activity to count as reached. */
        public int standard;
        /** Income per sample handed out, in fen. */
        public int income;
        public final Set<String> codes = new LinkedHashSet<>();
        public final Set<String> redeemed = new LinkedHashSet<>();
    }

    /** One ACCS push the app reported receiving. */
    public static class PushLog {
        public String serviceId;
        public String userId;
        public String dataId;
        public Date time;
    }

    public final List<Courier> couriers = new ArrayList<>();
    public final List<PreOrder> preOrders = new ArrayList<>();
    public final List<SampleActivity> sampleActivities = new ArrayList<>();
    public final List<PushLog> pushLogs = new ArrayList<>();
    /** The search assistant's suggestions: section type -> titles. */
    public final Map<String, List<String>> assistantSuggestions = new LinkedHashMap<>();
    /** Whether the return form offers "missorted to this station" (the station's return setting). */
    public boolean returnDivisionSelection = true;

    {
        StationScreenApis.sample(this);
    }

    // location tracking (wireless/locus): the records the station server received, each with its user and topic
    public final List<com.alibaba.fastjson.JSONObject> locusRecords = new java.util.concurrent.CopyOnWriteArrayList<>();

    // ---- the member account of the login SDK's account screens (served by AccountApis) ----

    /**
     * One employment of the member account: a company it works for as an employee, the station it
     * works at and its staff account there.
     */
    public static class AccountCompany {
        public final long employeeId;
        public final String enterpriseName, departmentName, employeeNo, dutyName, cpCode;
        public final Station station;
        public final Account account;

        AccountCompany(long employeeId, String enterpriseName, String departmentName, String employeeNo, String dutyName, String cpCode,
                       Station station, Account account) {
            this.employeeId = employeeId;
            this.enterpriseName = enterpriseName;
            this.departmentName = departmentName;
            this.employeeNo = employeeNo;
            this.dutyName = dutyName;
            this.cpCode = cpCode;
            this.station = station;
            this.account = account;
        }
    }

    /** Another station of the account's companies: its own id, code, name and mobile, the rest as a new station's. */
    private static Station otherStation(String id) {
        Station s = new Station();
        s.stationId = id;
        s.stationCode = "ST" + id;
        s.stationName = "Station " + id;
        s.mobile = "1380000" + id;
        return s;
    }

    /** The account's staff account at another of its stations. */
    private static Account otherAccount(String userId, String roles) {
        Account a = new Account();
        a.userId = userId;
        a.employeeId = "E" + userId;
        a.realName = "Staff " + userId;
        a.roles = roles;
        return a;
    }

    /** The member account's mobile in use. */
    public String accountMobile = "13800002001";
    /** The numbers on record for the account, the main one first, until it confirms its own (correct.mobile). */
    public final List<String> accountMobilesOnRecord = new ArrayList<>(java.util.Arrays.asList("13800002001", "13700002001"));
    /** Mobiles that other accounts hold: mobile -> the holder's name. */
    public final Map<String, String> mobileOwners = new LinkedHashMap<>();
    /** The companies the account works for, the first at this station; its sessions start as the first. */
    public final List<AccountCompany> accountCompanies = new ArrayList<>(java.util.Arrays.asList(
            new AccountCompany(2001, "Station 1001", "Front desk", "E2001", "Manager", "ST1001", station, account),
            new AccountCompany(2002, "Station 1002", "Front desk", "E2002", "Clerk", "ST1002", otherStation("1002"), otherAccount("2002", "staff"))));
    /** The company of the latest session handed out to the account (sign-in, or a switch to one of its companies). */
    private AccountCompany currentCompany = accountCompanies.get(0);

    /** The account's company of the employee id, or null when the account has none. */
    public synchronized AccountCompany accountCompany(String employeeId) {
        for (AccountCompany c : accountCompanies) {
            if (String.valueOf(c.employeeId).equals(employeeId == null ? null : employeeId.trim())) return c;
        }
        return null;
    }

    /** The account's sessions now work for the company of the employee; false, changing nothing, when the account has none. */
    public synchronized boolean useCompany(String employeeId) {
        AccountCompany c = accountCompany(employeeId);
        if (c != null) currentCompany = c;
        return c != null;
    }

    public synchronized AccountCompany currentCompany() {
        return currentCompany;
    }

    /** The station and staff account that the account's current session works for. */
    public Station currentStation() {
        return currentCompany().station;
    }

    public Account currentAccount() {
        return currentCompany().account;
    }
    /** The texts sent to mobiles (SMS codes), oldest first. */
    public final List<String> smsOutbox = new ArrayList<>();
    /** Sent SMS codes: security code -> {mobile, code}; each is used once. */
    public final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    /** Mobiles whose SMS code was checked: a mobile change or correction may take them. */
    public final Set<String> checkedMobiles = new LinkedHashSet<>();
    /** Real-person verifications started: ticket id -> business source. */
    public final Map<String, String> rpTickets = new LinkedHashMap<>();
    /** Alipay authorization QR codes handed out: token -> status (1 created; nobody scans here). */
    public final Map<String, Integer> alipayQrCodes = new LinkedHashMap<>();

    {
        mobileOwners.put("13900002002", "Staff 2002");
    }

    /** Sends a six-digit code to the mobile; returns the security code that pairs with it. */
    public synchronized String sendSmsCode(String mobile) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        String securityCode = java.util.UUID.randomUUID().toString().replace("-", "");
        smsCodes.put(securityCode, new String[]{mobile, code});
        smsOutbox.add(mobile + ": 您的验证码是" + code);
        return securityCode;
    }

    /** A right code marks its mobile checked; each code is used once. */
    public synchronized boolean checkSmsCode(String securityCode, String code) {
        String[] sent = securityCode == null ? null : smsCodes.get(securityCode);
        if (sent == null || !sent[1].equals(code)) return false;
        smsCodes.remove(securityCode);
        checkedMobiles.add(sent[0]);
        return true;
    }

    // ---- uploaded files and the station's OSS key (StationServer's /upload/, StationOpsApis' OSS signature and STS credentials)
    /** The uploaded files by "<bucket>/<object key>". */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final String ossAccessKeyId = "STS." + station.stationId;
    public final String ossAccessKeySecret = java.util.UUID.randomUUID().toString();

    /**
     * A contract area (承包区) of an express company at a station that charges for its parcels: its
     * courier and its balance, in fen (served by StationOpsApis for the cupboard screen).
     */
    public static class ExpressArea {
        public long expressId;
        /** The area's own account id at the express company. */
        public long expressCnuerId;
        public String companyId;
        public String name;
        public String contactName;
        public String contactMobile;
        public long balance;
        public long balanceWarnAmount;
    }

    public final List<ExpressArea> expressAreas = new ArrayList<>();

    // ---- CheckInApis ----
    /** A light-bar station (station-info feature light_bar "2"): its check-in takes a scanned light bar per parcel. */
    public boolean lightBarStation;
    /** The station's light bars: code -> the shelf position it lights (a check-in under a bar goes on its shelf). */
    public final Map<String, String> lightBars = new LinkedHashMap<>();
    /** The receivers removed from the check-in's recommendations, as "mobile name". */
    public final Set<String> removedRecommendations = new LinkedHashSet<>();
    // ---- PickUpApis ----

    /** A receiver's request, made in the app, to have a parcel brought out: 0 open, 1 handed out, -1 removed by the station. */
    public static class PickUpTask {
        public long taskId;
        public Parcel parcel;
        public Date created;
        public int state;
    }

    /** The station reaching a receiver: a notice sent again (notice), a call (call), a smart call (smartCall) or a virtual number handed out (secretNo). */
    public static class Contact {
        public String kind;
        public String mobile;
        public String stationOrderCodes;
        public Date time;
    }

    public final List<PickUpTask> pickUpTasks = new ArrayList<>();
    public final List<Contact> contacts = new ArrayList<>();
    /** The mail numbers whose labels were printed again. */
    public final List<String> labelReprints = new ArrayList<>();
    /** The station's mobile that the virtual numbers of the to-phone list ring; null until bound. */
    public String secretNoBoundMobile;
    /** The virtual numbers handed out: receiver mobile -> number. */
    public final Map<String, String> secretNumbers = new LinkedHashMap<>();
    private long nextTaskId = 1;

    public synchronized PickUpTask addPickUpTask(Parcel p) {
        PickUpTask t = new PickUpTask();
        t.taskId = nextTaskId++;
        t.parcel = p;
        t.created = new Date();
        pickUpTasks.add(t);
        return t;
    }

    public synchronized Contact contact(String kind, String mobile, String stationOrderCodes) {
        Contact c = new Contact();
        c.kind = kind;
        c.mobile = mobile;
        c.stationOrderCodes = stationOrderCodes;
        c.time = new Date();
        contacts.add(c);
        return c;
    }

    // ---- DeliveryApis ----

    /** A building the station delivers to: its basket carries its code (bn_), neighbouring buildings share a union code (un_). */
    public static class Building {
        public String code;
        public String unionCode;
        public String estate;
        public String name;
    }

    /** A receiver's home address: the building (by code), unit and room. */
    public static class HomeAddress {
        public String buildingCode;
        public String unit;
        public String room;
    }

    /** A parcel's home-delivery order (送货上门) and what the station marked on it. */
    public static class HomeOrder {
        public long instanceId;
        public Parcel parcel;
        public String exceptionCode;
        public String exceptionDesc;
        public String signType;
        public boolean allowSmartVoice = true;
        public boolean allowUserPickUp;
        /** The last contact with the receiver: 已电联 (a call through the station's secret number) or 已智能电联. */
        public String contactResult;
        /** Taken out of home delivery back to self pick-up (转自提挑出). */
        public boolean pickedOut;
    }

    public final List<Building> buildings = new ArrayList<>();
    /** Receivers' home addresses by mobile. */
    public final Map<String, HomeAddress> homeAddresses = new LinkedHashMap<>();
    public final List<HomeOrder> homeOrders = new ArrayList<>();
    /** Why a home delivery failed: code -> description; code 6 takes the station's own words. */
    public final Map<String, String> deliveryExceptionReasons = new LinkedHashMap<>();
    /** The sign-for types a receiver may be marked with: code -> description. */
    public final Map<String, String> markSignTypes = new LinkedHashMap<>();
    /** The delivery list's building-basket scan (bn_/un_ codes) and its smart voice call. */
    public boolean buildingBucket;
    public boolean smartVoice;
    /** The station's secret number (小号) that calls to receivers go through; null until bound. */
    public String secretMobile;
    /** The receivers' mobiles called by smart voice, oldest first. */
    public final List<String> smartVoiceCalls = new ArrayList<>();
    /** The receivers a basket's count found to call by smart voice, by basket code, until they are called. */
    public final Map<String, Set<String>> smartVoiceCounted = new LinkedHashMap<>();
    private long nextInstanceId = 70001;

    /** The parcel's home-delivery order, made on first use. */
    public synchronized HomeOrder homeOrder(Parcel p) {
        for (HomeOrder o : homeOrders) if (o.parcel == p) return o;
        HomeOrder o = new HomeOrder();
        o.instanceId = nextInstanceId++;
        o.parcel = p;
        homeOrders.add(o);
        return o;
    }

    /** The home-delivery order of an instance id, or null. */
    public synchronized HomeOrder homeOrder(String instanceId) {
        for (HomeOrder o : homeOrders) if (instanceId != null && String.valueOf(o.instanceId).equals(instanceId.trim())) return o;
        return null;
    }

    // ---- SignForApis ----
    /** The station's building-code settings: the sign-for screen's building row (signUpBuildingSwitch) and its
     * calibration dialog (buildingCodeCalibrationSwitch; switch code "11" would check each scan), the
     * check-in's edit of the receiver's building (supportEditBuildingInfo). */
    public boolean signUpBuildingSwitch;
    public boolean buildingCodeCalibrationSwitch;
    public String buildingSwitchCode = "-1";
    public boolean supportEditBuildingInfo;

    /** An estate (type buildingGroup) or store group (storeGroup) near the station, with the ids of its buildings and units by name. */
    public static class Estate {
        public long estateId;
        public String type;
        public String name;
        public final Map<String, String> buildings = new LinkedHashMap<>();
        /** "building/unit" -> unit id. */
        public final Map<String, String> units = new LinkedHashMap<>();
    }

    /** A building address: a receiver's (building.user.save) or the one a home-delivery sign-up was made at. */
    public static class BuildingAddress {
        public long estateId;
        public String estateName, buildingId, buildingName, unitId, unitName, houseNumber;
    }

    public final List<Estate> estates = new ArrayList<>();
    /** The receivers' buildings by mobile. */
    public final Map<String, BuildingAddress> receiverBuildings = new LinkedHashMap<>();
    /** The building each home-delivery sign-up was made at, by delivery instance id. */
    public final Map<Long, BuildingAddress> signUpBuildings = new LinkedHashMap<>();
    /** The sign-for types the station saved (practice.sign.custom.add): code -> description. */
    public final Map<String, String> customSignTypes = new LinkedHashMap<>();
    /** Mobiles of the receivers who asked for home delivery: their parcels in the station are home-delivery parcels. */
    public final Set<String> sendHomeReceivers = new LinkedHashSet<>();

    // ---- ReturnApis / HomeApis ----
    // (the return form's voucher and consult types with what was sent under them; the home's
    // popups, the pre-plan reminder's interval, print reports and sign-out reports)

    /** The voucher types of the 异常记录 tab (code -> name) and the consult types of 包裹咨询 (code -> name). */
    public final Map<Integer, String> voucherTypes = new LinkedHashMap<>();
    public final Map<String, String> consultTypes = new LinkedHashMap<>();

    /** A voucher uploaded for a parcel: its type, the uploaded pictures' keys (JSON) and a remark. */
    public static class Voucher {
        public String stationOrderCode;
        public int voucherType;
        public String picKeys;
        public String remark;
        public long expressId;
        public Date date;
    }

    /** A consult about a parcel sent to its express company (its contract area when one was chosen). */
    public static class Consult {
        public String mailNo;
        public String stationOrderCode;
        public String companyId;
        public long expressId;
        public String consultType;
        public String picKeys;
        public String remark;
        public Date date;
    }

    public final List<Voucher> vouchers = new ArrayList<>();
    public final List<Consult> consults = new ArrayList<>();

    /** A popup the station is to see on its home until one of its actions is taken (then kept in action). */
    public static class Popup {
        public int bizType;
        public String title;
        public String content;
        public boolean canClose;
        /** Its buttons: name -> action value. */
        public final Map<String, Long> actions = new LinkedHashMap<>();
        public Long action;
        public Date actionDate;
    }

    public final List<Popup> popups = new ArrayList<>();
    /** How often the home may remind of parcels on their way (the pre-plan popup), in ms. */
    public long prePlanIntervalMillis = 2 * 3600 * 1000L;

    /** A print result the app reported: its type (1 printed, 2 failed, 3 printer firmware, 4 printer answer). */
    public static class PrintReport {
        public String type;
        public String message;
        public String utArgs;
        public String mailNo;
        public Date date;
    }

    public final List<PrintReport> printReports = new ArrayList<>();
    /** The accounts' sign-outs, by user id, in order. */
    public final List<String> logoutReports = new ArrayList<>();

    // ---- page popups and floating notices (served by FastballApis)

    /** Pages (native page names, web addresses, Weex bundle paths) to the scene of their popup or floating notice. */
    public final Map<String, String> popSceneMap = new LinkedHashMap<>();
    public final Map<String, String> floatingSceneMap = new LinkedHashMap<>();
    /** Seconds between two floating notice requests, and between two message box requests; null when not set. */
    public Long floatingPollingTimeSec;
    public Long messageBoxPollingTimeSec;

    /** A floating notice of a scene; a scene's notices are shown one after the other. */
    public static class FloatingNotice {
        public String id;
        public String sceneCode;
        public String categoryName;
        public String title;
        public String content;
        public String linkAddr;
        public Date createTime = new Date();
    }

    /** The popup of a scene: its title, text and one button (an optional link). */
    public static class PagePopup {
        public String id;
        public String sceneCode;
        public String title;
        public String content;
        public String button;
        public String link;
    }

    /** A click or an exposure the app reported: message id, message type, click type (null for an exposure). */
    public static class FastballReport {
        public String messageId;
        public String messageType;
        public String clickType;
        public Date date = new Date();
    }

    public final List<FloatingNotice> floatingNotices = new ArrayList<>();
    public final List<PagePopup> pagePopups = new ArrayList<>();
    public final List<FastballReport> fastballClicks = new ArrayList<>();
    public final List<FastballReport> fastballExposures = new ArrayList<>();
}
