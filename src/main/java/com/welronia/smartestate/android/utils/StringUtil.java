/*
 * Static helpers for an Android app that cover three jobs: formatting resource strings, validating
 * input by regex or by UTF-8 byte length, and converting between date strings, epoch-millisecond
 * strings and display text. Most length checks call getStrLength, which removes spaces and sums
 * each character's UTF-8 byte count, so their limits are in bytes rather than characters. Date
 * helpers use the device's default time zone. The two ThreadLocal formatters serve toDate, toDate2
 * and isToday, while the other methods build a fresh SimpleDateFormat on every call.
 */
package com.welronia.smartestate.android.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance instead of
     * sharing one; this one reads and writes minute-precision timestamps.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};
	/**
	 * Day-precision twin of dateFormater, used by isToday to compare calendar days and by toDate2.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");//yyyy-MM-dd
        }
    };

	/**
	 * Uses the resource string as the format pattern and the given strings as arguments, so the
	 * resource needs %s-style placeholders matching the argument count.
	 */
	public static String format(Context context, int id, String... str) {
		return String.format(context.getResources().getString(id), str);
	}

	/**
	 * Turns the count into text before formatting, so 3 is passed as "3" and the resource must use
	 * %s rather than %d.
	 */
	public static String format(Context context, int id, int count) {
		return format(context, id, count + "");
	}

	/**
	 * Same conversion for floats: 2.5f becomes "2.5".
	 */
	public static String format(Context context, int id, float count) {
		return format(context, id, count + "");
	}

	/**
	 * 动态生成临时图片名称
	 * @return
	 */
	public static String getTempFileName() {
		// Second precision keeps names distinct for calls more than a second apart; two calls
		// within the same second get the same name.
		return format(new Date(), "yyyy_MM_dd_HH_mm_ss") + ".jpg";
	}

	/**
	 * 格式化时间
	 * @param date
	 * @param DATE_FORMAT
	 * @return
	 */
	public static String format(Date date, String DATE_FORMAT) {
		// A new formatter per call means callers share no formatter state.
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * description:
	 *
	 * @param time format:2015-09-24 12:00
	 *
	 * @return
	 */
	public static long getFormatToLong(String time) {
		// Stays 0 when the text does not match yyyy-MM-dd HH:mm, so a parse failure looks the same
		// as the epoch itself.
		long millionSeconds = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			millionSeconds = sdf.parse(time).getTime();

		}catch (ParseException e) {
			e.printStackTrace();
		}
		return millionSeconds;
	}
	public static String formatStr(Context context, int id, String... str) {
		return String.format(context.getResources().getString(id), str);
	}

	public static String formatStr(Context context, int id, int count) {
		// Delegates to format, so the int is passed as text as in the format overloads.
		return format(context, id, count + "");
	}

	public static String formatStr(Context context, int id, float count) {
		return format(context, id, count + "");
	}

	public static boolean isEmpty(String value) {
		// Trims before comparing, so " null " and "NULL" count as empty, as do null and blank
		// strings.
		return  null == value || "".equalsIgnoreCase(value.trim()) ||
				"null".equalsIgnoreCase(value.trim());

	}

	/**
	 * 验证邮箱合法性
	 * @param str
	 * @return
	 */
	public static boolean isEmail(String str) {
		String reg = "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}
	/**
	 * 验证手机号合法性
	 * @param str
	 * @return
	 */
	public static boolean isPhone(String str) {
		// Exactly 11 digits starting with 1; matches() requires the whole string to fit.
		String reg = "^1([0-9]{10})";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}

	/**
	 * 判断身份证是否正确
	 * @param str
	 * @return
	 */
	public static boolean isRightIdentify(String str) {
		// Accepts 18 digits, 15 digits, or 17 digits followed by one character from the final
		// class.
		String reg = "^([0-9]{18}|[0-9]{15}|[0-9]{17}[x|X])$";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}

	/**
	 * 验证名字条件是否满足规则
	 * @param str
	 * @return
	 */
	public static boolean checkName(String str) {
		boolean result = false;
		// Bounds are UTF-8 bytes from getStrLength, so 3 to 60 bytes allows one to twenty CJK
		// characters or 3 to 60 ASCII letters.
		if (getStrLength(str) <= 60 && getStrLength(str) >= 3) {
			result = true;
		}
		return result;
	}

	/**
	 * 判处中文是否满足规则
	 * @param str
	 * @return
	 */
	public static boolean checkChina(String str) {
		boolean result = false;
		// An empty string is accepted; otherwise 9 to 30 bytes, which is three to ten CJK
		// characters.
		if (str == null || str.equals("")) {
			result = true;
		}
		if (getStrLength(str) >= 9 && getStrLength(str) <= 30) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断地址是否正确
	 * @param str
	 * @return
	 */
	public static boolean checkAddress(String str) {
		boolean reslut = false;
		// 18 to 150 bytes, which is six to fifty CJK characters.
		if (getStrLength(str) >= 18 && getStrLength(str) <= 150) {
			reslut = true;
		}
		return reslut;

	}

	/**
	 * 判断营业时间是否正确
	 * @param isOpendate
	 * @return
	 */
	public static boolean checkOpenDate(String isOpendate) {
		boolean isOpen = false;
		// All spaces are removed first, so "08:30 - 22:00" is tested as "08:30-22:00"; an empty
		// result is accepted.
		String date = isOpendate.replaceAll(" ", "");
		date = date.trim();
		if (date == null || "".equals(date)) {
			isOpen = true;
		} else {
			// Two-digit 24-hour times joined by a hyphen: 8:30-22:00 fails because each hour needs
			// two digits.
			String reg = "(([0-1][0-9])|2[0-3]):[0-5][0-9]-(([0-1][0-9])|2[0-3]):[0-5][0-9]";
			Pattern pat = Pattern.compile(reg);
			Matcher mat = pat.matcher(date);
			isOpen = mat.matches();
		}
		return isOpen;
	}

	/**
	 * 判断字符长度是否超过上限值
	 * @param str
	 * @return
	 */
	public static boolean checkSpecial(String str, int length) {
		boolean result = false;
		// Upper bound only, counted in UTF-8 bytes with spaces ignored.
		if (getStrLength(str) <= length) {
			result = true;
		}
		return result;
	}

	/**
	 *判断联系方式是否正确
	 * @param telStr
	 * @return
	 */
	public static boolean checkTels(String telStr) {
		boolean result = true;
		String regex = "";
		// Spaces are dropped and full-width commas become ASCII commas, so either separator splits
		// the list.
		telStr = telStr.replaceAll(" ", "");
		telStr = telStr.replace("，", ",");
		// An optional opening parenthesis, one or more digits, an optional ')', space or hyphen,
		// then more digits: "(010)1234" and "010-1234" both match.
		regex = "\\(?\\d\\d{0,}[) -]?\\d{0,}";
		if (telStr.indexOf(",") == -1) {
			if (telStr == null || "".equals(telStr)) {
				result = true;
			} else {
				String reg = regex;
				Pattern pat = Pattern.compile(reg);
				Matcher mat = pat.matcher(telStr);
				result = mat.matches();
			}
		} else {
			// String.split drops trailing empty pieces, so "123," is checked as one number, while
			// the inner empty piece in "1,,2" fails the digit requirement.
			String[] tel = telStr.split(",");
			if (telStr == null || "".equals(telStr)) {
				result = true;
			} else {
				result = false;
				for (int i = 0; i < tel.length; i++) {
					String reg = regex;
					Pattern pat = Pattern.compile(reg);
					Matcher mat = pat.matcher(tel[i]);
					result = mat.matches();
					// every number in the list has to be valid
					if (!result) {
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 判断某字符串长度（字符按实际长度计算）
	 * @param str
	 * @return 长度
	 */
	public static int getStrLength(String str) {
		int length = 0;
		// Spaces are removed before counting and each char is encoded on its own: "ab 中" gives 1 +
		// 1 + 3 = 5.
		String custr = str.replaceAll(" ", "");
		custr = custr.trim();
		char[] temp = custr.toCharArray();
		for (int i = 0; i < temp.length; i++) {
			char temp1 = temp[i];
			String tempstr = String.valueOf(temp1);
			try {
				length += tempstr.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return length;
	}

	/**
	 * 判断长度是否在合法范围内(字符按字节数计算)
	 * @param pageNameStr
	 * @param minLength 最小长度
	 * @param maxLength 最大长度
	 * @return
	 */
	public static boolean checkStrLength(String pageNameStr, int minLength,
			int maxLength) {
		boolean result = false;
		// Both bounds are inclusive and measured by getStrLength.
		if (getStrLength(pageNameStr) <= maxLength
				&& getStrLength(pageNameStr) >= minLength) {
			result = true;
		}
		return result;
	}

	/**
	 * 获取本机ISP网络地址
	 * @return
	 */
	public static String getLocalIpAddress() {
		try {
			// Walks the interfaces and their addresses in the order the platform enumerates them
			// and returns the first non-loopback one, which may be IPv6; an empty string means
			// none was found or enumeration threw.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			LogUtil.e("ifo", ex.toString());
		}
		return "";
	}

	/**
	 * 判断是否可用特殊字符（只能包含字母、数字、汉字以及下划线,首尾字符不能是下划线）
	 * @param str 待判断的字符串
	 * @return
	 */
	public static boolean checkSpecial(String str) {
		// The lookaheads reject a leading or trailing underscore, the body allows ASCII letters,
		// digits, underscore and the CJK range given, and + rejects an empty string.
		String reg = "^(?!_)(?!.*?_$)[a-zA-Z0-9_一-龥]+$";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(str);
		return mat.matches();
	}

	/**
	 * 返回real长度（中文两个长度）
	 * @param value 字符串
	 * @return
	 */
	public static int strLength(String value) {
		int valueLength = 0;
		// The class spans U+0391 to U+FFE5, so Greek letters and full-width punctuation also count
		// 2: "ab中" gives 4.
		String chinese = "[Α-￥]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		for (int i = 0; i < value.length(); i++) {
			// 获取一个字符
			String temp = value.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * 判断是否是中文（true：是中文false：不是中文）
	 * @param a 要转换的字符
	 * @return
	 */
	public static boolean isChinese(char a) {
		int v = (int) a;
		// Compares the UTF-16 code unit, with U+4E00 (19968) as the lower bound.
		return (v >= 19968 && v <= 171941);
	}

	/**
	 * 获取当前系统时间（格式为yyyy-MM-dd HH:mm）
	 *
	 * @return
	 */
	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// Fields are not zero-padded, so month 9 and minute 5 appear as 9 and 5, unlike the
		// yyyy-MM-dd HH:mm output of getSystemtime.
		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + '-' + day + " " + hour + ":"
				+ mins);
		return sbBuffer.toString();
	}

	/**
	 * description:获得公告之间的格式化时间
	 *
	 * @param time 这里时间格式必须为2013-12-19 16:00类似这种
	 * @return
	 */
	public static String getMonthDate(String time) {
		// Takes the text before the first space and splits it on hyphens, so input without a month
		// and day throws ArrayIndexOutOfBoundsException; one leading zero is stripped from month
		// and day, so 03 and 07 become 3月7日.
		String[] tel = time.split(" ")[0].split("-");
		String str = "";
		if (tel[1].startsWith("0")) {
			str = tel[1].substring(1);
		} else {
			str = tel[1];
		}
		if (tel[2].startsWith("0")) {
			str += "月" + tel[2].substring(1) + "日";
		} else {
			str += "月" + tel[2] + "日";
		}
		return str;
	}

	/**
	 * description:判断时间前5，后5分钟
	 *
	 * @param begain
	 * @param end
	 * @return
	 */
	public static boolean timeSpace(String begain, String end) {
		boolean result = true;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			LogUtil.i("StringUtil","begain: " + begain + "   end: " + end);
			Date nowDate = df.parse(begain);
			Date endDate = df.parse(end);
			// Positive when begain is later than end. Whole days and hours are subtracted out, so
			// min is the minute remainder: a 7-minute gap gives min 7 and true, and a negative gap
			// gives false.
			long l = nowDate.getTime() - endDate.getTime();
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if (min > 5) {
				result = true;
			} else {
				result = false;
			}
		} catch (ParseException e) {
			LogUtil.i("StringUtil","timeSpace时间解析出错!");
			// Unparseable input yields false.
			result = false;
		}
        return result;
	}

	/**
	 * Parses with the minute-precision format, then compares both dates rendered as yyyy-MM-dd in
	 * the default time zone; unparseable input gives false.
	 */
	public static boolean isToday(String sdate) {
		boolean b = false;
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}

	public static Date toDate(String sdate) {
		try {

			// parse accepts a leading match, so text after the minutes is ignored; failure returns
			// null instead of throwing.
			return dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date toDate2(String sdate) {
		try {
				 

			// Day precision: a string that also has a time part still parses, and the time is
			// ignored.
			return dateFormater2.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}

	}

	public static String getAmorPmString(String time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timePart = null;;
		try {
			// Parsing only validates the text; the result is the HH:mm text after the first space,
			// and null means parsing failed.
			Date date = df.parse(time);
			if(date.getHours() >= 12){

				timePart = time.split(" ")[1];
			}else {

				timePart = time.split(" ")[1];
			}

		} catch (ParseException e) {
			LogUtil.i("StringUtil", "isAmorPm时间解析出错!");
		}
		return timePart;
	}

	//把东八区的小时和分钟转化为 上午和点
	public static String getAllformatTime(String time) {
		LogUtil.e("_________________: ", time);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String format;
		try {
            Date date = df.parse(time);
			// Hours 13 to 23 get the afternoon marker 下午 and all others get 上午, placed between the
			// date and time parts; null is returned if parsing fails.
			if(date.getHours() > 12){
				format = time.split(" ")[0] + " 下午" + time.split(" ")[1].toString();
			}else {

				format = time.split(" ")[0] + " 上午" + time.split(" ")[1].toString();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.i("StringUtil", "getAllformatTime时间解析出错!");
			return null;
		}
		return format;
	}

	public static  String[] getBasicFormtTime(String timo){
		String[] time = null;
		long i = 0;
		try {
			// The string must be epoch milliseconds, and non-numeric input returns null; on
			// success the array holds year, month, day, hour and minute, zero-padded, in the
			// default time zone.
			i = Long.parseLong(timo);
		}catch (Exception e ){

			return time;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		System.out.println(sdf.format(date));
	    time = sdf.format(date).split("-");

	    return time;
	}
	public static  String[] getBasicFormtTime2(String timo){
		String[] time = null;
		long i = 0;
		try {
			// Same parsing as getBasicFormtTime, but the array holds only year, month and day.
			i = Long.parseLong(timo);
		}catch (Exception e ){

			return time;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(sdf.format(date));
		time = sdf.format(date).split("-");

		return time;
	}

	public static String getCurrentDate2(){

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(date);
	}

	public static String getAllformatTime2(String time){
		String format = "";


			long i = 0;
			try {
				// Non-numeric input returns the empty string; otherwise the result is
				// year年month月day日, then 上午 or 下午, then HH:mm with the hour kept in 24-hour form.
				i = Long.parseLong(time);
			}catch (Exception e ){

				return format;
			}
			Date date = new Date(i);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
			String[] strings = sdf.format(date).split("-");
			if(date.getHours() > 12){
				format =strings[0]+"年"+ strings[1] + "月" +strings[2] + "日"+  " 下午" +strings[3] + ":" + strings[4];
			}else {

				format = strings[0]+"年"+ strings[1] + "月" + strings[2] + "日"+ " 上午" + strings[3] + ":" + strings[4];
			}

		return format;
	}

	public static String getAllformatTime3(String time){
		String format = "";


		long i = 0;
		try {
			// Epoch-millisecond string to yyyy-MM-dd; non-numeric input gives an empty string.
			i = Long.parseLong(time);
		}catch (Exception e ){
			//时间有问题，但判断失败时会是这种格式
			return format;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String[] strings = sdf.format(date).split("-");
		format = strings[0]+"-"+strings[1]+"-"+strings[2];
		return format;
	}

	public static String getAllformatTime4(String time){
		String format = "";


		long i = 0;
		try {
			i = Long.parseLong(time);
		}catch (Exception e ){
			//时间有问题，但判断失败时会是这种格式
			return format;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String[] strings = sdf.format(date).split("-");
		// Only this method shifts afternoon hours: 15 becomes 3 and loses its zero padding, while
		// hours up to 12 keep their two-digit form.
		if(date.getHours() > 12){
			format =strings[1] + "月" +strings[2] + "日"+  " 下午" +(Integer.parseInt(strings[3])-12) + ":" + strings[4];
		}else {

			format = strings[1] + "月" + strings[2] + "日"+ " 上午" + strings[3] + ":" + strings[4];
		}

		return format;
	}
	public static String getAllformatTime5(String time){
		String format = "";


		long i = 0;
		try {
			i = Long.parseLong(time);
		}catch (Exception e ){
			//时间有问题，但判断失败时会是这种格式
			return format;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String[] strings = sdf.format(date).split("-");
		// Month and day only, each two digits, for example 03月07日.
		format = strings[1] + "月" + strings[2] + "日";

		return format;
	}

	public static String getAllformatTime6(String time){
		String format = "";


		long i = 0;
		try {
			i = Long.parseLong(time);
		}catch (Exception e ){
			//时间有问题，但判断失败时会是这种格式
			return format;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String[] strings = sdf.format(date).split("-");
		// Year, month and day with Chinese unit markers and no time.
		format = strings[0]+ "年"+ strings[1] + "月" + strings[2] + "日";

		return format;
	}

	public static String getAllformatTime7(String time){
		String format = "";


		long i = 0;
		try {
			i = Long.parseLong(time);
		}catch (Exception e ){
			//时间有问题，但判断失败时会是这种格式
			return format;
		}
		Date date = new Date(i);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String[] strings = sdf.format(date).split("-");
		// Month, day and 24-hour HH:mm.
		format = strings[1] + "月" + strings[2]+ "日 " + strings[3] + ":" + strings[4];

		return format;
	}

	public static String getSystemtime(){

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date());
	}
	public static String getSystemtime(long time){

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is boxed
		// and formatted directly.
		return df.format(time);
	}
	public static String getFormatTime(long time){

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(time);
	}
	public static String getFormatTime1(long time){

		// Renders month and day with two digits each.
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		return df.format(time);
	}

	public static boolean isMobileNO(String mobiles){
		// Eleven digits whose first two are 13, 15, 16, 17 or 18; stricter than isPhone.
		Pattern p = Pattern.compile("^(13|15|16|17|18)[0-9]{9}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}


	/**
	 * description:double保留两字小数点
	 */
	public static String get2Decimals(Double d) {

		// The pattern has no required integer digit, so 0.5 prints as ".50"; 3.14159 gives "3.14"
		// under DecimalFormat's default half-even rounding.
		DecimalFormat df = new DecimalFormat(".00");

		return df.format(d);

	}
}
