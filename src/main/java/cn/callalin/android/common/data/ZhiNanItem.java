package cn.callalin.android.common.data;

import java.io.Serializable;

/**
 * One product of buy_insure.txt. The title line ("[A|B]") is also the index that ZhiNanTuiJian
 * shows in its title bar; the four extra lines are the heading, "方式：...", "适合人群：..." and
 * "常见问题：a，b，..." of the recommendation page.
 */
public class ZhiNanItem implements Serializable {
    private String title;
    private String desc;
    private String summary;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;

    public String getTitle() {
        return title;
    }

    public String getIndex() {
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

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getType() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getSuitablePeople() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getQuestions() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }
}
