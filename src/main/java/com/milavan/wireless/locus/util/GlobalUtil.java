/*
 * Static helpers that format dates, sizes, distances, durations, money, phone numbers and share
 * titles, and that parse date and money strings. Most methods are independent of each other. Only
 * the three synchronized date formatters share the static dateFormat, and they rewrite its pattern
 * before each use. Several helpers catch exceptions and return the input unchanged or a default,
 * so on malformed input the caller gets a value instead of an error.
 */
package com.milavan.wireless.locus.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.db.assit.Checker;
import com.taobao.verify.Verifier;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalUtil {
	static final String Tag = GlobalUtil.class.getSimpleName();
	/**
	 * Shared by the synchronized formatters. Each call rewrites its pattern, so it may only be
	 * used while holding the class lock those methods take.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat();

	public GlobalUtil() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * Synchronizing on the class keeps this thread's applyPattern and format from interleaving
	 * with another thread's pattern change.
	 */
	public static synchronized String formatTimeDefault(long time) {//yyyy-MM-dd HH:mm:ss
		dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date(time));
	}

	// 格式化时间
	public static synchronized String formatTime(Date date, String pattern) {
		dateFormat.applyPattern(pattern);
		return dateFormat.format(date);
	}
	//格式化时间
	public static synchronized String formatTime(long timeMillis, String pattern) {
		dateFormat.applyPattern(pattern);
		return dateFormat.format(new Date(timeMillis));
	}



	public static int convertInt(Integer recMailBoxAmount, int res) {
		// Returns the default res when the Integer is null and otherwise unboxes it; for example,
		// (null, 0) gives 0.
		return recMailBoxAmount != null ? recMailBoxAmount : res;
	}

	public static void printFragmentState(Fragment... frags) {
		// A null array is skipped. A null element still logs its header line, showing null, but no
		// state lines.
		if (frags != null) {
			for (Fragment f : frags) {
				Log.i(Tag, "fragment: ---------------------------> " + f);
				if (f != null) {
					Log.i(Tag, "fragment  isVisible: " + f.isVisible() + "   isHidden: " + f.isHidden());
					Log.i(Tag, "fragment  isAdded: " + f.isAdded() + "   isRemoving: " + f.isRemoving());
					Log.i(Tag, "fragment  isResumed: " + f.isResumed() + "   isInLayout: " + f.isInLayout());
					Log.i(Tag, "fragment  isDetached: " + f.isDetached() + "   isMenuVisible: " + f.isMenuVisible());
					Log.i(Tag, "fragment  getUserVisibleHint: " + f.getUserVisibleHint());
				}
			}
		}
	}


	/**
	 * 
	 * @param moduName 当前路况模块
	 * @param userName 用户昵称
	 * @return 格式化后的路况标题
	 */
	public static String formatRoadTitle(String moduName, String userName) {
		// The two %s slots are filled in order, module name first and then user name.
		String res = new String("＃实时路况＃ [%s]，好友们，\"%s\"");
		try {
			res = String.format(res, moduName, userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String formatFileSize(long size) {
		// The thresholds are powers of 1024 and the value is divided by the matching unit, but no
		// unit suffix is added: 1536 gives 1.50 and 3145728 gives 3.00.
		String text = "";
		if (size <= 0) {
			text = "";
		} else if (size < 1024) {
			DecimalFormat df = new DecimalFormat("#.00");
			text = df.format((double) size) + "";
		} else if (size < 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#.00");
			text = df.format((double) size / 1024) + "";
		} else if (size < 1024 * 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#.00");
			text = df.format((double) size / (1024 * 1024)) + "";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			text = df.format((double) size / (1024 * 1024 * 1024)) + "";
		}
		return text;
	}

	public static String getString(Object obj) {
		// Null maps to an empty string; any other object goes through string concatenation, which
		// uses its toString.
		return obj == null ? "" : obj + "";
	}

	// 掩盖电话号码中间四位
	public static String getCryptPhoneNumber(String phoneNumber) {
		try {
			// Keeps the first three and last four characters around a masked middle, so
			// 12345678901 becomes 123 **** 8901. Null input, or input too short for either
			// substring, throws inside the try and is returned unchanged.
			phoneNumber = phoneNumber.substring(0, 3) + getString(" **** ")
					+ phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
		} catch (Exception e) {

		}
		return phoneNumber;
	}

	// 格式化 186 9999 8888
	public static String getFormatPhoneNumber(String phoneNumber) {
		try {
			// Splits an 11-character input as 3-4-4, so 12345678901 becomes 123 4567 8901.
			// Anything shorter than seven characters is returned unchanged because the exception
			// is swallowed.
			phoneNumber = phoneNumber.substring(0, 3) + getString(" ") + phoneNumber.substring(3, 7) + getString(" ")
					+ phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());

		} catch (Exception e) {

		}
		return phoneNumber;
	}


	/**
	 * 用，号拼装字符串
	 */
	public static String getStringForArray(List<String> list) {
		// A null or empty list gives null, not an empty string.
		if (list == null || list.size() == 0)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			// Every element gets a trailing comma and the last comma is cut off, so [a, b] yields
			// a,b; null elements appear as null.
			sb.append(str).append(",");
		}
		System.out.print(sb.toString());
		System.out.print(sb.substring(0, sb.length() - 1));
		return sb.substring(0, sb.length() - 1);
	}

	/*
	 * 毫秒按格式转为日期字符串
	 */
	public static String millisecondToDate(Long millisecond, String pattern) {
		String temp = "";
		// Builds a new formatter on each call instead of using the shared dateFormat. millisecond
		// is unboxed, so it must not be null.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		temp = format.format(new Date(millisecond));
		return temp;
	}

	// 日期格式字符串转毫秒
	public static Long dateToMillisecond(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date d = null;
		Long millisecond = null;
		// Only ParseException is caught, and it leaves the result null.
		try {
			d = format.parse(date);
			millisecond = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return millisecond;
	}

	/**
	 * 定位时间处理
	 */
	public static String MillisecondToDateHasss(Long millisecond) {
		return millisecondToDate(millisecond, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 路径处理
	 */
	public static String getRouteMiDes(double uAllLen) {
		String box = "";

		// Values below 1000 are formatted as they are, values below 10,000,000 are divided by
		// 1000, and larger ones are divided by a further 10000 in float. So 2500 gives 2.50, and
		// 25,000,000 also gives 2.50.
		DecimalFormat df = new DecimalFormat("0.00");
		// 距离 米
		if (uAllLen < 1000) {// 1000米

			box = df.format(uAllLen) + "";

		} else if (uAllLen < 10000 * 1000) {
			box = df.format(uAllLen / 1000) + "";

		} else {
			box = df.format((float) uAllLen / 1000 / 10000f) + "";
		}
		return box;
	}

	/**
	 * 历程命名
	 */
	public static String getTimeDes(long time) {
		String box = "";
		// 时间 毫秒
		int s = (int) (time / 1000);// 秒
		int mins = s / 60;// 分
		int h = mins / 60;// 小时
		int d = h / 24;// 天

		int year = d / 365;

		s = s % 60;
		mins = mins % 60;
		h = h % 24;
		d = d % 365;

		if (year != 0) {
			box += year + "";
			if (d != 0) {
				box += d + "";
			}
		} else if (d != 0) {
			box += d + "";
			if (h != 0) {
				box += h + "";
			}
		} else if (h != 0) {
			box += h + "";
			if (mins != 0) {
				box += mins + "";
			}
			if (s != 0) {
				box += s + "";
			}
		}
		return box;
	}

	/**
	 * 路线累计费用
	 */
	public static String getRouteMoney(double uAllTime) {
		// Defaults isAdd to true.
		return getRouteMoney(uAllTime, true);
	}

	public static String getRouteMoney(double uAllTime, boolean isAdd) {
		String box = "";
		DecimalFormat df = new DecimalFormat("0.00");
		// 钱 元 10000
		if (uAllTime < 10000) {

			box = df.format(uAllTime) + "";
			if (isAdd) {
				box += "";
			}
		} else {
			box = df.format((float) uAllTime / 10000f) + "";
			if (isAdd) {
				box += "";
			} else {

				box += "";
			}
		}
		return box;
	}

	/**
	 * 保留小数点后两位
	 */
	public static String getMoney(Double money) {
		// Two decimals with DecimalFormat's default HALF_EVEN rounding. money is unboxed, so it
		// must not be null.
		return new DecimalFormat("0.00").format(money);
	}

	/**
	 * 金额判断
	 */
	public static Map<String, Object> judgeMoney(final String money) {

		// The gudge entry is Boolean false for empty input and an Integer otherwise. The Integer
		// is 0 for a valid amount, 1 for an integer of nine or more digits, and 2 for a malformed
		// leading dot or too many digits.
		Map<String, Object> map = new HashMap<String, Object>();
		if (Checker.isEmpty(money)) {
			map.put("gudge", false);
			map.put("content", getDoubleForString(money));
		} else if (money.startsWith(".") && (money.length() == 1 || money.length() > 3
				|| money.equals(".0") || money.equals(".00"))) {
			map.put("gudge", 2);
			map.put("content", money);
		} else {

			int p = money.indexOf(".");

			// Without a dot, 12345678 (eight digits) gives 0 and 123456789 gives 1.
			// Double.parseDouble throws on non-numeric text, and this method does not catch it.
			if (p == -1) {
				//没有小数点，整数部分不超过8位
				if (money.length()<9) {
					map.put("gudge", 0);
					map.put("content", Double.parseDouble(money));
				}else{
					map.put("gudge", 1);
					map.put("content", Double.parseDouble(money));}
			} else {

				// 是小数 nn.ab

				String xiaoshu = money.substring(p + 1, money.length());
				String zhengshu = money.substring(0, p);
				// The parts around the first dot are measured: 12.345 has three decimals and gives
				// 2, and 123456789.5 has nine integer digits and also gives 2.
				if (xiaoshu.length() > 2 || zhengshu.length() > 8) {
					//小数部分超过两位或整数部分超过8位
					map.put("gudge", 2);
					map.put("content", Double.parseDouble(money));
				} else {
					map.put("gudge", 0);
					map.put("content", Double.parseDouble(money));
				}
			}

		}

		return map;

	}

	public static String getMarkTitleForStateAndAddress(int state, String address) {
		String result = "";
		// A state outside 1 to 6 matches no case and returns the initial result. Each title embeds
		// font markup around its tag.
		switch (state) {
		case 1:
			result = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［加油］</font>,我的车,我来爱～";
			break;
		case 2:
			result = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［吃香喝辣］</font>,速度来围观～";
			break;
		case 3:
			result = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［修车保养］</font>,我的车,我来爱～";
			break;
		case 4:
			result = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［就寝］</font>,围观的不用～";
			break;
		case 5:
			result = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［休闲娱乐］</font>,速度来,一起happy~";
			break;
		case 6:
			result = "#标记＃ 好友们,“" + address + "“,可以<font color=#A38354>［停车］</font>,<font color=#A38354>［停车］</font>,<font color=#A38354>［停车］</font>,重要的事情说三遍～";
			break;
		}
		return result;
	}

	public static String getNickByMail(String email) {
		try {
			email = email.split("@")[0];
		} catch (Exception e) {

		}
		return email;
	}
	

    /**
     * 把emoji字符替换为空格
     * @param text 原字符串
     * @return 替换后的字符串
     */  
   public static String replaceEmojiCharacter(String text) {  
	   try {
		   // Checks one UTF-16 unit at a time, so each half of a surrogate pair that falls in
		   // range becomes its own space. A null text fails in toCharArray, is logged, and is
		   // returned as null.
		   char[] chars = text.toCharArray();
	       for (int i = 0; i < chars.length; i++) {
	           if (isEmojiCharacter(chars[i])) {
	               chars[i] = ' ';
	           }
	       }
	       text = new String(chars);
	       
	   } catch (Exception e) {
		   Log.e(Tag, e.toString());
	   }
      return text;
   }

    /**
     * 判断是否是Emoji
     * 
     * @param codePoint  比较的单个字符
     * @return 是否属于emoji的代理字符范围
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint >= 0xD83C) && (codePoint <= 0xDFFF);
    }
	public static String getIntegralPointFormat(String plusOrMinus, String point) {
		// plusOrMinus is the format pattern and point is its argument, so (+%s, 10) gives +10.
		return String.format(plusOrMinus, point);
	}
	
	//获得当前日期格式为long类型
	public static long getCurrentTime(){
		// Formatting today with a date-only pattern and parsing it back drops the time of day,
		// giving local midnight in milliseconds. If parsing fails, 0 is returned.
		long rc = 0;
		try {
			SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
			Date junkDate = new Date();
		    String currentDate =  format.format(junkDate);
		    rc=  format.parse(currentDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  
		return rc;
	}

	// 获取当前时间字符串
	public static String getCurrentFilePathByDate() {
		SimpleDateFormat format = new SimpleDateFormat("");
		Date junkDate = new Date();
		return format.format(junkDate);
	}

	// 获取当前时间字符串
	public static String getCurrentData() {
		SimpleDateFormat format = new SimpleDateFormat("");
		Date junkDate = new Date();
		return format.format(junkDate);
	}

	public static long getMonthFirstDay() {
		long rc = 0;
		try {
			// The zeros in 00:00:00 are not pattern letters, so they are written and matched
			// literally, and the round trip yields local midnight.
			SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			Date date = new Date();

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			// Moving to day 1 of the current month gives the midnight that starts the month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			String rtcString = temp.format(calendar.getTime());
			rc = temp.parse(rtcString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rc;
	}

	public static long getMonthLastDay() {
		long rc = 0;
		try {
			SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			Calendar calendar = Calendar.getInstance();
			// Calendar carries month 12 into January of the next year, so December still works.
			// One millisecond before the next month's first midnight is the last instant of this
			// month.
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			String rtcString = temp.format(calendar.getTime());
			rc = temp.parse(rtcString).getTime() - 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rc;
	}
	// 把字符串转换成double
	public static Double getDoubleForString(String money){
		// Null or empty input gives 0.0; any other text is parsed and may throw
		// NumberFormatException.
		Double monyDoub = 0.00;
		if(!TextUtils.isEmpty(money)){
			monyDoub = Double.parseDouble(money);
		}
		return monyDoub;
	}
	public static String getDoubleFormat(Object obj){
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// Going through BigDecimal keeps the exact decimal digits of the string form, so 1.005
		// rounds half-even to 1.00 and 2.5 gives 2.50.
		BigDecimal bigDecimal = new BigDecimal(getString(obj));
		return decimalFormat.format(bigDecimal);
	}
	public static void main(String[] args) {
	}
	
}
