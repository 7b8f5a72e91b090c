package cn.callalin.android.common.data;

import java.io.Serializable;

/**
 * One product of buy_insure.txt. The title line ("[A|B]") is also what ZhiNanTuiJian shows in its
 * title bar; the four extra lines are the heading, "方式：...", "适合人群：..." and
 * "常见问题：a，b，..." of the recommendation page.
 */
public class ZhiNanItem implements Serializable {
    private String title;
    private String desc;
    private String summary;
    private String heading;
    private String type;
    private String suitablePeople;
    private String questions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSuitablePeople() {
        return suitablePeople;
    }

    public void setSuitablePeople(String suitablePeople) {
        this.suitablePeople = suitablePeople;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }
}
