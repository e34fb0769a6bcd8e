/*
 * Turns durations into display strings or rounded counts. The clock formatters split milliseconds
 * (or seconds) into parts by division, then pad any part below 10 with a leading zero. Leading day
 * or hour parts are left out when zero, while minutes and seconds always appear in the colon
 * forms. The get*ByMs helpers instead total the duration in one unit and round up when any smaller
 * whole part remains, ignoring any remainder under a second.
 */
package hzy.app.networklibrary.util

object FormatTimeUtil {
    /**
     * Trace: 93784000 ms is 93784 s; 1 day leaves 7384 s, 2 hours leave 184 s, and 3 minutes leave
     * 4 s, giving 01:02:03:04. Under a day the output reads like formatTimeMsToHmsEn.
     */
    fun formatTimeMsToDHmsEn(ms: Long): String {
        var ms = ms
        ms = ms / 1000
        val DAY = (24 * 60 * 60).toLong()
        val HOUR = (60 * 60).toLong()
        val MINUTE: Long = 60

        val day: Long
        val hour: Long
        val minute: Long
        val second: Long
        day = ms / DAY
        hour = (ms - day * DAY) / HOUR
        minute = (ms - day * DAY - hour * HOUR) / MINUTE
        second = ms - day * DAY - hour * HOUR - minute * MINUTE
        var time = ""
        if (day > 0) {
            if (day > 9) {
                time = day.toString() + ":"
            } else {
                time = "0$day:"
            }
        }
        if (hour > 9) {
            time = time + hour + ":"
        } else if (hour > 0) {
            time = time + "0" + hour + ":"
        }
        if (minute > 9) {
            time = time + minute + ":"
        } else if (minute > 0) {
            time = time + "0" + minute + ":"
        } else time += "00:"
        if (second > 9) {
            time += second
        } else if (second > 0) {
            time += "0" + second
        } else time += "00"
        return time
    }

    /**
     * Hours are not capped at 24: 3725000 ms gives 01:02:05, 65000 ms gives 01:05, and 0 gives
     * 00:00.
     */
    fun formatTimeMsToHmsEn(ms: Long): String {
        var ms = ms
        ms = ms / 1000
        val HOUR = (60 * 60).toLong()
        val MINUTE: Long = 60

        val hour: Long
        val minute: Long
        val second: Long
        hour = ms / HOUR
        minute = (ms - hour * HOUR) / MINUTE
        second = ms - hour * HOUR - minute * MINUTE
        var time = ""
        if (hour > 9) {
            time = hour.toString() + ":"
        } else if (hour > 0) {
            time = "0" + hour + ":"
        }
        if (minute > 9) {
            time = time + minute + ":"
        } else if (minute > 0) {
            time = time + "0" + minute + ":"
        } else time += "00:"
        if (second > 9) {
            time += second
        } else if (second > 0) {
            time += "0" + second
        } else time += "00"
        return time
    }

    fun formatTimeMsToHmsmEn(ms: Long): String {
        var ms = ms
        val mss = 1000

        val MINUTE = 60
        val mSecond: Long
        val second: Long
        val minute: Long
        val hour: Long

        // Peels off units with modulo and division instead of subtraction: 3725500 ms leaves 3725
        // s, so 5 s, then 62 min becomes 2 min with 1 hour, formatted as 01:02:05 like
        // formatTimeMsToHmsEn.
        mSecond = ms % mss
        ms /= mss.toLong()
        second = ms % MINUTE
        ms /= MINUTE.toLong()
        minute = ms % MINUTE
        ms /= MINUTE.toLong()
        hour = ms


        var time = ""
        if (hour > 9) {
            time = hour.toString() + ":"
        } else if (hour > 0) {
            time = "0" + hour + ":"
        }
        if (minute > 9) {
            time = time + minute + ":"
        } else if (minute > 0) {
            time = time + "0" + minute + ":"
        } else time += "00:"
        if (second > 9) {
            time += second
        } else if (second > 0) {
            time += "0" + second
        } else time += "00"
        return time
    }

