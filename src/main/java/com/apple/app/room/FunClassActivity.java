/*
 * Shows one textbook's cover, name and units and opens a unit on tap, in one of two modes chosen
 * by the passed TITLE: "自学" or anything else. getBook posts to CLASSROOM_BOOKS_URL, parses the
 * reply into bookData and passes its units to refreshAdapter, which filters them by mode and sets
 * where taps lead. The change link opens BookActivity for a result, and onActivityResult reloads
 * the screen with the chosen book id.
 */
package com.apple.app.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apple.app.R;
import com.apple.app.base.BaseActivity;
import com.apple.app.room.adapter.ClassBookAdapter;
import com.apple.app.room.bean.BookData;
import com.apple.app.task.SelfPlateListActivity;
import com.apple.app.util.Constant;
import com.apple.app.util.HttpHelper;
import com.apple.app.util.ImageUtil;
import com.apple.app.util.URLUtil;
import com.apple.app.util.WindowsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunClassActivity extends BaseActivity {

    private ImageView headImage;
    private TextView nameTxt;
    private TextView changeTxt;
    private ListView listView;
    private BookData bookData;
    private List<BookData.BookContentData> list = new ArrayList<BookData.BookContentData>();
    /**
     * Mode marker from the launching map; the value "自学" selects self-study behaviour in every
     * branch of this class.
     */
    private String titleStr = "";

    private HttpHelper httpHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_class);
        initView();
        initData();
    }

    private void initView(){
        setTitle("Fun课堂");
        leftBack(null);
        httpHelper = HttpHelper.getInstance();
        headImage = (ImageView) findViewById(R.id.fun_class_book_image);
        nameTxt = (TextView) findViewById(R.id.fun_class_book_name);
        changeTxt = (TextView) findViewById(R.id.fun_class_book_change);
        listView = (ListView) findViewById(R.id.fun_class_book_class_content);
        changeTxt.setOnClickListener(listener);
        Map<String,Object> map = WindowsUtil.getMap(this);
        if(map != null){
            // Requires TITLE to be present whenever a map was passed; the title set at the top of
            // this method is replaced here.
            titleStr = map.get(Constant.TITLE).toString();
            if("自学".equals(titleStr)){
                setTitle("自学中心");
            }else{
                setTitle("Fun课堂");
            }
        }
    }

    private void initData(){
        // An empty id sends no book_id parameter on the first load.
        getBook("");
    }

    private void getBook(String bookId){
        Map<String,Object> map = new HashMap<String,Object>();
        if(!TextUtils.isEmpty(bookId)){
            map.put("book_id",bookId);
        }
        httpHelper.post(this, URLUtil.CLASSROOM_BOOKS_URL, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                Gson gson = new Gson();
                // bookData is kept in a field because the click handler later reads the book id
                // and name from it.
                bookData = gson.fromJson(body,BookData.class);
                List<BookData.BookContentData> unitList = bookData.getUnit_list();
                ImageUtil.displayImage(FunClassActivity.this,bookData.getBook_cover(),headImage);
                nameTxt.setText(bookData.getBook_name());
                refreshAdapter(unitList);
            }
        });
    }

    private void refreshAdapter(List<BookData.BookContentData> dataList){
        // A new list is built on each call and the click listener reads this field, so tapped
        // positions match the adapter set just below.
        list = new ArrayList<BookData.BookContentData>();
        // Classroom mode keeps only units whose has_words is "1"; self-study mode uses the
        // returned list as it is.
        if(!"自学".equals(titleStr)){
            if(dataList != null && dataList.size() > 0){
                for (BookData.BookContentData data : dataList){
                    String is_word = data.getHas_words();
                    if("1".equals(is_word)){
                        list.add(data);
                    }
                }
            }
        }else{
            list = dataList;
        }
        listView.setAdapter(new ClassBookAdapter(this,list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String unit_title = list.get(position).getUnit_title();
                // Self-study opens SelfPlateListActivity with the unit id, the book id under TITLE
                // and the unit title under CODE; classroom opens BookPlateActivity with the unit
                // id and the book name.
                if("自学".equals(titleStr)){
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put(Constant.ID,list.get(position).getUnit_id());
                    map.put(Constant.TITLE,bookData.getBook_id());
                    map.put(Constant.CODE,unit_title);
                    WindowsUtil.jumpForMap(FunClassActivity.this,SelfPlateListActivity.class,map,false);
                }else{
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put(Constant.ID,list.get(position).getUnit_id());
                    map.put(Constant.TITLE,bookData.getBook_name());
                    WindowsUtil.jumpForMap(FunClassActivity.this,BookPlateActivity.class,map,false);
                }
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.fun_class_book_change:
                    Map<String,Object> map = new HashMap<String, Object>();
                    // The picker is told which mode to list books for.
                    if("自学".equals(titleStr)){
                        map.put(Constant.TITLE,"自学");
                    }else{
                        map.put(Constant.TITLE,"课堂");
                    }
                    WindowsUtil.jumpForMapResult(FunClassActivity.this,BookActivity.class,map,CHANGE_BOOK_CODE);
                    break;
            }
        }
    };
    /**
     * Request code linking the book picker to onActivityResult.
     */
    private static final int CHANGE_BOOK_CODE = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing is reloaded; otherwise the ID in the serializable "map"
        // extra is fetched through getBook, which replaces the cover, name and units.
        if(data != null){
            switch (requestCode){
                case CHANGE_BOOK_CODE:
                    Map<String,Object> map = (Map<String, Object>) data.getExtras().getSerializable("map");
                    if(map != null){
                        String bookID = map.get(Constant.ID).toString();
                        getBook(bookID);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through WindowsUtil.back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowsUtil.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
