package cn.callalin.android.common.data;

/**
 * One section of a guide text (ZhiNanDetail.parseSections): the "-A:B" labels, the "[T]" title
 * and the content lines. In a question list the title is the question and the content its answer.
 */
public class ResultItem {
    private String title;
    private String content;
    private String[] labels;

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

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
