/*
 * Schedules local notifications through XGPushManager from a JSON push list, and also offers the
 * push token, plug info, notification clearing and SIM status as string-returning calls.
 * localMessageList clears earlier notifications and snapshots the current time into fields. For
 * each type 1 (daily) or type 2 (weekly) entry, it starts at the later of the entry's start date
 * and today and walks years, months and days to the end date, adding one notification per
 * qualifying day at the entry's push time. The title and content fields carry the current entry
 * down to starPush, so each entry's walk must run right after they are set. The static activity
 * and token are shared with the push delegate, and m_activity must be set before scheduling,
 * clearing or SIM queries.
 */
package com.privelix.xingepush;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WydXingeHelper {

    /**
     * Passed to every XGPushManager call and used to reach the telephony service; static, so all
     * instances share the last activity given to setActivity.
     */
    public static Activity m_activity = null;
    /**
     * Written by the delegate's registration callback; stays empty until registration succeeds.
     */
    public static String m_pushToken = "";
    /**
     * Filled by setPlugInfo: this field takes the "PlugName" value and m_plugName takes the
     * "PlugValue" value.
     */
    public static String m_proccessName = "";
    public static String m_plugName = "";
    
    protected long m_cppObjectAdrr;
    /**
     * Set by getTimeFromSystem from Calendar, where Sunday is 1 and Saturday is 7.
     */
    int m_todayOfWeek;    //今天星期几
    private int m_todayhour;    //目前时间
    private int m_todaymin;    //目前分钟
    /**
     * Holds year*10000 + month*100 + day, so its decimal digits read as YYYYMMDD.
     */
    private int m_todayOfdate; //今天几号
    private int m_currYear;
    private int m_currMonth;
    private int m_currdate;
    private String m_week=""; //推送周期

    /**
     * Title and content of the push entry being processed; set in the localMessageList loop and
     * read by starPush for every notification of that entry.
     */
    private String title = "";
    private String content = "";
    /**
     * Today's year, mon, day, hour, min and sec from getTimeFromSystem; compareDays checks it
     * against each entry's start date.
     */
    private JSONObject todayJson = null;

    public WydXingeHelper(long cppObject) {
        m_cppObjectAdrr = cppObject;
    }
    
    public static void setActivity(Activity ac){
        m_activity = ac;
        System.out.println("set ACTIVITY");
    }
    public static Activity getActivity(){
        return m_activity;
    }

    /**
     * The argument is ignored; the shared token is returned, or an empty string before
     * registration succeeds.
     */
    public String getPushToken(String msg) {
        return m_pushToken;
    }

    public static void setPushToken(String token) {
        m_pushToken = token;
    }

    
    /**
     * A null or empty message leaves both fields as they were. On malformed JSON or a missing key
     * the exception is logged, and only assignments made before the failure take effect. The
     * result is always an empty string.
     */
    public String setPlugInfo(String message){
        if(message != null && !"".equals(message)){
            try {
                JSONObject jsonObject = new JSONObject(message);
                m_proccessName = (String) jsonObject.get("PlugName");
                m_plugName     = (String) jsonObject.get("PlugValue");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    /*
     * 清空通知
     */
    public String clearlocalPushList(String msg) {

        XGPushManager.clearLocalNotifications(m_activity);
        return "";
    }

    
    /**
     * Formats one snapshot of the clock as "yyyy-MM-dd HH:mm:ss" and splits it back into parts, so
     * todayJson and the numeric fields all describe the same moment.
     */
    private void getTimeFromSystem() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
        Date curDate = new Date(System.currentTimeMillis());  
        String str = formatter.format(curDate); 
        Log.i("time", str);
        
        todayJson = dayJsonByString(str);
        // Unlike getWeekDay, which reports Sunday as 7, this Calendar value reports Sunday as 1.
        m_todayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        
        String dateAndtime[] = str.split(" ");
        String dateString[]  = dateAndtime[0].split("-");
        m_currYear = Integer.parseInt(dateString[0]);
        m_currMonth = Integer.parseInt(dateString[1]);
        m_currdate = Integer.parseInt(dateString[2]);
        m_todayOfdate =  Integer.parseInt(dateString[0])*10000 + Integer.parseInt(dateString[1])*100 + Integer.parseInt(dateString[2]); 
        String times[] = dateAndtime[1].split(":");
        m_todayhour = Integer.parseInt(times[0]);        
        m_todaymin = Integer.parseInt(times[1]);
    }
    
    public String localMessageWithType3(String message){ 
        return "";
    }
    /*
     * 添加定时通知
     */
    public String localMessageList(String message) {

        // Only a non-empty message clears and reschedules; an empty string leaves the existing
        // notifications in place.
        if (!"".equals(message)) {

            // 清空之前的通知
            XGPushManager.clearLocalNotifications(m_activity);
            
            System.out.println(message);
            // Must run before the loop, because todayJson is what compareDays measures each
            // entry's start against.
            getTimeFromSystem();
            JSONObject json = null;
            try {
                // Expects {"pushList":[...]} where each entry has "type", "title", "content",
                // "startPushTimeByStr" as HH:mm:ss, "startTimeByStr" and "endTimeByStr" as
                // "yyyy-MM-dd HH:mm:ss", and "daysOfWeek" for type 2. A JSONException stops the
                // rest of the list, and notifications already added stay.
                json = new JSONObject(message);
                JSONArray pushJsonArray = json.getJSONArray("pushList");
                for (int index = 0; index < pushJsonArray.length(); index++) {
                    JSONObject jsonObj = pushJsonArray.getJSONObject(index);
                    title = jsonObj.getString("title");
                    content = jsonObj.getString("content");
                    // Time of day at which each scheduled notification fires; only its hour and
                    // minute reach the notification.
                    String startPushTime = jsonObj.getString("startPushTimeByStr");
                    JSONObject jsonstartPush = timeJsonByString(startPushTime);
                    String startTime = jsonObj.getString("startTimeByStr");
                    String endTime = jsonObj.getString("endTimeByStr");
                    // Both strings need a space-separated date and time, because dayJsonByString
                    // indexes the split parts directly.
                    JSONObject jsonstartTime = this.dayJsonByString(startTime);
                    JSONObject jsonendTime = this.dayJsonByString(endTime);
                    
                    if (jsonObj.getInt("type") == 1) {
                        System.out.println("开始日推送");
                        // Passing the later of the start date and today keeps days before today
                        // out of the walk; type 1 has no weekday filter, so every day in range
                        // qualifies.
                        toPush(compareDays(jsonstartTime, this.todayJson),
                                jsonendTime, jsonstartPush,null);
                    } else if (jsonObj.getInt("type") == 2) { // 每周循环
                        System.out.println("开始周推送");
                        // starPush compares these comma-separated numbers with getWeekDay's
                        // result, so they must use its numbering, in which a remainder of 0 is
                        // reported as 7.
                        String[] week = jsonObj.getString("daysOfWeek").split(",");
                        toPush(compareDays(jsonstartTime,
                                this.todayJson), jsonendTime, jsonstartPush,week);
                    } else if (jsonObj.getInt("type") == 3) {
                        
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    /**
     * Returns true when obj's hour:min:sec is at or after obj2's. Keys are compared in order and
     * the first difference decides. For example, 18:00:00 against 18:30:00 ties on hour, then 0 <
     * 30 on min gives false. Equal times give true. A missing key is logged and the next key is
     * compared.
     */
    private boolean compareTime(JSONObject obj, JSONObject obj2) {
        boolean flags = true;
        String[] keys = new String[] { "hour", "min", "sec" };
        int i = 0, l = keys.length;
        for (; i < l; i++) {
            // 判断obj是否大于obj2
                try {
                    if (obj.getInt(keys[i]) > obj2.getInt(keys[i])) {
                        break;
                    } else if (obj.getInt(keys[i]) < obj2.getInt(keys[i])) {
                        flags = false;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        return flags;
    }

    /**
     * Returns whichever object has the later year, mon and day, deciding on the first field that
     * differs. Ties return obj, so a start date equal to today keeps the start object. Time fields
     * are not compared.
     */
    private JSONObject compareDays(JSONObject obj, JSONObject obj2) {
        String[] keys = new String[] { "year", "mon", "day" };
        JSONObject resultJson = obj;
        int i = 0, l = keys.length;
        for (; i < l; i++) {
            // 判断obj是否大于obj2
            try {
                if (obj.getInt(keys[i]) > obj2.getInt(keys[i])) {
                    break;
                } else if (obj.getInt(keys[i]) < obj2.getInt(keys[i])) {
                    resultJson = obj2;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultJson;
    }
    
    /**
     * Works out the weekday arithmetically. January and February count as months 13 and 14 of the
     * previous year, y takes the last two digits of the year and c the leading digits, and the
     * weighted sum is reduced mod 7.
     */
    private int getWeekDay(int year, int mon, int day){
        int w;  //计算得到的星期几，7表示星期日
        int c;  //变量c中存放世纪减一
        int y;  //变量y中存放年份的后两位
        int mm=mon; //按蔡勒公式，要将输入的月份调整为大于2的数
        /*
         * 若日期为1月或2月，在用公式计算时，
         * 应把月数调整为‘13 ’或‘14 ’，把年份调整为上一年。
        */
        if (mm < 3) { 
               mm += 12; 
               year--; 
           }        
           y=year%100;       //取年份后两位
           //取年份前两位
           c=year/100;
           // Integer division makes the month term a step function, for example mm = 3 gives
           // 4*26/10 = 10.
           w=day+(mm+1)*26/10+y+y/4+c/4-2*c-1;
           w=w%7;
           // A remainder of 0 is reported as 7.
           if(w==0)
               w=7;
        return w;
    }
    
    /**
     * Needs exactly an "HH:mm:ss" string. parseInt drops leading zeros, so "08:05:00" gives hour
     * 8, min 5, sec 0.
     */
    private JSONObject timeJsonByString(String str){
        JSONObject obj = new JSONObject();
        String[] times = str.split(":");
        try {
            obj.put("hour", Integer.parseInt(times[0]));
            obj.put("min", Integer.parseInt(times[1]));
            obj.put("sec", Integer.parseInt(times[2])); 
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    /**
     * Splits "yyyy-MM-dd HH:mm:ss" on the space, then on "-" and ":", into six integer keys. A
     * JSONException from put is logged and the partly filled object is returned.
     */
    private JSONObject dayJsonByString(String str){
        JSONObject obj = new JSONObject();
        String dateAndtime[] = str.split(" ");
        String dateString[]  = dateAndtime[0].split("-");
        String times[] = dateAndtime[1].split(":");
        try {
            obj.put("year", Integer.parseInt(dateString[0]));
            obj.put("mon", Integer.parseInt(dateString[1]));
            obj.put("day", Integer.parseInt(dateString[2]));
            obj.put("hour", Integer.parseInt(times[0]));
            obj.put("min", Integer.parseInt(times[1]));
            obj.put("sec", Integer.parseInt(times[2])); 
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void toPush(JSONObject starTime, JSONObject endTime,JSONObject pushTime, String[] weekDay) {

        yearErg(starTime,endTime,pushTime,weekDay);
    }
    
    /**
     * Visits each year from the start year through the end year inclusive, and only the final year
     * is flagged so that monErg stops at the end month. If the start year is after the end year,
     * nothing is scheduled.
     */
    private void yearErg(JSONObject starTime, JSONObject endTime,JSONObject pushTime, String[] weekDay){
        System.out.println("开始年遍历");
        try {
            int y=starTime.getInt("year");
            for(;y<=endTime.getInt("year");y++){
                if(y==endTime.getInt("year")){
                    monErg(starTime,endTime,pushTime,true,y,weekDay);
                }else{
                    monErg(starTime,endTime,pushTime,false,y,weekDay);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Months run from the start month (only in the start year, otherwise from 1) to the end month
     * (only when isNextYear is true, otherwise to 12). For example, with start month 11 and end
     * month 2 of the following year, the walk covers months 11 to 12 and then 1 to 2, and only
     * month 2 is flagged for dayErg.
     */
    private void monErg(JSONObject starTime, JSONObject endTime,JSONObject pushTime, boolean isNextYear,int yearNum,String[] weekDay){
        System.out.println("开始月遍历");
        int starNum = 1;
        int endNum = 12;
        
        try {
            if(yearNum==starTime.getInt("year")){
                starNum = starTime.getInt("mon");
            }
            if(isNextYear){
                endNum = endTime.getInt("mon");
            }
            
            for(;starNum<=endNum;starNum++){
                if(isNextYear && starNum==endTime.getInt("mon")){
                    dayErg(starTime,endTime,pushTime,true,yearNum,starNum,weekDay);
                }else{
                    dayErg(starTime,endTime,pushTime,false,yearNum,starNum,weekDay);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Days run from the start day (only in the start year and month, otherwise from 1) to the
     * month's length, or to the end day when isNextMon is true.
     */
    private void dayErg(JSONObject starTime, JSONObject endTime,JSONObject pushTime, boolean isNextMon,int yearNum,int monNum,String[] weekDay){
        System.out.println("开始日遍历");
        int daysOfMon[]={31,28,31,30,31,30,31,31,30,31,30,31};
        // In this table, February has 29 days exactly when the year is divisible by 4.
        if(yearNum%4==0) { daysOfMon[1]=29;}
        int starNum = 1;
        try {
            if(yearNum==starTime.getInt("year")&&monNum==starTime.getInt("mon")){
                starNum = starTime.getInt("day");
            }
            if(isNextMon){
                for(;starNum<=endTime.getInt("day");starNum++){
                    if(starNum==endTime.getInt("day")){
                        // On the final day, a push time later than the end time of day ends the
                        // walk, so no notification is scheduled past the end moment.
                        if(!compareTime(endTime,pushTime)){
                            return;
                        }
                    }
                    starPush(yearNum,monNum,starNum,pushTime,weekDay);
                }
            }else{
                for(;starNum<=daysOfMon[monNum-1];starNum++){
                    starPush(yearNum,monNum,starNum,pushTime,weekDay);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * With a weekday list, a day is skipped unless getWeekDay's number appears in the list. A null
     * list, as for type 1, lets every day through. Month and day are zero-padded, so m=3 and d=7
     * append "0307" to the year to form the yyyyMMdd date string.
     */
    private void starPush(int y,int m,int d,JSONObject pushTime,String[] weekDay){
        if(weekDay != null){
            boolean flags = false;
            int thisWeekDay = getWeekDay(y,m,d);
            for(int i=0;i<weekDay.length;i++){
                if(thisWeekDay == Integer.parseInt(weekDay[i])){
                    flags = true;
                    break;
                }
            }
            if(!flags){
                return;
            }
        }
        String year = y+"";
        String mon  = "";
        String day  = "";
        if(m<10){
            mon = "0" + m;
        }else{
            mon = m+"";
        }
        if(d<10){
            day = "0" + d;
        }else{
            day = "" + d;
        }
        try {
            System.out.println("要开始推送了--标贴"+title+"；内容："+content+";日期："+year+mon+day+"----:"+pushTime.getInt("hour"));
            initLocalMessage(1,title, content, year+mon+day, 
                    intToString(pushTime.getInt("hour")),
                    intToString(pushTime.getInt("min")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Pads values below 10 with a leading zero, so 5 becomes "05" and 12 stays "12".
     */
    private String intToString(int aNum){
        String bNum="";
        if(aNum<10){
            bNum ="0"+aNum;
        }else{
            bNum=""+aNum;
        }
        return bNum;
    }
    
    /**
     * Builds one XGLocalMessage from the given date string, hour and minute, and hands it to
     * XGPushManager; starPush always passes type 1.
     */
    private void initLocalMessage(int type, String title, String content,String date,String hour,String min){
        XGLocalMessage local_msg = new XGLocalMessage();

        local_msg.setType(type);
        local_msg.setTitle(title);
        local_msg.setContent(content);
        if(date != "0")
        {
            local_msg.setDate(date);
        }
        local_msg.setHour(hour);
        local_msg.setMin(min);
        if(m_activity == null){
            
            System.out.println("m_activity is null");
        }else{
            System.out.println("m_activity888888888");
        }
        // The null check above only logs, so the notification is added with m_activity either way.
        XGPushManager.addLocalNotification(m_activity, local_msg);
    }
    
    private void getDaysFromTodatToEndTime(String starTime,String endTime, int maxDate, int[] csnTimes){
        int starYear=0;
        int starMonth=0;
        int stardate=0;
        getDateFromString(starTime,starYear,starMonth,stardate);
        int endYear=0;
        int endMonth=0;
        int endDate=0;
        getDateFromString(starTime,endYear,endMonth,endDate);
        if(starYear>m_currYear){
            if(endYear>starYear){
                maxDate = 12 * 30;
                
            }else{
                maxDate = 0 * 30;
            }
        }else if(starYear<=m_currYear){
            if(starMonth>m_currMonth){
                if(endYear>starYear){
                    maxDate = 12 * 30;
                    
                }else{
                    maxDate = 0 * 30;
                }
            }else{
                if(endYear>m_currYear){
                    
                    maxDate = (12-m_currMonth+endMonth)*30;
                }else{
                    
                    maxDate = (endMonth-m_currMonth)*30;
                }
            }
        }
    }
    
    private void getDateFromString(String time,int year,int month,int day){
        String[] dds = time.split("-");
        year = Integer.parseInt(dds[0]);
        month = Integer.parseInt(dds[1]);
        day = Integer.parseInt(dds[2]);
    }
    
    /**
     * Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
     */
    boolean isLeapYear(int year){
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
            return true;
        else
            return false;

    }
    
  //通过传入两个日期之间的时间,求两个日期相距多长时间.进行相减     
    public static long getQuot(String time1, String time2)    
{    
    // Parses both "yyyy-MM-dd" strings, puts the earlier date first, and passes the whole-day gap
    // to calculateYearsAndDays. A parse failure is logged and 0 is returned.
    long quot = 0;
    SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
    try {    
        Date date1 = ft.parse(time1);    
        
        Date date2 = ft.parse(time2);    
    if(date2.getTime()>date1.getTime()){    
        // Dividing the millisecond difference by 1000, 60, 60 and 24 keeps whole days only, for
        // example 172800000 ms gives 2.
        long day =  (date2.getTime() - date1.getTime()) / 1000 / 60 / 60 / 24;    
        quot = calculateYearsAndDays(date1, date2,day);    
    }else{    
        long day = (date1.getTime() - date2.getTime()) / 1000 / 60 / 60 / 24;
        quot =  calculateYearsAndDays(date2, date1,day);    
        } 
    
    } catch (ParseException e) {    
        e. printStackTrace();    
        } catch (android.net.ParseException e) {
        e.printStackTrace();    
        }    

    return quot;    
}    
/**
 * A gap under 366 days comes back unchanged. A longer gap walks the years as Date.getYear reports
 * them, subtracting 366 for a leap year and 365 otherwise. It counts years as it goes, stops once
 * fewer than 365 days remain, and returns totalDays as the last branch that assigned it left it.
 */
public static long calculateYearsAndDays(Date date1, Date date2, long day)    
{    
    int years = 0;
    int month = 0;
    long totalDays = 0;
            System.out.println(day); 
    //如果天数不小于366，则计算年数；反之直接返回天数    
    if (day >= 366)     
    {    
        GregorianCalendar cal = new GregorianCalendar();    
        for (int i = date1.getYear(); i < date2.getYear(); i++)    
        {    
            //判断是否为闰年，如果是，则为366天    
            if (i == date1.getYear())    
            {    
                // In the first year, 366 is subtracted only when the year is leap and date1 falls
                // in January or February (getMonth 0 or 1).
                if(cal.isLeapYear(i)&&date1.getMonth()<=1){    
                        month = date1.getMonth();               
                        System.out.println("month=" + month);    
                        day   = day - 366;    
                        years++;    
                        totalDays = years*366 + day;
                }else{    
                        month = date1.getMonth();    
                        System.out.println("month=" + month);    
                        day   = day - 365;    
                        years++;    
                        totalDays = years*365 + day;
                }    
            }else if(i == date2.getYear()){    
                    if(cal.isLeapYear(i)&&date2.getMonth()>1){    
                            month = date1.getMonth();    
                            System.out.println("month=" + month);    
                            day   = day - 366;    
                            years++;    
                    }else{    
                            month = date1.getMonth();    
                            System.out.println("month=" + month);    
                            day   = day - 365;    
                            years++;    
                }    
                }else 
                 if (cal.isLeapYear(i)) 
                {    
                    day = day - 366;    
                        years++;    
                    totalDays = years*366 + day;    
                } else {    
                    day = day - 365;    
                        years++;    
                        totalDays = years*365 + day;    
                    }    
            // Ends the walk once less than a year's worth of days is left.
            if (day < 365) break;    
        }    
            return totalDays;    
        }    
            totalDays = day;
            return totalDays;    
    }    
    
    /**
     * Needs m_activity to be set, because it asks that activity for the telephony service; the
     * argument is ignored. A SIM that is not ready gives {"SMS":"NO","sms_type":"false"}. A ready
     * SIM with one of the four listed operator codes gets that code's label and "true". A null or
     * unlisted operator returns "{}".
     */
    public String getSmsState(String message){
        TelephonyManager telManager = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        int state = telManager.getSimState();
        JSONObject postParams = null; 
        try{
            postParams = new JSONObject();
    if (state!= TelephonyManager.SIM_STATE_READY) {
        System.out.println("此卡不能用啊！亲");
        postParams.put("SMS","NO");
        postParams.put("sms_type","false");
    } else if (state == TelephonyManager.SIM_STATE_READY
            && operator != null) {
        // Two operator codes share the "Mobile" label.
        if (operator.equals("46000")||operator.equals("46002")) {
            System.out.println("移动卡");
            postParams.put("SMS","Mobile");
            postParams.put("sms_type","true");
        } else if (operator.equals("46001")) {
            System.out.println("联通卡");
            postParams.put("SMS","Unicom");
            postParams.put("sms_type","true");
        } else if (operator.equals("46003")) {
            System.out.println("电信卡");
            postParams.put("SMS","Telecom");
            postParams.put("sms_type","true");
        }
    }
       }catch (JSONException e) {  
           e.printStackTrace();  
       }  
        return postParams.toString();
    }
}
