/*
 * Shows one guide entry, passed in the intent as a ZhiNanItem, with its heading, type, suitable
 * people and up to seven question buttons. Clicking a question opens a dialog with its answer,
 * looked up by the button text in answerMap. onCreate builds answerMap from a text file chosen by
 * the pageIndex extra. The other buttons go back, call the number extra, or open CheXianMain.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.ViewIds;
import cn.callalin.android.common.data.ResultItem;
import cn.callalin.android.common.data.ResultSource;
import cn.callalin.android.common.data.ZhiNanItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险指南二级二面
 *
 */
public class ZhiNanTuiJian extends Activity implements View.OnClickListener {
	//title
	private TextView title;
	//方式
	private TextView type;
	//适合人群
	private TextView peoples;
	//button
	private Button buttonA,buttonB,buttonC,buttonD,buttonE,buttonF,buttonG;
	//button列表
	private Button[] buttons;
	/**
	 * Maps question text to answer text; the keys are section titles from parseSections and the
	 * values are their contents.
	 */
	private Map answerMap;
	
	@Override
	public void onClick(View v) {
		Button button=(Button) v;
		if(v.getId()==ViewIds.backButton){
			this.finish();
		}
		else if(v.getId()==ViewIds.callButton){
			String number=this.getIntent().getStringExtra("number");
			Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
			// The number is submitted before the call starts, so it is recorded even when the call
			// falls back to the dialer.
			ResultSource.create(number).submit(true);
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				e.printStackTrace();
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}
		}
		else if(v.getId()==ViewIds.cheXianButton){
			startActivity(new Intent(this,CheXianMain.class));
		}
		else{
			// The trimmed button text must equal a section title exactly; otherwise answer is null
			// and the dialog shows an empty answer.
			String answer=(String) answerMap.get(button.getText().toString().trim());
			String question=button.getText().toString().trim();
			//弹出对话框
			AlertDialog dialog=new AlertDialog.Builder(this).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Set after show(), which installs the dialog's default layout, so this layout
			// replaces it and the lookups below search it.
			dialog.getWindow().setContentView(LayoutIds.zhiNanAnswerDialog);
			//回答
			TextView tv_answer=(TextView) dialog.findViewById(ViewIds.answerText);
			TextView tv_question=(TextView) dialog.findViewById(ViewIds.questionText);
			tv_answer.setText(answer);
			tv_question.setText(question);
			//确定按钮
			dialog.findViewById(ViewIds.confirmButton).setOnClickListener(new ZhiNanDialogConfirmListener(this, dialog));
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.zhiNanTuiJian);
		//初始化控件
		title=(TextView) this.findViewById(ViewIds.titleText);
		type=(TextView) findViewById(ViewIds.typeText);
		peoples=(TextView) findViewById(ViewIds.peopleText);
		buttonA=(Button) findViewById(ViewIds.questionButton1);
		buttonB=(Button) findViewById(ViewIds.questionButton2);
		buttonC=(Button) findViewById(ViewIds.questionButton3);
		buttonD=(Button) findViewById(ViewIds.questionButton4);
		buttonE=(Button) findViewById(ViewIds.questionButton5);
		buttonF=(Button) findViewById(ViewIds.questionButton6);
		buttonG=(Button) findViewById(ViewIds.questionButton7);
		//titlebar
		TextView top=(TextView) this.findViewById(ViewIds.topTitleText);
		ZhiNanItem serviceItem=(ZhiNanItem) this.getIntent().getSerializableExtra("data");
		String xuhao=serviceItem.getTitle();
		// Titles of two to six characters lose their first and last characters, so "[abcd]" shows
		// "abcd". A longer title shows the five characters before its last, so "0123456789" shows
		// "45678". Shorter titles make substring throw.
		if(xuhao.length()<=6){
			top.setText(xuhao.substring(1, xuhao.length()-1));
		}
		else{
			top.setText(serviceItem.getTitle().substring(xuhao.length()-6,xuhao.length()-1));
		}
		//button添加监听
		findViewById(ViewIds.backButton).setOnClickListener(this);
		findViewById(ViewIds.callButton).setOnClickListener(this);
		findViewById(ViewIds.cheXianButton).setOnClickListener(this);
		//button数组
		buttons=new Button[]{buttonA,buttonB,buttonC,buttonD,buttonE,buttonF,buttonG};
		//控件赋值：
		//title
		//适合人群
		ZhiNanItem itemInfo=(ZhiNanItem) this.getIntent().getSerializableExtra("data");
		int pageIndex=this.getIntent().getIntExtra("pageIndex", 1);
		String tvTitle=itemInfo.getHeading();
		// Each field keeps only the text between its first and second full-width colon, so "X：A"
		// gives "A". A field with no text after a colon throws ArrayIndexOutOfBoundsException.
		String tvType=itemInfo.getType().split("：")[1];
		String tvPeoples=itemInfo.getSuitablePeople().split("：")[1];
		//button
		String strButtons=itemInfo.getQuestions().split("：")[1];
		String[] buttonNames=strButtons.split("，");
		//赋值到控件
		title.setText(tvTitle);
		type.setText(tvType);
		peoples.setText(tvPeoples);
		// Buttons beyond the number of questions become INVISIBLE and keep their layout space;
		// questions beyond seven are not shown.
		for(int i=0;i<buttons.length;i++){
			if(i<buttonNames.length){
				buttons[i].setText(buttonNames[i]);
				buttons[i].setOnClickListener(this);
			}
			else{
				buttons[i].setVisibility(View.INVISIBLE);
			}
		}
		String fileName=null;
		// pageIndex 1 to 5 selects an answers file, and 1 is used when the extra is absent; any
		// other value leaves fileName null.
		switch(pageIndex){
		case 1:
			fileName="insure_girl.txt";
			break;
		case 2:
			fileName="insure_bird_new.txt";
			break;
		case 3:
			fileName="insure_bird_old.txt";
			break;
		case 4:
			fileName="insure_new.txt";
			break;
		case 5:
			fileName="insure_old.txt";
			break;
			default:
		}
		//初始化问题列表:
		List questionAnswerList=ZhiNanDetail.parseSections(fileName);
		answerMap=new HashMap();
		for(int i=0;i<questionAnswerList.size();i++){
			// A repeated title keeps the content of its later section, because put overwrites the
			// earlier one.
			answerMap.put(((ResultItem)questionAnswerList.get(i)).getTitle(), ((ResultItem)questionAnswerList.get(i)).getContent());
		}
		
	}

}
