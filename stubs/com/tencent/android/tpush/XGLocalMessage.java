/* Stand-in for the push service client's local notification (Tencent XG push): what to show and
 * when, as a date yyyyMMdd, an hour and a minute in the device's time zone. */
package com.tencent.android.tpush;

public class XGLocalMessage {

    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;

    /** Nothing here tells notifications apart by type. */
    public void setType(int type) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** yyyyMMdd */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
