/*
 * Turns two yyyy-MM-dd strings and a project name into one SpannableStringBuilder of fixed Chinese
 * text, indented by eight spaces. In that text, each date's year, month and day and the project
 * name are separately underlined.
 */
package com.evleria.training.main.mine.book

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import java.text.SimpleDateFormat
import java.util.Calendar

object StrFormat {
    // Builds the certificate text with the start/end dates and project name underlined
    @JvmStatic
    @Throws(java.text.ParseException::class)
    fun strFormat(sdateStr:String, edateStr:String, project:String):SpannableStringBuilder?{
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        // parse throws ParseException when the text does not start with a date in this pattern;
        // the exception is declared and left for the caller.
        val date1 = sdf1.parse(sdateStr)
        val cal1 = Calendar.getInstance()
        cal1.time = date1

        val sYear = cal1[Calendar.YEAR]
        // Calendar.MONTH counts from 0, hence the +1: parsing 2020-03-05 gives sMonth 3 and sDay
        // 5, and toString drops leading zeros, so the text shows 3 and 5, not 03 and 05.
        val sMonth = cal1[Calendar.MONTH] + 1
        val sDay = cal1[Calendar.DAY_OF_MONTH]

        val sdf2 = SimpleDateFormat("yyyy-MM-dd")
        val date2 = sdf2.parse(edateStr)
        val cal2 = Calendar.getInstance()
        cal2.time = date2

        val eYear = cal2[Calendar.YEAR]
        val eMonth = cal2[Calendar.MONTH] + 1
        val eDay = cal2[Calendar.DAY_OF_MONTH]

        val ssb = SpannableStringBuilder()
        ssb.append("        ")
        ssb.append("自")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each underline to exactly the appended number, so the
        // characters appended after it stay plain.
        ssb.append(sYear.toString(), UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("年")
        ssb.append(sMonth.toString(), UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("月")
        ssb.append(sDay.toString(), UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("日至")
        ssb.append(eYear.toString(), UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("年")
        ssb.append(eMonth.toString(), UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("月")
        ssb.append(eDay.toString(), UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("日,参加")
        ssb.append(project, UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("培训，经考试考核合格，颁发此证。")
        return ssb
    }
}
