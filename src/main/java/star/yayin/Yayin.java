/*
 * Holds one broadcast entry's date, time and name as the strings given, with no parsing or check
 * of the documented formats.
 */
package star.yayin;

public class Yayin {
    private String mDate;
    private String mTime;
    private String mName;

    /**
     * @param date "yyyy-MM-dd"
     */
    public void setDate(String date) {
        mDate = date;
    }

    /**
     * @param time "HH:mm"
     */
    public void setTime(String time) {
        mTime = time;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDate() {
        return mDate;
    }

    public String getTime() {
        return mTime;
    }

    public String getName() {
        return mName;
    }
}
