/*
 * Shows five insurance products read from the buy_insure.txt asset as horizontally scrolling radio
 * tabs, each a third of the screen wide, and fills the image, title, description and summary of
 * the checked one. selectedIndex, 1 to 5, links the checked tab, the items and the arrow buttons;
 * onCheckedChanged updates it, scrolls the strip and refreshes the arrows. onClick opens the
 * recommendation page for the current item, the detail page on a given tab, or a call to the
 * stored phone number. On create it also starts a background retry for numbers whose earlier
 * upload failed, with uploadFailedNumber handling one record at a time.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.callalin.android.common.DimenIds;
import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.LogUtils;
import cn.callalin.android.common.data.ResultSource;
import cn.callalin.android.common.data.ZhiNanItem;
import cn.callalin.android.common.location.LocationFacade;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ZhiNanMain extends Activity implements OnClickListener, OnCheckedChangeListener {

    private HorizontalScrollView tabScroll;

    /**
     * Static, so it is shared by all instances; set in onCreate from the display width in pixels
     * and used for tab width and scroll steps.
     */
    private static int screenWidth;

    private ImageView leftArrow;

    private ImageView rightArrow;

    private TextView titleText;

    private TextView descText;

    private TextView summaryText;

    private RadioGroup tabGroup;

    private ImageView productImage;

    private List<ZhiNanItem> items;

    /**
     * Read from the "ZhiNan" preferences in onCreate; empty when none is stored.
     */
    public String phoneNumber;

    /**
     * 1-based: tab n is items.get(n - 1) and tabGroup child n - 1.
     */
    private int selectedIndex = 1;

    /**
     * Example: "[Abc|Def]" becomes "Abc" and "Def" on two lines.
     */
    private static String formatText(String text) {
        return text.replace("[", "").replace("]", "").replace("|", "\n");
    }

    /**
     * Thresholds are a third and two thirds of the screen width. With a width of 900, a scroll of
     * 0 hides the left arrow and shows the right, 300 shows both, and 600 or more shows only the
     * left. Between 300 and 600 the right arrow keeps its previous state, since neither of its
     * conditions holds.
     */
    private void updateArrows() {
        if (tabScroll.getScrollX() >= screenWidth / 3) {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (tabScroll.getScrollX() < screenWidth / 3) {
            leftArrow.setVisibility(View.GONE);
        }

        if (tabScroll.getScrollX() >= screenWidth * 2 / 3) {
            rightArrow.setVisibility(View.GONE);
        }
        if (tabScroll.getScrollX() <= screenWidth / 3) {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    // Reports a stored number to the server and drops it from the pending list once accepted
    static void uploadFailedNumber(ResultSource record) {
        String url = record.getUrl();
        try {
            // Only a reply of "ok", in any case, counts as success; anything else is turned into
            // an IOException so it takes the same path as a network error.
            if (!"ok".equalsIgnoreCase(HttpClientFactory.httpGet(url))) {
                throw new IOException("fuck");
            }
            // The record is removed only after success, so a failed one stays stored for the next
            // retry.
            DataUtils.removeFailNumber(record, ServiceType.BAOXIAN);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logInfo("info", "catch exception");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int checkId = buttonView.getId();
        if (checkId == ViewIds.firstProductTab) {
            if (isChecked) {
                buttonView.setTextColor(getResources().getColor(DimenIds.selectedText));
                productImage.setImageDrawable(getResources().getDrawable(DrawableIds.firstProduct));
                // The first title is cut to characters 1 through 4 by fixed position, unlike the
                // other tabs, which use the text after "|".
                titleText.setText(items.get(0).getTitle().substring(1, 5));
                descText.setText(items.get(0).getDesc());
                summaryText.setText(items.get(0).getSummary());
                selectedIndex = 1;
            } else {
                buttonView.setTextColor(getResources().getColor(DimenIds.normalText));
            }
        } else if (checkId == ViewIds.secondProductTab) {
            if (isChecked) {
                final String title = items.get(1).getTitle();
                buttonView.setTextColor(getResources().getColor(DimenIds.selectedText));
                productImage.setImageDrawable(getResources().getDrawable(DrawableIds.secondProduct));
                // Takes the text after "|" up to but not including the last character:
                // "[Abc|Defg]" gives "Defg".
                titleText.setText(title.substring(title.indexOf("|") + 1, title.length() - 1));
                descText.setText(items.get(1).getDesc());
                summaryText.setText(items.get(1).getSummary());
                selectedIndex = 2;
            } else {
                buttonView.setTextColor(getResources().getColor(DimenIds.normalText));
            }
        } else if (checkId == ViewIds.thirdProductTab) {
            if (isChecked) {
                final String title = items.get(2).getTitle();
                buttonView.setTextColor(getResources().getColor(DimenIds.selectedText));
                productImage.setImageDrawable(getResources().getDrawable(DrawableIds.thirdProduct));
                titleText.setText(title.substring(title.indexOf("|") + 1, title.length() - 1));
                descText.setText(items.get(2).getDesc());
                summaryText.setText(items.get(2).getSummary());
                selectedIndex = 3;
            } else {
                buttonView.setTextColor(getResources().getColor(DimenIds.normalText));
            }
        } else if (checkId == ViewIds.fourthProductTab) {
            if (isChecked) {
                final String title = items.get(3).getTitle();
                buttonView.setTextColor(getResources().getColor(DimenIds.selectedText));
                productImage.setImageDrawable(getResources().getDrawable(DrawableIds.fourthProduct));
                titleText.setText(title.substring(title.indexOf("|") + 1, title.length() - 1));
                descText.setText(items.get(3).getDesc());
                summaryText.setText(items.get(3).getSummary());
                selectedIndex = 4;
            } else {
                buttonView.setTextColor(getResources().getColor(DimenIds.normalText));
            }
        } else {
            if (isChecked) {
                final String title = items.get(4).getTitle();
                buttonView.setTextColor(getResources().getColor(DimenIds.selectedText));
                productImage.setImageDrawable(getResources().getDrawable(DrawableIds.fifthProduct));
                titleText.setText(title.substring(title.indexOf("|") + 1, title.length() - 1));
                descText.setText(items.get(4).getDesc());
                summaryText.setText(items.get(4).getSummary());
                selectedIndex = 5;
            } else {
                buttonView.setTextColor(getResources().getColor(DimenIds.normalText));
            }
        }
        // Scrolls so the selected tab sits in the middle of the three visible slots: with width
        // 900 and tab 3 the scroll is 300 and tabs 2 to 4 show. Tab 1 gives a negative target,
        // which the scroll view clamps to 0. This also runs on an uncheck, using whatever
        // selectedIndex holds.
        tabScroll.smoothScrollTo((selectedIndex - 2) * (screenWidth / 3), 0);
        updateArrows();
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        if (v.getId() == ViewIds.recommendButton) {
            i = new Intent(this, ZhiNanTuiJian.class);
            Bundle b = new Bundle();
            // The whole item is passed as a Serializable extra along with its 1-based page index
            // and the phone number.
            b.putSerializable("data", items.get(selectedIndex - 1));
            i.putExtras(b);
            i.putExtra("pageIndex", selectedIndex);
            i.putExtra("number", phoneNumber);
        } else if (v.getId() == ViewIds.questionsButton) {
            i = new Intent(this, ZhiNanDetail.class);
            // Index 2 opens the detail page on its questions tab and index 1 on its insures tab.
            i.putExtra("____index____", 2);
        } else if (v.getId() == ViewIds.insuresButton) {
            i = new Intent(this, ZhiNanDetail.class);
            i.putExtra("____index____", 1);
        } else if (v.getId() == ViewIds.closeButton) {
            // Leaves i null, so nothing is started.
            finish();
        } else if (v.getId() == ViewIds.callButton) {
            // The number is submitted before the call intent is built.
            ResultSource.create(phoneNumber).submit(true);
            i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        } else if (v.getId() == ViewIds.leftArrow) {
            if (selectedIndex > 1) {
                ((RadioButton)tabGroup.getChildAt(selectedIndex - 2)).setChecked(true);
                updateArrows();
            }
        } else if (v.getId() == ViewIds.rightArrow) {
            if (selectedIndex < 5) {
                ((RadioButton)tabGroup.getChildAt(selectedIndex)).setChecked(true);
                updateArrows();
            }
        }
        if (i != null) {
            try {
                startActivity(i);
            } catch (SecurityException e) {
                i.setAction(Intent.ACTION_DIAL);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.zhiNanMain);

        items = new ArrayList();
        ZhiNanItem item = null;
        BufferedReader reader = null;
        AssetManager manager = getResources().getAssets();
        try {
            InputStream is = manager.open("buy_insure.txt");
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            // Each product takes eight lines: title, description, summary, an ignored line,
            // heading, type, suitable people and questions. step++ switches on the current value
            // and then advances it; case 8 adds the item and resets to 1, so a trailing record of
            // fewer than eight lines is never added.
            int step = 1;
            while ((line = reader.readLine()) != null) {
                switch (step++) {
                case 1:
                    item = new ZhiNanItem();
                    item.setTitle(line);
                    break;
                case 2:
                    item.setDesc(line);
                    break;
                case 3:
                    item.setSummary(line);
                    break;
                case 4:
                    break;
                case 5:
                    item.setHeading(line);
                    break;
                case 6:
                    item.setType(line);
                    break;
                case 7:
                    item.setSuitablePeople(line);
                    break;
                case 8:
                    item.setQuestions(line);
                    items.add(item);
                    step = 1;
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            // A read error leaves items with only the records completed so far; the code below
            // reads items 0 to 4, so the asset must yield at least five.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        tabGroup = (RadioGroup)findViewById(ViewIds.productTabGroup);
        tabScroll = (HorizontalScrollView)findViewById(ViewIds.productTabScroll);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        leftArrow = (ImageView)findViewById(ViewIds.leftArrow);
        rightArrow = (ImageView)findViewById(ViewIds.rightArrow);

        RadioButton rb1 = (RadioButton)findViewById(ViewIds.firstProductTab);
        RadioButton rb2 = (RadioButton)findViewById(ViewIds.secondProductTab);
        RadioButton rb3 = (RadioButton)findViewById(ViewIds.thirdProductTab);
        RadioButton rb4 = (RadioButton)findViewById(ViewIds.fourthProductTab);
        RadioButton rb5 = (RadioButton)findViewById(ViewIds.fifthProductTab);

        // One LayoutParams of a third of the screen width is shared by all five tabs, so exactly
        // three fit across the screen.
        LayoutParams params = new LayoutParams(screenWidth / 3, LayoutParams.FILL_PARENT);
        rb1.setLayoutParams(params);
        rb2.setLayoutParams(params);
        rb3.setLayoutParams(params);
        rb4.setLayoutParams(params);
        rb5.setLayoutParams(params);

        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        rb5.setOnCheckedChangeListener(this);

        rb1.setText(formatText(items.get(0).getTitle()));
        rb2.setText(formatText(items.get(1).getTitle()));
        rb3.setText(formatText(items.get(2).getTitle()));
        rb4.setText(formatText(items.get(3).getTitle()));
        rb5.setText(formatText(items.get(4).getTitle()));

        productImage = (ImageView)findViewById(ViewIds.productImage);
        titleText = (TextView)findViewById(ViewIds.productTitle);
        descText = (TextView)findViewById(ViewIds.productDesc);
        summaryText = (TextView)findViewById(ViewIds.productSummary);
        // Checking rb1 here runs onCheckedChanged, so items must be loaded and the product views
        // found before this call.
        rb1.setChecked(true);
        summaryText.setText(items.get(0).getSummary());

        findViewById(ViewIds.recommendButton).setOnClickListener(this);
        findViewById(ViewIds.callButton).setOnClickListener(this);
        findViewById(ViewIds.insuresButton).setOnClickListener(this);
        findViewById(ViewIds.questionsButton).setOnClickListener(this);
        findViewById(ViewIds.closeButton).setOnClickListener(this);
        findViewById(ViewIds.rightArrow).setOnClickListener(this);
        findViewById(ViewIds.leftArrow).setOnClickListener(this);

        SharedPreferences sp = LocationFacade.getApplication().getSharedPreferences("ZhiNan", Context.MODE_PRIVATE);
        phoneNumber = sp.getString("zhiNanPhoneNumber", "");
        List failedNumbers = DataUtils.loadFailNumbers(ServiceType.BAOXIAN);
        // The retry thread starts only when stored failed numbers exist.
        if (!LocationHelper.isEmptyCollection(failedNumbers)) {
            new ZhiNanRetryUploadThread(this, failedNumbers).start();
        }
    }
}
