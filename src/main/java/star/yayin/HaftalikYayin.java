package star.yayin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HaftalikYayin {

    /**
     * Each list holds the Yayin items whose yyyy-MM-dd date falls on that weekday, in the order
     * addYayin received them; a day with nothing added stays an empty list, never null.
     */
    private ArrayList<Yayin> monday;
    private ArrayList<Yayin> tuesday;
    private ArrayList<Yayin> wednesday;
    private ArrayList<Yayin> thursday;
    private ArrayList<Yayin> friday;
    private ArrayList<Yayin> saturday;
    private ArrayList<Yayin> sunday;


    public HaftalikYayin() {
        monday = new ArrayList<Yayin>();
        tuesday = new ArrayList<Yayin>();
        wednesday = new ArrayList<Yayin>();
        thursday = new ArrayList<Yayin>();
        friday = new ArrayList<Yayin>();
        saturday = new ArrayList<Yayin>();
        sunday = new ArrayList<Yayin>();
    }

    /**
     * Takes the date of the first item of each non-empty day, in Monday-to-Sunday order, so the
     * result holds zero to seven strings; if one day's list mixes several dates, only its first
     * item's date appears.
     */
    public ArrayList<String> getDatesOfWeek() {
        ArrayList<String> dateList = new ArrayList<String>();
        if (monday.size() > 0) {
            dateList.add(monday.get(0).getDate());
        }
        if (tuesday.size() > 0) {
            dateList.add(tuesday.get(0).getDate());
        }
        if (wednesday.size() > 0) {
            dateList.add(wednesday.get(0).getDate());
        }
        if (thursday.size() > 0) {
            dateList.add(thursday.get(0).getDate());
        }
        if (friday.size() > 0) {
            dateList.add(friday.get(0).getDate());
        }
        if (saturday.size() > 0) {
            dateList.add(saturday.get(0).getDate());
        }
        if (sunday.size() > 0) {
            dateList.add(sunday.get(0).getDate());
        }
        return dateList;
    }

    /**
     * Files the item under the weekday that Calendar.DAY_OF_WEEK reports for its parsed date, read
     * in the default time zone, where 1 is Sunday and 7 is Saturday.
     */
    public void addYayin(final Yayin yayin) {
        String dateStr = yayin.getDate();
        // A new formatter is built on each call because SimpleDateFormat keeps internal state
        // while parsing; it is lenient by default, so out-of-range fields roll over instead of
        // throwing.
        SimpleDateFormat curFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        Calendar calendar = Calendar.getInstance();
        // Unparseable dates fall back to Saturday
        int dayID = Calendar.SATURDAY;
        try {
            date = curFormatter.parse(dateStr);
            calendar.setTime(date);
            dayID = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            // The stack trace is printed and dayID keeps its fallback, so the item is still stored
            // rather than dropped.
            e.printStackTrace();
        }

        switch (dayID) {
            case Calendar.SUNDAY:
                sunday.add(yayin);
                break;

            case Calendar.MONDAY:
                monday.add(yayin);
                break;

            case Calendar.TUESDAY:
                tuesday.add(yayin);
                break;

            case Calendar.WEDNESDAY:
                wednesday.add(yayin);
                break;

            case Calendar.THURSDAY:
                thursday.add(yayin);
                break;

            case Calendar.FRIDAY:
                friday.add(yayin);
                break;

            case Calendar.SATURDAY:
                saturday.add(yayin);
                break;

            // DAY_OF_WEEK only yields values 1 to 7, so this branch is not reached from the parse
            // above.
            default:
                break;
        }
    }

    /**
     * Returns the day's own list, not a copy, so a caller's changes alter this object; an ID
     * outside 1 to 7 yields a fresh empty list tied to no day.
     */
    public ArrayList<Yayin> getYayin(int dayID) {

        ArrayList<Yayin> result = new ArrayList<Yayin>();

        switch (dayID) {
            case Calendar.SUNDAY:
                result = sunday;
                break;

            case Calendar.MONDAY:
                result = monday;
                break;

            case Calendar.TUESDAY:
                result = tuesday;
                break;

            case Calendar.WEDNESDAY:
                result = wednesday;
                break;

            case Calendar.THURSDAY:
                result = thursday;
                break;

            case Calendar.FRIDAY:
                result = friday;
                break;

            case Calendar.SATURDAY:
                result = saturday;
                break;

            default:
                break;
        }

        return result;
    }
}
