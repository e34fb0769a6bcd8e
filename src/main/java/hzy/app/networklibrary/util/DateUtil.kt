/*
 * Computes week and month ranges and day lists from the device's current time or a given date,
 * using a SimpleDateFormat that defaults to year-month-day. getTimeInterval returns the
 * Monday-to-Sunday week as one comma-joined string. findDates and findDatesStr split that string,
 * parse both ends and step one day at a time. The shifting helpers write day-of-year or month
 * fields directly and rely on the lenient Calendar to carry overflow into other months and years.
 */
package hzy.app.networklibrary.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    // 得到本周周一到周日的日期区间，以逗号分隔
    private fun getTimeInterval(
        date: Date,
        sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    ): String {
        val cal = Calendar.getInstance()
        cal.time = date//当前日期
        //判断要计算的日期是否是周日，如果是则减一天计算周六的，否则会出问题，计算到下一周去了
        if (Calendar.SUNDAY == cal[Calendar.DAY_OF_WEEK]) {
            cal.add(Calendar.DAY_OF_MONTH, -1) //周日减一天
        }
        //设置一个星期的第一天为星期一
        cal.firstDayOfWeek = Calendar.MONDAY
        //获得当前日期是一个星期的第几天
        val dayWeek = cal[Calendar.DAY_OF_WEEK]
        // Calendar numbers Sunday 1 through Saturday 7, so the offset is 2 minus the day: a
        // Wednesday (4) moves back 2 days to Monday, and a Sunday, already shifted to Saturday
        // (7), moves back 5.
        cal.add(
            Calendar.DAY_OF_MONTH,
            cal.firstDayOfWeek - dayWeek
        ) //用一周的第一天减去当天获得的差， 得到偏移量
        val imptimeBegin = sdf.format(cal.time)
        LogUtil.show("====imptimeBegin:$imptimeBegin======", "date")
        // Six days after that Monday is the Sunday that closes the week.
        cal.add(Calendar.DAY_OF_MONTH, 6)
        val imptimeEnd = sdf.format(cal.time)
        LogUtil.show("====imptimeEnd:$imptimeEnd======", "date")
        // findDates and findDatesStr split this string on the comma, so sdf's pattern must not
        // produce a comma of its own.
        return "$imptimeBegin,$imptimeEnd"
    }

    /**
     * Always works from today, and renumbers the week Monday 1 through Sunday 7 instead of
     * changing firstDayOfWeek.
     */
    fun getLastTimeInterval(
        sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    ): String {
        val cal_1 = Calendar.getInstance() //获取当前日期
        val cal_2 = Calendar.getInstance() //获取当前日期

        var dayWeek = cal_1[Calendar.DAY_OF_WEEK] - 1 //因为按中国礼拜一作为第一天所以这里减1
        if (dayWeek == 0) dayWeek = 7 //礼拜日是第7天

        // On a Wednesday dayWeek is 3, so cal_1 moves back 9 days to the previous Monday. cal_2
        // moves back 3 days, because 7 - dayWeek - 7 is just -dayWeek, which lands on the previous
        // Sunday.
        cal_1.add(Calendar.DAY_OF_MONTH, 1 - dayWeek - 7)//获得上周星期一的日期
        cal_2.add(Calendar.DAY_OF_MONTH, 7 - dayWeek - 7)//获得上周星期日的日期

        val lastBeginDate = sdf.format(cal_1.time)
        LogUtil.show("====lastBeginDate:$lastBeginDate======", "date")

        val lastEndDate = sdf.format(cal_2.time)
        LogUtil.show("====lastEndDate:$lastEndDate======", "date")
        return "$lastBeginDate,$lastEndDate"
    }

    /**
     * Parsing the formatted strings drops the time of day under the default pattern, so both ends
     * fall at midnight and the loop below meets endDate exactly.
     */
    @Throws(ParseException::class)
    fun findDates(
        sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    ): List<Date> {
        val timeInterval = getTimeInterval(Date(), sdf)
        val splitTimeInterval = timeInterval.split(",")

        val dateStrBegin = splitTimeInterval[0]
        val dateStrEnd = splitTimeInterval[1]

        val startDate = sdf.parse(dateStrBegin)
        val endDate = sdf.parse(dateStrEnd)


        //返回的日期集合
        val dates = ArrayList<Date>()
        dates.add(startDate)
        //定义日期实例
        val dd = Calendar.getInstance()
        dd.time = startDate

        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = endDate
        // Each pass adds one day and appends a new Date from getTime. The loop stops once dd
        // reaches endDate, which gives seven entries, Monday to Sunday, with the default pattern.
        while (endDate.after(dd.time)) {
            //判断是否到结束日期
            dd.add(Calendar.DAY_OF_MONTH, 1)//进行当前日期加1
            dates.add(dd.time)
        }
        return dates

    }

    /**
     * Walks the week the same way as findDates, but reformats each day with sdf and returns
     * strings.
     */
    @Throws(ParseException::class)
    fun findDatesStr(
        sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    ): List<String> {
        val timeInterval = getTimeInterval(Date(), sdf)
        val splitTimeInterval = timeInterval.split(",")

        val dateStrBegin = splitTimeInterval[0]
        val dateStrEnd = splitTimeInterval[1]

        val startDate = sdf.parse(dateStrBegin)
        val endDate = sdf.parse(dateStrEnd)


        //返回的日期集合
        val dates = ArrayList<String>()
        // The first entry is the begin string exactly as getTimeInterval produced it; every later
        // entry comes from formatting dd.
        dates.add(dateStrBegin)
        //定义日期实例
        val dd = Calendar.getInstance()
        dd.time = startDate

        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = endDate
        while (endDate.after(dd.time)) {
            //判断是否到结束日期
            dd.add(Calendar.DAY_OF_MONTH, 1)//进行当前日期加1
            val str = sdf.format(dd.time)
            dates.add(str)
        }
        return dates
    }

    /**
     * 获取当前月的 天数
     */
    fun getCurrentMonthLastDay(date: Date? = null): Int {
        val a = Calendar.getInstance()
        if (date != null) {
            a.time = date
        }
        a.set(Calendar.DATE, 1)//把日期设置为当月第一天
        // roll changes only the day field and wraps inside the month without touching month or
        // year, so rolling day 1 back gives the last day: 30 for a 30-day month.
        a.roll(Calendar.DATE, -1)//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE)
    }

    /**
     * Returns one epoch-millisecond value for each day of the month of date (or now), each keeping
     * the source's time of day; a 31-day month yields 31 values.
     */
    fun getCurrentMonthDayList(date: Date? = null): List<Long> {

        val d = Calendar.getInstance()
        if (date != null) {
            d.time = date
        }
        val dateList = mutableListOf<Long>()
        (1..getCurrentMonthLastDay(date)).forEach { day ->
            d.set(Calendar.DATE, day)
            dateList.add(d.timeInMillis)
        }
        return dateList

    }

    /**
     * 获取当月第一天是星期几
     */
    fun getFirstDayWeekOfMonth(date: Date? = null): Int {
        val cal = Calendar.getInstance()
        if (date != null) {
            cal.time = date
        }
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // The result uses Calendar numbering, Sunday 1 through Saturday 7, not the Monday-first
        // numbering of the week helpers.
        return cal.get(Calendar.DAY_OF_WEEK)
    }

    //    根据天数，得到之前往后 长度的日期集合
    fun getPastDaysList(intervals: Int): ArrayList<Date> {
        val pastDaysList = ArrayList<Date>()
        // Counts down so the list runs oldest first and ends with today: intervals 3 gives
        // today-2, today-1, today. Zero or a negative value gives an empty list.
        for (i in intervals - 1 downTo 0) {
            pastDaysList.add(getPastDate(i))
        }
        return pastDaysList
    }//end getPastDaysList

    //    根据天数，得到之后往前 长度的日期集合
    fun getFetureDaysList(intervals: Int): ArrayList<Date> {
        val fetureDaysList = ArrayList<Date>()
        // Today comes first here, followed by the next intervals - 1 days.
        for (i in 0 until intervals) {
            fetureDaysList.add(getFetureDate(i))
        }
        return fetureDaysList
    }//end getFetureDaysList

    /**
     * //得到之前几天的日期
     */
    private fun getPastDate(past: Int): Date {
        val calendar = Calendar.getInstance()
        // A day-of-year below 1 carries back into the previous year, and the current time of day
        // is kept.
        calendar[Calendar.DAY_OF_YEAR] = calendar.get(Calendar.DAY_OF_YEAR) - past
        return calendar.time
    }

    /**
     * //得到之后几天的日期
     */
    private fun getFetureDate(past: Int): Date {
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_YEAR] = calendar.get(Calendar.DAY_OF_YEAR) + past
        return calendar.time
    }

    /**
     * //得到之后几月的日期
     */
    fun getFetureMonth(currentDate: Date, past: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // A month above 11 carries into later years, so month 11 plus 2 becomes next year's
        // February. Because set does not clamp the day the way add does, a day past the target
        // month's length spills into the following month.
        calendar[Calendar.MONTH] = calendar.get(Calendar.MONTH) + past
        return calendar.time
    }

    /**
     * //得到之前几月的日期
     */
    fun getPastMonth(currentDate: Date, past: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // A month below 0 carries back into earlier years in the same way, with the same unclamped
        // day.
        calendar[Calendar.MONTH] = calendar.get(Calendar.MONTH) - past
        return calendar.time
    }
}
