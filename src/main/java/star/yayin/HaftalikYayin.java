package star.yayin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HaftalikYayin {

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

    public void addYayin(final Yayin yayin) {
        String dateStr = yayin.getDate();
        SimpleDateFormat curFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        Calendar calendar = Calendar.getInstance();
        // Unparseable dates fall back to Saturday
        int dayID = 7;
        try {
            date = curFormatter.parse(dateStr);
            calendar.setTime(date);
            dayID = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (dayID) {
            case 1:
                sunday.add(yayin);
                break;

            case 2:
                monday.add(yayin);
                break;

            case 3:
                tuesday.add(yayin);
                break;

            case 4:
                wednesday.add(yayin);
                break;

            case 5:
                thursday.add(yayin);
                break;

            case 6:
                friday.add(yayin);
                break;

            case 7:
                saturday.add(yayin);
                break;

            default:
                break;
        }
    }

    public ArrayList<Yayin> getYayin(int dayID) {

        ArrayList<Yayin> result = new ArrayList<Yayin>();

        switch (dayID) {
            case 1:
                result = sunday;
                break;

            case 2:
                result = monday;
                break;

            case 3:
                result = tuesday;
                break;

            case 4:
                result = wednesday;
                break;

            case 5:
                result = thursday;
                break;

            case 6:
                result = friday;
                break;

            case 7:
                result = saturday;
                break;

            default:
                break;
        }

        return result;
    }
}
