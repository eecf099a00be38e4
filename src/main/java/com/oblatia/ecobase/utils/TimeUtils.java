/*
 * Compares the device clock with second-based timestamps, date-time strings and daily schedules
 * written as "HH:mm" times joined by a separator. getCurrentSlotIndex, isPastSlot and
 * getNextSlotTime read a position within such a schedule, and their positions are meaningful only
 * when the times ascend. Each method creates its own SimpleDateFormat and reads the clock itself,
 * so the static redirect hook is the only shared state. Time-of-day checks compare just the hours
 * and minutes of now in the default time zone. A parse failure is printed and turned into a fixed
 * fallback that differs from method to method.
 */
package com.oblatia.ecobase.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Static hook: when it is non-null and PatchProxy.isSupport accepts a call, each method
     * returns PatchProxy's result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断给定的秒级时间戳是否已过
     *
     * @param curTime 秒级时间戳
     * @return true 已过，false 未过
     */
    public static boolean isExpired(long curTime) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(curTime)}, null, changeQuickRedirect, true, 4061)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(curTime)}, null, changeQuickRedirect, true, 4061)).booleanValue();
        } else if (System.currentTimeMillis() / 1000 > curTime) {
            return true;
        }
        return false;
    }

    /**
     * An empty string gives false. An unparsable string makes parseDateTime return the clock at
     * that moment, which the later currentTimeMillis call is at least equal to, so it reports
     * expired.
     */
    public static boolean isDateTimeExpired(String dateTimeString) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dateTimeString}, null, changeQuickRedirect, true, 4062)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dateTimeString}, null, changeQuickRedirect, true, 4062)).booleanValue();
        } else if (StringUtils.isEmpty(dateTimeString)) {
            return false;
        } else {
            long time = parseDateTime(dateTimeString);
            if (System.currentTimeMillis() >= time) {
                return true;
            }
            return false;
        }
    }

    public static boolean isDateSavedToday(String fileName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 4063)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 4063)).booleanValue();
        }
        // The stored text must equal today's local date in yyyy-MM-dd form exactly; a null result
        // gives false.
        String savedDate = FileStoreProxy.getValue(fileName);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        if (savedDate != null && today.equals(savedDate)) {
            return true;
        }
        return false;
    }

    public static long parseDateTime(String dateTime) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dateTime}, null, changeQuickRedirect, true, 4064)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{dateTime}, null, changeQuickRedirect, true, 4064)).longValue();
        }
        try {
            // Parsed in the default time zone, so the result is epoch milliseconds for that local
            // wall-clock time.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date myDate = dayFormat.parse(dateTime);
            return myDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns the current time rather than a marker value, so callers
            // cannot tell a failure from a real result.
            return System.currentTimeMillis();
        }
    }

    /**
     * 根据给定时间段，判断是否在当前时间
     */
    public static boolean isInTimeRange(String timeScope, String displayScope, int format) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{timeScope, displayScope, new Integer(format)}, null, changeQuickRedirect, true, 4065)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{timeScope, displayScope, new Integer(format)}, null, changeQuickRedirect, true, 4065)).booleanValue();
        } else if (timeScope == null || displayScope == null || timeScope.length() <= 0 || displayScope.length() <= 0) {
            return false;
        } else {
            boolean bIn = false;
            Date curTime = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat;
            // Format 1 compares full date-times; 0 and every other value compare only the time of
            // day.
            switch (format) {
                case 0: {
                    simpleDateFormat = new SimpleDateFormat("HH:mm");
                    break;
                }
                case 1: {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
                }
                default: {
                    simpleDateFormat = new SimpleDateFormat("HH:mm");
                    break;
                }
            }
            try {
                Date showTimeDate = simpleDateFormat.parse(timeScope);
                Date disappearTimeDate = simpleDateFormat.parse(displayScope);
                // An end hour of 0 becomes 23:59, so an end of "00:00", or even "00:30", means the
                // end of the day. In format 1 this moves the end to 23:59 of the same date.
                if (disappearTimeDate.getHours() == 0) {
                    disappearTimeDate.setHours(23);
                    disappearTimeDate.setMinutes(59);
                }
                // The parsed "HH:mm" dates fall on 1 Jan 1970, so only hours and minutes count,
                // and both ends are inclusive to the minute. For 09:30 to 18:00: at 09:29 false,
                // at 09:30 true, at 18:00 true, at 18:01 false. A range that crosses midnight,
                // such as 22:00 to 02:00, is never matched.
                if (format != 1) {
                    if (curTime.getHours() <= showTimeDate.getHours() && (curTime.getHours() != showTimeDate.getHours() || curTime.getMinutes() < showTimeDate.getMinutes())) {
                        return false;
                    }
                    if (curTime.getHours() >= disappearTimeDate.getHours()) {
                        if (curTime.getHours() != disappearTimeDate.getHours() || curTime.getMinutes() > disappearTimeDate.getMinutes()) {
                            return false;
                        }
                    }
                    bIn = true;
                } else {
                    // Compares full instants, inclusive at both ends, with the seconds and
                    // milliseconds of now included.
                    if (curTime.compareTo(showTimeDate) >= 0 && curTime.compareTo(disappearTimeDate) <= 0) {
                        bIn = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves bIn false.
            return bIn;
        }
    }

    /**
     * 给定的年内天数和年份是否早于今天
     *
     * @param dayOfYear 年内天数
     * @param year      年份
     */
    public static boolean isBeforeToday(int dayOfYear, int year) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(dayOfYear), new Integer(year)}, null, changeQuickRedirect, true, 4066)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(dayOfYear), new Integer(year)}, null, changeQuickRedirect, true, 4066)).booleanValue();
        } else if (dayOfYear <= 0 || year <= 0 || year > Calendar.getInstance().get(1) || (dayOfYear >= Calendar.getInstance().get(6) && year >= Calendar.getInstance().get(1))) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAnyTimeSlotPassed(String timeArrayString, String splitFlag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{timeArrayString, splitFlag}, null, changeQuickRedirect, true, 4067)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{timeArrayString, splitFlag}, null, changeQuickRedirect, true, 4067)).booleanValue();
        } else if (timeArrayString == null || timeArrayString.length() <= 0) {
            return false;
        } else {
            if (splitFlag == null || splitFlag.length() <= 0) {
                // String.split treats the separator as a regular expression, so characters such as
                // "." or "|" take their regex meaning.
                splitFlag = "_";
            }
            String[] timeSifts = timeArrayString.split(splitFlag);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date curTime = new Date(System.currentTimeMillis());
            int curHour = curTime.getHours();
            int curMinute = curTime.getMinutes();
            try {
                for (String time : timeSifts) {
                    Date dateTime = simpleDateFormat.parse(time);
                    // Returns true as soon as any time has been reached, counting the same minute.
                    // For "08:00_12:00" this gives false at 07:59 and true at 08:00.
                    if (curHour > dateTime.getHours() || curHour == dateTime.getHours() && curMinute >= dateTime.getMinutes()) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isPastSlot(int currentIndex, String dataArraryString) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(currentIndex), dataArraryString}, null, changeQuickRedirect, true, 4068)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(currentIndex), dataArraryString}, null, changeQuickRedirect, true, 4068)).booleanValue();
        } else if (currentIndex < 0 || TextUtils.isEmpty(dataArraryString)) {
            return false;
        } else {
            String[] dataArray = dataArraryString.split("_");
            // A currentIndex on or beyond the last entry gives false. The modulo below therefore
            // never wraps and always selects currentIndex + 1.
            if (dataArray == null || dataArray.length <= 0 || currentIndex >= dataArray.length - 1) {
                return false;
            }
            String nextDate = dataArray[(currentIndex + 1) % dataArray.length];
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date curTime = new Date(System.currentTimeMillis());
            int curHour = curTime.getHours();
            int curMinute = curTime.getMinutes();
            try {
                Date dateTime = simpleDateFormat.parse(nextDate);
                // True once now has reached the next slot, including its minute. For
                // "08:00_12:00_18:00" and index 0, the next slot is 12:00: at 11:59 this is false
                // and at 12:00 it is true.
                if (curHour <= dateTime.getHours()) {
                    if (curHour != dateTime.getHours()) {
                        return false;
                    }
                    if (curMinute < dateTime.getMinutes()) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static int getCurrentSlotIndex(String dataArraryString) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dataArraryString}, null, changeQuickRedirect, true, 4069)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dataArraryString}, null, changeQuickRedirect, true, 4069)).intValue();
        } else if (TextUtils.isEmpty(dataArraryString)) {
            return 0;
        } else {
            String[] dataArray = dataArraryString.split("_");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date curTime = new Date(System.currentTimeMillis());
            int curHour = curTime.getHours();
            int curMinute = curTime.getMinutes();
            if (dataArray != null && dataArray.length > 0) {
                // Scans from the end and returns the last entry already reached. For
                // "08:00_12:00_18:00" at 13:05, 18:00 is skipped and index 1 is returned. Before
                // the first slot the result is 0, which is the same as for the first slot, an
                // empty string or a parse error.
                for (int i = dataArray.length - 1; i >= 0; i--) {
                    try {
                        Date dateTime = simpleDateFormat.parse(dataArray[i]);
                        if (curHour > dateTime.getHours()) {
                            return i;
                        }
                        if (curHour == dateTime.getHours() && curMinute >= dateTime.getMinutes()) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A bad entry stops the scan with 0, even when other entries are valid.
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    public static long getNextSlotTime(String dataArraryString, String splitFlag, boolean cycle, int currentIndex) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dataArraryString, splitFlag, new Boolean(cycle), new Integer(currentIndex)}, null, changeQuickRedirect, true, 4070)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{dataArraryString, splitFlag, new Boolean(cycle), new Integer(currentIndex)}, null, changeQuickRedirect, true, 4070)).longValue();
        } else if (TextUtils.isEmpty(dataArraryString) || TextUtils.isEmpty(splitFlag)) {
            return -1;
        } else {
            String[] dataArray = dataArraryString.split(splitFlag);
            if (dataArray == null || dataArray.length <= 0) {
                return -1;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date curTime = new Date(System.currentTimeMillis());
            int curHour = curTime.getHours();
            int curMinute = curTime.getMinutes();
            int dataCount = dataArray.length;
            // Cycle mode takes the entry after currentIndex and wraps to 0 after the last one. It
            // keeps today's date and the current seconds and milliseconds, and sets only the hour
            // and minute. For "08:00_20:00" with index 1, the result is today at 08:00, which can
            // be earlier than now.
            if (cycle) {
                if (currentIndex < 0) {
                    // Only a negative index is rejected; an index past the end is reduced by the
                    // modulo.
                    return -1;
                }
                int nextIndex = (currentIndex + 1) % dataCount;
                try {
                    Date date = simpleDateFormat.parse(dataArray[nextIndex]);
                    curTime.setHours(date.getHours());
                    curTime.setMinutes(date.getMinutes());
                    return curTime.getTime();
                } catch (Exception e) {
                    // A parse failure here falls through to the final -1.
                    e.printStackTrace();
                }
            } else {
                // Returns the first entry strictly later than the current minute, as epoch
                // milliseconds for today with the current seconds kept. At 12:00 with
                // "08:00_12:00_18:00" the result is today at 18:00.
                for (int i = 0; i < dataCount; i++) {
                    try {
                        Date dateTime = simpleDateFormat.parse(dataArray[i]);
                        if (curHour < dateTime.getHours()) {
                            curTime.setHours(dateTime.getHours());
                            curTime.setMinutes(dateTime.getMinutes());
                            return curTime.getTime();
                        } else if (curHour == dateTime.getHours() && curMinute < dateTime.getMinutes()) {
                            curTime.setHours(dateTime.getHours());
                            curTime.setMinutes(dateTime.getMinutes());
                            return curTime.getTime();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return -1;
                    }
                }
            }
            // -1 means there is no later slot today, or the cycle-mode parse failed.
            return -1;
        }
    }
}
