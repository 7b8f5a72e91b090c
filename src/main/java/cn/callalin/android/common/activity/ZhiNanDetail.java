/*
 * Shows two expandable lists, parsed from insures.txt and questions.txt, through a single
 * ExpandableAdapter, and lets two radio tabs switch between them. The intent extra "____index____"
 * picks the first tab: 1 or a missing extra selects insures, any other value selects questions.
 * Checking a tab swaps the adapter's groups and collapses every group, and the close button
 * finishes the screen.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import cn.callalin.android.common.DimenIds;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.adapter.ExpandableAdapter;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.data.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class ZhiNanDetail extends Activity implements OnCheckedChangeListener {

    private List questions;

    private List insures;

    ExpandableAdapter adapter;

    ExpandableListView listView;

    // Splits an asset text file into items: "-" lines start a new item, "[...]" lines set a title, other lines are content
    public static List parseSections(String assetName) {
        List result = new ArrayList();
        // isSingle is false while the current item was opened by a "-" label line and has not yet
        // received a title; a title line then attaches to that item instead of closing it.
        boolean isSingle = true;
        try {
            List<String> lines = DataUtils.readAssetLines(assetName);
            StringBuilder data = null;
            ResultItem item = null;
            for (String line : lines) {
                // Example: lines "- a:b", "[T]", "x", "[U]", "y" give an item with labels a and b,
                // title T and content x, then an item with title U and content y, because the
                // second title finds isSingle true and closes the first.
                if (line.startsWith("-")) {
                    isSingle = false;
                    if (item != null) {
                        String content = data == null ? "" : data.toString().trim();
                        item.setContent(content);
                        result.add(item);
                        data = null;
                    }
                    item = new ResultItem();
                    // replace drops every hyphen in the line, not only the leading one, so "-
                    // 2-3:x" yields the labels "23" and "x".
                    line = line.replace("-", "").trim();
                    item.setLabels(line.split(":"));
                } else if (line.startsWith("[")) {
                    if (item == null) {
                        item = new ResultItem();
                    } else {
                        if (isSingle) {
                            String content = data == null ? "" : data.toString().trim();
                            item.setContent(content);
                            result.add(item);
                            data = null;
                            item = new ResultItem();
                        }
                        isSingle = true;
                    }
                    // Strips the first and last characters, so "[T]" becomes "T".
                    line = line.substring(1, line.length() - 1);
                    item.setTitle(line);
                } else {
                    if (data == null) {
                        data = new StringBuilder();
                    }
                    // Content lines keep their order, joined by newlines, and are trimmed only
                    // when the item is closed.
                    data.append(line).append("\n");
                }
            }
            // The last item is only added here. An item with no content lines gets empty content.
            String content = data == null ? "" : data.toString().trim();
            item.setContent(content);
            result.add(item);
        } catch (Exception e) {
            // Any error ends parsing; the items collected so far are still returned, and a failure
            // while reading the asset gives an empty list.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checkId = buttonView.getId();
        // The checked tab gets the selected colour and the unchecked one white; any tab other than
        // the insure tab shows the questions list.
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(DimenIds.selectedText));
            if (checkId == ViewIds.insureTab) {
                adapter.setGroups(insures);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setGroups(questions);
                adapter.notifyDataSetChanged();
            }
            // Collapsing every group keeps expansion, which the list tracks by group position,
            // from carrying over to the other list.
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.collapseGroup(i);
            }
        } else {
            buttonView.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        int index = intent.getIntExtra("____index____", 1);
        setContentView(LayoutIds.zhiNanDetail);
        adapter = new ExpandableAdapter(this);
        insures = parseSections("insures.txt");
        questions = parseSections("questions.txt");
        RadioButton btn1 = (RadioButton)findViewById(ViewIds.insureTab);
        RadioButton btn2 = (RadioButton)findViewById(ViewIds.questionTab);
        // Listeners are set, and listView is looked up, before setChecked below, because checking
        // a tab runs onCheckedChanged, which colours the tab and uses listView.
        btn1.setOnCheckedChangeListener(this);
        btn2.setOnCheckedChangeListener(this);

        listView = (ExpandableListView)findViewById(ViewIds.guideList);
        if (index == 1) {
            // setGroups runs before setAdapter so the list first appears with the right data;
            // setChecked then repeats the swap through onCheckedChanged.
            adapter.setGroups(insures);
            listView.setAdapter(adapter);
            btn1.setChecked(true);
        } else {
            adapter.setGroups(questions);
            listView.setAdapter(adapter);
            btn2.setChecked(true);
        }
        listView.setOnGroupExpandListener(new ExclusiveExpandListener(this));
        findViewById(ViewIds.closeButton).setOnClickListener(new FinishClickListener(this));
    }
}
