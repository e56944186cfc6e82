/*
 * Shows a built-in FAQ as one flat list in which section headings and questions are mixed, in the
 * order they are added. Tapping a heading opens the feedback screen. Tapping a question flips its
 * click flag and pushes the list back to the adapter, keeping the tapped row selected. The list
 * and the adapter share the same ProblemData objects, so a flag change is visible on refresh.
 */
package com.apple.app.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.person.adapter.CommonProblemAdapter;
import com.apple.app.person.bean.ProblemData;
import com.apple.app.util.WindowsUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseActivity {
	private ListView listView;
	/**
	 * The display order is the insertion order in initData: each heading is followed by its
	 * questions. This gives 13 entries, made up of 3 headings and 10 questions.
	 */
	private List<ProblemData> list=new ArrayList<ProblemData>();
	private CommonProblemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		initView();
		initData();
	}
	private void initView(){
		setTitle("常见问题");
		leftBack(null);
		listView=(ListView) findViewById(R.id.common_problem_list_content);
		
	}
	/**
	 * Back is consumed after WindowsUtil.back, and other keys fall through to the default
	 * handling.
	 */
	@Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
		   WindowsUtil.back(this);
		   return true;
		  } else {
		   return super.onKeyDown(keyCode, event);
		  }
	}

	/**
	 * Builds every entry by hand and only then wires the adapter and the click listener, so the
	 * list is complete before anything is shown.
	 */
	private void initData(){
		ProblemData problemData=new ProblemData();
		// isTitle 1 marks a section heading, which gets only a name. Questions use isTitle 0 and
		// also carry content text.
		problemData.setIsTitle(1);
		problemData.setName("作业问题");
		problemData.setClick(false);
		list.add(problemData);

		ProblemData problemData2=new ProblemData();
		problemData2.setIsTitle(0);
		problemData2.setClick(false);
		problemData2.setName("1.录音录不上怎么办？");
		// The answer text uses \n for line breaks and \t after each numbered step. The adapter
		// receives it as a single string.
		String content1="如果遇到提示“没有录音权限”，您可以尝试以下方式重新获取权限：\n" +
				"（1）\tiPhone通用设置：在手机的“设置->隐私->麦克风”中，允许“Fun学”访问。\n" +
				"（2）\t安卓通用设置：进入手机的“设置->应用管理-> Fun学->权限管理”，选择允许录音权限。\n" +
				"（3）\tOPPO：进入手机“设置->安全服务->个人信息安全->按程序管理->Fun学->录音”，选择允许录音权限。\n" +
				"（4）\t华为：进入手机的“设置->权限管理->应用->Fun学->录音”，选择允许录音权限。\n" +
				"（5）\tVivio：进入手机的“i管家->软件管理->软件权限管理->录音->Fun学”，选择允许录音权限。\n" +
				"（6）\t如上述方法仍无法解决问题，可尝试安装以下安全管理软件：\n" +
				"360卫士：在“360卫士->软件管理->权限管理”中，允许Fun学获取录音权限。\n" +
				"腾讯手机管家：在“腾讯手机管家->软件管理->软件权限管理”中，允许Fun学获取录音权限。\n";

		problemData2.setContent(content1);

		list.add(problemData2);

		ProblemData problemData3=new ProblemData();
		problemData3.setIsTitle(0);
		problemData3.setClick(false);
		problemData3.setName("2、\t点击“最新作业”，一直显示不出来怎么办?");
		problemData3.setContent("请检测您的网络是否流畅，为了不影响作业显示，建议您在wifi条件下完成作业。");
		list.add(problemData3);

		ProblemData problemData4=new ProblemData();
		problemData4.setIsTitle(0);
        problemData4.setClick(false);
		problemData4.setName("3.如何补做作业和测验？");
		String content2="请您点击主页的【Fun学足迹】，在“作业”和“测验”列表里，找到需要补做的作业和测验，点击后面的“补做”即可。\n"  ;
		problemData4.setContent(content2);
		list.add(problemData4);

		ProblemData problemData5=new ProblemData();
		problemData5.setIsTitle(0);
		problemData5.setClick(false);
		problemData5.setName("4、为什么我没有作业或测验？");
		String content3="如果老师布置了作业或测验，手机登录后就会显示。如果看不到，请点击【个人中心】->【设置】->【个人信息】查看班级学校信息是否和您的信息一致，如果不一致，请退出重新登录。\n" +
				"如果老师在布置作业或测验时选择了作业完成时间，而您已经超过限制时间，也会看不到最新作业或测验，请到【Fun学足迹】里查找，进行补做。\n" ;
		problemData5.setContent(content3);
		list.add(problemData5);
		

		ProblemData problemData6=new ProblemData();
		problemData6.setIsTitle(0);
		problemData6.setClick(false);
		problemData6.setName("5、【Fun课堂】是什么？");
		String content4="【Fun课堂】是可以用来听现代新理念系列教材录音的电子课本，选择你使用的教材，在手机上听课本内容来预习和复习。\n" ;
		problemData6.setContent(content4);
		list.add(problemData6);
		

		ProblemData problemData7=new ProblemData();
		problemData7.setIsTitle(0);
		problemData7.setClick(false);
		problemData7.setName("6、作业中断后，是否能重做？");
		String content5="如果作业已经提交，就不能重做；一部分作业提交，一部分没有提交，那么没提交的部分可以重新登录后继续做。\n";
		problemData7.setContent(content5);

		list.add(problemData7);


		ProblemData problemData8=new ProblemData();
		problemData8.setIsTitle(0);
		problemData8.setClick(false);
		problemData8.setName("7、没有作业时，可以学习什么？");
		String content6="没有作业时，可以进入【Fun课堂】进行预习和复习，或者告知老师布置新作业。\n";
		problemData8.setContent(content6);

		list.add(problemData8);

		ProblemData problemData9=new ProblemData();
		problemData9.setIsTitle(1);
		problemData9.setClick(false);
		problemData9.setName("账号问题");
		list.add(problemData9);

		ProblemData problemData10=new ProblemData();
		problemData10.setIsTitle(0);
		problemData10.setClick(false);
		problemData10.setName("1、忘记账号或密码怎么办？");
		String content7="（1）\t使用已绑定或注册手机号，点击【登录遇到问题】->【忘记密码】找回。\n" +
				"（2）\t忘记账号和密码，请联系你的新理念任课老师询问账号或重置密码。\n";
		problemData10.setContent(content7);
		list.add(problemData10);

		ProblemData problemData11=new ProblemData();
		problemData11.setIsTitle(1);
		problemData11.setClick(false);
		problemData11.setName("学币问题");
		list.add(problemData11);

		ProblemData problemData12=new ProblemData();
		problemData12.setIsTitle(0);
		problemData12.setClick(false);
		problemData12.setName("1、Fun学币如何使用？");
		String content8="根据你所在学校的相关奖励制度，Fun学币可用于兑换相应的奖品或小礼物，兑换后，学币会被扣减。";
		problemData12.setContent(content8);

		list.add(problemData12);

		ProblemData problemData13=new ProblemData();
		problemData13.setIsTitle(0);
		problemData13.setClick(false);
		problemData13.setName("2、如何获得Fun学币？");
		String content9="按时完成老师布置的作业，平均分越高获得的Fun学币越多，学币榜名次越高。老师也会根据作业完成情况奖励相应的学币。";

		problemData13.setContent(content9);

		list.add(problemData13);

		listView.setAdapter(new CommonProblemAdapter(this, list));
		// At this point the adapter field is still null, so this call creates the adapter that
		// later refreshes update in place.
		refreshAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into list, the same list that was handed to the
                // adapter.
                int isTitle=list.get(position).getIsTitle();
                boolean isClick=list.get(position).isClick();
                // Headings carry no answer to toggle, so tapping one navigates to FeedBackActivity
                // instead.
                if(isTitle==1){
                    WindowsUtil.directJump(CommonProblemActivity.this, FeedBackActivity.class, false);


                }else{
					// Flips the flag. For example, tapping the first question twice takes it from
					// false to true and back to false.
					if(isClick){
						list.get(position).setClick(false);
					}else{
						list.get(position).setClick(true);
					}
					refreshAdapter();
					// Selects the tapped row again after the refresh so it stays in view.
					listView.setSelection(position);
                }
            }
        });
	}
	/**
	 * Creates and attaches the adapter on the first call. Later calls hand the same list to upData
	 * instead of replacing the adapter.
	 */
	private void refreshAdapter(){
		if(adapter==null){
			adapter=new CommonProblemAdapter(this, list);
			listView.setAdapter(adapter);
		}else{
			adapter.upData(list);
		}
	}
}
