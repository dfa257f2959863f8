/*
 * Turns a past Date into a relative phrase built from localized unit words in string resources,
 * such as "1 day, 1 hour ago". It walks a table of units from largest to smallest and picks the
 * first unit that fits at least once into the elapsed seconds. When the remainder in the next
 * smaller unit is not zero, it appends that as well.
 */
package com.evvatra.katacinta.model.helper;

import android.content.Context;

import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.TimeStamp;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class TimeHelper untuk manipulasi waktu
 */
public class TimeHelper {

    /**
     * Method timeSince untuk melihat perbedaan waktu
     * @param date, Date
     * @param context, Context
     * @return String
     */
    public static String timeSince(Date date,Context context) {
        String logTime = null;
        // Units must stay in descending order of seconds, because the loop below stops at the
        // first unit with a non-zero count; a year is counted as 365 days.
        ArrayList<TimeStamp> timeStampModelArrayList = new ArrayList<TimeStamp>();
        try {
            timeStampModelArrayList.add(new TimeStamp(31536000, context.getString(R.string.year)));
            timeStampModelArrayList.add(new TimeStamp(604800, context.getString(R.string.week)));
            timeStampModelArrayList.add(new TimeStamp(86400, context.getString(R.string.day)));
            timeStampModelArrayList.add(new TimeStamp(3600, context.getString(R.string.hour)));
            timeStampModelArrayList.add(new TimeStamp(60, context.getString(R.string.minute)));
            timeStampModelArrayList.add(new TimeStamp(1, context.getString(R.string.second)));

            long nowDate = new Date().getTime();
            long createDate = date.getTime();
            // Both times are cut to whole seconds before subtracting, and the difference is
            // narrowed to int.
            int since = (int)((nowDate / 1000) - (createDate/1000));

            int count = 0;
            TimeStamp currentValue = null;
            // Example: since = 90000 gives 0 years and 0 weeks, then 90000 / 86400 = 1, so the
            // loop stops at day with count 1. When since is 0, no count is non-zero, and the loop
            // ends on the seconds unit with count 0.
            for(TimeStamp t : timeStampModelArrayList){
                count = since / t.seconds;
                currentValue = t;
                if(count != 0){
                    break;
                }
            }
            if(count == 1){
                logTime = "1 "+currentValue.description;
            }else{
                logTime = count+" "+currentValue.description;
            }

            int index_current_ts =  timeStampModelArrayList.indexOf(currentValue);
            // The seconds unit is last in the table, so a result counted in seconds gets no second
            // part.
            if( index_current_ts < timeStampModelArrayList.size()-1){
                TimeStamp next_ts = timeStampModelArrayList.get(index_current_ts + 1);
                // Continuing the example, (90000 - 86400) / 3600 = 1, so ", 1" plus the hour word
                // is appended. A remainder of 10800 would give 3 and be joined with a space but no
                // comma.
                int next_count = (since - (currentValue.seconds * count)) / next_ts.seconds;
                if(next_count != 0){
                    String next_description = (next_count==1)? ", 1 "+next_ts.description : " "+String.valueOf(next_count) +" "+next_ts.description;
                    logTime += next_description;
                }
            }
            logTime = logTime +" "+context.getString(R.string.ago);
        } catch (Exception e){
            // On failure, "Unknown" is appended to whatever text has been built so far.
            logTime = logTime + "Unknown";
        }
        return logTime;
    }
}