    /**
     * 格式化视频播放时间
     *
     * @param totalSeconds 总秒数
     * @return
     */
    fun formatTimeMinuteAndSecond(totalSeconds: Int): String {
        // Input is seconds, not milliseconds, and the modulo drops whole hours, so 3725 s gives
        // 02:05.
        val second = totalSeconds % 60//秒
        val minute = totalSeconds / 60 % 60//分钟
        var time = ""
        if (minute > 9) {
            time = minute.toString() + ":"
        } else if (minute > 0) {
            time = "0" + minute + ":"
        } else time = "00:"
        if (second > 9) {
            time += second
        } else if (second > 0) {
            time += "0" + second
        } else time += "00"
        return time
    }

    /**
     * 格式化时间，转化为小时分钟秒
     */
    fun formatTimeMsToHMSChina(ms: Long): String {
        val second: Long
        val minute: Long
        val hour: Long
        var ms = ms
        ms = ms / 1000
        val HOUR = (60 * 60).toLong()
        val MINUTE: Long = 60

        // Hour and minute parts that are zero vanish along with their units: 3725000 ms gives
        // 01时02分05秒, 3605000 ms gives 01时05秒, and 5000 ms gives 05秒.
        hour = ms / HOUR
        minute = (ms - hour * HOUR) / MINUTE
        second = ms - hour * HOUR - minute * MINUTE
        var time = ""
        if (hour > 9) {
            time = hour.toString() + "时"
        } else if (hour > 0) {
            time = "0" + hour + "时"
        }
        if (minute > 9) {
            time = time + minute + "分"
        } else if (minute > 0) {
            time = time + "0" + minute + "分"
        }
        if (second > 9) {
            time = time + second + "秒"
        } else if (second > 0) {
            time += "0" + second + "秒"
        } else time += "00秒"
        return time
    }

    fun getSecondByMs(ms: Long): String {

        // Returns only the seconds within the current minute, without padding: 125000 ms gives 5.
        val second = ms / 1000 % 60//秒

        return second.toString()
    }

    fun getMinuteByMs(ms: Long): String {

        var ms = ms
        ms = ms / 1000
        val HOUR = (60 * 60).toLong()
        val MINUTE: Long = 60

        val hour: Long
        val minute: Long
        val second: Long
        hour = ms / HOUR
        minute = (ms - hour * HOUR) / MINUTE
        second = ms - hour * HOUR - minute * MINUTE


        var mInMinute = minute

        // Folds hours back into minutes, then rounds up on leftover seconds: 125000 ms gives 3 and
        // 120000 gives 2. 60500 gives 1, because the half second was already lost in the division
        // by 1000.
        if (hour > 0) {

            mInMinute += hour * 60
        }

        if (second > 0) {
            mInMinute++
        }

        return mInMinute.toString()
    }

    fun getHoursByMs(ms: Long): Long {


        var ms = ms

        val DAY = (24 * 60 * 60 * 1000).toLong()
        val HOUR = (60 * 60 * 1000).toLong()
        val MINUTE = (60 * 1000).toLong()

        val day: Long = ms / DAY
        val hour: Long
        val minute: Long
        val second: Long

        ms -= DAY * day
        hour = ms / HOUR
        ms -= HOUR * hour
        minute = ms / MINUTE
        ms -= MINUTE * minute
        second = ms / 1000
        LogUtil.show("$day days $hour hours $minute minutes $second seconds ", "format")


        // Returns total hours, rounded up when any minute or second remains: 90000000 ms (1 day 1
        // hour) gives 25, and 3601000 ms gives 2.
        var mInHour = day * 24 + hour

        if (minute > 0 || second > 0) {

            mInHour++
        }

        return mInHour
    }

    fun getDaysByMs(ms: Long): Long {


        var ms = ms

        val DAY = (24 * 60 * 60 * 1000).toLong()
        val HOUR = (60 * 60 * 1000).toLong()
        val MINUTE = (60 * 1000).toLong()

        val day: Long = ms / DAY
        val hour: Long
        val minute: Long
        val second: Long

        ms -= DAY * day
        hour = ms / HOUR
        ms -= HOUR * hour
        minute = ms / MINUTE
        ms -= MINUTE * minute
        second = ms / 1000
        LogUtil.show("$day days $hour hours $minute minutes $second seconds ", "format")


        var mInDay = day

        // Any remaining whole hour, minute or second adds a day: 86400000 ms gives 1, 86401000 ms
        // gives 2, and 0 gives 0.
        if (hour > 0 || minute > 0 || second > 0) {

            mInDay++
        }

        return mInDay
    }

}
