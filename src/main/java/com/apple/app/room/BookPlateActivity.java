/*
 * Loads the sections of one unit and opens the detail screen for a chosen section. initData reads
 * the unit id and title passed by the caller, and getBook posts that id. The parsed response fills
 * list and the unit name, and then refreshAdapter binds the list and its click handler. The click
 * handler forwards a section's word list together with its name and the same title.
 */
package com.apple.app.room;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.room.adapter.BookPlateAdapter;
import com.apple.app.room.bean.PlateDatas;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.URLUtil;
import com.apple.app.util.Utils;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPlateActivity extends BaseActivity{
    private HttpHelper httpHelper;
    /**
     * Both start empty and are filled from the passed map; getBook sends unit_id as its only
     * parameter.
     */
    private String unit_id ="",titleStr = "";
    private TextView titleTxt,nameTxt;
    private ListView listView;
    private PlateDatas plateDatas;
    private List<PlateDatas.PlateData> list = new ArrayList<PlateDatas.PlateData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_plate);
        initView();
        initData();
    }

    private void initView(){
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        titleTxt = (TextView)findViewById(R.id.book_plate_title);
        nameTxt = (TextView)findViewById(R.id.book_plate_book_name);
        listView = (ListView)findViewById(R.id.book_plate_book_class_content);
    }

    private void initData(){
        Map<String,Object> map = WindowsUtil.getMap(this);
        // With no passed map nothing is requested, so the list gets no adapter and the title text
        // keeps its layout value.
        if(map!=null){
            unit_id = map.get(Constant.ID).toString();
            titleStr = map.get(Constant.TITLE).toString();
            titleTxt.setText(titleStr);
            getBook();
        }
    }

    private void getBook(){
        Map<String, Object> maps = new HashMap<>();
        maps.put("unit_id",unit_id);
        httpHelper.post(this, URLUtil.CLASSROOM_UNITS_URL, maps, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                plateDatas = gson.fromJson(body,PlateDatas.class);
                // Replaces the field, so the click handler, which reads list at click time, sees
                // this response's sections.
                list = plateDatas.getPlate_list();
                nameTxt.setText(plateDatas.getUnit_title());
                refreshAdapter();
            }
        });
    }

    private void refreshAdapter(){
        // The adapter and the listener are both set here, so nothing can be tapped until a
        // response has arrived.
        listView.setAdapter(new BookPlateAdapter(this,list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<PlateDatas.PlateData.UnitData> wordList =  list.get(position).getWord_list();
                // A section with a null or empty word list stays on this screen with a short
                // notice instead of opening an empty detail screen.
                if(wordList!=null&&wordList.size()>0){
                    Map<String,Object> maps = new HashMap<String, Object>();
                    maps.put(Constant.LIST,wordList);
                    // The section name travels under the ID key, and titleStr is passed along
                    // unchanged.
                    maps.put(Constant.ID,list.get(position).getPlate_name());
                    maps.put(Constant.TITLE,titleStr);
                    WindowsUtil.jumpForMap(BookPlateActivity.this,CourseDetailActivity.class,maps,false);
                }else{
                    Utils.show(BookPlateActivity.this,"此板块暂无内容！");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to WindowsUtil.back; other keys fall through to the default
        // handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                WindowsUtil.back(this);
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
